/*
 * Pairs a color's image string with its name; both are set once in the constructor and only read
 * afterward.
 */
package com.nortator.globerewardz.model;

public class ColorModel {
    private String colorImage;
    private String colorName;

    public ColorModel(String colorImage, String colorName) {
        this.colorImage = colorImage;
        this.colorName = colorName;
    }

    public String getColorImage() {
        return colorImage;
    }

    public String getColorName() {
        return colorName;
    }
}
