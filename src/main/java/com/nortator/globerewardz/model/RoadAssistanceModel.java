/*
 * Pairs a location string with a mobile string; the getters keep the fields' m prefix, as
 * getmLocation and getmMobile.
 */
package com.nortator.globerewardz.model;

public class RoadAssistanceModel {
    private String mLocation;
    private String mMobile;

    public RoadAssistanceModel(String mLocation, String mMobile) {
        this.mLocation = mLocation;
        this.mMobile = mMobile;
    }

    public String getmLocation() {
        return mLocation;
    }

    public String getmMobile() {
        return mMobile;
    }
}
