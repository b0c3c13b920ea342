/*
 * Submits a referral (name, mobile, email, city, comment, referral type and loyalty id) and
 * reports back through an OnAddReferralListner. The constructor stores the fields and the listener
 * before calling BaseApi(). onApiResponse reads the new referralId on success. A server failure or
 * any parsing error goes to addReferralFailed, so each parsed reply ends in exactly one callback.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddReferralApi extends BaseApi {
    private static final String TAG = "AddReferralApi";
    private OnAddReferralListner addReferralListner;
    private String listReferralId, referralName,referralMobile, referralEmail, comment,loyaltyId,referralCity;


    public AddReferralApi(String listReferralId, String referralName,  String referralMobile,String referralEmail, String comment,String loyaltyId,String referralCity, OnAddReferralListner addReferralListner) {
        this.listReferralId = listReferralId;
        this.referralName = referralName;
        this.referralMobile = referralMobile;
        this.referralEmail = referralEmail;
        this.comment = comment;
        this.loyaltyId = loyaltyId;
        this.referralCity = referralCity;
        this.addReferralListner = addReferralListner;
        BaseApi();
    }

    @Override
    void onApiResponse(String response) throws JSONException {
        try {
            Log.e(TAG,response);
            JSONObject jsonObject = new JSONObject(response);
            String msg = jsonObject.getString("message");
            // Missing data yields null here rather than an exception; the failure path never reads
            // it.
            JSONArray array = jsonObject.optJSONArray("data");
            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE) {
                // Only the first data entry is read. On success, an empty or missing array throws
                // and the catch reports failure.
                String referralId = array.getJSONObject(0).getString("referralId");
                addReferralListner.addReferralSuccess(referralId);
            } else
            {
                // A non-success status passes the server's message to the listener.
                addReferralListner.addReferralFailed(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parse errors and malformed replies report failure with an empty message, so the
            // caller can tell them from server-side failures.
            addReferralListner.addReferralFailed("");
        }

    }

    @Override
    HashMap<String, String> getApiData() {
        HashMap<String, String> data = new HashMap<>();
        // listReferralId is sent under the key referralTypeId; every other key matches its field
        // name.
        data.put("referralTypeId", listReferralId);
        data.put("referralName", referralName);
        data.put("loyaltyId", loyaltyId);
        data.put("referralMobile", referralMobile);
        data.put("referralEmail", referralEmail);
        data.put("comment", comment);
        data.put("referralCity", referralCity);
        Log.d(TAG, data.toString());
        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://carconnect.example/api/user/addreferral";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }

    /**
     * Exactly one of the two methods is called per reply that onApiResponse handles.
     */
    public interface OnAddReferralListner {
        void addReferralSuccess(String referralId);

        void addReferralFailed(String message);
    }

}
