/*
 * Sends a device token to the server and reports the server's message back through a success or
 * failure callback. The token given to the constructor is placed in the request map under
 * deviceToken. The reply is read only for its message and status; there is no data payload.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyServiceApi extends BaseApi {
    private static final String TAG="NotifyServiceApi";
    private onNotifiedListener onNotifiedListener;
    /**
     * Package-private, unlike the listener; read by getApiData when the request parameters are
     * built.
     */
    String token;
    public interface onNotifiedListener {
        void getNotifiedSuccess(String msg);
        void getNotifiedFailed(String msg);
    }

    /**
     * Token and listener are stored before BaseApi() is called, so any override it reaches sees
     * them.
     */
    public NotifyServiceApi(String token , onNotifiedListener onNotifiedListener) {
        this.token=token;
        this.onNotifiedListener = onNotifiedListener;
        BaseApi();
    }

    @Override
    void onApiResponse(String response) throws JSONException {
        try {
            Log.d("NotifyServiceApi", response);
            JSONObject jsonObject = new JSONObject(response);
            // Both message and status must be present; a missing one throws into the catch and
            // neither callback runs.
            String msg = jsonObject.getString("message");
            int status = jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG);
            if (status == AppConstant.SUCCESS_RESPONSE_CODE) {

                onNotifiedListener.getNotifiedSuccess(msg);
            }else {
                onNotifiedListener.getNotifiedFailed(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    HashMap<String, String> getApiData() {
        HashMap<String, String> hashMap = new HashMap<>();
        // HashMap accepts null values, so a null token is still put in the map.
        hashMap.put("deviceToken",token);

        Log.d("NotifyServiceApi", hashMap.toString());
        return hashMap;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://app-server.example/api/user/createFcmGroupUser";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }
}
