/*
 * Fetches a loyalty member's cart with a token and reports each cart line to an OnCartListListner,
 * together with how many items remain after subtracting units sold from inventory. For each
 * element of the reply's data array, it first reports the productList size, then either signals an
 * empty cart or sends one CartListSuccess per product. Unlike the other parsers, any exception
 * here is also passed to CartListFailed as its text.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartListApi extends BaseApi {
    private static final String TAG = "CartListApi";
    private String loyaltyId;
    private OnCartListListner cartListListner;
    private String associateId;

    public CartListApi(String loyaltyId, OnCartListListner cartListListner) {

        this.loyaltyId = loyaltyId;
        this.cartListListner = cartListListner;
        // Last in the constructor because getApiData() reads loyaltyId.
        BaseApi();

    }

    @Override
    void onApiResponse(String response) throws JSONException {
        try {
            Log.e("CartListApi", response);
            JSONObject jsonObject = new JSONObject(response);
            String msg = jsonObject.getString("message");

            JSONArray array = jsonObject.optJSONArray("data");
            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE) {


                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    JSONArray data = object.optJSONArray("productList");
                    Log.d("CartListApi", "" + data.length());
                    // The count is sent before the empty check, so an empty cart yields
                    // ProductListCount(0) followed by CartListEmpty().
                    cartListListner.ProductListCount(data.length());
                    // isNull(0) is true both for an empty array, where index 0 is out of range,
                    // and for a JSON null in the first slot.
                    if (data.isNull(0)) {
                        cartListListner.CartListEmpty();
                    } else {
                        for (int k = 0; k < data.length(); k++) {
                            JSONObject searchObject = data.getJSONObject(k);
                            String cartId = searchObject.getString("cartId");
                            String productId = searchObject.getString("productId");
                            String quantity = searchObject.getString("quantity");
                            String productName = searchObject.getString("productName");
                            String productState = searchObject.getString("productState");
                            String productImage = searchObject.getString("productImage");
                            String price = searchObject.getString("price");
                            String inventory = searchObject.getString("inventory");
                            String productSold = searchObject.getString("productSold");
                            // The server sends the text "null" when nothing has been sold yet
                            if (productSold.equals("null")) {
                                productSold = "0";
                            }
                            // Example: inventory "10" and productSold "null" become 10 - 0 = 10; a
                            // non-numeric value throws NumberFormatException, which the catch
                            // reports through CartListFailed.
                            int productRemaining = Integer.parseInt(inventory) - Integer.parseInt(productSold);
                            // Prefixes the stored file name with the large product image folder.
                            productImage = "http://shop.example/images/large/product/" + productImage;


                            // productSold is passed after the "null" replacement, so the listener
                            // sees "0" rather than "null".
                            cartListListner.CartListSuccess(cartId, productId, quantity, productName, productState,
                                    productImage, price, inventory, productSold, productRemaining);
                        }
                    }
                }
            } else {
                cartListListner.CartListFailed(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure partway through the list can follow earlier CartListSuccess calls, so the
            // listener may receive both successes and a failure for one reply.
            cartListListner.CartListFailed(e.toString());
        }


    }

    @Override
    HashMap<String, String> getApiData() {

        HashMap<String, String> data = new HashMap<>();
        data.put("loyaltyId", loyaltyId);
        Log.d("CartListApi", data.toString());
        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {

        return "https://api.example/api/user/cartlist";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }


    public interface OnCartListListner {
        void ProductListCount(int count);

        void CartListSuccess(String cartId, String productId, String quantity, String productName, String productState, String productImage,
                             String price, String inventory, String productSold, int productRemaining);

        void CartListEmpty();

        void CartListFailed(String message);
    }

}
