/*
 * Requests the referral history for a loyalty id and passes each referral to
 * OnReferralHistoryListner one entry at a time, without building a list. onApiResponse checks the
 * status code first: on failure it sends the server message to referralHistoryFailed. On success
 * it walks every data element and, for each one, either calls referralHistoryEmpty or calls
 * referralHistorySuccess once per entry.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferralHistoryApi extends BaseApi {
    private OnReferralHistoryListner referralHistoryListner;
    private String loyaltyId, associateId;
    private static final String TAG = "ReferralHistoryApi";

    public ReferralHistoryApi(String loyaltyId, OnReferralHistoryListner referralHistoryListner) {
        this.loyaltyId = loyaltyId;
        this.referralHistoryListner = referralHistoryListner;
        BaseApi();
    }

    @Override
    void onApiResponse(String response) throws JSONException {
        try {
            Log.e(TAG, response);

            JSONObject jsonObject = new JSONObject(response);
            // The message is read before the status check, so a reply without "message" goes to
            // the catch even when it succeeds.
            String msg = jsonObject.getString("message");
            JSONArray array = jsonObject.optJSONArray("data");
            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE) {
                // Every data element is processed. A success reply with one empty and one filled
                // element therefore calls referralHistoryEmpty and referralHistorySuccess in the
                // same response.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // If an element has no referralHistory key, optJSONArray returns null and
                    // data.length() throws, which stops all further callbacks.
                    JSONArray data = object.optJSONArray("referralHistory");
                    if (data.length() == 0) {
                        referralHistoryListner.referralHistoryEmpty();
                    } else {
                        for (int k = 0; k < data.length(); k++) {
                            JSONObject searchObject = data.getJSONObject(k);
                            String referralId = searchObject.getString("referralId");
                            String referralName = searchObject.getString("referralName");
                            String referralMobile = searchObject.getString("referralMobile");
                            String referralEmail = searchObject.getString("referralEmail");
                            String referralStatus = searchObject.getString("referralStatus");
                            // The entry's "name" field is passed as the listener's statusDesc
                            // argument. The listener's name argument gets referralName instead.
                            String desc = searchObject.getString("name");
                            String referralCity = searchObject.getString("referralCity");
                            // Callbacks are made row by row, so if a later row throws, the earlier
                            // rows have already reached the listener.
                            referralHistoryListner.referralHistorySuccess(referralId, referralName, referralMobile, referralEmail, referralStatus,
                                    desc, referralCity);
                        }
                    }
                }
            } else {
                referralHistoryListner.referralHistoryFailed(msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    HashMap<String, String> getApiData() {
        HashMap<String, String> data = new HashMap<>();
        // The loyalty id is the only request parameter.
        data.put("loyaltyId", loyaltyId);

        Log.d(TAG, data.toString());

        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://api.points-app.example/api/user/referralhistory";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }

    public interface OnReferralHistoryListner {

        /**
         * The parameter order matches the order of the getString reads above.
         */
        void referralHistorySuccess(String id, String name, String mobile, String email, String referralStatus, String statusDesc, String city);

        void referralHistoryFailed(String msg);

        void referralHistoryEmpty();
    }

}
