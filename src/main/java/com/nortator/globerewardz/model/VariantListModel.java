/*
 * Holds one variant with an id, a name and an image string.
 */
package com.nortator.globerewardz.model;

public class VariantListModel {
    private String varientId;

    public String getModelImage() {
        return modelImage;
    }

    public void setModelImage(String modelImage) {
        this.modelImage = modelImage;
    }

    /**
     * Declared after its accessors, but the constructor still sets it from the imageName argument.
     */
    private String modelImage;
    private String varientName;

    /**
     * The third argument, imageName, is stored in modelImage and read back through getModelImage.
     */
    public VariantListModel(String varientId, String varientName, String imageName) {
        this.varientId = varientId;
        this.varientName = varientName;
        this.modelImage = imageName;
    }

    public String getVarientId() {
        return varientId;
    }

    public void setVarientId(String varientId) {
        this.varientId = varientId;
    }

    public String getVarientName() {
        return varientName;
    }

    public void setVarientName(String varientName) {
        this.varientName = varientName;
    }
}
