/*
 * Fetches a partner's product list for a loyalty id and reports each product to a listener, one
 * call per product. The loyalty id is the only request parameter. onApiResponse walks every
 * element of the reply's data array and its associatePartnerProductList, normalising the sold
 * count and building a full image URL before each callback. A non-success status calls
 * PartnerProductListFailed, and any parse error is printed without a callback.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartnerProductListApi extends BaseApi {
    private static final String TAG="PartnerProductListApi";
    /**
     * Sent under the key loyalityId, spelled as it stands in both the field and the request key.
     */
    private String loyalityId;

    private OnPartnerProductListListner partnerProductListListner;

    public interface OnPartnerProductListListner {
        /**
         * Argument order is productId, productName, productImage, productState, price,
         * associateId, inventory, productSold, which differs from the order the JSON fields are
         * read.
         */
        void PartnerProductListSuccess(String productId,String productName,String productImage,String productState,String price,String associateId,String inventory,String productSold);
        void PartnerProductListFailed(String msg);
        void PartnerProductListEmpty();
    }

    /**
     * Fields are set before BaseApi() is called, so any override it reaches sees the id and
     * listener.
     */
    public PartnerProductListApi(String loyalityId , OnPartnerProductListListner partnerProductListListner) {
        this.loyalityId = loyalityId;
        this.partnerProductListListner = partnerProductListListner;
        BaseApi();
    }

    @Override
    void onApiResponse(String response) throws JSONException {
        try {
            Log.e(TAG,response);

            JSONObject jsonObject = new JSONObject(response);
            String msg = jsonObject.getString("message");
            JSONArray array = jsonObject.optJSONArray("data");
            int status = jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG);


            if (status == AppConstant.SUCCESS_RESPONSE_CODE) {
                // Every data element is handled, so one reply can produce several empty or success
                // callbacks.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    JSONArray data=object.optJSONArray("associatePartnerProductList");

                    // isNull(0) is true for an empty array and for a JSON null first entry, so
                    // both count as an empty list.
                    if (data.isNull(0)) {
                        partnerProductListListner.PartnerProductListEmpty();
                    }else{
                        for (int k = 0; k < data.length(); k++) {
                            JSONObject searchObject = data.getJSONObject(k);
                            String productId = searchObject.getString("productId");
                            String associateId=    searchObject.getString("associateId");
                            String productName=searchObject.getString("productName");
                            String productState=searchObject.getString("productState");
                            String productImage =searchObject.getString("productImage");
                            String price = searchObject.getString("price");
                            String inventory=searchObject.getString("inventory");
                            String productSold=searchObject.getString("productSold");
                            // org.json's getString returns a JSON null as the text null, so a
                            // product with no sold count is reported as "0"; e.g. a null
                            // productSold becomes "0", while "12" passes through unchanged.
                            if (productSold.equals("null")){
                                productSold="0";
                            }


                            // Only a file name arrives, so a fixed large-product image base path
                            // is prepended.
                            productImage="http://shop-server.example/images/large/product/"+productImage;



                            partnerProductListListner.PartnerProductListSuccess(productId,productName,productImage,productState,price,associateId,inventory,productSold);
                        }

                    }
                }
            } else {
                partnerProductListListner.PartnerProductListFailed(msg);

            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    HashMap<String, String> getApiData() {
        HashMap<String, String> hashMap = new HashMap<>();
        // A null loyalty id is stored as a null map value rather than being rejected.
        hashMap.put("loyalityId",loyalityId);


        return hashMap;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://app-server.example/api/user/listPartnerProduct";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }
}
