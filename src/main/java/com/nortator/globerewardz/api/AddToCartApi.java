/*
 * Asks the server to add a quantity of one product to the loyalty member's cart and reports plain
 * success, or failure with the server message. The constructor stores productId, quantity,
 * loyaltyId and the listener before calling BaseApi(). Only those three values are sent as form
 * fields.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AddToCartApi extends BaseApi {
    private static final String TAG = "AddToCartApi";
    private OnAddCartListner cartListner;
    private String associateId,productId,quantity,loyaltyId;


    public AddToCartApi(String productId, String quantity, String loyaltyId, OnAddCartListner cartListner) {


        this.productId = productId;
        this.quantity = quantity;
        this.loyaltyId = loyaltyId;
        this.cartListner = cartListner;
        BaseApi();
    }

    @Override
    void onApiResponse(String response) throws JSONException {
     try {
         Log.e(TAG,response);
         JSONObject jsonObject = new JSONObject(response);
         String msg = jsonObject.getString("message");
         Log.e(msg,msg);
         jsonObject.optJSONArray("data");
         // Success passes no data to the listener; only the status code decides the branch.
         if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE) {
             cartListner.addCartSuccess();
         } else
         {
             // Any other status passes the server's message.
             cartListner.addCartFailed(msg);
         }
     } catch (Exception e) {
         // Parse errors are only printed, so the listener gets no callback in that case.
         e.printStackTrace();
     }

    }

    @Override
    HashMap<String, String> getApiData() {
        // quantity is sent as the string the caller passed, with no parsing or range check here.
        HashMap<String, String> data = new HashMap<>();
        data.put("productId", productId);
        data.put("quantity", quantity);
        data.put("loyaltyId", loyaltyId);
        Log.d(TAG, data.toString());
        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://carconnect.example/api/user/addproducttocart";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }

    public interface OnAddCartListner {
        void addCartSuccess();

        void addCartFailed(String message);
    }

}
