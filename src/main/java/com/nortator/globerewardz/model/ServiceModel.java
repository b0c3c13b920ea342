/*
 * Holds one service record: type, date, total amount, redeemed points and total payable. All are
 * strings given to the constructor in that order, each with a getter and setter.
 */
package com.nortator.globerewardz.model;

public class ServiceModel {
    private String mServiceType;
    private String mServiceDate;
    /**
     * Amounts are kept exactly as given. Nothing here derives total payable from total amount and
     * redeemed points, so callers must keep the three consistent.
     */
    private String mTotalAmount;
    private String mRedeemPoint;
    private String mTotalPayable;

    /**
     * Five string arguments in a fixed order; swapping amount, points and payable would compile
     * without error.
     */
    public ServiceModel(String mServiceType, String mServiceDate, String mTotalAmount, String mRedeemPoint, String mTotalPayable) {
        this.mServiceType = mServiceType;
        this.mServiceDate = mServiceDate;
        this.mTotalAmount = mTotalAmount;
        this.mRedeemPoint = mRedeemPoint;
        this.mTotalPayable = mTotalPayable;
    }

    public String getmServiceType() {
        return mServiceType;
    }

    public void setmServiceType(String mServiceType) {
        this.mServiceType = mServiceType;
    }

    public String getmServiceDate() {
        return mServiceDate;
    }

    public void setmServiceDate(String mServiceDate) {
        this.mServiceDate = mServiceDate;
    }

    public String getmTotalAmount() {
        return mTotalAmount;
    }

    public void setmTotalAmount(String mTotalAmount) {
        this.mTotalAmount = mTotalAmount;
    }

    public String getmRedeemPoint() {
        return mRedeemPoint;
    }

    public void setmRedeemPoint(String mRedeemPoint) {
        this.mRedeemPoint = mRedeemPoint;
    }

    public String getmTotalPayable() {
        return mTotalPayable;
    }

    public void setmTotalPayable(String mTotalPayable) {
        this.mTotalPayable = mTotalPayable;
    }
}
