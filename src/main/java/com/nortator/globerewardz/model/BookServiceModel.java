/*
 * Plain holder for a service name and a location string, both given to the constructor and each
 * read or replaced through its own getter and setter.
 */
package com.nortator.globerewardz.model;

public class BookServiceModel {
    private String mServiceName;
    private String mLocation;

    public BookServiceModel(String mServiceName, String mLocation) {
        this.mServiceName = mServiceName;
        this.mLocation = mLocation;
    }

    public String getmServiceName() {
        return mServiceName;
    }

    public void setmServiceName(String mServiceName) {
        this.mServiceName = mServiceName;
    }

    public String getmLocation() {
        return mLocation;
    }

    public void setmLocation(String mLocation) {
        this.mLocation = mLocation;
    }
}
