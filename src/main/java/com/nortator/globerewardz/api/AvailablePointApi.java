/*
 * Asks the server for a loyalty member's point balance and reports it to an
 * OnAvailablePointListner. The constructor stores the loyalty id and the listener before calling
 * BaseApi(). onApiResponse passes on either the balance or the server's failure message.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AvailablePointApi extends BaseApi {
    private static final String TAG = "AvailablePointApi";
    private OnAvailablePointListner availablePointListner;
    private String loyaltyId;


    public AvailablePointApi(String loyaltyId, OnAvailablePointListner availablePointListner) {
        this.loyaltyId = loyaltyId;
        this.availablePointListner = availablePointListner;
        BaseApi();
    }

    @Override
    void onApiResponse(String response) throws JSONException {
        Log.d(TAG, response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String msg = jsonObject.getString("message");
            JSONArray array = jsonObject.optJSONArray("data");
            // A success status reports balancePoint from the first data entry as a string; any
            // other status reports failure with the message.
            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE) {

                // Only the first data entry is read. An empty or missing data array throws here,
                // and the catch prints it without calling the listener.
                String balancePoint = array.getJSONObject(0).getString("balancePoint");

                availablePointListner.availablePointSuccess(balancePoint);
            } else {
                availablePointListner.availablePointFailed(msg);
            }
        } catch (Exception e) {
            // A reply that cannot be parsed produces no callback at all.
            e.printStackTrace();
        }

    }

    @Override
    HashMap<String, String> getApiData() {
        HashMap<String, String> data = new HashMap<>();
        // loyaltyId is the only field sent.
        data.put("loyaltyId", loyaltyId);
        Log.d(TAG,data.toString());
        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://carconnect.example/api/user/avialablePoint";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }


    /**
     * At most one of these is called per reply, and neither is called if parsing fails.
     */
    public interface OnAvailablePointListner {
        void availablePointSuccess(String balancePoint);

        void availablePointFailed(String message);
    }

}
