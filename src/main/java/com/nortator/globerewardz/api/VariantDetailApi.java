/*
 * Fetches one model's price details and image list for a model id and variant id and hands them to
 * variantDeatilListener in a single callback. The constructor stores the ids and listener before
 * BaseApi() runs, and getApiData sends them. onApiResponse reads only the first data element. It
 * takes the id, name and price from that element's varientList and the image rows from its
 * modelImage array.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;
import com.nortator.globerewardz.model.ImageModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VariantDetailApi extends BaseApi {
    private static final String TAG = "VariantDetailApi";

    private variantDeatilListener onVariantDeatilListener;
    private int id;
    private String modelName;
    /**
     * Never cleared, so a second reply handled by this instance adds its images after the first
     * reply's.
     */
    private ArrayList<ImageModel> imageArrayList =  new ArrayList<>();

    public VariantDetailApi(String modelId, String variantId, VariantDetailApi.variantDeatilListener onVariantDeatilListener) {
        this.modelId = modelId;
        this.variantId = variantId;
        this.onVariantDeatilListener = onVariantDeatilListener;
        BaseApi();
    }

    private String modelId;
    private String variantId;
    private String price;

    @Override
    void onApiResponse(String response) throws JSONException {
        Log.d(TAG,response);

        try {
            JSONObject jsonObject = new JSONObject(response);
            String msg = jsonObject.getString("message");
            JSONArray array = jsonObject.optJSONArray("data");

            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE){

                    // Only element 0 is read. An empty or missing data array throws here, and the
                    // catch stops the callback.
                    JSONObject jsonObject1 = array.getJSONObject(0);
                    JSONArray filterlist = jsonObject1.optJSONArray("varientList");
                    // Each entry overwrites id, modelName and price, so the last entry wins. With
                    // an empty list the fields keep their earlier values, which are 0 and null on
                    // a new instance.
                    for (int j = 0; j < filterlist.length(); j++) {

                        JSONObject jsonObject2 = filterlist.getJSONObject(j);
                        // The id comes from "modelId" and must be numeric, as getInt is used.
                        id = jsonObject2.getInt("modelId");
                        modelName = jsonObject2.getString("modelName");
                        price = jsonObject2.getString("price");
                        Log.v(TAG,price+"");

                    }

                JSONArray modelImageArray = jsonObject1.optJSONArray("modelImage");
                    for (int j = 0; j < modelImageArray.length(); j++) {

                        JSONObject jsonObject2 = modelImageArray.getJSONObject(j);
                        // This local shadows the modelId field, so the value sent in the request
                        // is left unchanged.
                        String modelId = jsonObject2.getString("id");
                        String modelImage = jsonObject2.getString("modelImage");
                        // The prefix turns file names into thumbnail URLs: "m.png" becomes
                        // ".../thumbnail/model/m.png".
                        modelImage = "http://rewards-api.example/images/thumbnail/model/" + modelImage;

                        imageArrayList.add(new ImageModel(modelId,modelImage));

                    }
                onVariantDeatilListener.variantDeatilFetched(id,modelName,price,imageArrayList);
                }else if(array == null){
                // Reached only on a non-success status code, so a failing reply with no data array
                // reports emptyData rather than variantDetailFailed.
                onVariantDeatilListener.emptyData("There is no data present");
            } else {
                onVariantDeatilListener.variantDetailFailed(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    HashMap<String, String> getApiData() {
        HashMap<String, String> data = new HashMap<>();
        data.put("modelId", modelId);
        data.put("variantId", variantId);
        Log.d(TAG,data.toString());
        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://rewards-api.example/api/user/variantfilter";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }

    public static interface variantDeatilListener{
        void variantDeatilFetched(int id, String modelName, String price, ArrayList<ImageModel> imageArrayList);
        void variantDetailFailed(String message);
        void emptyData(String message);

    }
}
