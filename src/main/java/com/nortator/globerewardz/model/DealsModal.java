/*
 * Holds one referral record: name, email, mobile, status, referral id, description and city, all
 * strings taken by the constructor. A statusNumber string has no constructor parameter and is
 * handled only through its own getter and setter. Every accessor reads or writes its field with no
 * checks, so null or empty values pass through unchanged.
 */
package com.nortator.globerewardz.model;

public class DealsModal {
    private String name;
    private String email;
    private String mobile;
    private String status;
    private String statusNumber;
    private String referralId;
    private String refCity;

    private String refDesc;

    /**
     * Parameter order differs from field order: status comes before referralId, then refDesc, and
     * refCity is last. Callers must pass the arguments in exactly this order, because all seven
     * are strings and a swap would compile.
     */
    public DealsModal(String name, String email, String mobile,String status,String referralId,String refDesc,String refCity) {
        this.statusNumber = statusNumber;
        this.name = name;
        this.email = email;
        this.mobile = mobile;
        this.status = status;
        this.referralId = referralId;
        this.refDesc = refDesc;
        this.refCity = refCity;
    }
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getReferralId() {
        return referralId;
    }

    public void setReferralId(String referralId) {
        this.referralId = referralId;
    }

    public String getStatusNumber() {
        return statusNumber;
    }

    public void setStatusNumber(String statusNumber) {
        this.statusNumber = statusNumber;
    }

    public String getRefDesc() {
        return refDesc;
    }

    public void setRefDesc(String refDesc) {
        this.refDesc = refDesc;
    }

    public String getRefCity() {
        return refCity;
    }

    public void setRefCity(String refCity) {
        this.refCity = refCity;
    }
}
