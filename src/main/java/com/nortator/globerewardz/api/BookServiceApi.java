/*
 * Books a service for a car by posting its id, service type and location to the bookservice
 * endpoint with a token. It then reports either the booked service id or the server's message to
 * an OnBookServiceListner. The constructor stores the inputs and starts the request straight away,
 * so each instance makes exactly one call.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookServiceApi extends BaseApi {

    private static final String TAG = "BookServiceApi";
    private String id;
    private String serviceType;
    private String location;
    private OnBookServiceListner bookServiceListner;
    private String bookedServiceId;

    public BookServiceApi(String id, String serviceType, String location, OnBookServiceListner listner) {

        this.id = id;
        this.serviceType = serviceType;
        this.location = location;
        this.bookServiceListner = listner;
        // Must stay last, because getApiData() reads the three fields set above.
        BaseApi();
    }

    @Override
    void onApiResponse(String response) throws JSONException {
        Log.d("BookServiceApi", response);
        try {


            JSONObject jsonObject = new JSONObject(response);

            String msg = jsonObject.getString("message");

            JSONArray array = jsonObject.optJSONArray("data");
            // On success only the first element of data is read; if data is absent or empty, or
            // the message key is missing, the exception is printed and the listener gets no
            // callback.
            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE) {

                bookedServiceId = array.getJSONObject(0).getString("bookedServiceId");
                Log.v("bookedServiceId",bookedServiceId);
                bookServiceListner.OnBookServiceSuccess(bookedServiceId);
            } else {
                bookServiceListner.onBookServiceFailed(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    HashMap<String, String> getApiData() {

        HashMap<String, String> data = new HashMap<>();
        // The id given to the constructor is sent under the key carId.
        data.put("carId", id);
        data.put("serviceType", serviceType);
        data.put("location", location);
        Log.d("BookServiceApi", data.toString());
        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {

        return "https://api.example/api/user/bookservice";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }


    public interface OnBookServiceListner {
        void OnBookServiceSuccess(String bookedServiceId);

        void onBookServiceFailed(String message);
    }

}
