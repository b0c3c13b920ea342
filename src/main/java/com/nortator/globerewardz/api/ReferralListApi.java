/*
 * Fetches the available referral options, each with an id, a name and an amount, and delivers them
 * as ReferralPointModal objects. The request sends no parameters and requires authentication.
 * onApiResponse checks the status code and sends the message to referralListFailed on failure. On
 * success it reads refdescList from each data element, calling referralListEmpty when the list is
 * empty and referralListSuccess after appending each non-empty list's rows.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;
import com.nortator.globerewardz.model.ReferralPointModal;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferralListApi extends BaseApi {
    private OnReferralListListner referralListListner;
    private String loyaltyId, associateId;
    private static final String TAG = "ReferralList";
    /**
     * One list is shared across all data elements. If two elements have entries, the second
     * success callback receives the same object, now holding the rows from both.
     */
    private ArrayList<ReferralPointModal> referralPointModels = new ArrayList<>();

    /**
     * No loyalty id is taken, and the request body is built empty.
     */
    public ReferralListApi(OnReferralListListner referralListListner) {
        this.referralListListner = referralListListner;
        BaseApi();
    }

    @Override
    void onApiResponse(String response) throws JSONException {
        try {
            Log.e(TAG, "Resopnse -> " + response);

            JSONObject jsonObject = new JSONObject(response);
            // A missing "message" throws here, so no callback is made even for a successful reply.
            String msg = jsonObject.getString("message");
            JSONArray array = jsonObject.optJSONArray("data");
            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE) {
                for (int i = 0; i < array.length(); i++) {
                    // If an element has no refdescList key, optJSONArray gives null and
                    // data.length() throws, which is caught below.
                    JSONArray data = array.getJSONObject(i).optJSONArray("refdescList");
                    if (data.length() == 0) {
                        referralListListner.referralListEmpty();
                    } else {
                        for (int k = 0; k < data.length(); k++) {
                            JSONObject searchObject = data.getJSONObject(k);
                            String id = searchObject.getString("id");
                            String name = searchObject.getString("name");
                            String amount = searchObject.getString("amount");
                            ReferralPointModal model = new ReferralPointModal(id, name, amount);
                            referralPointModels.add(model);
                        }
                        // This is called once per non-empty data element, after that element's
                        // rows have been appended.
                        referralListListner.referralListSuccess(referralPointModels);
                    }
                }
            } else {
                referralListListner.referralListFailed(msg);
            }

        } catch (Exception e) {
            // Parse errors are only printed, and the listener hears nothing.
            e.printStackTrace();
        }
    }

    @Override
    HashMap<String, String> getApiData() {
        // The map is left empty, so this class adds no request parameters.
        HashMap<String, String> data = new HashMap<>();

        Log.d(TAG, data.toString());

        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://api.points-app.example/api/user/availablereferralList";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }

    public interface OnReferralListListner {

        void referralListSuccess(ArrayList<ReferralPointModal> referralPointModels);

        void referralListFailed(String msg);

        void referralListEmpty();
    }

}
