/*
 * Holds one voucher's id, name, value and expiry date. All are strings passed to the constructor
 * in that order, each with a getter and setter that read or replace it without checks.
 */
package com.nortator.globerewardz.model;

public class VoucherModel {
    private String vouvherId;
    private String voucherName;
    private String voucherValue;
    /**
     * Expiry is stored as text, and nothing here parses it or compares it with the current date;
     * callers decide whether a voucher has expired.
     */
    private String vouvherExpiryDate;

    /**
     * Four strings in a fixed order; a swap still compiles.
     */
    public VoucherModel(String vouvherId, String voucherName, String voucherValue, String vouvherExpiryDate) {
        this.vouvherId = vouvherId;
        this.voucherName = voucherName;
        this.voucherValue = voucherValue;
        this.vouvherExpiryDate = vouvherExpiryDate;
    }

    public String getVouvherId() {
        return vouvherId;
    }

    public void setVouvherId(String vouvherId) {
        this.vouvherId = vouvherId;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }

    public String getVoucherValue() {
        return voucherValue;
    }

    public void setVoucherValue(String voucherValue) {
        this.voucherValue = voucherValue;
    }

    public String getVouvherExpiryDate() {
        return vouvherExpiryDate;
    }

    public void setVouvherExpiryDate(String vouvherExpiryDate) {
        this.vouvherExpiryDate = vouvherExpiryDate;
    }
}
