/*
 * Read-only holder for one car row with nine Strings, each returned by its own getter.
 */
package com.nortator.globerewardz.model;

public class UsedCarModel {
    private String icon;
    private String modelName;
    private String versionName;
    private String price;
    private String year;
    private String kms;
    private String extra;
    private String state;
    private String usedCarId;

    /**
     * Unlike the other car holders, this one takes the id last. The order is icon, modelName,
     * versionName, price, year, kms, extra, state, usedCarId.
     */
    public UsedCarModel(String icon, String modelName, String versionName, String price, String year, String kms, String extra, String state, String usedCarId) {
        this.icon = icon;
        this.modelName = modelName;
        this.versionName = versionName;
        this.price = price;
        this.year = year;
        this.kms = kms;
        this.extra = extra;
        this.state = state;
        this.usedCarId = usedCarId;
    }

    public String getIcon() {
        return icon;
    }

    public String getModelName() {
        return modelName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPrice() {
        return price;
    }

    public String getYear() {
        return year;
    }

    /**
     * kms is kept as text, so sorting by it needs parsing first.
     */
    public String getKms() {
        return kms;
    }

    public String getState() {
        return state;
    }

    public String getUsedCarId() {
        return usedCarId;
    }
}
