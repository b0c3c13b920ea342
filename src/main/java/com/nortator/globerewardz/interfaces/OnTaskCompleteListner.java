/*
 * Callback pair: onResponse gets a response string with its request code and may throw
 * JSONException; onError gets an error string.
 */
package com.nortator.globerewardz.interfaces;

import org.json.JSONException;

public interface OnTaskCompleteListner {
    void onResponse(String responseString, String RequestCode) throws JSONException;
    void onError(String errorString);
}
