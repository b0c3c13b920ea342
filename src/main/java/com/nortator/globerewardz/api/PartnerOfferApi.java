/*
 * Fetches partner offers and passes each one to a listener as separate strings. Only the first
 * element of the reply's data array is read. Its associatePartnerOfferList is either reported as
 * empty or walked offer by offer, with each image name turned into a full image URL. A non-success
 * status calls offerListFailed with the server message, and parse errors are printed without
 * notifying anyone.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartnerOfferApi extends BaseApi {
    private static final String TAG="PartnerOfferApi";

    private OnOfferListListner offerListListner;

    public interface OnOfferListListner {
        void offerListSuccess(String offerName,String description,String offerImage,String expiryDate);
        void offerListFailed(String msg);
        void offerListEmpty();
    }

    public PartnerOfferApi(OnOfferListListner offerListListner) {
        this.offerListListner = offerListListner;
        BaseApi();
    }

    @Override
    void onApiResponse(String response) throws JSONException {
        try {
            // The raw reply is logged at error level, not debug.
            Log.e(TAG,response);

            JSONObject jsonObject = new JSONObject(response);
            String msg = jsonObject.getString("message");
            JSONArray array = jsonObject.optJSONArray("data");


            int status = jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG);
            if (status == AppConstant.SUCCESS_RESPONSE_CODE) {

                    // Only data[0] is used; any further elements are ignored.
                    JSONObject object = array.getJSONObject(0);
                    JSONArray offerList = object.optJSONArray("associatePartnerOfferList");
                   // Emptiness is decided by length, so an empty array calls offerListEmpty once
                   // and nothing else.
                   if (offerList.length()==0){
                        offerListListner.offerListEmpty();
                   }
                   else {
                       for (int k=0;k<offerList.length();k++) {
                           JSONObject searchObject = offerList.getJSONObject(k);
                           String offerName = searchObject.getString("offerName");
                           String offerDescription=searchObject.getString("offerDescription");
                           String offerImage=searchObject.getString("offerImage");
                           // A fixed large-image base path is prepended to the file name. A
                           // missing field in any offer ends the loop there: offers before it have
                           // already been delivered and those after it are not.
                           offerImage="http://shop-server.example/images/large/offer/"+offerImage;
                           String expiryDate =searchObject.getString("expiryDate");
                           offerListListner.offerListSuccess(offerName,offerDescription,offerImage,expiryDate);

                       }
                    }


            }else {
                offerListListner.offerListFailed(msg);

            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    HashMap<String, String> getApiData() {
        // No request parameters are sent; the offers are selected by the URL alone.
        HashMap<String, String> hashMap = new HashMap<>();


        Log.d("PartnerOfferApi",hashMap.toString());
        return hashMap;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://app-server.example/api/user/availablePartnerOffers";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }
}
