/*
 * Fetches one page of the new-car catalogue and hands it to a listener. A caller builds an
 * instance with a page marker and a listener. The overrides below supply the URL, an empty
 * parameter map, the request type and the auth flag. onApiResponse then parses the raw reply into
 * NewCars objects and reports them with the next-page URL and total count, which the caller can
 * pass back as nextPage to load the following page. Failure and empty replies go to separate
 * listener methods, and parse errors are only printed.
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

public class NewCarListApi extends BaseApi {
    private static final String TAG="NewCarListApi";

    /**
     * Either "0" for the first page or a full next-page URL as received in next_page_url;
     * getApiUrl reads it directly, so it must be non-null.
     */
    private String nextPage;
    /**
     * Filled by onApiResponse and handed to the listener as this same object; because it lives on
     * the instance, a second reply on the same object would append to the cars already held.
     */
    private ArrayList<NewCars> newCarsArrayList=new ArrayList<>();
    private String limit;

    private NewCarListApi.newCarListListener onListFetchedListner;

    /**
     * At most one of these runs per reply: newCarListFetched on success status, emptyData when a
     * non-success reply has no usable first data element, newCarListFailed otherwise; an exception
     * while parsing calls none of them.
     */
    public interface newCarListListener {
        void newCarListFetched(ArrayList<NewCars> newCarsArrayList, String next,String total );
        void newCarListFailed(String msg);
        void emptyData(String msg);
    }

    /**
     * Fields are assigned before BaseApi() is called, so any override it reaches already sees the
     * page marker and listener.
     */
    public NewCarListApi(String nextPage,String limit, newCarListListener onListFetchedListner) {
        this.limit = limit;
        this.onListFetchedListner = onListFetchedListner;
        this.nextPage=nextPage;
        BaseApi();
    }

    @Override
    void onApiResponse(String response) throws JSONException {
        Log.d("NewCarListApi", "NewCarListApi Response " + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getString throws when message is absent, which lands in the catch below and notifies
            // no one; data is read with optJSONArray, so a missing array becomes null rather than
            // an error.
            String msg = jsonObject.getString("message");
            JSONArray array=jsonObject.optJSONArray("data");

            int status = jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG);
            if (status == AppConstant.SUCCESS_RESPONSE_CODE) {
                // The success payload is read as data[0].newcarList, holding total, next_page_url
                // and an inner data array of cars.
                JSONObject object = array.getJSONObject(0);
                JSONObject newcarList = object.getJSONObject("newcarList");
                // This counts the keys of newcarList, not the cars, and is only logged.
                int size=newcarList.length();
                Log.d("SIZE",size+"");
                String totalItem = newcarList.getString("total");
                String next_page_url = newcarList.getString("next_page_url");
                JSONArray data = newcarList.optJSONArray("data");
                for (int j=0;j<data.length();j++){
                    JSONObject jsonObject2 = data.getJSONObject(j);
                    String id = jsonObject2.getString("id");
                    Log.v("id", id+"");
                    String brandName = jsonObject2.getString("brandName");
                    String modelName=jsonObject2.getString("modelName");
                    String modelImage=jsonObject2.getString("modelImage");
                    Log.v("image", modelImage+"");
                    // The reply carries only a file name, so a fixed thumbnail base path is
                    // prepended; e.g. a name a.jpg becomes that base path followed by a.jpg.
                    modelImage="http://app-server.example/images/thumbnail/model/"+modelImage;
                    Log.v("image_", modelImage+"");
                    String price=jsonObject2.getString("price");
                    // Constructor order is id, image URL, model, price, then brand, which differs
                    // from the order the fields are read.
                    newCarsArrayList.add(new NewCars(id,modelImage,modelName,price,brandName));
                }
                // The instance's own list is passed, with next_page_url and total as the strings
                // the server sent.
                onListFetchedListner.newCarListFetched(newCarsArrayList,next_page_url,totalItem);

            } else {
                // isNull(0) is true both for an empty array and for a JSON null first element;
                // e.g. data [] goes to emptyData, while data [{...}] goes to newCarListFailed with
                // the server message.
                if (array == null || array.isNull(0)){
                    onListFetchedListner.emptyData("There is no data present");
                }else{
                    onListFetchedListner.newCarListFailed(msg);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    HashMap<String, String> getApiData() {
        // No body parameters are sent; the page is chosen only through the URL.
        HashMap<String, String> hashMap = new HashMap<>();


        return hashMap;
    }

    @Override
    boolean getPaginationData() {
        return true;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        // A marker of "0" selects the first page; any other value is used directly as the URL, so
        // callers pass the next_page_url received earlier.
        if(nextPage.equals("0")){
            return "https://app-server.example/api/user/getnewcarlist?page=1";
        }
        else {
            return nextPage;

        }
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }
}
