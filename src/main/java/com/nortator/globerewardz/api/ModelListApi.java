/*
 * Fetches the car models of one brand and delivers them as a list of Model entries to a listener.
 * getApiData sends the brandId. onApiResponse optionally starts the list with a placeholder, then
 * on the success code appends each modelList item's id and name. Non-success statuses go to
 * modelListFailed with the server message, and parsing exceptions are printed without a callback.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;
import com.nortator.globerewardz.model.Model;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelListApi extends BaseApi {
    private static final String TAG = "ModelListApi";
    private String id, brandId, modelName;
    private modelListListener onModelListListener;
    /**
     * Filled only by onApiResponse and never cleared, so the same list object grows across calls
     * and is the one handed to the listener.
     */
    private ArrayList<Model> modelArrayList = new ArrayList<>();
    private Boolean mDefaultSelection;

    public ModelListApi(Boolean defaultSelection, String brandId, modelListListener listListener) {
        mDefaultSelection = defaultSelection;
        this.brandId = brandId;
        onModelListListener = listListener;
        BaseApi();
    }


    public interface modelListListener {
        void modelListFetched(ArrayList<Model> modelList);

        void modelListFailed(String message);

        void emptyData(String message);
    }


    @Override
    void onApiResponse(String response) throws JSONException {
        Log.d(TAG, response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String msg = jsonObject.getString("message");
            JSONArray array = jsonObject.optJSONArray("data");
            // The placeholder with id "0" is added before the status check, so it is in the list
            // even on failure, though the list is then not delivered. A null flag throws on
            // unboxing and is caught below.
            if (mDefaultSelection) {
                modelArrayList.add(new Model("0", "Select Model"));
            }
            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject dataOBject = array.getJSONObject(i);
                    JSONArray modelList = dataOBject.getJSONArray("modelList");
                    for (int k = 0; k < modelList.length(); k++) {
                        JSONObject modelObject = modelList.getJSONObject(k);
                        id = modelObject.getString("id");
                        modelName = modelObject.getString("modelName");

                        modelArrayList.add(new Model(id, modelName));
                    }
                    // Called once per data element with the whole accumulated list, so two data
                    // elements yield two calls, the second including the first's models.
                    onModelListListener.modelListFetched(modelArrayList);
                }
            } else {
                onModelListListener.modelListFailed(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    HashMap<String, String> getApiData() {
        HashMap<String, String> data = new HashMap<>();
        data.put("brandId", brandId);
        Log.d(TAG, data.toString());
        return data;

    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://api.example/api/user/modellist";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }


}
