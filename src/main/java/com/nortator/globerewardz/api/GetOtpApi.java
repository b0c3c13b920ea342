package com.nortator.globerewardz.api;

import com.nortator.globerewardz.constant.AppConstant;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests an OTP for a mobile number and reports the returned OTP id and code through
 * OnGetOtpListner. The constructor stores the number and the listener before calling BaseApi().
 * getApiData sends "userMobile" together with an empty "userId", and isAuthRequired returns false.
 * onApiResponse calls otpSend once per element of "data" after a success status, and otpFailed
 * with the server's message otherwise.
 */
public class GetOtpApi extends BaseApi {

    private String mobile_no;

    public GetOtpApi(String mobile_no, OnGetOtpListner onGetOtpListner)
    {
        this.mobile_no=mobile_no;
        this.onGetOtpListner=onGetOtpListner;
        BaseApi();
    }

    private OnGetOtpListner onGetOtpListner;

    public interface OnGetOtpListner
    {
        void otpSend(String otpId,String otp);
        void otpFailed(String message);

    }

    @Override
    void onApiResponse(String response) throws JSONException
    {
        try
        {
        JSONObject jsonObject=new JSONObject(response);
        // A reply without "message" makes getString throw, and the exception is swallowed below,
        // so no callback fires.
        String msg=jsonObject.getString("message");
        JSONArray array=jsonObject.optJSONArray("data");
        if(jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG)== AppConstant.SUCCESS_RESPONSE_CODE)
        {
            // If "data" is missing, array is null and the loop throws NullPointerException, which
            // the catch block absorbs.
            for(int i=0;i<array.length();i++)
            {

                JSONObject object=array.getJSONObject(i);
                String otpId=object.getString("otpId");
                String otp=object.getString("otp");

                onGetOtpListner.otpSend(otpId,otp);
            }
        }
        else
        {
            onGetOtpListner.otpFailed(msg);
        }
    }
    catch (Exception e)
    {
        // Exceptions are only printed; neither otpSend nor otpFailed is called.
        e.printStackTrace();
    }
    }

    @Override
    HashMap<String, String> getApiData() {
        HashMap<String,String> data=new HashMap<>();
        data.put("userMobile",mobile_no);
        // The "userId" key is always sent, with an empty value.
        data.put("userId","");
        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://api.backend-host.example/api/user/generateotp";
    }

    @Override
    boolean isAuthRequired() {
        return false;
    }
}
