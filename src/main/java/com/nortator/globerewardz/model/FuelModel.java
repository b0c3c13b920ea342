/*
 * Read-only holder for one variant row: an int id plus variant name, power-and-mileage text and
 * price text.
 */
package com.nortator.globerewardz.model;

public class FuelModel {
    private int id;
    private String variantName;
    private String powerAndMileage;
    private String price;
    private String string4;

    /**
     * Takes the int id first, then variantName, powerAndMileage and price as Strings.
     */
    public FuelModel(int id, String variantName, String powerAndMileage, String price) {
        this.id = id;
        this.variantName = variantName;
        this.powerAndMileage = powerAndMileage;
        this.price = price;
    }

    public int getId() {
        return id;
    }

    public String getVariantName() {
        return variantName;
    }

    public String getPowerAndMileage() {
        return powerAndMileage;
    }

    public String getPrice() {
        return price;
    }

    public String getString4() {
        return string4;
    }
}
