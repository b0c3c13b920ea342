/*
 * Sends an insurance renewal request for one vehicle and reports the result to an
 * OnInsuranceListener. The constructor stores the vehicle details and the listener, then calls
 * BaseApi(). The overrides give BaseApi the form fields, request type, endpoint and auth flag.
 * onApiResponse turns the reply into success callbacks carrying insurance ids, or into a failure
 * callback carrying the server message.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddInsuranceApi extends BaseApi {
    private static final String TAG = "LoanAssistanceApi";
    private OnInsuranceListener insuranceListener;
    private String vehicleId, location, modelName, brandName, varientName, purchaseDate, insuranceType;


    public AddInsuranceApi(String vehicleId, String location, String modelName, String brandName, String varientName, String purchaseDate, String insuranceType, OnInsuranceListener insuranceListener) {
        this.vehicleId = vehicleId;
        this.location = location;
        this.modelName = modelName;
        this.brandName = brandName;
        this.varientName = varientName;
        this.purchaseDate = purchaseDate;
        this.insuranceType = insuranceType;
        this.insuranceListener = insuranceListener;
        // Called after every field is assigned, so the values getApiData reads are already in
        // place.
        BaseApi();
    }

    @Override
    void onApiResponse(String response) throws JSONException {
        Log.d(TAG, response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getString throws if the reply has no "message", which jumps to the catch with no
            // callback.
            String msg = jsonObject.getString("message");
            JSONArray array = jsonObject.optJSONArray("data");
            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE) {
                // insuranceSuccess fires once per data entry: two entries give two calls and an
                // empty array gives none. A missing array on success makes array.length() throw
                // into the catch.
                for (int i = 0; i < array.length(); i++) {
                    String insuranceId = array.getJSONObject(i).getString("insuranceId");
                    insuranceListener.insuranceSuccess(insuranceId);
                }
            } else {
                // Any status other than the success code passes the server's message on.
                insuranceListener.insuranceFailed(msg);
            }
        } catch (Exception e) {
            // Parse errors are only printed; the listener is not called.
            e.printStackTrace();
        }
    }

    @Override
    HashMap<String, String> getApiData() {
        // The keys are the form field names the server receives; a null argument goes in as a null
        // value.
        HashMap<String, String> data = new HashMap<>();
        data.put("vehicleId",vehicleId);
        data.put("location",location);
        data.put("modelName",modelName);
        data.put("brandName",brandName);
        data.put("varientName",varientName);
        data.put("purchaseDate",purchaseDate);
        data.put("insuranceType",insuranceType);
        Log.d(TAG, data.toString());
        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://carconnect.example/api/user/insurancerenewal";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }

    /**
     * Callers get one success call per returned insurance id, or one failure call with the server
     * message.
     */
    public interface OnInsuranceListener {
        void insuranceSuccess(String insuranceId);

        void insuranceFailed(String message);
    }

}
