/*
 * Submits a loan assistance request built from the applicant's location, profession, employer,
 * annual salary, name, email and mobile number, and reports the result to a listener. getApiData
 * maps the constructor arguments to request keys. onApiResponse reads the reply: on the success
 * code each data element's loanId goes to loanSuccess, otherwise the server message goes to
 * loanFailed. Parsing exceptions are printed and end handling without a callback.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanAssistanceApi extends BaseApi {
    private static final String TAG = "LoanAssistanceApi";
    private OnLoanListener loanListener;
    private String location, profession, companyName, annualSalary, name, email, mobile;

    public LoanAssistanceApi(String location, String profession, String companyName, String annualSalary,
                             String name, String email, String mobile, OnLoanListener loanListener) {
        this.location = location;
        this.profession = profession;
        this.companyName = companyName;
        this.annualSalary = annualSalary;
        this.name = name;
        this.email = email;
        this.mobile = mobile;
        this.loanListener = loanListener;
        BaseApi();
    }

    @Override
    void onApiResponse(String response) throws JSONException {
        Log.d(TAG, response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String msg = jsonObject.getString("message");
            JSONArray array = jsonObject.optJSONArray("data");
            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE) {
                // loanSuccess fires once per data element. An empty data array on success produces
                // no callback at all, and a missing one throws into the catch.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject dataObject = array.getJSONObject(i);
                    String loanId = dataObject.getString("loanId");
                    loanListener.loanSuccess(loanId);
                }
            } else {
                loanListener.loanFailed(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    HashMap<String, String> getApiData() {
        HashMap<String, String> data = new HashMap<>();
        data.put("location", location);
        data.put("profession", profession);
        data.put("companyName", companyName);
        data.put("annualSalary", annualSalary);
        data.put("name", name);
        data.put("email", email);
        // The mobile number is sent under the key contact.
        data.put("contact", mobile);

        // The logged map holds the applicant's personal details exactly as sent.
        Log.d(TAG, data.toString());
        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://api.example/api/user/addloanassistance";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }

    public interface OnLoanListener {
        void loanSuccess(String loanId);

        void loanFailed(String message);
    }
}
