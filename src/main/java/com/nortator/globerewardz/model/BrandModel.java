/*
 * Holds one brand entry with an id, a car name and a car image string, plus an int flag isSet that
 * every instance starts with at 0.
 */
package com.nortator.globerewardz.model;

public class BrandModel {
    /**
     * Only setIsSet changes this; the constructor leaves it at 0.
     */
    private int isSet = 0;
    private String id;
    private String mCarName;
    private String mCarImage;

    /**
     * Arguments map in order to id, mCarName and mCarImage; all are strings, so a swap still
     * compiles.
     */
    public BrandModel(String id, String carName, String carImage) {
        this.id = id;
        this.mCarName = carName;
        this.mCarImage = carImage;
    }

    public int getIsSet() {
        return isSet;
    }

    public void setIsSet(int isSet) {
        this.isSet = isSet;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getmCarName() {
        return mCarName;
    }

    public void setmCarName(String mCarName) {
        this.mCarName = mCarName;
    }

    public String getmCarImage() {
        return mCarImage;
    }

    public void setmCarImage(String mCarImage) {
        this.mCarImage = mCarImage;
    }
}
