/*
 * Pairs a specification name with its detail text and implements Parcelable so instances can
 * travel through an Android Parcel. writeToParcel writes the name and then the detail, and the
 * Parcel constructor reads them back in that same order. The two must stay in step: a new field
 * has to be written and read at the same position in both.
 */
package com.nortator.globerewardz.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CarSpecificationModel implements Parcelable {
    String specificationName;
    String specificationdetail;


    public CarSpecificationModel(String specificationName, String specificationdetail) {
        this.specificationName = specificationName;
        this.specificationdetail = specificationdetail;
    }

    /**
     * CREATOR calls this constructor; it reads the strings in the order writeToParcel wrote them.
     */
    public CarSpecificationModel(Parcel in) {
        specificationName = in.readString();
        specificationdetail = in.readString();
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of nulls
     * of the requested size.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public CarSpecificationModel createFromParcel(Parcel in) {
            return new CarSpecificationModel(in);
        }

        @Override
        public CarSpecificationModel[] newArray(int size) {
            return new CarSpecificationModel[size];
        }
    };

    public String getSpecificationName() {
        return specificationName;
    }

    public void setSpecificationName(String specificationName) {
        this.specificationName = specificationName;
    }

    public String getSpecificationdetail() {
        return specificationdetail;
    }

    public void setSpecificationdetail(String specificationdetail) {
        this.specificationdetail = specificationdetail;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(specificationName);
        dest.writeString(specificationdetail);
    }
}
