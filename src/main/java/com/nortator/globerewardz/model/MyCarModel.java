/*
 * Read-only holder for one car's id, image string, brand, model, variant, an extra value, year and
 * state, all Strings set in the constructor.
 */
package com.nortator.globerewardz.model;

public class MyCarModel {
    private String id;
    private String mMyCarImage;
    private String mMyCarBrand;
    private String mMyCarModel;
    private String variant;
    private String extra;
    private String year;
    private String state;

    /**
     * Takes eight String arguments in the order id, image, brand, model, variant, extra, year,
     * state.
     */
    public MyCarModel(String id, String mMyCarImage, String mMyCarBrand, String mMyCarModel, String variant, String extra, String year, String state) {
        this.id = id;
        this.mMyCarImage = mMyCarImage;
        this.mMyCarBrand = mMyCarBrand;
        this.mMyCarModel = mMyCarModel;
        this.variant = variant;
        this.extra = extra;
        this.year = year;
        this.state = state;
    }

    public String getId() {
        return id;
    }

    /**
     * The getter names keep the field's m prefix, so callers use getmMyCarImage, getmMyCarBrand
     * and getmMyCarModel.
     */
    public String getmMyCarImage() {
        return mMyCarImage;
    }

    public String getmMyCarBrand() {
        return mMyCarBrand;
    }

    public String getmMyCarModel() {
        return mMyCarModel;
    }

    public String getVariant() {
        return variant;
    }

    public String getYear() {
        return year;
    }

    public String getState() {
        return state;
    }
}
