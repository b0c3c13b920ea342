/*
 * Submits a checkout as form parameters and reports the server's reservation id. getApiData sends
 * the loyalty id, redeem points and total amount, then adds indexed keys for each voucher, coupon
 * and cart product. On a success status, onApiResponse reads reserveId from the first data
 * element, stores it and passes it to checkOutSuccess. Otherwise it passes the server message to
 * checkOutFailed. The requests are marked as needing authentication.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;
import com.nortator.globerewardz.model.MyCartModal;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReserveCustomerOrderApi extends BaseApi {


    private String loyaltyId, txnTier, txnType, txnAmount, txnPartnerId, txnPartnerTransaction, redeemPoint, totalAmount, voucherId, voucherAmount,
            couponId, couponAmount, redeemValue, totalRedeemPoint, balanceWithoutRedeem, awardBalanceWithoutRedeem, balanceWithRedeem,
            awardBalanceWithRedeem, reserveId, couponCode, quantity, price, productId;
    private ArrayList<String> voucherList = new ArrayList<>();
    private ArrayList<String> couponList = new ArrayList<>();
    private ArrayList<MyCartModal> productArrayList = new ArrayList<>();
    private static final String TAG = "ReserveCustomerOrderApi";
    private OnCheckOutListner checkOutListner;

    public ReserveCustomerOrderApi(String loyaltyId, ArrayList<String> voucherList, ArrayList<String> couponList,
                                   ArrayList<MyCartModal> productArrayList, String redeemPoint, String totalAmount, OnCheckOutListner checkOutListner) {
        this.loyaltyId = loyaltyId;
        // The lists are stored as references, so changes the caller makes before getApiData runs
        // are included in the request.
        this.voucherList = voucherList;
        this.couponList = couponList;
        this.productArrayList = productArrayList;
        this.redeemPoint = redeemPoint;
        this.totalAmount = totalAmount;
        this.checkOutListner = checkOutListner;
        BaseApi();
    }

    @Override
    void onApiResponse(String response) throws JSONException {
        try {

            Log.e(TAG, response);

            JSONObject jsonObject = new JSONObject(response);
            String msg = jsonObject.getString("message");
            JSONArray array = jsonObject.optJSONArray("data");
            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE) {
                // Only the first data element is read. A success reply with no data array throws
                // here and is caught, so the listener gets no callback.
                JSONObject reserveObject = array.getJSONObject(0);
                // The id is kept on the instance as well as passed to the listener.
                reserveId = reserveObject.getString("reserveId");
                checkOutListner.checkOutSuccess(reserveId);
            } else {
                checkOutListner.checkOutFailed(msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    HashMap<String, String> getApiData() {
        HashMap<String, String> data = new HashMap<>();
        data.put("loyaltyId", loyaltyId);
        data.put("redeemPoint", redeemPoint);
        data.put("totalAmount", totalAmount);

        // With vouchers "A" and "B", this gives vouchers[0][id]=A and vouchers[1][id]=B. Repeated
        // puts of the same key overwrite, so each index ends up with exactly one entry.
        if (voucherList.size() != 0) {
            for (String str : voucherList) {
                for (int i = 0; i < voucherList.size(); i++) {
                    data.put("vouchers[" + i + "][id]", voucherList.get(i));
                }
            }
        }

        if (couponList.size() != 0) {
            for (String str : couponList) {
                for (int i = 0; i < couponList.size(); i++) {
                    // Coupons are keyed by couponCode, while vouchers are keyed by id.
                    data.put("coupons[" + i + "][couponCode]", couponList.get(i));
                }
            }
        }

        // Each product adds three keys at its index: productId, quantity, and price taken from
        // getItemPrice. An empty cart sends no transactions keys.
        for (MyCartModal model : productArrayList) {
            for (int i = 0; i < productArrayList.size(); i++) {
                // Keys are indexed by the product's position in the list, starting at 0, which
                // matches the order of the cart list.
                data.put("transactions[" + i + "][productId]", productArrayList.get(i).getProductId());
                data.put("transactions[" + i + "][quantity]", productArrayList.get(i).getQuantity());
                data.put("transactions[" + i + "][price]", productArrayList.get(i).getItemPrice());
            }
        }

        Log.d(TAG, data.toString());

        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://api.points-app.example/api/user/reserveCustomerOrder";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }

    public interface OnCheckOutListner {

        void checkOutSuccess(String reserveId);

        void checkOutFailed(String msg);
    }

}
