/*
 * Holds one body-type entry: an id, a display name and an image string, all set through the
 * constructor. It also holds two flags, isSet and isClick, that start unset and change only
 * through their setters.
 */
package com.nortator.globerewardz.model;

public class BodyTypeModel {
    private String id;
    /**
     * Starts at 0 for every new instance; the constructor does not touch it, so only setIsSet
     * changes it.
     */
    private int isSet = 0;
    private String mBodyImage;
    private String bodyName;
    private String isClick;

    /**
     * Parameters come in the order id, name, image, while the fields are assigned in a different
     * order; isClick stays null here.
     */
    public BodyTypeModel(String id, String bodyName, String bodyImage) {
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

    public String getIsClick() {
        return isClick;
    }

    public void setIsClick(String isClick) {
        this.isClick = isClick;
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
