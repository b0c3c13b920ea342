/*
 * Read-only holder for one coupon's code, id, name and expiry string, all filled in by the
 * constructor.
 */
package com.nortator.globerewardz.model;

public class AvilableCouponModel {
    private String couponCode;
    private String couponId;
    private String couponName;
    private String expiryDate;

    /**
     * All four arguments are Strings, so swapping two still compiles; keep the order code, id,
     * name, expiry.
     */
    public AvilableCouponModel(String couponCode, String couponId, String couponName, String expiryDate) {
        this.couponCode = couponCode;
        this.couponId = couponId;
        this.couponName = couponName;
        this.expiryDate = expiryDate;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getExpiryDate() {
        return expiryDate;
    }
}
