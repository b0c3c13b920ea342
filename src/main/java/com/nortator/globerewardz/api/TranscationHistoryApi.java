/*
 * Fetches a user's order history for a loyalty id and turns each order into a WalletModal for the
 * caller's listener. The constructor stores the id and listener before calling BaseApi().
 * getApiData, requestType, getApiUrl and isAuthRequired describe an authenticated request, and
 * onApiResponse parses the reply and reports through onTranscationHistoryList. Parsed rows collect
 * in one list held by the instance, and that same list object is what the listener receives.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;
import com.nortator.globerewardz.model.WalletModal;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranscationHistoryApi extends BaseApi {
    private static final String TAG = "TranscationHistoryApi";
    private String loyalityId;
    private onTranscationHistoryList onTranscationHistoryList;
    /**
     * Never cleared, so rows from every data element, and from any later reply handled by this
     * instance, build up in it.
     */
    private ArrayList<WalletModal> walletModalArrayList = new ArrayList<>();

    public TranscationHistoryApi(String loyalityId, TranscationHistoryApi.onTranscationHistoryList onTranscationHistoryList) {
        this.loyalityId = loyalityId;
        this.onTranscationHistoryList = onTranscationHistoryList;
        BaseApi();
    }

    @Override
    void onApiResponse(String response) throws JSONException {
        Log.d(TAG, response);

        try {
            JSONObject jsonObject = new JSONObject(response);
            String msg = jsonObject.getString("message");
            JSONArray array = jsonObject.optJSONArray("data");

            // Only the status code decides success. The message is read first so it can go to
            // transcationListFailed, and a reply lacking "message" throws before any callback.
            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE) {


                for (int i = 0; i < array.length(); i++) {
                    JSONArray orderList = array.getJSONObject(i).optJSONArray("orderList");
                    // An empty orderList reports emptyData but does not skip ahead:
                    // transcationListFetched still fires below for this element with whatever the
                    // list already holds.
                    if (orderList.length() == 0) {
                        onTranscationHistoryList.emptyData("There is no data present");
                    }
                    Log.d("SIZE", orderList.length() + "");
                    for (int j = 0; j < orderList.length(); j++) {

                        JSONObject jsonObject1 = orderList.getJSONObject(j);
                        String placeBy = jsonObject1.getString("placeBy");
                        String orderId = jsonObject1.getString("orderId");
                        Log.v("placeBy", placeBy + "");
                        String pointEarn = jsonObject1.getString("pointEarn");
                        String pointRedeem = jsonObject1.getString("pointRedeem");
                        Log.v("pointRedeem", pointRedeem + "");
                        String oAmount = jsonObject1.getString("oAmount");
                        String invoiceDate = jsonObject1.getString("invoiceDate");

                        walletModalArrayList.add(new WalletModal(placeBy, orderId, pointEarn, pointRedeem, oAmount, invoiceDate));

                    }
                    // Fires once per data element, not once per reply. With two elements of 3 and
                    // 2 orders, the listener gets the list at size 3, then the same list at size
                    // 5.
                    onTranscationHistoryList.transcationListFetched(walletModalArrayList);
                }
            } else {
                onTranscationHistoryList.transcationListFailed(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    HashMap<String, String> getApiData() {
        HashMap<String, String> data = new HashMap<>();
        data.put("loyaltyId", loyalityId);
        Log.d(TAG, data.toString());
        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://rewards-api.example/api/user/productTransactionhistory";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }

    /**
     * One reply can trigger both emptyData and transcationListFetched. transcationListFailed fires
     * only when the status code is not the success code.
     */
    public interface onTranscationHistoryList {
        void transcationListFetched(ArrayList<WalletModal> walletModalArrayList);

        void transcationListFailed(String message);

        void emptyData(String message);

    }

}
