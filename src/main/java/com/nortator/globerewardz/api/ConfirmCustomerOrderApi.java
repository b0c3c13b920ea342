/*
 * Confirms a customer order from a loyalty id and a reservation id and returns the order id that
 * the server reports. The constructor stores the inputs and getApiData sends them. onApiResponse
 * then reads orderId from the first element of data and passes it to confirmOrderSuccess, or
 * passes the server message to confirmOrderFailed.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmCustomerOrderApi extends BaseApi {
    private static final String TAG = "ConfirmCustomerOrderApi";
    private String loyaltyId;
    private String reservationId;
    /**
     * The constructor does not set this field; it stays null until a success response is parsed.
     */
    private String orderId;
    private OnConfirmOrderListner confirmOrderListner;

    public ConfirmCustomerOrderApi(String loyaltyId, String reservationId, OnConfirmOrderListner confirmOrderListner) {

        this.loyaltyId = loyaltyId;
        this.reservationId = reservationId;
        this.confirmOrderListner = confirmOrderListner;
        BaseApi();
    }

    @Override
    HashMap<String, String> getApiData() {
        HashMap<String, String> data = new HashMap<>();

        data.put("loyaltyId", loyaltyId);

        data.put("reservationId", reservationId);

        Log.d(TAG, data.toString());
        return data;
    }

    @Override
    void onApiResponse(String response) throws JSONException {
        try {
            Log.e(TAG, response);
            JSONObject jsonObject = new JSONObject(response);
            String msg = jsonObject.getString("message");

            JSONArray array = jsonObject.optJSONArray("data");

            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE) {


                // Only data[0] is read, and further elements are ignored. A missing or empty data
                // array throws here, is printed, and calls neither listener method.
                JSONObject orderObject = array.getJSONObject(0);


                    orderId = orderObject.getString("orderId");



                confirmOrderListner.confirmOrderSuccess(orderId);
            } else {
                confirmOrderListner.confirmOrderFailed(msg);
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
        return "https://api.example/api/user/confirmCustomerOrder";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }

    public interface OnConfirmOrderListner {

        void confirmOrderSuccess(String orderId);

        void confirmOrderFailed(String msg);
    }
}
