/*
 * Pairs a general name with its detail text. Both fields are package-private, so classes in the
 * same package can read or write them directly without the getters and setters.
 */
package com.nortator.globerewardz.model;

public class UsedCarSpecificationModel {
    String generalName;
    String generalDetail;

    public UsedCarSpecificationModel(String generalName, String generalDetail) {
        this.generalName = generalName;
        this.generalDetail = generalDetail;
    }

    public String getGeneralName() {
        return generalName;
    }

    public void setGeneralName(String generalName) {
        this.generalName = generalName;
    }

    public String getGeneralDetail() {
        return generalDetail;
    }

    public void setGeneralDetail(String generalDetail) {
        this.generalDetail = generalDetail;
    }
}
