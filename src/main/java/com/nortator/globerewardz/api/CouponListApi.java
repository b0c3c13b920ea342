/*
 * Fetches the coupons available to a loyalty id and reports them one at a time. onApiResponse
 * reads couponList from the first element of data. An empty list calls couponListEmpty once;
 * otherwise couponvoucherListSuccess runs for each coupon with its five string fields. A
 * non-success status passes the server message to couponListFailed, and any parsing error is
 * printed with no further callback.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponListApi extends BaseApi {
    private static final String TAG="CouponListApi";
    private String loyaltyId;
    private OnCouponListListner couponListListner;

    public CouponListApi(String loyaltyId, OnCouponListListner couponListListner) {
        this.loyaltyId = loyaltyId;
        this.couponListListner = couponListListner;
        BaseApi();
    }

    @Override
    HashMap<String, String> getApiData() {
        HashMap<String, String> data = new HashMap<>();
        data.put("loyaltyId", loyaltyId);



        Log.d(TAG, data.toString());

        return data;
    }

    @Override
    void onApiResponse(String response) throws JSONException {
        try {
            Log.e(TAG,response);
            JSONObject jsonObject = new JSONObject(response);
            String msg = jsonObject.getString("message");

            JSONArray array = jsonObject.optJSONArray("data");

            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE) {



                // A missing data array, an empty data array or a missing couponList key throws
                // here or at the length check below, so no listener method runs.
                JSONArray jsonArray=array.getJSONObject(0).optJSONArray("couponList");

            if(jsonArray.length()==0){
                couponListListner.couponListEmpty();
            }else {

                // With three coupons, the listener is called three times in response order and
                // must collect the coupons itself, because no list is built here.
                for (int k=0;k<jsonArray.length();k++){
                    JSONObject searchObject=jsonArray.getJSONObject(k);

                    // Every field, expiryDate included, is passed on as the raw string without
                    // parsing. A coupon missing any key throws after earlier coupons were already
                    // delivered.
                    String autoId=searchObject.getString("autoId");
                    String couponCode=searchObject.getString("couponCode");
                    String couponId=searchObject.getString("couponId");
                    String couponName=searchObject.getString("couponName");
                    String expiryDate=searchObject.getString("expiryDate");
                    couponListListner.couponvoucherListSuccess(autoId, couponCode, couponId, couponName, expiryDate);
                }

           }
            }
            else {

                couponListListner.couponListFailed(msg);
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
        return "https://api.example/api/user/availableCoupons";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }

    public  interface  OnCouponListListner{

        void couponvoucherListSuccess(String autoId, String couponCode, String couponId,
                                      String couponName, String expiryDate);

        void couponListFailed(String msg);

        void couponListEmpty();

    }
}
