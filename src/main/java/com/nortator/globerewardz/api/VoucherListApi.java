/*
 * Requests the vouchers available for a loyalty id and builds VoucherModel entries from every
 * voucherList inside the data array. Each empty voucherList triggers voucherListEmpty, but
 * voucherListSuccess still follows with everything gathered once all elements are read. A
 * non-success status sends the server message to voucherListFailed instead.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;
import com.nortator.globerewardz.model.VoucherModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoucherListApi extends BaseApi {
    private static final String TAG = "VoucherListApi";
    private String loyaltyId;
    private OnVoucherListListner voucherListListner;
    /**
     * Kept as a field and never cleared here, so repeat calls to onApiResponse on one instance add
     * to the same list.
     */
    private ArrayList<VoucherModel> voucherModels = new ArrayList<>();

    public VoucherListApi(String loyaltyId, OnVoucherListListner voucherListListner) {
        this.loyaltyId = loyaltyId;
        this.voucherListListner = voucherListListner;
        BaseApi();
    }

    @Override
    void onApiResponse(String response) throws JSONException {
        try {
            Log.e("VoucherListApi", response);
            JSONObject jsonObject = new JSONObject(response);
            // A reply without message throws here, before the status check, and ends in the catch
            // with no callback.
            String msg = jsonObject.getString("message");
            JSONArray array = jsonObject.optJSONArray("data");

            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE) {
                for (int i = 0; i < array.length(); i++) {
                    // Each data element's voucherList is read.
                    // A missing voucherList throws into the catch and no callback fires.
                    JSONArray data = array.getJSONObject(i).optJSONArray("voucherList");
                    // An empty list does not stop the outer loop. For example, with two elements,
                    // the first empty and the second holding two vouchers, voucherListEmpty fires
                    // once and voucherListSuccess then receives two models.
                    if (data.length() == 0) {
                        voucherListListner.voucherListEmpty();
                    }
                    else {
                        for (int k = 0; k < data.length(); k++) {
                            JSONObject searchObject = data.getJSONObject(k);
                            String voucherId = searchObject.getString("id");
                            String voucherName = searchObject.getString("voucherName");
                            String voucherValue = searchObject.getString("voucherDescription");
                            // The literal text undefined from the server is replaced with no
                            // description.
                            if (voucherValue.equals("undefined")) {
                                voucherValue = "no description";
                            }
                            // The model's fourth argument comes from updated_at, not from a
                            // separate expiry field.
                            String expiryDate = searchObject.getString("updated_at");
                            VoucherModel voucherModel = new VoucherModel(voucherId, voucherName, voucherValue, expiryDate);
                            voucherModels.add(voucherModel);
                        }
                    }
                }
                // Also runs when every voucherList was empty, delivering an empty list right after
                // the voucherListEmpty calls.
                voucherListListner.voucherListSuccess(voucherModels);
            } else {
                voucherListListner.voucherListFailed(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    HashMap<String, String> getApiData() {
        HashMap<String, String> data = new HashMap<>();
        data.put("loyaltyId", loyaltyId);
        Log.d(TAG, "" + data.toString());
        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://portal.example/api/user/avialablevoucher";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }

    public interface OnVoucherListListner {
        void voucherListSuccess(ArrayList<VoucherModel> voucherModels);

        void voucherListFailed(String msg);

        void voucherListEmpty();
    }
}
