/*
 * Downloads the new-car filter options (brands, body types and fuel types) and delivers them to
 * filterNewCarListener as three model lists. The constructor stores the listener and calls
 * BaseApi(), and the request sends an empty parameter map. After a success status, onApiResponse
 * reads a "filterList" object from each element of "data". It converts the "brandList", "BodyList"
 * and "FuelList" entries into BrandModel, BodyTypeModel and FilterVariantModel objects, each image
 * name prefixed with its thumbnail path. The three lists are instance fields that grow across
 * elements and responses, and they are passed whole after each element. A missing "data" array
 * gives emptyData, and a non-success status gives filterNewCarSearchFailed.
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

public class FilterNewCarListApi extends BaseApi
{
    private static final String TAG="FilterNewCar";

    public interface filterNewCarListener
    {
        void filterNewCarSearchSuccess(ArrayList<BrandModel> brandModels, ArrayList<BodyTypeModel> bodyTypeModeles,ArrayList<FilterVariantModel> filterVariantModels);
        void filterNewCarSearchFailed(String message);
        void emptyData(String message);
    }
    private filterNewCarListener filterNewCarListener;

    public FilterNewCarListApi(FilterNewCarListApi.filterNewCarListener filterNewCarListener)
    {
        this.filterNewCarListener = filterNewCarListener;
        BaseApi();
    }

    /**
     * These three lists are shared by every response handled by this instance and are never
     * cleared, so repeated responses accumulate entries.
     */
    private ArrayList<BrandModel> brandModelArrayList = new ArrayList<>();
    private ArrayList<BodyTypeModel> bodyTypeModelArrayList = new ArrayList<>();
    private ArrayList<FilterVariantModel> filterVariantModelArrayList = new ArrayList<>();

    @Override
    void onApiResponse(String response) throws JSONException
    {
        Log.d(TAG,response);
        try
        {
            JSONObject jsonObject=new JSONObject(response);
            String msg=jsonObject.getString("message");
            JSONArray dataArray=jsonObject.optJSONArray("data");
            if(jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG)== AppConstant.SUCCESS_RESPONSE_CODE)
            {

                // optJSONArray returns null when "data" is absent or not an array; that case is
                // reported as empty data instead of being parsed.
                if (dataArray==null)
                {
                    filterNewCarListener.emptyData("There is no data present");

                }
                else
                {

                    for (int i=0;i<dataArray.length();i++)
                    {

                        JSONObject dataObject=dataArray.getJSONObject(i);

                        // getJSONObject throws if "filterList" is missing, which ends the parsing
                        // for every remaining element.
                        JSONObject filterObject=dataObject.getJSONObject("filterList");

                        // Keys are case-sensitive: "brandList" starts in lower case, while
                        // "BodyList" and "FuelList" start in upper case, and each must match the
                        // server exactly.
                        JSONArray brandList = filterObject.optJSONArray("brandList");


                        for (int k=0;k<brandList.length();k++)
                        {
                            JSONObject brandObject=brandList.getJSONObject(k);
                            String brandId=brandObject.getString("id");
                            String brandName=brandObject.getString("name");
                            String brandImage=brandObject.getString("image");
                            // Each brand image name gets the brand thumbnail path prefix; body and
                            // fuel images below use their own prefixes in the same way.
                            brandImage= "http://api.backend-host.example/images/thumbnail/brand/" +brandImage;
                            Log.v("brandImage",brandImage);
                            brandModelArrayList.add(new BrandModel(brandId,brandName,brandImage));
                        }

                        JSONArray bodyList = filterObject.optJSONArray("BodyList");
                        for (int k=0;k<bodyList.length();k++)
                        {
                            JSONObject bodyObject=bodyList.getJSONObject(k);
                            String bodyId=bodyObject.getString("id");
                            String bodyName=bodyObject.getString("name");
                            String bodyImage=bodyObject.getString("image");
                            bodyImage= "http://api.backend-host.example/images/thumbnail/body/" +bodyImage;
                            Log.v("bodyImage",bodyImage);
                            bodyTypeModelArrayList.add(new BodyTypeModel(bodyId,bodyName,bodyImage));
                        }

                        // Fuel types are stored as FilterVariantModel objects, the third list
                        // handed to the listener.
                        JSONArray fuelList = filterObject.optJSONArray("FuelList");
                        for (int k=0;k<fuelList.length();k++)
                        {
                            JSONObject fuelObject=fuelList.getJSONObject(k);
                            String fuelId=fuelObject.getString("id");
                            String fuelName=fuelObject.getString("name");
                            String fuelImage=fuelObject.getString("image");
                            fuelImage= "http://api.backend-host.example/images/thumbnail/fuel/" +fuelImage;
                            filterVariantModelArrayList.add(new FilterVariantModel(fuelId,fuelName,fuelImage));
                        }


                        // The listener is called once per "data" element, each time with the
                        // cumulative lists; two elements therefore mean two calls, the second one
                        // carrying the entries of both.
                        filterNewCarListener.filterNewCarSearchSuccess(brandModelArrayList,bodyTypeModelArrayList,filterVariantModelArrayList);
                    }

                }

            }
            else
            {
                filterNewCarListener.filterNewCarSearchFailed(msg);
            }
        }
        catch (Exception e)
        {
            // Exceptions are printed only; the listener is not told about them.
            e.printStackTrace();
        }
    }

    @Override
    HashMap<String, String> getApiData() {
        HashMap<String,String> data=new HashMap<>();
        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://api.backend-host.example/api/user/carfilter";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }
}
