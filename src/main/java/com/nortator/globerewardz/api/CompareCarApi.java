/*
 * Requests a comparison of two car variants and reports the result row by row as name, carOne and
 * carTwo. Both variant ids are sent. The type given to the constructor is not sent; it only picks
 * which section of data[0] is read: overview, feature or specification. Each row triggers
 * onCompareCarSuccess, an empty section triggers emptyData, and a non-success status passes the
 * server message to onCompareCarFailed. Parsing errors are printed and end processing.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;
import com.nortator.globerewardz.model.CompareGeneralModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompareCarApi extends BaseApi {

    private static final String TAG="CompareCarApi";
    private String variantId1;
    private String variantId2;
    /**
     * Must be exactly "Overview", "feature" or "specification", case included. Any other value on
     * a success response calls no listener method, and null throws inside the try and is only
     * printed.
     */
    private String type;
    private ArrayList<CompareGeneralModel> overviewModels=new ArrayList<CompareGeneralModel>();
    private OnCompareCarListener compareCarListener;

    public CompareCarApi(String variantId1, String variantId2,String type, OnCompareCarListener compareCarListener) {
        this.variantId1 = variantId1;
        this.variantId2 = variantId2;
        this.type = type;
        this.compareCarListener = compareCarListener;
        BaseApi();
    }

    @Override
    HashMap<String, String> getApiData() {

        HashMap<String, String> data = new HashMap<>();

        // The keys use the spelling varientIdOne and varientIdTwo, which differs from the field
        // names.
        data.put("varientIdOne", variantId1);
        data.put("varientIdTwo", variantId2);

        Log.d(TAG,data.toString());

        return data;


    }

    @Override
    void onApiResponse(String response) throws JSONException {
        Log.d(TAG, response);
        try {
        JSONObject jsonObject=new JSONObject(response);
            String msg=jsonObject.getString("message");

        JSONArray array=jsonObject.optJSONArray("data");


            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG)==AppConstant.SUCCESS_RESPONSE_CODE){
                // All three sections live in the first element of data. A missing data array makes
                // this line throw, so no callback runs.
                JSONObject object=array.getJSONObject(0);

            if(type.equals("Overview")){
                JSONArray overViewArray=object.optJSONArray("overview");
                // emptyData runs before the loop, which then runs zero times, so an empty section
                // gives exactly one call. A missing section key gives null from optJSONArray and
                // throws on length().
                if (overViewArray.length() == 0) compareCarListener.emptyData();
             for (int i =0;i<overViewArray.length();i++){
            JSONObject searchObject=overViewArray.getJSONObject(i);
             String name=searchObject.getString("name");
             String carOne=searchObject.getString("carOne");
             String carTwo=searchObject.getString("carTwo");


                // The listener is called once per row, so it must collect the rows itself. An
                // empty section calls emptyData instead.
                compareCarListener.onCompareCarSuccess(name, carOne, carTwo);
            }


            }else if(type.equals("feature")){
                // Rows use the same format as the overview branch; only the section key differs.
                JSONArray featureArray=object.optJSONArray("feature");
                if (featureArray.length() == 0) compareCarListener.emptyData();
                for (int i =0;i<featureArray.length();i++){
                    JSONObject searchObject=featureArray.getJSONObject(i);
                    String name=searchObject.getString("name");
                    String carOne=searchObject.getString("carOne");
                    String carTwo=searchObject.getString("carTwo");
                    // A row missing name, carOne or carTwo throws after earlier rows were already
                    // delivered, so the listener may hold only part of the table.
                    compareCarListener.onCompareCarSuccess(name, carOne, carTwo);}
            }else if(type.equals("specification")){
                JSONArray specificationArray=object.optJSONArray("specification");
                if (specificationArray.length() == 0) compareCarListener.emptyData();
                for (int i =0;i<specificationArray.length();i++){
                    JSONObject searchObject=specificationArray.getJSONObject(i);
                    String name=searchObject.getString("name");
                    String carOne=searchObject.getString("carOne");
                    String carTwo=searchObject.getString("carTwo");
                    compareCarListener.onCompareCarSuccess(name, carOne, carTwo);}
            }




            }else {

                compareCarListener.onCompareCarFailed(msg);

            }
        } catch (Exception e) {

            e.printStackTrace();

        }


    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://api.example/api/user/comparevariant";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }



    public  interface OnCompareCarListener{

        void onCompareCarSuccess(String name,String carOne,String carTwo);



        void onCompareCarFailed(String msg);

        void emptyData();


    }
}
