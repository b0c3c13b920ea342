/*
 * Holds one new-car entry: id, model name, image, price and brand. All are strings taken by the
 * constructor in that order, with a getter and setter for each.
 */
package com.nortator.globerewardz.model;

public class HomeNewCarsModel {
    private String newCarId;
    private String newCarmodelName;
    private String newCarImage;
    /**
     * The price is kept as a string, so arithmetic or sorting by price needs parsing first. In
     * string order "900" sorts after "1000", because '9' is greater than '1'.
     */
    private String newCarPrice;
    private String newCarBrand;

    /**
     * All five arguments are strings, so the compiler cannot catch a swap; keep the order id,
     * model name, image, price, brand.
     */
    public HomeNewCarsModel(String newCarId, String newCarmodelName, String newCarImage, String newCarPrice, String newCarBrand) {
        this.newCarId = newCarId;
        this.newCarmodelName = newCarmodelName;
        this.newCarImage = newCarImage;
        this.newCarPrice = newCarPrice;
        this.newCarBrand = newCarBrand;
    }

    public String getNewCarId() {
        return newCarId;
    }

    public void setNewCarId(String newCarId) {
        this.newCarId = newCarId;
    }

    public String getNewCarmodelName() {
        return newCarmodelName;
    }

    public void setNewCarmodelName(String newCarmodelName) {
        this.newCarmodelName = newCarmodelName;
    }

    public String getNewCarImage() {
        return newCarImage;
    }

    public void setNewCarImage(String newCarImage) {
        this.newCarImage = newCarImage;
    }

    public String getNewCarPrice() {
        return newCarPrice;
    }

    public void setNewCarPrice(String newCarPrice) {
        this.newCarPrice = newCarPrice;
    }

    public String getNewCarBrand() {
        return newCarBrand;
    }

    public void setNewCarBrand(String newCarBrand) {
        this.newCarBrand = newCarBrand;
    }
}
