/*
 * Fetches brands with a token and builds a list of BrandModel entries, optionally headed by a
 * "Select Brand" placeholder with id "0". Each element of the reply's data array holds a brandList
 * object whose own data array carries the brands. After one element's brands are added, the whole
 * accumulated list is passed to brandListFetched. Because the list lives in a field, entries build
 * up across elements and the listener receives the same list object each time.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;
import com.nortator.globerewardz.model.BrandModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandListApi extends BaseApi {

    private static final String TAG = "BrandListApi";
    private String id;
    private String brandImage;
    private String brandName;
    private brandListListener onBrandListListener;
    /**
     * A Boolean object; unboxing a null value throws inside the try, which only prints the
     * exception.
     */
    private Boolean mDefaultSelection;
    private ArrayList<BrandModel> brandModelArrayList = new ArrayList<>();

    public BrandListApi(Boolean defaultSelection, brandListListener onBrandListListener) {

        this.mDefaultSelection = defaultSelection;
        this.onBrandListListener = onBrandListListener;
        BaseApi();
    }

    @Override
    void onApiResponse(String response) throws JSONException {
        Log.d("BrandListApi", response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String msg = jsonObject.getString("message");

            JSONArray array = jsonObject.optJSONArray("data");
            // Placeholder entry shown before any brand is picked
            if (mDefaultSelection) {
                // Added before the status check, so on a failed reply the list holds the
                // placeholder but is never delivered.
                brandModelArrayList.add(new BrandModel("0", "Select Brand", ""));
            }

            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE) {
                // Example: a data array with two elements holding 3 and 2 brands gives two
                // brandListFetched calls, first with 3 brands and then with 5, plus the
                // placeholder if requested.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    JSONArray data = object.getJSONObject("brandList").optJSONArray("data");
                    for (int k = 0; k < data.length(); k++) {
                        JSONObject dataObject = data.getJSONObject(k);
                        id = dataObject.getString("id");
                        brandName = dataObject.getString("brandName");
                        brandImage = dataObject.getString("brandImage");
                        // Turns a bare file name into a full thumbnail URL under the brand folder.
                        brandImage = "http://api.example/images/thumbnail/brand/" + brandImage;

                        brandModelArrayList.add(new BrandModel(id, brandName, brandImage));
                    }
                    onBrandListListener.brandListFetched(brandModelArrayList);
                }

            } else {
                onBrandListListener.brandListFailed(msg);
            }


        } catch (Exception e) {
            e.printStackTrace();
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

        return "https://api.example/api/user/brandlist";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }

    public interface brandListListener {

        void emptyData(String result);

        void brandListFetched(ArrayList<BrandModel> brandModelArrayList);

        void brandListFailed(String message);


    }

}
