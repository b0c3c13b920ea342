/*
 * Read-only holder for one partner product's id, name, image string, state, price, inventory and
 * sold count, all Strings.
 */
package com.nortator.globerewardz.model;

public class PartnerOfferModel {
    private String productId;
    private String productName;
    private String productImage;
    private String productState;
    private String price;
    private String inventory;
    private String productSold;

    /**
     * The order is productId, productName, productImage, productState, price, inventory,
     * productSold. All are Strings, so a swap still compiles.
     */
    public PartnerOfferModel(String productId, String productName, String productImage, String productState, String price, String inventory, String productSold) {
        this.productId = productId;
        this.productName = productName;
        this.productImage = productImage;
        this.productState = productState;
        this.price = price;
        this.inventory = inventory;
        this.productSold = productSold;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Inventory and productSold come back as the Strings given, so comparing them needs parsing
     * first.
     */
    public String getInventory() {
        return inventory;
    }

    public String getProductSold() {
        return productSold;
    }
}
