/*
 * Fetches the variants for a fuel id and model id and builds a FuelModel per variant, with an
 * engine line and a price label. The constructor stores both ids and the listener before BaseApi()
 * runs, and getApiData sends them. onApiResponse parses each data element's filterlist. Rows from
 * every element accumulate in one instance list, which is what variantListFetched receives.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;
import com.nortator.globerewardz.model.FuelModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VariantApi extends BaseApi {
    private static final String TAG = "VariantApi";

    private variantListListener onVariantListListener;
    /**
     * Never cleared, so a second data element's callback gets its rows appended after the first
     * element's rows.
     */
    private ArrayList<FuelModel> fuelModelArrayList =  new ArrayList<>();

    public VariantApi(String fuelId, String modelId, VariantApi.variantListListener onVariantListListener) {
        this.fuelId = fuelId;
        this.modelId = modelId;
        this.onVariantListListener = onVariantListListener;
        BaseApi();
    }

    private String fuelId;
    private String modelId;
    /**
     * These hold only the entry being parsed and are overwritten on each pass of the inner loop.
     */
    private int id;
    private String variantName;
    private String variantPower;
    private String variantmileage;
    private String price;

    @Override
    void onApiResponse(String response) throws JSONException {
        Log.d(TAG,response);

        try {
            JSONObject jsonObject = new JSONObject(response);
            String msg = jsonObject.getString("message");
            JSONArray array = jsonObject.optJSONArray("data");

            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE){
                for (int i = 0; i < array.length(); i++) {

                    JSONArray filterlist = array.getJSONObject(i).optJSONArray("filterlist");
                    // An empty filterlist reports emptyData with the server's message and skips
                    // variantListFetched for that element.
                    if (filterlist.length() == 0) {
                        onVariantListListener.emptyData(msg);
                    }else if (filterlist.length() != 0){
                    for (int j = 0; j < filterlist.length(); j++) {

                        JSONObject jsonObject1 = filterlist.getJSONObject(j);
                        id = jsonObject1.getInt("variantId");
                        variantName = jsonObject1.getString("variantName");
                        variantPower = jsonObject1.getString("variantPower");
                        variantmileage = jsonObject1.getString("variantmileage");
                        // Read as an int and widened to double so the divisions below keep the
                        // fraction.
                        double carPrice = jsonObject1.getInt("price");
                        String absPrice = null;
                        // Prices below one crore are shown in lakh, higher ones in crore
                        if (carPrice < 9999999) {
                            // For example, 550000 gives 550000 / 100000.0 = 5.5 and the label "5.5
                            // Lakh".
                            carPrice = carPrice / 100000.0;
                            absPrice = carPrice + " Lakh";
                        }
                        else if (carPrice > 9999999) {
                            // For example, 25000000 gives 2.5 and "2.5 Crore". A price of exactly
                            // 9999999 fits neither branch, so absPrice stays null and the label
                            // reads "Ex-showroom Price : null".
                            carPrice = carPrice / 10000000.0;
                            absPrice = carPrice + " Crore";
                        }
                        // Power "1197" and mileage "18" give the line "1197 cc 18 kmpl".
                        fuelModelArrayList.add(new FuelModel(id,variantName,variantPower + " cc " + variantmileage + " kmpl","Ex-showroom Price : " + absPrice));

                        Log.v("variantList",fuelModelArrayList.size()+"");

                    }
                        onVariantListListener.variantListFetched(fuelModelArrayList);
                }
            }}else if(array == null){
                // Reached only when the status code is not the success code, so a failing reply
                // without data reports emptyData instead of variantListFailed.
                onVariantListListener.emptyData("There is no data present");
            } else {
                onVariantListListener.variantListFailed(msg);
            }
        } catch (Exception e) {
            // A null data array or filterlist on a success reply, or a missing key, ends here with
            // no further callback.
            e.printStackTrace();
        }
    }

    @Override
    HashMap<String, String> getApiData() {
        HashMap<String, String> data = new HashMap<>();
        data.put("fuelId", fuelId);
        data.put("modelId", modelId);
        Log.d(TAG,data.toString());
        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://rewards-api.example/api/user/variantlist";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }

    public static interface variantListListener{
        void variantListFetched(ArrayList<FuelModel> fuelModelArrayList);
        void variantListFailed(String message);
        void emptyData(String message);

    }
}
