/*
 * Fetches a user's profile for a given user id and reports the card number and customer name to a
 * listener. The constructor stores the id and listener, and getApiData sends the id under the key
 * userId. onApiResponse parses the reply: on the success code it walks the userInfo array of the
 * first data element, otherwise it passes the server message to the failure callback. Any parsing
 * exception is printed and swallowed, and the listener then gets no callback.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetProfileApi extends BaseApi {
    private static final String TAG = "GetProfileApi";
    private OnGetProfileListner getProfileListner;
    private String userId;
    public GetProfileApi(String userId, OnGetProfileListner onGetProfileListner) {
        this.userId = userId;
        getProfileListner = onGetProfileListner;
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
                // Only the first element of data is read. If data is absent, optJSONArray yields
                // null, and the resulting exception lands in the catch below.
                JSONArray arrayInfo = array.getJSONObject(0).optJSONArray("userInfo");

                for (int i = 0; i < arrayInfo.length(); i++) {

                    JSONObject object = arrayInfo.getJSONObject(i);
                    String cardNo= object.getString("cardNo");
                    String customerName = object.getString("customerName");


                    // Fires once per userInfo entry, so two entries give two success calls and an
                    // empty array gives none.
                    getProfileListner.onGetProfileSuccess(cardNo,customerName);
                }
            }
            else
            {
                getProfileListner.onGetProfileFailed(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    HashMap<String, String> getApiData() {
        HashMap<String, String> data = new HashMap<>();
        data.put("userId",userId);

        Log.d(TAG, data.toString());

        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://api.example/api/user/getprofile";
    }


    public interface OnGetProfileListner {
        void onGetProfileSuccess(String cardNo,String customerName);

        void onGetProfileFailed(String message);

        void onGetProfileEmpty();
    }
    @Override
    boolean isAuthRequired() {
        return true;
    }


}
