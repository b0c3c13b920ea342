/*
 * Fetches the filter catalogue for new cars and hands it to a newCarListListener. The request
 * sends no fields. The reply's data entries hold filterList arrays, and each filter entry holds
 * brand, body-type and fuel lists. Every item becomes a model with a full thumbnail URL, and the
 * models collect in three shared lists that are passed on after each filter entry. A missing data
 * or filterList array reports emptyData. Any other non-success status reports newCarListFailed.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;
import com.nortator.globerewardz.model.BodyTypeModel;
import com.nortator.globerewardz.model.BrandModel;
import com.nortator.globerewardz.model.FilterVariantModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllNewCarListApi extends BaseApi {
    private static final String TAG = "AllNewCarListApi";
    private newCarListListener onListFetchedListner;
    /**
     * These three lists are fields and are not cleared here, so every callback from a response
     * receives the same list objects.
     */
    private ArrayList<BrandModel> brandModelArrayList=new ArrayList<>();
    private ArrayList<BodyTypeModel> bodyTypeModelArrayList=new ArrayList<>();
    private ArrayList<FilterVariantModel> filterVariantModelArrayList=new ArrayList<>();

    public AllNewCarListApi(newCarListListener onListFetchedListner) {
        this.onListFetchedListner = onListFetchedListner;
        BaseApi();

    }

    @Override
    void onApiResponse(String response) throws JSONException {
        Log.d(TAG, response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String msg = jsonObject.getString("message");
            String brandImage;
            String bodyImage;
            String fuelImage;

            JSONArray array = jsonObject.optJSONArray("data");
            // On success, newCarListFetched is called once per filterList entry, so an empty data
            // or filterList array produces no callback; a missing one reports emptyData.
            if (array != null && jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE) {
                for (int i = 0; i < array.length(); i++) {
                    JSONArray filterlist = array.getJSONObject(i).optJSONArray("filterList");
                    if (filterlist == null) {
                        onListFetchedListner.emptyData("There is no data present");
                        continue;
                    }
                    Log.d("SIZE",""+filterlist.length());
                    for (int j = 0; j < filterlist.length(); j++) {
                        JSONObject filterObject = filterlist.getJSONObject(j);

                        // brandList, BodyList and FuelList must all be present under these exact
                        // spellings. optJSONArray returns null for a missing one, its length()
                        // call throws, and the catch ends parsing with no further callback.
                        JSONArray brandList = filterObject.optJSONArray("brandList");
                        for (int k = 0; k < brandList.length(); k++)
                        {
                            JSONObject jsonObject2 = brandList.getJSONObject(k);
                            String brandId = jsonObject2.getString("id");
                            String brandName = jsonObject2.getString("name");
                            brandImage = jsonObject2.getString("image");
                            // The thumbnail URL is the fixed brand thumbnail path plus the image
                            // file name from the reply; body and fuel items below follow the same
                            // pattern with their own paths.
                            String brandImageUrl = "http://carconnect.example/images/thumbnail/brand/" + brandImage;
                            brandModelArrayList.add(new BrandModel(brandId, brandName, brandImageUrl));


                        }
                        JSONArray bodyList = filterObject.optJSONArray("BodyList");
                        for (int k = 0; k < bodyList.length(); k++)
                        {

                            JSONObject jsonObject2 = bodyList.getJSONObject(k);
                            String bodyId = jsonObject2.getString("id");
                            String bodyName = jsonObject2.getString("name");
                            bodyImage = jsonObject2.getString("image");
                            String bodyImageUrl = "http://carconnect.example/images/thumbnail/body/" + bodyImage;
                            bodyTypeModelArrayList.add(new BodyTypeModel(bodyId, bodyName, bodyImageUrl));


                        }
                        JSONArray fuelList = filterObject.optJSONArray("FuelList");
                        for (int k = 0; k < fuelList.length(); k++)
                        {

                            JSONObject jsonObject2 = fuelList.getJSONObject(k);
                            String fuelId = jsonObject2.getString("id");
                            String fuelName = jsonObject2.getString("name");
                            fuelImage = jsonObject2.getString("image");
                            String fuelImageUrl = "http://carconnect.example/images/thumbnail/fuel/" + fuelImage;
                            filterVariantModelArrayList.add(new FilterVariantModel(fuelId, fuelName, fuelImageUrl));

                        }
                        // Called once per filter entry with lists that keep growing: two entries
                        // of 3 brands each give a first call that sees 3 brands and a second that
                        // sees 6, in the same list.
                        onListFetchedListner.newCarListFetched(brandModelArrayList,bodyTypeModelArrayList,filterVariantModelArrayList);

                    }
                }

            } else if (array == null)
            {
                // A missing data array reports emptyData whatever the status. A present array with
                // a non-success status reaches newCarListFailed.
                onListFetchedListner.emptyData("There is no data present");
            }else {
                onListFetchedListner.newCarListFailed(msg);
            }
        } catch (Exception e) {
            // Parse errors are only printed; callbacks already made for earlier filter entries
            // stand.
            e.printStackTrace();
        }

    }

    @Override
    HashMap<String, String> getApiData() {
        // The endpoint takes no parameters, so an empty map is returned.
        HashMap<String, String> data = new HashMap<>();
        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://carconnect.example/api/user/getnewcarlist";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }


    /**
     * newCarListFetched can fire several times per response, and emptyData can fire alongside it
     * when some data entries lack a filterList.
     */
    public interface newCarListListener {
        void newCarListFetched(ArrayList<BrandModel> brandModelArrayList, ArrayList<BodyTypeModel> bodyTypeModelArrayList, ArrayList<FilterVariantModel> filterVariantModelArrayList);

        void newCarListFailed(String message);
        void emptyData(String message);
    }



}
