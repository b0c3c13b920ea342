/*
 * Registers a user's interest in a used car by sending the car id and the user id in an
 * authenticated string request. onApiResponse only checks the status. Success calls
 * intrestSendSuccess with no data, and any other status passes the server message to
 * intrestSendFailed. Exceptions are printed and reach no listener method.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowIntrestApi extends BaseApi {

    private static final String TAG = "ShowIntrestApi";
    private String usedcarId;
    private String userId;

    private OnShowIntrestListner showIntrestListner;
    public ShowIntrestApi(String usedcarId, String userId, OnShowIntrestListner showIntrestListner)
    {
        this.usedcarId = usedcarId;
        this.userId = userId;

        this.showIntrestListner = showIntrestListner;
        super.BaseApi();
    }

    @Override
    void onApiResponse(String response) throws JSONException {

        try {
            Log.d(TAG, response);
            JSONObject jsonObject = new JSONObject(response);
            // "message" is required even on success, because getString throws when it is absent
            // and the catch then skips both callbacks.
            String msg = jsonObject.getString("message");

            if(jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE)
            {
                showIntrestListner.intrestSendSuccess();
            }else
            {
                showIntrestListner.intrestSendFailed(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    HashMap<String, String> getApiData() {
        HashMap<String, String> data = new HashMap<>();

        // Both ids are sent exactly as passed in. A null value is placed in the map as null.
        data.put("usedcarId", usedcarId);
        data.put("userId", userId);

        Log.d(TAG, data.toString());

        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://api.example/api/user/showcarinterest";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }

    public interface OnShowIntrestListner
    {
        void intrestSendSuccess();

        void intrestSendFailed(String msg);
    }
}
