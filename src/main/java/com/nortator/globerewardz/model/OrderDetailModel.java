/*
 * Read-only holder for one order line. The constructor takes its ids, product details, money and
 * point values, order date and order state, all as Strings, and each getter returns its value
 * exactly as passed in.
 */
package com.nortator.globerewardz.model;

public class OrderDetailModel {
    private String orderId;
    private String productId;
    private String productName;
    private String quantity;
    private String price;
    private String totalAmount;
    private String productImage;
    /**
     * Coupon, voucher and point values sit beside totalAmount and paidAmount, and nothing in this
     * class relates them arithmetically or checks that they agree.
     */
    private String couponValue;
    private String voucherValue;
    private String pointRedeem;
    private String pointEarn;
    private String paidAmount;
    private String orderDate;
    private String orderState;

    /**
     * There are fourteen String arguments, so the order matters: orderId, productId, productName,
     * quantity, price, totalAmount, productImage, couponValue, voucherValue, pointRedeem,
     * pointEarn, paidAmount, orderDate, orderState.
     */
    public OrderDetailModel(String orderId, String productId, String productName, String quantity, String price, String totalAmount, String productImage, String couponValue, String voucherValue, String pointRedeem, String pointEarn, String paidAmount, String orderDate, String orderState) {
        this.orderId = orderId;
        this.productId = productId;
        this.productName = productName;
        this.quantity = quantity;
        this.price = price;
        this.totalAmount = totalAmount;
        this.productImage = productImage;
        this.couponValue = couponValue;
        this.voucherValue = voucherValue;
        this.pointRedeem = pointRedeem;
        this.pointEarn = pointEarn;
        this.paidAmount = paidAmount;
        this.orderDate = orderDate;
        this.orderState = orderState;
    }

    public String getProductName() {
        return productName;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getPrice() {
        return price;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getCouponValue() {
        return couponValue;
    }

    public String getVoucherValue() {
        return voucherValue;
    }

    public String getPointRedeem() {
        return pointRedeem;
    }

    public String getPointEarn() {
        return pointEarn;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public String getOrderState() {
        return orderState;
    }
}
