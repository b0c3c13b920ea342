/*
 * Looks up a mobile number's registration state without authentication and reports the loyaltyUser
 * and firstTimeLogin values, plus a password when the server sends one. onApiResponse sends the
 * server message to statusFailed when the status code is not the success code. Otherwise it calls
 * statusSuccess once per data element. A transport-level error reaches serverError through the
 * onApiError override.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationStatusApi extends BaseApi {
    private OnRegistrationListner registrationListner;

    private static final String TAG = "RegistrationStatusApi";
    private String userMobile;

    public RegistrationStatusApi(String userMobile, OnRegistrationListner registrationListner) {
        this.userMobile = userMobile;
        this.registrationListner = registrationListner;
        BaseApi();
    }

    @Override
    void onApiResponse(String response) throws JSONException {
        try {

            JSONObject jsonObject = new JSONObject(response);
            // A reply without "message" throws here, and no callback follows.
            String msg = jsonObject.getString("message");
            JSONArray array = jsonObject.optJSONArray("data");
            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE) {
                // statusSuccess is called once for every data element, so a reply with an empty
                // data array produces no callback at all.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String loyaltyUser = object.getString("loyaltyUser");
                    String firstTimeLogin = object.getString("firstTimeLogin");
                    // The Password key is optional. When it is absent, getString throws and the
                    // catch calls statusSuccess with an empty string for the password.
                    try {
                        String Password = object.getString("Password");
                        registrationListner.statusSuccess(loyaltyUser, firstTimeLogin, Password);
                    } catch (Exception e) {
                        registrationListner.statusSuccess(loyaltyUser, firstTimeLogin, "");
                    }
                }

            } else {
                registrationListner.statusFailed(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The error text is dropped, and the listener only learns that a server error happened.
     */
    @Override
    void onApiError(String error) {
        registrationListner.serverError();
    }

    @Override
    HashMap<String, String> getApiData() {
        HashMap<String, String> data = new HashMap<>();
        // The mobile number is the only request parameter.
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
        return "https://api.points-app.example/api/user/registrationstatus";
    }

    @Override
    boolean isAuthRequired() {
        return false;
    }

    public interface OnRegistrationListner {

        void statusSuccess(String loyaltyUser, String firstTimeLogin, String password);

        void statusFailed(String msg);

        void serverError();
    }
}
