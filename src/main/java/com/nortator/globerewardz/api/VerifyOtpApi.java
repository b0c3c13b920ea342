/*
 * Sends a mobile number, an OTP and its otpId for verification without requiring authentication,
 * and reports success or the server's message through OnVerifyOtpListner. The constructor stores
 * the three values and the listener before calling BaseApi(), and onApiResponse reads the status
 * code and message from the reply.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyOtpApi extends BaseApi {

    private OnVerifyOtpListner onVerOtpListner;
    private String mobile_no, otp, otpId;

    public VerifyOtpApi(String user, String userOtp, String otpId, OnVerifyOtpListner onVerifyOtpListner) {


        this.mobile_no = user;
        this.otp= userOtp;
        this.otpId= otpId;
        this.onVerOtpListner = onVerifyOtpListner;
        BaseApi();
    }

    @Override
    void onApiResponse(String response) throws JSONException {
        try {
            Log.d("VERIFYOTP", response);
            JSONObject jsonObject = new JSONObject(response);
            // message is read before the status check, so a reply without it throws, is caught
            // below, and neither listener method runs.
            String msg = jsonObject.getString("message");

            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE) {
                Log.d("VERIFYOTP","Success");
                onVerOtpListner.otpVerifySuccess();
            } else {
                onVerOtpListner.otpVerifyFailed(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    HashMap<String, String> getApiData() {
        HashMap<String, String> data = new HashMap<>();
        // The constructor's user argument is sent under the key userMobile.
        data.put("userMobile", mobile_no);
        data.put("otp", otp);
        data.put("otpId", otpId);
        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://portal.example/api/user/verifyotp";
    }

    @Override
    boolean isAuthRequired() {
        return false;
    }

    public interface OnVerifyOtpListner {
        void otpVerifySuccess();

        void otpVerifyFailed(String msg);
    }
}
