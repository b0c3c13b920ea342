/*
 * Fetches the roadside-assistance list with an authenticated string request that carries no
 * parameters, and reports the entries to a listener. On a success status, onApiResponse reads
 * roadsideasttList from the first data element. An empty list gives one emptyData call; otherwise
 * roadAssistanceSuccess runs once per entry. Any other status passes the server message to
 * roadAssistanceFailed.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoadSideAssistanceApi extends BaseApi{

    private static final String TAG = "RoadSideAssistanceApi";

    private OnRoadAssistanceListener roadAssistanceListener;

    /**
     * Stores the listener before calling super.BaseApi(), so it is already assigned before
     * anything that call starts can use it.
     */
    public RoadSideAssistanceApi(OnRoadAssistanceListener roadAssistanceListener)
    {
        this.roadAssistanceListener = roadAssistanceListener;
        super.BaseApi();
    }

    @Override
    void onApiResponse(String response) throws JSONException {

        Log.d(TAG, response);
        JSONObject jsonObject;
        try {

            jsonObject = new JSONObject(response);
            String msg = jsonObject.getString("message");

            JSONArray array = jsonObject.optJSONArray("data");

            // The message is read before the status check, so a response without "message" throws
            // even when the status is success. Every exception lands in the catch, which prints
            // the trace and calls no listener method.
            if(jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE)
            {
                JSONObject object = array.getJSONObject(0);
                JSONArray searchList = object.optJSONArray("roadsideasttList");

                // optJSONArray returns null when the key is absent, so a missing roadsideasttList
                // ends in the catch and not in emptyData.
                if(searchList.length() == 0)
                    roadAssistanceListener.emptyData("There is no data present");
                else
                {
                    // Entries go out one callback at a time, not as a list: three entries give
                    // three roadAssistanceSuccess calls.
                    for (int j = 0; j< searchList.length(); j++)
                    {
                        JSONObject searchObject = searchList.getJSONObject(j);

                        String id = searchObject.getString("id");
                        String location = searchObject.getString("location");
                        String contact = searchObject.getString("contact");

                        roadAssistanceListener.roadAssistanceSuccess(id, location, contact);
                    }
                }
            }else
            {
                roadAssistanceListener.roadAssistanceFailed(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    HashMap<String, String> getApiData() {
        // No parameters are sent, so the log shows {}.
        HashMap<String, String> data = new HashMap<>();
        Log.d(TAG, data.toString());
        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://api.example/api/user/roadsideastlist";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }

    public interface OnRoadAssistanceListener {
        void roadAssistanceSuccess(String id, String location, String contact);

        void emptyData(String msg);

        void roadAssistanceFailed(String msg);
    }
}
