/*
 * Public fields for two cars, each with an int image and a name.
 */
package com.nortator.globerewardz.model;

public class NewComparisonCard {
    public int car1_image;
    public int car2_image;
    public String car1_name;
    public String car2_name;
}
