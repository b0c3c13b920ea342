/*
 * Requests the status-tracked referral list for a loyalty id and turns each entry into a
 * WalkinReferralModel with nineteen string fields. getApiData sends the loyalty id. onApiResponse
 * checks the status code and sends the server message to referralHistoryFailed on failure. On
 * success it walks each data element's statusReferralList: an empty list triggers
 * referralHistoryEmpty, and a filled one adds its models to the shared list and then calls
 * referralHistorySuccess.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;
import com.nortator.globerewardz.model.WalkinReferralModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferralWalkinHistoryApi extends BaseApi {
    private OnReferralHistoryListner referralHistoryListner;
    private String loyaltyId;
    private static final String TAG = "ReferralWalkin";
    /**
     * Rows from every data element go into this single list, and it is never cleared in this
     * class. A second success callback therefore gets the same object with the earlier rows still
     * in it.
     */
    private ArrayList<WalkinReferralModel> referralModels = new ArrayList<>();

    public ReferralWalkinHistoryApi(String loyaltyId, OnReferralHistoryListner referralHistoryListner) {
        this.loyaltyId = loyaltyId;
        this.referralHistoryListner = referralHistoryListner;
        BaseApi();
    }

    @Override
    void onApiResponse(String response) throws JSONException {
        try {
            Log.e(TAG, response);

            JSONObject jsonObject = new JSONObject(response);
            // getString throws when "message" is missing, which skips all the callbacks.
            String msg = jsonObject.getString("message");
            JSONArray array = jsonObject.optJSONArray("data");
            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // A data element without statusReferralList yields null, so data.length()
                    // throws and processing ends in the catch.
                    JSONArray data = object.optJSONArray("statusReferralList");
                    if (data.length() == 0) {
                        referralHistoryListner.referralHistoryEmpty();
                    } else {
                        for (int k = 0; k < data.length(); k++) {
                            JSONObject searchObject = data.getJSONObject(k);
                            // Each of these getString calls throws if its key is absent. One
                            // missing field on any row aborts the whole response, including rows
                            // already parsed.
                            String id = searchObject.getString("id");
                            String cardNo = searchObject.getString("cardNo");
                            String prospectName = searchObject.getString("prospectName");
                            String prospectMobile = searchObject.getString("prospectMobile");
                            String bookingNumber = searchObject.getString("bookingNumber");
                            String brandName = searchObject.getString("brandName");
                            String modelName = searchObject.getString("modelName");
                            // The key is read exactly as "excetutiveName", so the server must send
                            // that spelling.
                            String excetutiveName = searchObject.getString("excetutiveName");
                            String executiveCode = searchObject.getString("executiveCode");
                            String comment = searchObject.getString("comment");
                            String referralStatus = searchObject.getString("referralStatus");
                            String reservationId = searchObject.getString("reservationId");
                            String invoiceNumber = searchObject.getString("invoiceNumber");
                            String chasNumber = searchObject.getString("chasNumber");
                            String carDeliveryStatus = searchObject.getString("carDeliveryStatus");
                            String department = searchObject.getString("department");
                            String referralAward = searchObject.getString("referralAward");
                            // brand and model are read separately from brandName and modelName,
                            // and all four are passed to the model.
                            String brand = searchObject.getString("brand");
                            String model = searchObject.getString("model");

                            // The argument order must match the WalkinReferralModel constructor,
                            // because every argument is a String and a swap would still compile.
                            referralModels.add(new WalkinReferralModel(id, cardNo, prospectName, prospectMobile, bookingNumber, brandName,
                                    modelName, excetutiveName, executiveCode, comment, referralStatus, reservationId, invoiceNumber, chasNumber,
                                    carDeliveryStatus, department, referralAward, brand, model));

                        }
                        // This is called once per non-empty data element, after that element's
                        // rows are added.
                        referralHistoryListner.referralHistorySuccess(referralModels);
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
        return "https://api.points-app.example/api/user/cardStatusReferralList";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }

    public interface OnReferralHistoryListner {

        void referralHistorySuccess(ArrayList<WalkinReferralModel> myreferalModels);

        void referralHistoryFailed(String msg);

        void referralHistoryEmpty();
    }

}
