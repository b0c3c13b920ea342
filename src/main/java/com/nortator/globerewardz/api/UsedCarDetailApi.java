/*
 * Fetches the full record of one used car by sell id and passes its fields one by one to
 * usedCarDeatilListListener. The constructor stores the sell id and listener before BaseApi()
 * runs, and getApiData sends it. onApiResponse copies each carList entry into instance fields,
 * which then feed a single twenty-argument callback. Because the fields live on the instance,
 * values carry over from one entry, data element or reply to the next until they are overwritten.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsedCarDetailApi extends BaseApi {
    private static final String TAG = "NewCarDeatilListApi";
    private usedCarDeatilListListener onUsedCarDeatilListListener;
    /**
     * This field and those below hold the last car parsed. They start as 0 or null on a new
     * instance.
     */
    private int id;
    private String modelName;
    private String variant;
    private String year;
    private String reg;
    private String kms;
    private String interestedCarstatus;
    private String vehicleImages1;
    private String vehicleImages2;
    private String vehicleImages3;
    private String price;
    private String state;
    private String fuel;
    private String dealerMobile;
    private String owner;
    private String color;
    private String gear;
    private String insurance;
    private String month;



    public UsedCarDetailApi(String sellId, UsedCarDetailApi.usedCarDeatilListListener onUsedCarDeatilListListener) {
        this.sellId = sellId;
        this.onUsedCarDeatilListListener = onUsedCarDeatilListListener;
        BaseApi();
    }

    private String sellId;
    private String brandName;

    @Override
    void onApiResponse(String response) throws JSONException {
        Log.d(TAG,response);

        try {
            JSONObject jsonObject = new JSONObject(response);
            // Read before the status check so usedCarDetailListFailed can pass it on. A reply
            // without "message" throws, and no callback fires.
            String msg = jsonObject.getString("message");
            JSONArray array = jsonObject.optJSONArray("data");

            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE){

                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject1 = array.getJSONObject(i);
                    JSONArray carlist = jsonObject1.optJSONArray("carList");
                    Log.d("SIZE",carlist.length()+"");
                    // Each entry overwrites the same fields, so with several cars in carList only
                    // the last one's values reach the listener.
                    for (int j = 0; j < carlist.length(); j++) {
                        JSONObject jsonObject2 = carlist.getJSONObject(j);
                        // Read with getInt, so a non-numeric id stops parsing in the catch.
                        id = jsonObject2.getInt("id");
                        modelName = jsonObject2.getString("modelName");
                        brandName = jsonObject2.getString("brandName");
                        year = jsonObject2.getString("modelYear");
                        kms = jsonObject2.getString("kmsdriven");
                        variant = jsonObject2.getString("variantName");
                        fuel = jsonObject2.getString("fuelType");
                        state = jsonObject2.getString("state");
                        dealerMobile = jsonObject2.getString("dealerMobile");
                        interestedCarstatus = jsonObject2.getString("interestedCarstatus");
                        reg = jsonObject2.getString("registration");
                        owner = jsonObject2.getString("owner");
                        color = jsonObject2.getString("color");
                        vehicleImages1 = jsonObject2.getString("vehicleImages1");
                        // Each of the three image names gets the same prefix to form a thumbnail
                        // URL: "x.jpg" becomes ".../usedCars/x.jpg".
                        vehicleImages1 = "http://rewards-api.example/images/thumbnail/usedCars/" + vehicleImages1;
                        vehicleImages2 = jsonObject2.getString("vehicleImages2");
                        vehicleImages2 = "http://rewards-api.example/images/thumbnail/usedCars/" + vehicleImages2;
                        vehicleImages3 = jsonObject2.getString("vehicleImages3");
                        vehicleImages3 = "http://rewards-api.example/images/thumbnail/usedCars/" + vehicleImages3;
                        price = jsonObject2.getString("price");
                        insurance = jsonObject2.getString("insurance");
                        gear = jsonObject2.getString("gear");

                    }

                    // The order is positional: the "" value fills the month slot, as month is never
                    // read from the reply. On a fresh instance an empty carList still triggers this
                    // call, with id 0 and null strings.
                    onUsedCarDeatilListListener.usedCarDeatilListFetched(id,brandName,modelName,vehicleImages1,vehicleImages2,vehicleImages3,"",year,kms,variant,fuel,state,price,dealerMobile,interestedCarstatus,reg,owner,color,insurance,gear);
                }
            }else if (array == null){
                    // Reached only when the status code is not the success code, so a failing
                    // reply without a data array reports emptyData rather than
                    // usedCarDetailListFailed.
                    onUsedCarDeatilListListener.emptyData("There is no data present");
            }else {
                onUsedCarDeatilListListener.usedCarDetailListFailed(msg);
            }
        } catch (Exception e) {
            // A missing key or a null carList ends parsing here, and the listener then gets no
            // callback for that data element or any after it.
            e.printStackTrace();
        }
    }

    @Override
    HashMap<String, String> getApiData() {
        HashMap<String, String> data = new HashMap<>();
        data.put("sellId", sellId);
        Log.d(TAG,data.toString());
        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://rewards-api.example/api/user/usedcarsdetails";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }

    /**
     * The arguments of usedCarDeatilListFetched are positional and mostly Strings, so swapping two
     * adjacent arguments still compiles.
     */
    public static interface usedCarDeatilListListener{
        void usedCarDeatilListFetched(int id, String brandName, String modelName, String vehicleImages1, String vehicleImages2, String vehicleImages3, String month, String year, String kms, String variant, String fuel, String state, String price, String dealerMobile, String interestedCarstatus, String reg, String owner, String color, String insurance, String gear);

        void usedCarDetailListFailed(String message);

        void emptyData(String message);


    }
}
