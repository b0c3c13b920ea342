/*
 * Fetches the available service types with an authenticated string request that carries no
 * parameters. onApiResponse builds a list that starts with an "Enter Service Type" prompt and then
 * holds each serviceName from the serviceList of the first data element, and passes it to
 * serviceListSuccess. A non-success status sends the server message to serviceListFailed, and any
 * exception sends an empty message to the same method.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceListApi extends BaseApi {

    private static final String TAG = "ServiceListApi";
    private OnServiceListListner serviceListListner;
    /**
     * A field, so each response handled by the same instance appends to the entries already in it.
     */
    private ArrayList<String> service = new ArrayList<>();

    public ServiceListApi(OnServiceListListner serviceListListner)
    {
        this.serviceListListner = serviceListListner;
        super.BaseApi();
    }

    @Override
    void onApiResponse(String response) throws JSONException {

        try {

            Log.e(TAG, response);

            JSONObject jsonObject = new JSONObject(response);

            String msg = jsonObject.getString("message");
            JSONArray array = jsonObject.optJSONArray("data");

            // The prompt is added before the status check, so it is always element 0 of the list
            // given to serviceListSuccess. A second response on the same instance adds the prompt
            // again after the first batch.
            service.add("Enter Service Type");

            if(jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE)
            {
                JSONObject object = array.getJSONObject(0);
                JSONArray serviceListArray = object.optJSONArray("serviceList");
                // Names are appended in server order: two entries give a list of size three, with
                // the prompt first.
                for(int i = 0; i< serviceListArray.length(); i++)
                {
                    JSONObject serviceObject = serviceListArray.getJSONObject(i);
                    String serviceName = serviceObject.getString("serviceName");
                    service.add(serviceName);
                }
                serviceListListner.serviceListSuccess(service);
            }else
            {
                serviceListListner.serviceListFailed(msg);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
            // Unlike the other handlers here, a parsing failure still reaches the listener, with
            // an empty message.
            serviceListListner.serviceListFailed("");
        }
    }

    @Override
    HashMap<String, String> getApiData() {
        HashMap<String, String> data = new HashMap<>();
        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://api.example/api/user/servicelist";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }

    public interface OnServiceListListner
    {
        void serviceListSuccess(ArrayList<String> service);

        void serviceListFailed(String message);
    }
}
