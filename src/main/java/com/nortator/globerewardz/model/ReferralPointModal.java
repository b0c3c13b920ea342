/*
 * Read-only holder for one referral row's id, name and points, each a String returned unchanged by
 * its getter.
 */
package com.nortator.globerewardz.model;

public class ReferralPointModal {
    private String referralId;
    private String referralName;
    private String referralPoint;

    public ReferralPointModal(String referralId, String referralName, String referralPoint) {
        this.referralId = referralId;
        this.referralName = referralName;
        this.referralPoint = referralPoint;
    }

    public String getReferralId() {
        return referralId;
    }

    public String getReferralName() {
        return referralName;
    }

    /**
     * Points stay text, so parse them before adding them up.
     */
    public String getReferralPoint() {
        return referralPoint;
    }
}
