/*
 * Registers a new user by posting name, email and mobile number in a string request that needs no
 * authentication. onApiResponse calls onSignUpSuccess with the userId of each element in the
 * response data array, and passes the server message to onSignUpFailed for any other status.
 * Parsing errors are only printed.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpApi extends BaseApi {

    private static final String TAG = "SignUpApi";
    String userName;
    String userEmail;
    String userMobile;
    private OnGetSignUpListner getSignUpListner;
    private String mobile_no;

    public SignUpApi(String userName, String userEmail, String userMobile, OnGetSignUpListner getSignUpListner)
    {
        this.userName = userName;
        this.userEmail = userEmail;
        this.userMobile = userMobile;
        this.getSignUpListner = getSignUpListner;
        super.BaseApi();
    }

    @Override
    void onApiResponse(String response) throws JSONException {

        try
        {
            Log.d(TAG, response);
            JSONObject jsonObject = new JSONObject(response);

            String msg = jsonObject.getString("message");
            JSONArray array = jsonObject.optJSONArray("data");

            // The status decides the branch only after "message" and "data" have been read, so a
            // missing message sends even a successful response to the catch.
            if(jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE)
            {
                // Each data element gives its own onSignUpSuccess call, so an empty array gives
                // none and two elements give two.
                for (int i =0; i< array.length(); i++)
                {
                    JSONObject object = array.getJSONObject(i);

                    String userId = object.getString("userId");

                    getSignUpListner.onSignUpSuccess(userId);
                }
            }else
            {
                getSignUpListner.onSignUpFailed(msg);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    HashMap<String, String> getApiData() {
        HashMap<String, String> data = new HashMap<>();
        // Keys match the server's field names, and the values are sent exactly as given to the
        // constructor.
        data.put("userName", userName);
        data.put("userEmail", userEmail);
        data.put("userMobile", userMobile);
        Log.d(TAG, data.toString());
        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://api.example/api/user/register";
    }

    @Override
    boolean isAuthRequired() {
        // Registration is the only request among these files that is sent without authentication.
        return false;
    }

    public interface OnGetSignUpListner
    {
        void onSignUpSuccess(String userId);

        void onSignUpFailed(String msg);
    }
}
