/*
 * Asks the server to delete the cart products tied to an order, identified by loyalty id and order
 * id, and reports the outcome through OnClearCartListner. getApiData sends exactly those two
 * values, and onApiResponse only checks the status code to choose the callback.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ClearCartDataApi extends BaseApi {
    private static final String TAG="ClearCartDataApi";
    private String loyaltyId;
    private String orderId;

    private String mobile_no;

    private OnClearCartListner OnClearCartListner;

    /**
     * The listener field has the same name as its interface type, and in expressions inside this
     * class a simple name resolves to the field.
     */
    public ClearCartDataApi(String loyaltyId, String orderId, OnClearCartListner OnClearCartListner) {
        this.loyaltyId = loyaltyId;
        this.orderId = orderId;
        this.OnClearCartListner = OnClearCartListner;
        BaseApi();
    }

    @Override
    HashMap<String, String> getApiData() {
        HashMap<String, String> data = new HashMap<>();
        data.put("loyaltyId", loyaltyId);
        data.put("orderId", orderId);
        Log.d(TAG, data.toString());

        return data;
    }

    @Override
    void onApiResponse(String response) throws JSONException {
        // data is read but not used; a refusal passes on the message. A missing message key still
        // throws and skips the callback.
        try {
            Log.d(TAG, response);
            JSONObject jsonObject = new JSONObject(response);
            String msg = jsonObject.getString("message");
            jsonObject.optJSONArray("data");
            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE) {


                // The success callback takes no arguments because nothing from the payload is
                // passed on.
                OnClearCartListner.cartClearSuccess();

            } else {

                OnClearCartListner.cartClearFailed(msg);

            }
        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://api.example/api/user/deleteCardProductByOrderId";
    }

    /**
     * Requires authentication, as the checkout and order requests do.
     */
    @Override
    boolean isAuthRequired() {
        return true;
    }

    public interface OnClearCartListner {

        void cartClearSuccess();

        void cartClearFailed(String msg);
    }


}
