/*
 * Read-only holder for one wallet history row: user name, order id, earned and redeemed points,
 * amount and date. All are Strings with one getter each.
 */
package com.nortator.globerewardz.model;

public class WalletModal {
    private String userName;
    private String orderId;
    private String earnedPoint;
    private String redeemPoint;
    private String amount;
    private String date;

    /**
     * The order is userName, orderId, earnedPoint, redeemPoint, amount, date; swapping the two
     * point arguments compiles unnoticed.
     */
    public WalletModal(String userName, String orderId, String earnedPoint, String redeemPoint, String amount, String date) {
        this.userName = userName;
        this.orderId = orderId;
        this.earnedPoint = earnedPoint;
        this.redeemPoint = redeemPoint;
        this.amount = amount;
        this.date = date;
    }

    public String getUserName() {
        return userName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getEarnedPoint() {
        return earnedPoint;
    }

    public String getRedeemPoint() {
        return redeemPoint;
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }
}
