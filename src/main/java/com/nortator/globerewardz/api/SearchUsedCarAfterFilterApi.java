/*
 * Searches used cars by price, brand, body, fuel, kilometre and model-year filters, all packed
 * into one "filters" field of an authenticated string request. onApiResponse takes the usedcarList
 * array from every response data element and reads twenty-five string fields per car. It turns the
 * three image names into thumbnail URLs and builds a UsedCars object, then hands the accumulated
 * list to usedCarSearchSuccess. An empty list gives emptyData, and a non-success status passes the
 * server message to usedCarSearchFailed.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;
import com.nortator.globerewardz.model.UsedCars;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchUsedCarAfterFilterApi extends BaseApi {

    private static final String TAG = "SearchCarAfterFilterApi";
    private String startPrice;
    private String endPrice;
    private String brandName;
    private String bodyName;
    private String fuelName;
    /**
     * The list is a field that nothing here clears, so cars from earlier elements and earlier
     * responses on this instance stay in it and appear again in later success callbacks.
     */
    private ArrayList<UsedCars> usedCarsArrayList = new ArrayList<>();
    private usedCarSearchListener usedCarSearchListener;
    private String km;
    private String modelStart;
    private String modelEnd;

    /**
     * All filter parts are stored as given. They only take effect when getApiData splices them
     * into the filters string.
     */
    public SearchUsedCarAfterFilterApi(String startPrice, String endPrice, String brandName, String bodyName, String fuelName, String km, String modelStart, String modelEnd, final usedCarSearchListener usedCarSearchListener)
    {
        this.startPrice = startPrice;
        this.endPrice = endPrice;
        this.brandName = brandName;
        this.bodyName = bodyName;
        this.fuelName = fuelName;
        this.km = km;
        this.modelStart = modelStart;
        this.modelEnd = modelEnd;

        this.usedCarSearchListener = usedCarSearchListener;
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

            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE) {

                // One pass per data element. Each pass either reports emptyData or adds its cars
                // and calls usedCarSearchSuccess, so several elements give several callbacks.
                for (int i = 0; i < array.length(); i++)
                {
                    JSONObject object = array.getJSONObject(i);
                    // The car list sits directly under usedcarList in each data element, with no
                    // nested wrapper. If the key is missing, data is null and parsing ends in the
                    // catch.
                    JSONArray data = object.optJSONArray("usedcarList");

                    // isNull(0) covers both an empty array and a JSON null first entry, so either
                    // gives emptyData.
                    if (data.isNull(0))
                        usedCarSearchListener.emptyData("There is no data present");
                    else
                    {
                        for (int k = 0; k < data.length(); k++)
                        {
                            JSONObject dataObject = data.getJSONObject(k);

                            // Each field is read with getString, so one missing key in any car
                            // throws. The whole response is then abandoned in the catch, and no
                            // callback runs, even for cars already added.
                            String id = dataObject.getString("id");
                            String carId = dataObject.getString("carId");
                            String kmsdriven = dataObject.getString("kmsdriven");
                            String state = dataObject.getString("state");
                            String price = dataObject.getString("price");
                            String color = dataObject.getString("color");
                            String owner = dataObject.getString("owner");
                            String comment = dataObject.getString("comment");
                            String registration = dataObject.getString("registration");
                            String updatedBy = dataObject.getString("updatedBy");
                            String updatedType = dataObject.getString("updatedType");
                            String created_at = dataObject.getString("created_at");
                            String updated_at = dataObject.getString("updated_at");
                            String carStatus = dataObject.getString("carStatus");
                            String status = dataObject.getString("status");
                            String dealerId = dataObject.getString("dealerId");
                            String brandName = dataObject.getString("brandName");
                            String modelName = dataObject.getString("modelName");
                            String modelYear = dataObject.getString("modelYear");
                            String variantName = dataObject.getString("variantName");
                            String fuelType = dataObject.getString("fuelType");
                            String bodyName = dataObject.getString("bodyName");
                            String vehicleImages1 = dataObject.getString("vehicleImages1");
                            String vehicleImages2 = dataObject.getString("vehicleImages2");
                            String vehicleImages3 = dataObject.getString("vehicleImages3");

                            // Each image name gets the same thumbnail base. An empty name still
                            // gets the prefix and yields the bare base.
                            vehicleImages1 = "http://api.example/images/thumbnail/usedCars/"+ vehicleImages1;
                            vehicleImages2 = "http://api.example/images/thumbnail/usedCars/"+ vehicleImages2;
                            vehicleImages3 = "http://api.example/images/thumbnail/usedCars/"+ vehicleImages3;

                            // The constructor takes twenty-five values, so this argument order has
                            // to match the UsedCars constructor exactly. Two adjacent swapped
                            // strings would compile and silently mislabel data.
                            usedCarsArrayList.add(new UsedCars(id, carId, kmsdriven, state, price, color, owner, comment, registration, updatedBy, updatedType, created_at, updated_at, carStatus, status, dealerId, brandName, modelName, modelYear, variantName, fuelType, bodyName, vehicleImages1, vehicleImages2, vehicleImages3));
                        }

                        usedCarSearchListener.usedCarSearchSuccess(usedCarsArrayList);
                    }
                }
            }else
            {
                usedCarSearchListener.usedCarSearchFailed(msg);

                // Besides reaching the listener, the failure message is also logged under the DBG
                // tag.
                Log.d("DBG", msg);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    HashMap<String, String> getApiData() {

        HashMap<String, String> data = new HashMap<>();

        // The PRICE, KM and MODEL_YEAR parts are fixed, while brand, body and fuel are spliced in
        // raw and must be empty or start with a comma. With prices 1 and 5, km 40000, model range
        // a and b, and the three raw parts empty, the value is
        // {"PRICE":[1,5],"KM":[40000],"MODEL_YEAR":[a,b]}.
        data.put("filters", "{\"PRICE\":" + "[" + startPrice +","+ endPrice + "]" + brandName + bodyName + fuelName + ",\"KM\":" + "[" + km + "]" + ",\"MODEL_YEAR\":" + "[" + modelStart +","+ modelEnd + "]" + "}");

        Log.d(TAG, data.toString());
        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://api.example/api/user/usedcarlist";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }

    public interface usedCarSearchListener
    {
        void usedCarSearchSuccess(ArrayList<UsedCars> usedCarsArrayList);

        void emptyData(String msg);

        void usedCarSearchFailed(String msg);
    }
}
