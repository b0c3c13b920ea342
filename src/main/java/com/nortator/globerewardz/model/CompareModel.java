/*
 * Holds one feature name with its value for a comparison. Both strings are passed to the
 * constructor, and each is read or replaced through its own getter and setter.
 */
package com.nortator.globerewardz.model;

public class CompareModel {
    private String compareFeatureName;
    private String comparefeatureValue;

    /**
     * The first argument is the name and the second is the value.
     */
    public CompareModel(String compareFeatureName, String comparefeatureValue) {
        this.compareFeatureName = compareFeatureName;
        this.comparefeatureValue = comparefeatureValue;
    }

    public String getCompareFeatureName() {
        return compareFeatureName;
    }

    public void setCompareFeatureName(String compareFeatureName) {
        this.compareFeatureName = compareFeatureName;
    }

    public String getComparefeatureValue() {
        return comparefeatureValue;
    }

    public void setComparefeatureValue(String comparefeatureValue) {
        this.comparefeatureValue = comparefeatureValue;
    }
}
