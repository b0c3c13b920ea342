/*
 * Sends a checkout request for the cart, optional voucher ids and coupon codes, and a redeem-point
 * figure, then turns the reply into one success or failure callback. getApiData flattens the
 * constructor inputs into indexed form keys. onApiResponse walks the returned transactions, writes
 * each field into instance fields, and appends per-transaction numbers to lists held by the
 * instance. Those lists are never cleared, so they keep growing if the same instance handles more
 * than one response. Any exception while parsing, including a non-numeric amount, is caught and
 * printed, and then neither callback runs.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;
import com.nortator.globerewardz.model.AvilableCouponModel;
import com.nortator.globerewardz.model.MyCartModal;
import com.nortator.globerewardz.model.VoucherModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckOutApi extends BaseApi {
    private static final String TAG="CheckOutApi";
    private String loyaltyId;
    private String redeemPoint;
    private ArrayList<String> voucherList = new ArrayList<String>();
    private ArrayList<String> couponList = new ArrayList<String>();
    private ArrayList<MyCartModal> productArrayList = new ArrayList<MyCartModal>();
    private OnCheckOutListner checkOutListner;
    private String amount;
    /**
     * Every scalar field from txnId down is overwritten for each transaction, so after the loop
     * these fields hold the last transaction's values, and those are what checkOutSuccess
     * receives.
     */
    private String txnId;
    private String txnAmount;
    private String txnPartnerId;
    private String txnPartnerTransaction;
    private String txnType;
    private String txnTier;
    private String voucherId;
    private String voucherName;
    private String voucherAmount;
    private String couponId;
    private String couponName;
    private String couponCode;
    private String couponAmount;
    private String totalRedeemPoint;
    private String redeemValue;
    private String balanceWithoutRedeem;
    private String balanceWithRedeem;
    private String awardBalanceWithoutRedeem;
    private String awardBalanceWithRedeem;
    private String productId;
    private String quantity;
    private String price;

    private ArrayList<VoucherModel>voucherArrayList=new ArrayList<VoucherModel>();
    private ArrayList<AvilableCouponModel>couponModelArrayList=new ArrayList<AvilableCouponModel>();
    private ArrayList<String>totalAmountList=new ArrayList<String>();
    private ArrayList<String>totalRedeemPointList=new ArrayList<String>();



    /**
     * Rounded integer copies of redeemValue, balanceWithRedeem and awardBalanceWithRedeem, one
     * entry per transaction in response order, parallel to totalAmountList and
     * totalRedeemPointList.
     */
    private ArrayList<Integer>totalBalanceWithRedeem=new ArrayList<Integer>();
    private ArrayList<Integer>totalRedeemValues=new ArrayList<Integer>();
    private ArrayList<Integer>totalEarnedPts=new ArrayList<Integer>();


    /**
     * The three lists replace the field defaults, so each must be non-null, because getApiData
     * calls size() on all of them.
     */
    public CheckOutApi(String loyaltyId, ArrayList<String> voucherList, ArrayList<String> couponList, ArrayList<MyCartModal> productArrayList,
                       String redeemPoint,OnCheckOutListner checkOutListner) {
        this.loyaltyId = loyaltyId;
        this.voucherList = voucherList;
        this.couponList = couponList;
        this.productArrayList = productArrayList;
        this.redeemPoint = redeemPoint;
        this.checkOutListner = checkOutListner;
        BaseApi();
    }

    @Override
    HashMap<String, String> getApiData() {
        HashMap<String, String> data = new HashMap<>();
        data.put("loyaltyId", loyaltyId);
        data.put("redeemPoint", redeemPoint);

        // Each voucher id gets its own indexed key, so two ids give vouchers[0][id] and
        // vouchers[1][id], and the index keeps the HashMap keys distinct. An empty list adds no
        // keys.
        if (voucherList.size() != 0) {
            for (int i = 0; i < voucherList.size(); i++) {
                data.put("vouchers[" + i + "][id]", voucherList.get(i));
            }
        }
        if (couponList.size() != 0) {
            for (int i = 0; i < couponList.size(); i++) {
                data.put("coupons[" + i + "][couponCode]", couponList.get(i));
            }
        }

        // Every cart item adds three keys that share one index, so item i's productId, quantity
        // and price stay grouped as transactions[i][...].
        for (int i = 0; i < productArrayList.size(); i++) {
            data.put("transactions[" + i + "][productId]", productArrayList.get(i).getProductId());
            data.put("transactions[" + i + "][quantity]", productArrayList.get(i).getQuantity());
            data.put("transactions[" + i + "][price]", productArrayList.get(i).getItemPrice());
        }
        Log.d(TAG, data.toString());
        return data;
    }

    @Override
    void onApiResponse(String response) throws JSONException {
        try {
            Log.e(TAG,response);
            JSONObject jsonObject = new JSONObject(response);
            // message is read before the status check, so a reply without it throws and gets no
            // callback, even when the status is success.
            String msg = jsonObject.getString("message");
            JSONArray array=jsonObject.optJSONArray("data");


           if( jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG)==AppConstant.SUCCESS_RESPONSE_CODE){
                    // The success payload is nested: data is an array whose first element is
                    // itself an array, and that array's first object holds totalAmount and
                    // transactions.
                    JSONArray jsonArray=array.getJSONArray(0);
                    JSONObject object=jsonArray.getJSONObject(0);
                    amount=object.getString("totalAmount");
                    Log.v("AMOUNT",amount);
                    JSONArray transactionArray=object.optJSONArray("transactions");


                // If transactions is empty, the loop does nothing and checkOutSuccess still runs,
                // with the new amount but with scalar fields left over from before (null on a
                // first call).
                for (int i=0;i<transactionArray.length();i++){
                      JSONObject transactionObject=transactionArray.getJSONObject(i);
                     // Every key is read with getString, so one missing key in any transaction
                     // throws and skips the callback, even though earlier transactions were
                     // already appended to the lists.
                     txnId = transactionObject.getString("txnId");
                     txnAmount = transactionObject.getString("txnAmount");
                     txnPartnerId = transactionObject.getString("txnPartnerId");
                     txnPartnerTransaction = transactionObject.getString("txnPartnerTransaction");
                     txnType = transactionObject.getString("txnType");
                     txnTier = transactionObject.getString("txnTier");
                     voucherId = transactionObject.getString("voucherId");
                     voucherName = transactionObject.getString("voucherName");
                     voucherAmount = transactionObject.getString("voucherValue");
                     couponId = transactionObject.getString("couponId");
                     couponName = transactionObject.getString("couponName");
                     couponCode = transactionObject.getString("couponCode");
                     couponAmount = transactionObject.getString("couponValue");
                     totalRedeemPoint = transactionObject.getString("redeemPoint");
                     redeemValue = transactionObject.getString("redeemValue");

                    float redeem=Float.parseFloat(redeemValue);

                    Double.parseDouble(redeemValue);

                    // Math.round on a float rounds half up, so a redeemValue of "12.5" stores 13
                    // and "12.4" stores 12; a non-numeric value throws NumberFormatException.
                    int balredeem=Math.round(redeem);

                    totalRedeemValues.add(balredeem);


                     balanceWithoutRedeem = transactionObject.getString("balanceWithoutRedeem");
                     balanceWithRedeem = transactionObject.getString("balanceWithRedeem");

                    // The balance with redemption is rounded the same way, so "99.6" becomes 100.
                    int bal=Math.round(Float.parseFloat(balanceWithRedeem));
                    totalBalanceWithRedeem.add(bal);

                     awardBalanceWithoutRedeem = transactionObject.getString("awardBalanceWithoutRedeem");
                     awardBalanceWithRedeem = transactionObject.getString("awardBalanceWithRedeem");

                    int pts=Math.round(Float.parseFloat(awardBalanceWithRedeem));
                    totalEarnedPts.add(pts);
                    Log.v("earnPts_api",""+totalEarnedPts.size());
                    Log.v("earn_api",""+pts);

                    Log.v("awardBalanceWithRedeem", awardBalanceWithRedeem);
                     productId = transactionObject.getString("productId");
                     quantity = transactionObject.getString("quantity");
                     // price is read from the txnAmount key, the same key as txnAmount above, so
                     // both hold one value, and totalAmountList collects it per transaction.
                     price = transactionObject.getString("txnAmount");

                    totalAmountList.add(price);
                    totalRedeemPointList.add(totalRedeemPoint);


                    // Only the exact string "0" means no voucher, so a value such as "0.00" still
                    // adds a VoucherModel. The model's last argument is always an empty string.
                    if(!voucherAmount.equals("0")){
                        voucherArrayList.add( new VoucherModel(voucherId,voucherName,voucherAmount,""));
                        Log.v("List.size_api",""+voucherArrayList.size());
                    }
                    if(!couponAmount.equals("0")){
                        // AvilableCouponModel takes the amount first, then the id and the name.
                        // couponCode is not stored in it and only reaches the listener as the last
                        // transaction's scalar.
                        couponModelArrayList.add(new AvilableCouponModel(couponAmount,couponId,couponName,""));
                    }
                }

                   // The listener receives the same list objects that the instance keeps, not
                   // copies, so later appends by this instance show up in lists the listener
                   // holds.
                   checkOutListner.checkOutSuccess(txnId, txnAmount, txnPartnerId, txnPartnerTransaction,
                            txnType, txnTier, voucherId, voucherAmount, couponId, couponCode, couponAmount, totalRedeemPoint,
                            redeemValue, balanceWithoutRedeem, balanceWithRedeem, awardBalanceWithoutRedeem,
                            awardBalanceWithRedeem, productId, quantity, price,amount,voucherArrayList,couponModelArrayList,
                            totalAmountList,totalRedeemPointList,totalBalanceWithRedeem,totalRedeemValues,totalEarnedPts);


            } else {
               checkOutListner.checkOutFailed(msg);
            }

        }catch (Exception e){
                e.printStackTrace();
        }
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://api.example/api/user/checkout";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }

    public interface OnCheckOutListner {
        /**
         * The scalar arguments describe the last transaction only. The list arguments cover all
         * transactions, and the voucher and coupon lists hold only non-zero entries.
         */
        void checkOutSuccess(String txnId,
                             String txnAmount,
                             String txnPartnerId,
                             String txnPartnerTransaction,
                             String txnType,
                             String txnTier,
                             String voucherId,
                             String voucherAmount,
                             String couponId,
                             String couponCode,
                             String couponAmount,
                             String totalRedeemPoint,
                             String redeemValue,
                             String balanceWithoutRedeem,
                             String balanceWithRedeem,
                             String awardBalanceWithoutRedeem,
                             String awardBalanceWithRedeem,
                             String productId,
                             String quantity,
                             String price,
                             String amount,
                             ArrayList<VoucherModel> voucherArrayList,
                             ArrayList<AvilableCouponModel>couponModelArrayList,
                             ArrayList<String>totalAmountList,
                             ArrayList<String>totalRedeemPointList, ArrayList<Integer> totalBalanceWithRedeem,
                             ArrayList<Integer> totalRedeemValues, ArrayList<Integer> totalEarnedPts);
        void checkOutFailed(String msg);
    }
}
