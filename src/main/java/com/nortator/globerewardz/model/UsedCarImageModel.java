/*
 * Wraps one image id string for a used car; it is set by the constructor and can be replaced
 * through its setter.
 */
package com.nortator.globerewardz.model;

public class UsedCarImageModel {
    private String usedImageId;

    public UsedCarImageModel(String usedImageId) {
        this.usedImageId = usedImageId;
    }

    public String getUsedImageId() {
        return usedImageId;
    }

    public void setUsedImageId(String usedImageId) {
        this.usedImageId = usedImageId;
    }
}
