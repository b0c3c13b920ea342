/*
 * Holds one car entry's id, image string, name, starting cost and brand, all as Strings.
 */
package com.nortator.globerewardz.model;

public class NewCars {
    private String id;
    private String imageView;
    private String name;
    private String startCost;
    private String brand;

    /**
     * Leaves every field null, so each getter then returns null.
     */
    public NewCars() {
    }

    /**
     * The order is id, imageView, name, startCost, brand; imageView holds a String, not a view.
     */
    public NewCars(String id, String imageView, String name, String startCost, String brand) {
        this.id = id;
        this.imageView = imageView;
        this.name = name;
        this.startCost = startCost;
        this.brand = brand;
    }

    public String getId() {
        return id;
    }

    public String getImageView() {
        return imageView;
    }

    public String getName() {
        return name;
    }

    public String getStartCost() {
        return startCost;
    }

    public String getBrand() {
        return brand;
    }
}
