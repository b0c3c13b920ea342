/*
 * Fetches the user's available offers from the backend and reports each one to a caller-supplied
 * listener. The constructor stores the listener and then calls the inherited BaseApi() method.
 * onApiResponse parses the reply: it checks the status code, takes the first element of "data" and
 * walks its "offerList" array. Each offer's fields go to offerListSuccess as separate strings. An
 * empty list triggers offerListEmpty, and a non-success status triggers offerListFailed with the
 * server message.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealerOfferApi extends BaseApi
{

    private static final  String TAG="DealerOfferApi";
    /**
     * The listener is assigned before BaseApi() runs, so it is already set when that call
     * executes.
     */
    public DealerOfferApi(OnOfferListListner offerListListner)
    {
        this.offerListListner = offerListListner;
        BaseApi();
    }

    private OnOfferListListner offerListListner;

    public interface OnOfferListListner
    {
        void offerListSuccess(String offerName, String offerDescription, String offerImage, String expiryDate);
        void offerListFailed(String message);
        void offerListEmpty();
    }

    @Override
    void onApiResponse(String response) throws JSONException
    {
        try
        {
            Log.e(TAG,response);
            JSONObject jsonObject=new JSONObject(response);
            // "message" is read before the status check so it can be passed on in the failure
            // branch; if the key is absent, getString throws and the catch block swallows the
            // error.
            String msg=jsonObject.getString("message");
            JSONArray array=jsonObject.optJSONArray("data");


            if(jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG)== AppConstant.SUCCESS_RESPONSE_CODE)
            {

                // Only the first element of "data" is read, and any further elements are ignored;
                // a missing "data" array gives a null here, which raises an exception that the
                // catch block absorbs.
                JSONObject object=array.getJSONObject(0);

                JSONArray data=object.optJSONArray("offerList");

                if (data.length()==0)
                {
                    offerListListner.offerListEmpty();
                }
                else
                {

                    // offerListSuccess runs once per offer, so a list of three offers produces
                    // three separate callbacks rather than one batch.
                    for (int k=0;k<data.length();k++)
                    {

                        JSONObject searchObject=data.getJSONObject(k);


                        String offerName=searchObject.getString("offerName");
                        String offerDescription=searchObject.getString("offerDescription");
                        String offerImage=searchObject.getString("offerImage");
                        // The stored file name becomes a full URL; for example, "a.png" gets the
                        // fixed image path prefix in front of it.
                        offerImage= "http://media.store-host.example/images/large/offer/"+offerImage;
                        String expiryDate=searchObject.getString("expiryDate");

                        offerListListner.offerListSuccess(offerName,offerDescription,offerImage,expiryDate);
                    }
                }




            }
            else
            {
                offerListListner.offerListFailed(msg);
            }
        }
        catch (Exception e)
        {
            // Parse errors are only printed, and no listener method is called.
            e.printStackTrace();
        }
    }

    @Override
    HashMap<String, String> getApiData()
    {
        // The request carries no parameters, so the map sent is empty.
        HashMap<String,String> data=new HashMap<>();
        Log.d(TAG,data.toString());
        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://api.backend-host.example/api/user/availableOffers";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }
}
