/*
 * Fetches the cars registered to a user, identified by user id and mobile number, and delivers
 * them as MyCarModel entries. onApiResponse checks the status code and calls emptyData when data
 * is empty; otherwise it walks each data element's filterlist. A non-success status goes to
 * myCarListFailed with the server message. Exceptions during parsing are printed and produce no
 * callback.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;
import com.nortator.globerewardz.model.MyCarModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCarApi extends BaseApi {
    private static final String TAG = "MyCarApi";
    private String mobileNumber, userId;
    private myCarListListener onMyCarListListener;
    /**
     * Never cleared, so entries from every response handled by this instance accumulate here.
     */
    private ArrayList<MyCarModel> myCarModelArrayList = new ArrayList<>();

    public MyCarApi(String userId, String phoneNumber, myCarListListener listListener) {
        this.userId = userId;
        mobileNumber = phoneNumber;
        onMyCarListListener = listListener;
        BaseApi();
    }


    public interface myCarListListener {
        void myCarListFetched(ArrayList<MyCarModel> myCarList);

        void myCarListFailed(String message);

        void emptyData(String message);
    }


    @Override
    void onApiResponse(String response) throws JSONException {
        Log.d(TAG, response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String msg = jsonObject.getString("message");
            JSONArray dataArray = jsonObject.optJSONArray("data");
            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE) {

                // emptyData is called only when data has zero elements. An empty filterlist still
                // reaches myCarListFetched, with an empty list.
                if(dataArray.length() == 0) {
                    onMyCarListListener.emptyData("There is no data present");
                }else {
                    for (int i = 0; i < dataArray.length(); i++) {
                        // A data element without a filterlist array gives null here, and the
                        // length call throws into the catch, ending parsing.
                        JSONArray filterlist = dataArray.getJSONObject(i).optJSONArray("filterlist");
                        Log.d("SIZE", "" + filterlist.length());

                        for (int j = 0; j < filterlist.length(); j++) {
                            JSONObject jsonObject2 = filterlist.getJSONObject(j);
                            // The id is read as an int and turned back into a string when the
                            // model is built; a non-numeric id throws.
                            int subVehicleId = jsonObject2.getInt("id");
                            String brandName = jsonObject2.getString("brandName");
                            String modelName = jsonObject2.getString("modelName");
                            String variantName = jsonObject2.getString("variantName");
                            String modelYear = jsonObject2.getString("modelYear");
                            // The JSON location value is stored as the car's state.
                            String state = jsonObject2.getString("location");
                            String modelImage = jsonObject2.getString("modelImage");

                            // Image file names become full thumbnail URLs under the model folder.
                            modelImage = "https://api.example/images/thumbnail/model/"+modelImage;


                            myCarModelArrayList.add(new MyCarModel(subVehicleId+"",modelImage,brandName,modelName,variantName,"",modelYear,state));

                        }
                        // Called once per data element with the accumulated list, so with two data
                        // elements the second call also holds the first element's cars.
                        onMyCarListListener.myCarListFetched(myCarModelArrayList);
                    }
                }
            } else {
                onMyCarListListener.myCarListFailed(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    HashMap<String, String> getApiData() {
        HashMap<String, String> data = new HashMap<>();
        data.put("userId", userId);
        // The phone number is sent under the key userMobile alongside userId; unlike the response,
        // this request body is not logged.
        data.put("userMobile", mobileNumber);
        return data;

    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://api.example/api/user/mycars";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }



}
