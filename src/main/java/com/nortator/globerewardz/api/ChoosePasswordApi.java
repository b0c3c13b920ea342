/*
 * Sends a mobile number and a new password to the set-password endpoint and reports success, or
 * the server's message, through OnSetPassListner. Unlike the other requests in this group,
 * isAuthRequired returns false, so it declares no authentication.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoosePasswordApi extends BaseApi {

    private static final String TAG = "ChoosePasswordApi";
    private String mobile_no;
    private String password;
    private OnSetPassListner onSetPassListner;

    public ChoosePasswordApi(String mobile_no, String password, OnSetPassListner onSetPassListner) {
        this.mobile_no = mobile_no;
        this.password = password;
        this.onSetPassListner = onSetPassListner;
        BaseApi();
    }

    @Override
    HashMap<String, String> getApiData() {
        HashMap<String, String> data = new HashMap<>();
        data.put("userMobile", mobile_no);
        data.put("password", password);

        // The password is left out of the log
        Log.d(TAG, "userMobile=" + mobile_no);

        return data;
    }

    @Override
    void onApiResponse(String response) throws JSONException {
        try {
            Log.d(TAG, response);
            JSONObject jsonObject = new JSONObject(response);
            // message is read before the status check, so a reply without it throws, is printed,
            // and calls neither listener method.
            String msg = jsonObject.getString("message");

            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE) {


            // Success carries no data, and no other field of the response is read.
            onSetPassListner.setPasswordSuccess();
            } else {

          onSetPassListner.setPasswordFailed(msg);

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
        return "https://api.example/api/user/setpassword";
    }

    /**
     * This is the only request in this group that returns false here.
     */
    @Override
    boolean isAuthRequired() {
        return false;
    }

    public interface OnSetPassListner {

        void setPasswordSuccess();

        void setPasswordFailed(String msg);
    }
}
