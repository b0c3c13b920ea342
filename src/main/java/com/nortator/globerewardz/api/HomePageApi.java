/*
 * Loads the home screen feed of used cars, news items and new cars from one authenticated request
 * with no parameters, and hands all three lists to a listener. onApiResponse parses the reply into
 * the three model lists held as fields and prefixes image file names with thumbnail URLs. It ends
 * with a single homeListSuccess call. A non-success status goes to homeListFailed with the server
 * message, and exceptions during parsing are printed with no callback following.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;
import com.nortator.globerewardz.model.HomeNewCarsModel;
import com.nortator.globerewardz.model.HomeNewsModel;
import com.nortator.globerewardz.model.HomeUserdCarModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageApi extends BaseApi {
    private static final String TAG = "HomePageApi";
    private OnHomeListListener homeListListener;
    /**
     * These lists are filled by onApiResponse and never cleared, so each response handled by the
     * same instance appends to what earlier ones left.
     */
    private ArrayList<HomeUserdCarModel> usedCarList = new ArrayList<>();
    private ArrayList<HomeNewCarsModel> newCarsList = new ArrayList<>();
    private ArrayList<HomeNewsModel> newsList = new ArrayList<>();

    public HomePageApi(OnHomeListListener onHomeListListener) {
        homeListListener = onHomeListListener;
        BaseApi();
    }


    @Override
    void onApiResponse(String response) throws JSONException {
        Log.d(TAG, response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String msg = jsonObject.getString("message");
            JSONArray array = jsonObject.optJSONArray("data");
            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE) {

                // isNull(0) is also true for an empty array, since org.json treats an out-of-range
                // index as null. In that case only emptyData is called and homeListSuccess is
                // skipped. A missing data key makes array null, and this call throws into the
                // catch.
                if(array.isNull(0)){
                    homeListListener.emptyData("There is no data present");
                }else {
                    JSONObject object = array.getJSONObject(0);

                    JSONArray homeList = object.optJSONArray("homeList");

                    // Items from every homeList entry are pooled: two entries holding three used
                    // cars each leave six in usedCarList.
                    for (int i = 0; i < homeList.length(); i++) {
                        JSONObject homeObject = homeList.getJSONObject(i);

                        JSONArray usedcarArray = homeObject.optJSONArray("usedcarList");
                        // This emptyData call does not stop parsing. The loops below still run and
                        // homeListSuccess is still called afterwards, so a listener can receive
                        // emptyData several times followed by success. A missing usedcarList key
                        // gives null and throws into the catch.
                        if(usedcarArray.isNull(0)){
                            homeListListener.emptyData("There is no usedCars present");
                        }
                        for (int j = 0; j < usedcarArray.length(); j++) {
                            JSONObject usedcarObject = usedcarArray.getJSONObject(j);
                            String id = usedcarObject.getString("id");
                            String brandName = usedcarObject.getString("brandName");
                            String modelName = usedcarObject.getString("modelName");
                            String vehicleImages1 = usedcarObject.getString("vehicleImages1");
                            // Only the first vehicle image gets the usedCars thumbnail prefix;
                            // vehicleImages2 and vehicleImages3 are passed on as the raw values
                            // from the response.
                            vehicleImages1 = "https://api.example/images/thumbnail/usedCars/"+vehicleImages1;
                            String vehicleImages2 = usedcarObject.getString("vehicleImages2");
                            String vehicleImages3 = usedcarObject.getString("vehicleImages3");
                            String variantName = usedcarObject.getString("variantName");
                            String year = usedcarObject.getString("modelYear");
                            String kmsdriven = usedcarObject.getString("kmsdriven");
                            String state = usedcarObject.getString("state");
                            String price = usedcarObject.getString("price");

                            HomeUserdCarModel model = new HomeUserdCarModel(id,brandName,modelName,vehicleImages1,vehicleImages2,vehicleImages3,variantName,year,kmsdriven,state,price);
                        usedCarList.add(model);
                        }
                        JSONArray newsArray = homeObject.optJSONArray("newsList");
                        if(newsArray.isNull(0)){
                            homeListListener.emptyData("There is no newsList present");
                        }
                        for (int j = 0; j < newsArray.length(); j++) {
                            JSONObject newseObject = newsArray.getJSONObject(j);
                            String id = newseObject.getString("id");
                            String title = newseObject.getString("title");
                            String description = newseObject.getString("description");
                            String image = newseObject.getString("image");
                            // News images are prefixed with the news thumbnail folder, separate
                            // from the car folders.
                            image = "https://api.example/images/thumbnail/news/"+ image;

                            HomeNewsModel model = new HomeNewsModel(id,title,description,image);
                            newsList.add(model);
                        }


                        JSONArray newcarArray = homeObject.optJSONArray("newcarList");
                        if(newcarArray.isNull(0)){
                            homeListListener.emptyData("There is no newCars present");
                        }

                        for (int j = 0; j < newcarArray.length(); j++) {
                            JSONObject newCarObject = newcarArray.getJSONObject(j);
                            String id = newCarObject.getString("id");
                            String modelName = newCarObject.getString("modelName");
                            String image = newCarObject.getString("modelImage");
                            String price = newCarObject.getString("price");
                            String brandName = newCarObject.getString("brandName");

                            // New car images use the model thumbnail folder, the same prefix
                            // MyCarApi and NewCarDetailApi use.
                            image = "https://api.example/images/thumbnail/model/"+image;
                            HomeNewCarsModel model = new HomeNewCarsModel(id,modelName,image,price,brandName);
                            newCarsList.add(model);
                        }

       }

                    // Called once, after all homeList entries are parsed, with the three
                    // accumulated lists.
                    homeListListener.homeListSuccess(usedCarList, newsList, newCarsList);
                }

            } else {
                homeListListener.homeListFailed(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    HashMap<String, String> getApiData() {
        // The request carries no parameters; the empty map is still logged and returned.
        HashMap<String, String> data = new HashMap<>();

        Log.d(TAG, data.toString());

        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://api.example/api/user/home";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }

    public interface OnHomeListListener {
        void homeListSuccess(ArrayList<HomeUserdCarModel> homeUsedCars, ArrayList<HomeNewsModel> newsList, ArrayList<HomeNewCarsModel> newcarsList);

        void homeListFailed(String message);

        void emptyData(String message);
    }

}
