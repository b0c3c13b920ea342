/*
 * Holds one points transaction row: service name, awarded and redeemed points, creation, invoice,
 * expiry and activation values, all as strings. Two booleans record pending and expired state. The
 * constructor takes all nine values in field order, and every field has a plain getter and setter.
 */
package com.nortator.globerewardz.model;

public class PointSummaryModel {
    private String serviceName;
    /**
     * Points are stored as strings, so totals need parsing first; in string order "90" sorts after
     * "100".
     */
    private String awardPoints;
    private String redeemPoint;
    private String txnCreatedAt;
    private String invoiceDate;
    private String expiry;
    private String activation;
    /**
     * This is read through getPendingStatus, while isExpire is read through isExpire(), so the two
     * booleans use different accessor name styles.
     */
    private boolean pendingStatus;
    private boolean isExpire;


    /**
     * Seven strings come first, then two booleans. The boolean pair is pendingStatus first and
     * then isExpire, and swapping them would compile without error.
     */
    public PointSummaryModel(String serviceName, String awardPoints, String redeemPoint, String txnCreatedAt, String invoiceDate, String expiry, String activation, boolean pendingStatus, boolean isExpire) {
        this.serviceName = serviceName;
        this.awardPoints = awardPoints;
        this.redeemPoint = redeemPoint;
        this.txnCreatedAt = txnCreatedAt;
        this.invoiceDate = invoiceDate;
        this.expiry = expiry;
        this.activation = activation;
        this.pendingStatus = pendingStatus;
        this.isExpire = isExpire;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getAwardPoints() {
        return awardPoints;
    }

    public void setAwardPoints(String awardPoints) {
        this.awardPoints = awardPoints;
    }

    public String getRedeemPoint() {
        return redeemPoint;
    }

    public void setRedeemPoint(String redeemPoint) {
        this.redeemPoint = redeemPoint;
    }

    public String getTxnCreatedAt() {
        return txnCreatedAt;
    }

    public void setTxnCreatedAt(String txnCreatedAt) {
        this.txnCreatedAt = txnCreatedAt;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public String getActivation() {
        return activation;
    }

    public void setActivation(String activation) {
        this.activation = activation;
    }

    public boolean getPendingStatus() {
        return pendingStatus;
    }

    public void setPendingStatus(boolean pendingStatus) {
        this.pendingStatus = pendingStatus;
    }

    public boolean isExpire() {
        return isExpire;
    }

    /**
     * The setter is named setExpire, without the "is", but it writes the isExpire field.
     */
    public void setExpire(boolean expire) {
        isExpire = expire;
    }

}
