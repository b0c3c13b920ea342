/*
 * Read-only holder for one full car record with twenty-five String fields. The constructor stores
 * all of them, and getters expose the id, brand, model, year, variant, price, kmsdriven, fuel
 * type, state and first image string.
 */
package com.nortator.globerewardz.model;

public class UsedCars {
    private String id;
    private String carId;
    private String kmsdriven;
    private String state;
    private String price;
    private String color;
    private String owner;
    private String comment;
    private String registration;
    private String updatedBy;
    private String updatedType;
    /**
     * created_at and updated_at are kept as raw strings, and no date parsing happens here.
     */
    private String created_at;
    private String updated_at;
    /**
     * carStatus and status are separate values, and this class interprets neither.
     */
    private String carStatus;
    private String status;
    private String dealerId;
    private String brandName;
    private String modelName;
    private String modelYear;
    private String variantName;
    private String fuelType;
    private String bodyName;
    private String vehicleImages1;
    private String vehicleImages2;
    private String vehicleImages3;

    /**
     * Takes twenty-five positional Strings. Positions 1 to 16 run from id to dealerId, 17 to 22
     * from brandName to bodyName, and 23 to 25 are the three image strings. Two adjacent values
     * swapped still compile, so check the order against this list.
     */
    public UsedCars(String id, String carId, String kmsdriven, String state, String price, String color, String owner, String comment, String registration, String updatedBy, String updatedType, String created_at, String updated_at, String carStatus, String status, String dealerId, String brandName, String modelName, String modelYear, String variantName, String fuelType, String bodyName, String vehicleImages1, String vehicleImages2, String vehicleImages3) {
        this.id = id;
        this.carId = carId;
        this.kmsdriven = kmsdriven;
        this.state = state;
        this.price = price;
        this.color = color;
        this.owner = owner;
        this.comment = comment;
        this.registration = registration;
        this.updatedBy = updatedBy;
        this.updatedType = updatedType;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.carStatus = carStatus;
        this.status = status;
        this.dealerId = dealerId;
        this.brandName = brandName;
        this.modelName = modelName;
        this.modelYear = modelYear;
        this.variantName = variantName;
        this.fuelType = fuelType;
        this.bodyName = bodyName;
        this.vehicleImages1 = vehicleImages1;
        this.vehicleImages2 = vehicleImages2;
        this.vehicleImages3 = vehicleImages3;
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

    public String getModelYear() {
        return modelYear;
    }

    public String getVariantName() {
        return variantName;
    }

    /**
     * Price comes back as the String passed in, so parse it before comparing.
     */
    public String getPrice() {
        return price;
    }

    public String getKmsdriven() {
        return kmsdriven;
    }

    public String getFuelType() {
        return fuelType;
    }

    public String getState() {
        return state;
    }

    /**
     * Returns only the first of the three image strings.
     */
    public String getVehicleImages1() {
        return vehicleImages1;
    }
}
