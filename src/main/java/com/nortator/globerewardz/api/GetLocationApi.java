/*
 * Loads the list of cities and gives them to OnGetLocationListener as strings, with "Enter City"
 * as the first entry. The constructor stores the listener and calls BaseApi(), and no parameters
 * are sent. onApiResponse adds the placeholder, checks the status, then reads "locationList" from
 * the first "data" element. It appends each city to the location field and calls
 * getLocationSuccess after every city. A non-success status calls getLocationFailed with the
 * server message.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLocationApi extends BaseApi
{

    private static final String TAG="GetLocationApi";
    /**
     * The field lives for the whole instance, so each response handled by the same object appends
     * to it again, placeholder included.
     */
    private ArrayList<String> location = new ArrayList<>();
    private OnGetLocationListener locationListener;

    public GetLocationApi(OnGetLocationListener locationListener) {
        this.locationListener = locationListener;
        BaseApi();
    }

    public interface OnGetLocationListener
    {
        void getLocationSuccess(ArrayList<String> location);
        void getLocationFailed(String message);
    }

    @Override
    void onApiResponse(String response) throws JSONException
    {
            Log.d(TAG,response);
        try
        {
            // The placeholder is added before parsing, so it sits at index 0 ahead of the cities,
            // and it is added even when the response later fails.
            location.add("Enter City");
            JSONObject jsonObject=new JSONObject(response);
            String msg=jsonObject.getString("message");
            JSONArray array=jsonObject.optJSONArray("data");

            if(jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG)== AppConstant.SUCCESS_RESPONSE_CODE)
            {
                JSONObject object=array.getJSONObject(0);
                JSONArray ddlocationList=object.optJSONArray("locationList");
                for (int i=0;i<ddlocationList.length();i++)
                {

                    JSONObject dataobject=ddlocationList.getJSONObject(i);
                    String city=dataobject.getString("city");
                    // The state value is read, and a missing key throws, but the value itself is
                    // discarded.
                    dataobject.getString("state");

                    location.add(city);

                    // The callback runs inside the loop with the same list object; for cities A
                    // and B it fires twice, and the list already holds both entries after the
                    // second city.
                    locationListener.getLocationSuccess(location);


                }

            }
            else
            {
                locationListener.getLocationFailed(msg);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    HashMap<String, String> getApiData()
    {
        HashMap<String,String> data=new HashMap<>();
        Log.d(TAG,data.toString());
        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://api.backend-host.example/api/user/locationlist";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }
}
