/*
 * Sends a request to discard a customer's order, identified by loyalty id and reservation id, and
 * tells the listener whether the server accepted it. The constructor stores both ids and the
 * listener before calling BaseApi(). getApiData turns the ids into request parameters.
 * onApiResponse decides between discardOrderSuccess and discardOrderFailed by comparing the status
 * field with the success code.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscardCustomerOrderApi extends BaseApi
{
    private static final String TAG="DiscardCustomerOrderApi";

    public DiscardCustomerOrderApi(String loyaltyId, String reservationId, OnDiscardOrderListner discardOrderListner)
    {
        this.loyaltyId = loyaltyId;
        this.reservationId = reservationId;
        this.discardOrderListner=discardOrderListner;
        BaseApi();
    }

    private OnDiscardOrderListner discardOrderListner;

    private String loyaltyId;
    private String reservationId;
    private String orderId;

    public interface OnDiscardOrderListner
    {
        void discardOrderSuccess();
        void discardOrderFailed(String message);
    }

    @Override
    void onApiResponse(String response) throws JSONException
    {
        try
        {
            Log.e(TAG,response);
            JSONObject jsonObject=new JSONObject(response);
            // The server message is captured up front so the failure branch can forward it; if the
            // key is missing, getString throws, and the error is handled in the catch block.
            String msg=jsonObject.getString("message");
            // The "data" array is fetched, but its result is not used.
            jsonObject.optJSONArray("data");

            if(jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG)== AppConstant.SUCCESS_RESPONSE_CODE)
            {
                discardOrderListner.discardOrderSuccess();
            }
            else
            {
                discardOrderListner.discardOrderFailed(msg);
            }
        }
        catch (Exception e)
        {
            // Exceptions are only logged here, so a malformed reply leaves the listener uncalled.
            e.printStackTrace();
        }
    }

    @Override
    HashMap<String, String> getApiData()
    {
        HashMap<String,String> data=new HashMap<>();
        // Both ids are sent as given; a null id is still added to the map as a null value.
        data.put("loyaltyId",loyaltyId);
        data.put("reservationId",reservationId);
        Log.d(TAG,data.toString());
        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://api.backend-host.example/api/user/discardCustomerOrder";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }
}
