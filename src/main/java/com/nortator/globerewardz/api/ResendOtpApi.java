/*
 * Asks the server to issue a new OTP for a mobile number, given the id of the previous OTP, and
 * reports the new id and code. The request needs no authentication. On a success status,
 * onApiResponse calls otpSend once per data element. Otherwise it calls otpFailed with the server
 * message, and parse errors are printed without any callback.
 */
package com.nortator.globerewardz.api;

import com.nortator.globerewardz.constant.AppConstant;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResendOtpApi extends BaseApi {
    private String mobile_no, otpId;
    private OnResendOtpListner onResendOtpListner;

    public ResendOtpApi(String mobile_no, String otpId, OnResendOtpListner onResendOtpListner) {
        this.mobile_no = mobile_no;
        this.otpId = otpId;
        this.onResendOtpListner = onResendOtpListner;
        BaseApi();
    }

    @Override
    void onApiResponse(String response) throws JSONException {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The message is read before the status check, so a missing "message" sends even a
            // successful reply to the catch.
            String msg = jsonObject.getString("message");
            JSONArray array = jsonObject.optJSONArray("data");
            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // This local shadows the field. The id from the response goes to the listener,
                    // and the stored otpId is left unchanged.
                    String otpId = object.getString("id");
                    String otp = object.getString("otp");
                    onResendOtpListner.otpSend(otpId, otp);
                }
            } else {
                // Sends the server's message text as it is.
                onResendOtpListner.otpFailed(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    HashMap<String, String> getApiData() {
        HashMap<String, String> data = new HashMap<>();
        data.put("userMobile", mobile_no);
        data.put("otpId", otpId);
        // userId is always sent as an empty string, alongside the mobile number and the previous
        // OTP id.
        data.put("userId", "");

        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://api.points-app.example/api/user/resendotp";
    }

    @Override
    boolean isAuthRequired() {
        return false;
    }

    public interface OnResendOtpListner {

        void otpSend(String otpId, String otp);

        void otpFailed(String msg);
    }

}
