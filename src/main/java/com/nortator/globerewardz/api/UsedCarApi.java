/*
 * Requests the used-car listing for a user id and reports the result to a listener as empty,
 * fetched or failed. The constructor stores the id and listener before BaseApi() runs, and
 * getApiData sends the id. onApiResponse walks each data element's usedcarList. Every row parsed
 * on this instance goes into one shared list, which is handed to the listener as is.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;
import com.nortator.globerewardz.model.UsedCarModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists used cars for a user as UsedCarModel rows for usedCarDeatilListListener.
 */
public class UsedCarApi extends BaseApi {
    private static final String TAG = "UsedCarListApi";
    private usedCarDeatilListListener onUsedCarDeatilListListener;
    /**
     * Not reset between data elements or replies, so each fetched callback sees all rows parsed so
     * far.
     */
    private ArrayList<UsedCarModel> usedCarModelArrayList =  new ArrayList<>();

    public UsedCarApi(String userId, usedCarDeatilListListener onUsedCarDeatilListListener) {
        this.userId = userId;
        this.onUsedCarDeatilListListener = onUsedCarDeatilListListener;
        BaseApi();
    }

    private String userId;

    @Override
    void onApiResponse(String response) throws JSONException {
        Log.d(TAG,response);

        try {
            JSONObject jsonObject = new JSONObject(response);
            String msg = jsonObject.getString("message");
            JSONArray array = jsonObject.optJSONArray("data");

            // The exact message text is tested before the status code, so this reply reports
            // emptyData whatever its status. Any other wording falls through to the status check
            // and the loop.
            if (msg.equals("No data Exits.")){
                onUsedCarDeatilListListener.emptyData(msg);
            }else if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE){

                for (int i = 0; i < array.length(); i++) {
                    JSONArray usedcarlist = array.getJSONObject(i).optJSONArray("usedcarList");
                    Log.d("SIZE",usedcarlist.length()+"");
                    for (int j = 0; j < usedcarlist.length(); j++) {

                        JSONObject jsonObject1 = usedcarlist.getJSONObject(j);

                        String usedCarId = jsonObject1.getString("id");
                        String modelName = jsonObject1.getString("modelName");
                        String versionName = jsonObject1.getString("variantName");
                        String icon = jsonObject1.getString("vehicleImages1");
                        // The reply gives only a file name, and the prefix turns it into a
                        // thumbnail URL: "a.jpg" becomes ".../usedCars/a.jpg".
                        icon = "http://rewards-api.example/images/thumbnail/usedCars/" + icon;
                        String price = jsonObject1.getString("price");
                        String year = jsonObject1.getString("modelYear");
                        String kms = jsonObject1.getString("kmsdriven");
                        String state = jsonObject1.getString("state");

                        // The empty string fills the constructor's seventh slot, which this reply
                        // has no field for.
                        usedCarModelArrayList.add(new UsedCarModel(icon, modelName, versionName, price, year, kms, "", state, usedCarId));

                    }

                    // Called once per data element, after its inner loop, even when that
                    // usedcarList is empty.
                    onUsedCarDeatilListListener.usedCarDeatilListFetched(usedCarModelArrayList);
                }
            }else {
                onUsedCarDeatilListListener.usedCarDetailListFailed(msg);
            }
        } catch (Exception e) {
            // A missing key, a null data array or a null usedcarList ends parsing here, with no
            // callback for that element or any after it.
            e.printStackTrace();
        }
    }

    @Override
    HashMap<String, String> getApiData() {
        HashMap<String, String> data = new HashMap<>();
        data.put("userId", userId);
        Log.d(TAG,data.toString());
        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://rewards-api.example/api/user/usedcarlist";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }

    public static interface usedCarDeatilListListener{
        void usedCarDeatilListFetched(ArrayList<UsedCarModel> usedCarModelArrayList);
        void usedCarDetailListFailed(String message);
        void emptyData(String message);

    }
}
