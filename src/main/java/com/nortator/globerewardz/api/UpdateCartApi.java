/*
 * Sends a product id, loyalty id and quantity to update a cart line, then tells
 * OnUpdateCartListner whether the server accepted it. The constructor stores the three values
 * before calling BaseApi(), and getApiData packs them into the request map. onApiResponse reports
 * success or failure from the status code alone.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCartApi extends BaseApi {
    private static final String TAG = "UpdateCartApi";
    private OnUpdateCartListner updateCartListner;
    private String loyaltyId;

    public UpdateCartApi(String productId, String loyaltyId, String quantity, UpdateCartApi.OnUpdateCartListner updateCartListner) {
        this.productId = productId;
        this.loyaltyId = loyaltyId;
        this.quantity = quantity;
        this.updateCartListner = updateCartListner;
        BaseApi();
    }

    private  String associateId;
    private String productId;
    private String quantity;

    @Override
    void onApiResponse(String response) throws JSONException {
        try {
            Log.e(TAG,response);
            JSONObject jsonObject = new JSONObject(response);
            // Read before the status check so a failing reply can pass it on. A reply without
            // "message" throws, and neither callback fires.
            String msg = jsonObject.getString("message");
            jsonObject.optJSONArray("data");

            // Success carries no data back to the listener, and anything under "data" in the reply
            // goes unused.
            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE){
                updateCartListner.updateCartSuccess();
            }else {
                updateCartListner.updateCartFailed(msg);
            }
        } catch (Exception e) {
            // Malformed JSON ends here with only a stack trace, leaving the caller with no
            // callback.
            e.printStackTrace();
        }

    }

    @Override
    HashMap<String, String> getApiData() {
        HashMap<String, String> data = new HashMap<>();
        data.put("productId", productId);
        data.put("loyaltyId",loyaltyId);
        data.put("quantity",quantity);
        Log.d(TAG,data.toString());
        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://rewards-api.example/api/user/updateproducttocart";
    }


    @Override
    boolean isAuthRequired() {
        return true;
    }

    public interface OnUpdateCartListner{
        void updateCartSuccess();

        void updateCartFailed(String message);

    }
}
