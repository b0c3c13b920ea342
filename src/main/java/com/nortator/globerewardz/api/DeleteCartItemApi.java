/*
 * Asks the backend to remove one item from the user's cart and reports the outcome through
 * OnCartDeleteListner. The constructor captures the cart id, the loyalty id and the listener, then
 * calls BaseApi(). getApiData sends the two ids as the request parameters. onApiResponse compares
 * the status field with the success code and calls exactly one of the two listener methods, unless
 * parsing throws.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteCartItemApi extends BaseApi
{
    private static final String TAG="DeleteCartItemApi";

    public DeleteCartItemApi(String cartId, String loyaltyId, OnCartDeleteListner cartDeleteListner)
    {
        this.cartId = cartId;
        this.loyaltyId = loyaltyId;
        this.cartDeleteListner=cartDeleteListner;
        BaseApi();
    }

    private OnCartDeleteListner cartDeleteListner;

    private String cartId;
    private String loyaltyId;
    private String quantity;
    private String associateId;

    public interface OnCartDeleteListner
    {
        void deleteCartSuccess();
        void deleteCartFailed(String message);
    }

    @Override
    void onApiResponse(String response) throws JSONException
    {
        try
        {
            Log.e(TAG,response);
            JSONObject jsonObject=new JSONObject(response);
            // getString throws if "message" is absent, which sends even a success reply into the
            // catch block, so no callback fires.
            String msg=jsonObject.getString("message");
            // The "data" array is looked up, but its value is discarded.
            jsonObject.optJSONArray("data");

            if(jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG)== AppConstant.SUCCESS_RESPONSE_CODE)
            {
                cartDeleteListner.deleteCartSuccess();
            }
            else
            {
                cartDeleteListner.deleteCartFailed(msg);
            }
        }
        catch (Exception e)
        {
            // On any parsing exception, the stack trace is printed, and neither deleteCartSuccess
            // nor deleteCartFailed is invoked.
            e.printStackTrace();
        }
    }

    @Override
    HashMap<String, String> getApiData()
    {
        HashMap<String,String> data=new HashMap<>();
        // The keys "cartId" and "loyaltyId" must match what the endpoint expects.
        data.put("cartId",cartId);
        data.put("loyaltyId",loyaltyId);
        Log.d(TAG,data.toString());
        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://api.backend-host.example/api/user/deleteProductsFromCart";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }
}
