/*
 * Read-only holder for one referral record, taken entirely as Strings. It holds prospect, booking,
 * executive, invoice and delivery details plus a second brand and model pair, and six getters
 * expose part of them.
 */
package com.nortator.globerewardz.model;

public class WalkinReferralModel {
    private String id;
    private String cardNo;
    private String prospectName;
    private String prospectMobile;
    private String bookingNumber;
    private String brandName;
    private String modelName;
    private String excetutiveName;
    private String executiveCode;
    private String comment;
    private String referralStatus;
    private String reservationId;
    private String invoiceNumber;
    private String chasNumber;
    private String carDeliveryStatus;
    private String department;
    private String referralAward;
    private String brand;
    private String model;

    /**
     * There are nineteen String arguments, so the order matters: id, cardNo, prospectName,
     * prospectMobile, bookingNumber, brandName, modelName, excetutiveName, executiveCode, comment,
     * referralStatus, reservationId, invoiceNumber, chasNumber, carDeliveryStatus, department,
     * referralAward, brand, model.
     */
    public WalkinReferralModel(String id, String cardNo, String prospectName, String prospectMobile, String bookingNumber, String brandName, String modelName, String excetutiveName, String executiveCode, String comment, String referralStatus, String reservationId, String invoiceNumber, String chasNumber, String carDeliveryStatus, String department, String referralAward, String brand, String model) {
        this.id = id;
        this.cardNo = cardNo;
        this.prospectName = prospectName;
        this.prospectMobile = prospectMobile;
        this.bookingNumber = bookingNumber;
        this.brandName = brandName;
        this.modelName = modelName;
        this.excetutiveName = excetutiveName;
        this.executiveCode = executiveCode;
        this.comment = comment;
        this.referralStatus = referralStatus;
        this.reservationId = reservationId;
        this.invoiceNumber = invoiceNumber;
        this.chasNumber = chasNumber;
        this.carDeliveryStatus = carDeliveryStatus;
        this.department = department;
        this.referralAward = referralAward;
        this.brand = brand;
        this.model = model;
    }

    public String getProspectName() {
        return prospectName;
    }

    public String getProspectMobile() {
        return prospectMobile;
    }

    /**
     * Returns brand, the eighteenth argument, not brandName, the sixth; the two are separate
     * fields.
     */
    public String getBrand() {
        return brand;
    }

    /**
     * Likewise returns model, the last argument, not modelName, the seventh.
     */
    public String getModel() {
        return model;
    }

    public String getComment() {
        return comment;
    }

    /**
     * The status is plain text, and no set of allowed values is checked here.
     */
    public String getReferralStatus() {
        return referralStatus;
    }
}
