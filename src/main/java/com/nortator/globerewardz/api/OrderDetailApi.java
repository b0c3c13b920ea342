/*
 * Fetches the details of one order for a loyalty member and returns them as OrderDetailModel
 * objects. The loyalty id and order id from the constructor become the request parameters.
 * onApiResponse reads the orderList of each element of the reply's data array, builds a model per
 * order line and hands the accumulated list to the listener. Empty lists, failure statuses and
 * parse errors take separate paths; a parse error prints the exception and makes no callback.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;
import com.nortator.globerewardz.model.OrderDetailModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 public class OrderDetailApi extends BaseApi {
    private static final String TAG="OrderDetailApi";

    /**
     * Shared across all data elements of a reply and across replies on the same instance, so later
     * callbacks include earlier rows.
     */
    private ArrayList<OrderDetailModel> orderDetailList=new ArrayList<>();
    private String loyaltyId;
    private String orderid;
    private OnOrderDetailListener orderDetailListener;

    public interface OnOrderDetailListener {
        void orderListSuccess(ArrayList<OrderDetailModel> orderDetailModels);
        void orderListFailed(String msg);
        void emptyData();
    }

    /**
     * All fields are set before BaseApi() is called, so any override it reaches sees both ids.
     */
    public OrderDetailApi(String loyaltyId,String orderid, OnOrderDetailListener orderDetailListener) {
        this.orderDetailListener = orderDetailListener;
        this.loyaltyId=loyaltyId;
        this.orderid=orderid;
        BaseApi();
    }

    @Override
    void onApiResponse(String response) throws JSONException {
        Log.d("OrderDetailApi",response);
        try {

            JSONObject jsonObject = new JSONObject(response);
            String msg = jsonObject.getString("message");
            JSONArray array = jsonObject.optJSONArray("data");
            int status = jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG);
            if (status == AppConstant.SUCCESS_RESPONSE_CODE) {
                // orderListSuccess or emptyData fires once per data element; e.g. two elements
                // with 2 and 3 order lines call orderListSuccess twice, with lists of 2 and then 5
                // rows, because the list is not reset between them.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    JSONArray orderList = object.optJSONArray("orderList");

                    // Emptiness is decided by length, so only a zero-length orderList counts as
                    // empty.
                    if(orderList.length()==0){
                        orderDetailListener.emptyData();
                    }else{
                        for(int k=0;k<orderList.length();k++){
                            JSONObject searchObject = orderList.getJSONObject(k);
                            String orderId = searchObject.getString("orderId");
                            String productId=searchObject.getString("productId");
                            String productName=searchObject.getString("productName");
                            String productImage=searchObject.getString("productImage");
                            String quantity=searchObject.getString("quantity");
                            String price=searchObject.getString("price");
                            String totalAmount=searchObject.getString("totalAmount");
                            productImage=searchObject.getString("productImage");
                            String couponValue=searchObject.getString("couponValue");
                            String voucherValue=searchObject.getString("voucherValue");
                            // The server key redeemPointsValue is stored as pointRedeem.
                            String pointRedeem=searchObject.getString("redeemPointsValue");
                            String pointEarn=searchObject.getString("pointEarn");
                            String paidAmount=searchObject.getString("paidAmount");
                            String orderDate=searchObject.getString("orderDate");
                            String orderState=searchObject.getString("orderState");
                            // Arguments go as ids, name, quantity, price, totalAmount, image,
                            // coupon, voucher, points redeemed and earned, paid amount, date and
                            // state, which is not the read order; a change here must follow the
                            // OrderDetailModel constructor's parameter order.
                            orderDetailList.add(new OrderDetailModel(orderId,productId,productName,quantity,price,totalAmount,productImage,couponValue,voucherValue,pointRedeem,pointEarn,paidAmount,orderDate,orderState));

                        }
                        // Called after the inner loop, once per non-empty data element, with the
                        // shared list object itself.
                        orderDetailListener.orderListSuccess(orderDetailList);

                    }

                }
            }else {
                orderDetailListener.orderListFailed(msg);

            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    HashMap<String, String> getApiData() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Both ids are sent under the keys loyaltyId and orderId; a null id is stored as a null
        // map value.
        hashMap.put("loyaltyId",loyaltyId);
        hashMap.put("orderId",orderid);

        Log.d("OrderDetailApi",hashMap.toString());
        return hashMap;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://app-server.example/api/user/getOrderDetail";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }
}
