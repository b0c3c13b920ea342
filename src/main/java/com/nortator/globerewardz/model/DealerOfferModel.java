/*
 * Read-only holder for a dealer offer: a name, a description, an image string and an expiry
 * string, each returned unchanged by its getter.
 */
package com.nortator.globerewardz.model;

public class DealerOfferModel {
    private String name;
    private String desc;
    private String image;
    private String expiry;

    /**
     * The argument order is name, desc, image, expiry.
     */
    public DealerOfferModel(String name, String desc, String image, String expiry) {
        this.name = name;
        this.desc = desc;
        this.image = image;
        this.expiry = expiry;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public String getExpiry() {
        return expiry;
    }
}
