/*
 * Books a test drive by posting the model, customer, date, time and location fields to the
 * booktestdrive endpoint with a token. The constructor saves the values and immediately starts the
 * call through BaseApi(). The reply is parsed here and ends in either onTestDriveSuccess with the
 * booking id or onTestDriveFailed with the server message, unless parsing throws.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookTestDriveApi extends BaseApi {
    private static final String TAG = "BookTestDriveApi";
    private String modelId;
    private String custName;
    private String custEmail;
    private String custContact;
    private String bookdate;
    private String booktime;
    private String location;
    private String bookingId;
    private OnTestDriveListner testDriveListner;

    public BookTestDriveApi(String modelId, String custName, String custEmail, String custContact,
                            String bookdate, String booktime, String location,OnTestDriveListner listner) {
        this.modelId = modelId;
        this.custName = custName;
        this.custEmail = custEmail;
        this.custContact = custContact;
        this.bookdate = bookdate;
        this.booktime = booktime;
        this.location = location;
        this.testDriveListner = listner;
        // Called after every field is set, since the request data is built from those fields
        // inside this call.
        BaseApi();
    }

    @Override
    void onApiResponse(String response) throws JSONException {
        Log.d("BookTestDriveApi", response);

        try {


            JSONObject jsonObject = new JSONObject(response);

            String msg = jsonObject.getString("message");

            JSONArray array = jsonObject.optJSONArray("data");
            // Success takes bookingId from the first object of data; the message key must be
            // present on both paths, because getString throws when it is missing.
            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE) {

                bookingId = array.getJSONObject(0).getString("bookingId");
                Log.v("bookingId",bookingId);
                testDriveListner.onTestDriveSuccess(bookingId);
            } else {
                testDriveListner.onTestDriveFailed(msg);
            }

        } catch (Exception e) {
            // Errors are only printed, so a malformed reply leaves the listener without any
            // callback.
            e.printStackTrace();
        }


    }

    @Override
    HashMap<String, String> getApiData() {

        HashMap<String, String> data = new HashMap<>();
        data.put("modelId", modelId);
        data.put("custName", custName);
        data.put("custEmail", custEmail);
        data.put("custContact", custContact);
        // bookdate and booktime are sent exactly as the caller's strings; no format is applied
        // here.
        data.put("bookdate", bookdate);
        data.put("booktime", booktime);
        data.put("location", location);
        Log.d("BookTestDriveApi", data.toString());
        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://api.example/api/user/booktestdrive";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }

    public interface OnTestDriveListner {
        void onTestDriveSuccess(String bookingId);

        void onTestDriveFailed(String message);
    }


}
