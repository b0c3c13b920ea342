/*
 * Sends a username and password to the login endpoint and turns the reply into a loginSuccess or
 * loginFailed callback. getApiData posts the credentials under userName and userPassword, and
 * isAuthRequired returns false; the token arrives in this reply. onApiResponse reads userId,
 * token, name, mobile, email and loyaltyId from each data element, and onApiError covers transport
 * failures.
 */
package com.nortator.globerewardz.api;

import com.nortator.globerewardz.constant.AppConstant;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginApi extends BaseApi {
    private static final String TAG = "LoginApi";
    private String username;
    private String password;
    private OnLoginCompleteListner onLoginCompleteListner;

    public LoginApi(String userName, String password, OnLoginCompleteListner onLoginCompleteListner) {
        this.username = userName;
        this.password = password;
        this.onLoginCompleteListner = onLoginCompleteListner;
        BaseApi();
    }


    @Override
    void onApiResponse(String response) throws JSONException {
        // Any exception while parsing, such as a missing field, is printed and ends handling
        // without calling the listener. This differs from onApiError, which always reports a
        // failure.
        try {

            JSONObject jsonObject = new JSONObject(response);
            String msg = jsonObject.getString("message");
            JSONArray array = jsonObject.optJSONArray("data");
            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE) {

                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String userId = object.getString("userId");
                    String token = object.getString("token");
                    String name = object.getString("name");
                    String mobile = object.getString("mobile");
                    String email = object.getString("email");
                    String loyaltyId = object.getString("loyaltyId");


                    // email is passed before mobile to match the listener's parameter order, and
                    // the call repeats for each data element.
                    onLoginCompleteListner.loginSuccess(userId,token,name,email,mobile,loyaltyId);
                }
            }
            else
                {
                onLoginCompleteListner.loginFailed(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Transport errors reach the listener as loginFailed("Server").
     * Both rejected logins and failed requests therefore end in loginFailed.
     */
    @Override
    void onApiError(String error) {
        onLoginCompleteListner.loginFailed("Server");
    }

    @Override
    HashMap<String, String> getApiData() {
        HashMap<String, String> data = new HashMap<>();
        data.put("userName", username);
        data.put("userPassword", password);
        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://api.example/api/user/login";
    }


    public interface OnLoginCompleteListner {
        void loginSuccess(String userId, String tokenId, String name, String email, String mobileNumber, String loyaltyId);

        void loginFailed(String message);
    }

    @Override
    boolean isAuthRequired() {
        return false;
    }
}
