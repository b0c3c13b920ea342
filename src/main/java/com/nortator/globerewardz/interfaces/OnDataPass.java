/*
 * Callback interface that hands one string value to whoever implements it.
 */
package com.nortator.globerewardz.interfaces;

public interface OnDataPass {
    public void onDataPass(String serviceAreaId);
}
