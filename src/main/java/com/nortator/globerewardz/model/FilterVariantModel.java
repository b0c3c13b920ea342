/*
 * Holds one filter option with an id, a name and an image string, plus an int isSet that starts at
 * 0 and changes only through setIsSet.
 */
package com.nortator.globerewardz.model;

public class FilterVariantModel {
    private String id;
    private int isSet = 0;
    private String mBodyImage;
    private String bodyName;

    /**
     * Argument order is id, name, image; the image ends up in mBodyImage.
     */
    public FilterVariantModel(String id, String bodyName, String bodyImage) {
        this.id = id;
        this.mBodyImage = bodyImage;
        this.bodyName = bodyName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsSet() {
        return isSet;
    }

    public void setIsSet(int isSet) {
        this.isSet = isSet;
    }

    public String getmBodyImage() {
        return mBodyImage;
    }

    public void setmBodyImage(String mBodyImage) {
        this.mBodyImage = mBodyImage;
    }

    public String getBodyName() {
        return bodyName;
    }

    public void setBodyName(String bodyName) {
        this.bodyName = bodyName;
    }
}
