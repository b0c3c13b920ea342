/*
 * Searches new cars by price range plus brand, body and fuel filters, packed into a single
 * "filters" field of an authenticated string request. onApiResponse walks every element of the
 * response data array and reads its vehicleList.data array. Each model becomes a NewCars object
 * with a full thumbnail URL, and the accumulated list goes to newCarSearchSuccess. An empty first
 * entry gives emptyData, and a non-success status passes the server message to newCarSearchFailed.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;
import com.nortator.globerewardz.model.NewCars;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchNewCarAfterFilterApi extends BaseApi {

    private static final String TAG = "SearchCarAfterFilterApi";
    private String startPrice;
    private String endPrice;
    private String brandName;
    private String bodyName;
    private String fuelName;
    /**
     * Results accumulate across every data element and every response handled by this instance,
     * and nothing here clears the list, so each success callback receives the same growing list.
     */
    private ArrayList<NewCars> newCarsArrayList = new ArrayList<>();
    private newCarSearchListener newCarSearchListener;

    /**
     * The filter strings are stored unchanged and used only when getApiData builds the request
     * body.
     */
    public SearchNewCarAfterFilterApi(String startPrice, String endPrice, String brandName, String bodyName, String fuelName, final newCarSearchListener newCarSearchListener)
    {
        this.startPrice = startPrice;
        this.endPrice = endPrice;
        this.brandName = brandName;
        this.bodyName = bodyName;
        this.fuelName = fuelName;

        this.newCarSearchListener = newCarSearchListener;
        super.BaseApi();
    }

    @Override
    void onApiResponse(String response) throws JSONException {
        Log.d(TAG, response);

        JSONObject jsonObject;

        try
        {
            jsonObject = new JSONObject(response);
            String msg = jsonObject.getString("message");
            JSONArray array = jsonObject.optJSONArray("data");

            if(jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG)== AppConstant.SUCCESS_RESPONSE_CODE)
            {
                for (int i=0; i<array.length(); i++)
                {
                    JSONObject object = array.getJSONObject(i);
                    JSONObject vehicleList = object.getJSONObject("vehicleList");
                    JSONArray data = vehicleList.optJSONArray("data");

                    // isNull(0) is true both for an empty array and for a JSON null at index 0, so
                    // either case gives emptyData. A missing data key makes data null, which ends
                    // in the catch with no callback.
                    if(data.isNull(0))
                        newCarSearchListener.emptyData("There is no data present");
                    else
                    {
                        for (int k = 0; k < data.length(); k++)
                        {
                            JSONObject dataObject = data.getJSONObject(k);

                            String modelId = dataObject.getString("modelId");
                            String modelName = dataObject.getString("modelName");
                            String modelImage = dataObject.getString("modelImage");
                            String basePrice = dataObject.getString("basePrice");
                            // This local brandName shadows the filter field, so inside the loop it
                            // holds the brand from the response.
                            String brandName = dataObject.getString("brandName");
                            String highPrice = dataObject.getString("highPrice");
                            // The response carries only an image file name. Prefixing the
                            // thumbnail base turns it into a full address, e.g. a.jpg becomes the
                            // base followed by a.jpg.
                            modelImage = "http://api.example/images/thumbnail/model/" + modelImage;
                            newCarsArrayList.add(new NewCars(modelId, modelImage, modelName, highPrice, brandName));
                        }
                        // Runs once per outer data element, after that element's models have been
                        // added, so two elements give two calls with the same list.
                        newCarSearchListener.newCarSearchSuccess(newCarsArrayList);
                    }
                }
            }else
            {
                newCarSearchListener.newCarSearchFailed(msg);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    HashMap<String, String> getApiData() {

        HashMap<String, String> data = new HashMap<>();

        // Brand, body and fuel are appended raw after the closing bracket, so each must be empty
        // or carry its own leading comma and key for the value to stay valid JSON. With startPrice
        // 0, endPrice 50 and all three empty, the value is {"PRICE":[0,50]}.
        data.put("filters", "{\"PRICE\":" + "[" + startPrice +","+ endPrice + "]" + brandName + bodyName + fuelName + "}");

        Log.d(TAG, data.toString());
        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://api.example/api/user/vehiclelist";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }

    public interface newCarSearchListener
    {
        void newCarSearchSuccess(ArrayList<NewCars> newCarsArrayList);

        void emptyData(String msg);

        void newCarSearchFailed(String msg);
    }
}
