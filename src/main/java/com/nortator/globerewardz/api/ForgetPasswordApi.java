/*
 * Starts password recovery for a mobile number and passes the returned OTP id and OTP to
 * OnForgetPassListner. The constructor stores the number and the listener, then calls BaseApi().
 * getApiData sends the number as "userMobile", and isAuthRequired returns false for this request.
 * onApiResponse calls forgetPassSuccess for each element of "data" when the status matches the
 * success code, and otherwise calls forgetPassFailed with the server message.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordApi extends BaseApi
{

    private static final String TAG="ForgetPasswordApi";
    public ForgetPasswordApi(String userMobile,OnForgetPassListner onForgetPassListner)
    {
        this.userMobile=userMobile;
        this.onForgetPassListner=onForgetPassListner;
        BaseApi();
    }

    private String userMobile;
    private OnForgetPassListner onForgetPassListner;

    public interface OnForgetPassListner
    {
        void forgetPassSuccess(String otpId, String otp);
        void forgetPassFailed(String message);
    }


    @Override
    void onApiResponse(String response) throws JSONException
    {
        try
        {
            JSONObject jsonObject=new JSONObject(response);
            // Reading "message" first lets the failure branch forward it; a reply without it
            // throws into the catch block.
            String msg=jsonObject.getString("message");
            JSONArray array=jsonObject.optJSONArray("data");
            if(jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG)== AppConstant.SUCCESS_RESPONSE_CODE)
            {
                // forgetPassSuccess runs once per element, so a reply holding two entries triggers
                // two callbacks, and an empty array triggers none.
                for(int i=0;i<array.length();i++)
                {

                    JSONObject object=array.getJSONObject(i);
                    String otpId=object.getString("otpId");
                    String otp=object.getString("otp");

                    onForgetPassListner.forgetPassSuccess(otpId,otp);
                }
            }
            else
            {
                onForgetPassListner.forgetPassFailed(msg);
            }
        }
        catch (Exception e)
        {
            // Parsing errors are printed, and no listener method is called.
            e.printStackTrace();
        }
    }

    @Override
    HashMap<String, String> getApiData()
    {
        HashMap<String,String> data=new HashMap<>();
        data.put("userMobile",userMobile);
        Log.d(TAG,data.toString());
        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://api.backend-host.example/api/user/forgetpassword";
    }

    @Override
    boolean isAuthRequired() {
        // Returning false marks this endpoint as one that needs no authentication, since recovery
        // happens before login.
        return false;
    }
}
