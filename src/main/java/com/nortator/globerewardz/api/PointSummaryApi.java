/*
 * Fetches a member's transaction history for one loyalty id and turns each order into a
 * PointSummaryModel flagged as pending and/or expired. getApiData sends the loyalty id as the only
 * parameter. onApiResponse checks the status code and reports back through OnPointSummaryListener:
 * emptyData when the first data element's orderList is empty, onPointSummarySuccess with the built
 * list otherwise, or onPointSummaryFailed with the server message. The requests are marked as
 * needing authentication.
 */
package com.nortator.globerewardz.api;

import android.annotation.SuppressLint;
import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;
import com.nortator.globerewardz.model.PointSummaryModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointSummaryApi extends BaseApi {

    private String loyaltyId;
    private static final String TAG = "PointSummaryApi";
    private OnPointSummaryListener listListener;
    /**
     * Rows are appended during onApiResponse, and this same list object is handed to
     * onPointSummarySuccess. It is never cleared in this class, so rows stay for the life of the
     * instance.
     */
    private ArrayList<PointSummaryModel> walletModel = new ArrayList<>();
    /**
     * Per-order scratch state. isExpire and pendingStatus are set in both branches for every order
     * before its model is built. dateFlag is only written on the date-parsing branch.
     */
    private int dateFlag;
    private boolean isExpire, pendingStatus;

    public PointSummaryApi(String loyaltyId, OnPointSummaryListener listListener) {
        this.loyaltyId = loyaltyId;
        this.listListener = listListener;
        BaseApi();
    }

    @Override
    void onApiResponse(String response) throws JSONException {
        Log.d(TAG, response);
        try {


            JSONObject jsonObject = new JSONObject(response);
            // getString throws if "message" is absent, which jumps to the catch before the status
            // is even checked, so no listener method runs.
            String msg = jsonObject.getString("message");
            JSONArray array = jsonObject.optJSONArray("data");
            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE) {
                // Only the first data element is read. If a success reply has no data array,
                // optJSONArray returns null and this line throws, which is caught below.
                JSONObject object = array.getJSONObject(0);
                JSONArray orderList = object.optJSONArray("orderList");
                if (orderList.length() == 0) {
                    listListener.emptyData();

                } else {
                    for (int i = 0; i < orderList.length(); i++) {
                        JSONObject orderObject = orderList.getJSONObject(i);
                        String serviceName = orderObject.getString("serviceName");
                        String awardPoints = orderObject.getString("awardPoints");
                        String redeemPoint = orderObject.getString("redeemPoint");
                        String txnCreatedAt = orderObject.getString("txnCreatedAt");
                        String invoiceDate = orderObject.getString("invoiceDate");
                        String expiry = orderObject.getString("expiry");
                        String activation = orderObject.getString("activation");

                        // An order named exactly "Expire" skips date parsing. It is always marked
                        // expired and never pending.
                        if (serviceName.equals("Expire")) {
                            isExpire = true;
                            pendingStatus = false;
                        } else {

                            // A date string that does not match day-month-year with dashes makes
                            // parse throw. That ends the whole loop through the catch, so the rows
                            // collected so far are never delivered.
                            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            Date activationDate, expiryDate, c_DateTime;
                            activationDate = sdf.parse(activation);
                            expiryDate = sdf.parse(expiry);

                            // The parsed dates fall at midnight at the start of their day. If
                            // expiry is today's date, midnight is already before now, so the order
                            // counts as expired for all of that day.
                            c_DateTime = new Date(System.currentTimeMillis());
                            // The result is positive only when activation is later than now. An
                            // activation of today parses to midnight, which is earlier, so that
                            // order is not pending.
                            dateFlag = activationDate.compareTo(c_DateTime);
                            if (expiryDate.before(c_DateTime)) {
                                isExpire = true;

                            } else {
                                isExpire = false;
                            }

                            // activation date still in the future: points are pending
                            if (dateFlag == 1) {
                                pendingStatus = true;
                            } else {
                                pendingStatus = false;
                            }

                        }

                        // An order is dropped only when both values are exactly the text "0". The
                        // check compares strings, so "0.00" would still be kept.
                        if (!awardPoints.equals("0") || !redeemPoint.equals("0")) {
                            walletModel.add(new PointSummaryModel(serviceName, awardPoints, redeemPoint, txnCreatedAt,
                                    invoiceDate, expiry, activation, pendingStatus, isExpire));
                        }
                    }

                    // This runs once after the loop even if every order was filtered out, so
                    // success can carry an empty list. emptyData fires only when orderList itself
                    // has no entries.
                    listListener.onPointSummarySuccess(walletModel);
                }

            } else {
                listListener.onPointSummaryFailed(msg);
            }
        } catch (Exception e) {
            // Any failure in parsing, including a JSONException, is printed and swallowed, and
            // none of the three listener methods is called.
            e.printStackTrace();
        }
    }

    @Override
    HashMap<String, String> getApiData() {
        HashMap<String, String> data = new HashMap<>();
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
        return "https://api.points-app.example/api/user/listCustomerTransaction";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }

    /**
     * Each response that parses without error produces exactly one of these callbacks.
     */
    public interface OnPointSummaryListener {

        void onPointSummarySuccess(ArrayList<PointSummaryModel> walletModel);

        void onPointSummaryFailed(String msg);

        void emptyData();
    }
}
