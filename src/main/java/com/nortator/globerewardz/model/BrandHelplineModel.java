/*
 * Plain holder for a brand's logo string, mobile string and brand name. All three come from the
 * constructor, and each has a getter and setter that read or replace it directly.
 */
package com.nortator.globerewardz.model;

public class BrandHelplineModel {
    private String mLogo;
    private String mMobile;
    private String mBrandName;

    /**
     * Argument order is logo, mobile, brand name; all are strings, so a swap still compiles.
     */
    public BrandHelplineModel(String mLogo, String mMobile, String mBrandName) {
        this.mLogo = mLogo;
        this.mMobile = mMobile;
        this.mBrandName = mBrandName;
    }

    public String getmLogo() {
        return mLogo;
    }

    public void setmLogo(String mLogo) {
        this.mLogo = mLogo;
    }

    public String getmMobile() {
        return mMobile;
    }

    public void setmMobile(String mMobile) {
        this.mMobile = mMobile;
    }

    public String getmBrandName() {
        return mBrandName;
    }

    public void setmBrandName(String mBrandName) {
        this.mBrandName = mBrandName;
    }
}
