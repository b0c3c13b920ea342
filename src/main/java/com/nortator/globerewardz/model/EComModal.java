/*
 * Read-only holder for one product entry; the constructor stores all ten values and the getters
 * return them without conversion.
 */
package com.nortator.globerewardz.model;

public class EComModal {
    private String productId;
    private String image;
    private String name;
    private String specification;
    private String desc;
    private String price;
    private String associateId;
    private String inventory;
    private String productSold;
    /**
     * This is the only int field. Every other value, price and inventory counts included, stays a
     * String for callers to parse.
     */
    private int inventryStatus;

    /**
     * There are ten positional arguments and nine are Strings, so a misordered call still
     * compiles. The order is productId, image, name, specification, desc, price, associateId,
     * inventory, productSold, then the int.
     */
    public EComModal(String productId, String image, String name, String specification, String desc, String price, String associateId, String inventory, String productSold, int inventryStatus) {
        this.productId = productId;
        this.image = image;
        this.name = name;
        this.specification = specification;
        this.desc = desc;
        this.price = price;
        this.associateId = associateId;
        this.inventory = inventory;
        this.productSold = productSold;
        this.inventryStatus = inventryStatus;
    }

    public String getProductId() {
        return productId;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getPrice() {
        return price;
    }

    public String getInventory() {
        return inventory;
    }

    public String getProductSold() {
        return productSold;
    }

    public int getInventryStatus() {
        return inventryStatus;
    }
}
