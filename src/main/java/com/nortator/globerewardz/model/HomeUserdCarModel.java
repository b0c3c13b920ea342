/*
 * Read-only holder for one car entry. It stores eleven Strings from the constructor and exposes
 * the id, brand, model, price and first image string.
 */
package com.nortator.globerewardz.model;

public class HomeUserdCarModel {
    private String id;
    private String brandName;
    private String modelName;
    private String vehicleImages1;
    private String vehicleImages2;
    private String vehicleImages3;
    private String variantName;
    private String year;
    private String kmsdriven;
    private String state;
    private String price;

    /**
     * Takes eleven String arguments in the order id, brandName, modelName, the three image
     * strings, variantName, year, kmsdriven, state, price. A swap compiles silently, so keep this
     * order.
     */
    public HomeUserdCarModel(String id, String brandName, String modelName, String vehicleImages1, String vehicleImages2, String vehicleImages3, String variantName, String year, String kmsdriven, String state, String price) {
        this.id = id;
        this.brandName = brandName;
        this.modelName = modelName;
        this.vehicleImages1 = vehicleImages1;
        this.vehicleImages2 = vehicleImages2;
        this.vehicleImages3 = vehicleImages3;
        this.variantName = variantName;
        this.year = year;
        this.kmsdriven = kmsdriven;
        this.state = state;
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getModelName() {
        return modelName;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Returns the first of the three image strings.
     */
    public String getVehicleImages1() {
        return vehicleImages1;
    }
}
