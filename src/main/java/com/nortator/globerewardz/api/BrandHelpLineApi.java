/*
 * Fetches the brand helpline list with a token and hands each entry to an OnBrandHelplineListener
 * one at a time, with its image name turned into a full thumbnail URL. The reply's data array is
 * expected to hold one object whose helplinecontactList carries the entries. An empty list
 * produces a single emptyData call instead.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandHelpLineApi extends BaseApi {

    private static final String TAG = "RoadSideAssistanceApi";
    private OnBrandHelplineListener helplineListener;

    public BrandHelpLineApi(OnBrandHelplineListener helplineListener) {
        this.helplineListener = helplineListener;
        BaseApi();
    }

    @Override
    void onApiResponse(String response) throws JSONException {
        Log.d("RoadSideAssistanceApi", response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String msg = jsonObject.getString("message");
            JSONArray array = jsonObject.optJSONArray("data");
            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE) {
                JSONObject object = array.getJSONObject(0);
                JSONArray searchList = object.optJSONArray("helplinecontactList");
                // optJSONArray returns null when the key is missing, and length() then throws into
                // the catch below, so no callback fires.
                if(searchList.length()==0){
                    helplineListener.emptyData("There is no data present");
                }else{
                    for (int j = 0; j < searchList.length(); j++) {
                        JSONObject searchObject = searchList.getJSONObject(j);
                        String id = searchObject.getString("id");
                        String brandName = searchObject.getString("brandName");
                        String brandImage = searchObject.getString("brandImage");
                        String contact = searchObject.getString("contact");
                        brandImage = "http://api.example/images/thumbnail/brandhelpline/" + brandImage;
                        // Called once per entry in list order, so a list of three entries gives
                        // three calls and no final summary call.
                        helplineListener.helplineSuccess(id, brandName, brandImage, contact);
                    }
                }
            } else {
                helplineListener.helplineFailed(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    HashMap<String, String> getApiData() {

        // No form fields are sent; the request carries only the token in its URL.
        HashMap<String, String> data = new HashMap<>();
        Log.d("RoadSideAssistanceApi", data.toString());
        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {

        return "https://api.example/api/user/brandhelplinelist";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }


    public interface OnBrandHelplineListener {

        void emptyData(String result);

        void helplineSuccess(String id, String brandName, String brandImage, String contact);

        void helplineFailed(String message);
    }

}
