/*
 * Fetches the variant list for a brand and model and hands it to a listener as VariantListModel
 * rows. When the defaultSelection flag is true, a placeholder row with id 0 and text Select
 * Variant goes first. Each variant's image name becomes a full thumbnail address by prefixing a
 * fixed base path. A non-success status passes the server message to newVariantListFailed.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;
import com.nortator.globerewardz.model.VariantListModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VersionListApi extends BaseApi {
    private static final String TAG = "VersionListApi";
    private newVariantListListener variantListListener;
    /**
     * id, modelName and modelImage are scratch fields overwritten for every variant parsed; only
     * their values at the moment of each add matter.
     */
    private String brandId, modelId, id, modelName, modelImage;
    private ArrayList<VariantListModel> varientList = new ArrayList<>();
    private Boolean mDefaultSelection;

    public VersionListApi(Boolean defaultSelection, String brandId, String modelId, newVariantListListener variantListListener) {
        this.mDefaultSelection = defaultSelection;
        this.brandId = brandId;
        this.modelId = modelId;
        this.variantListListener = variantListListener;
        BaseApi();
    }

    @Override
    void onApiResponse(String response) throws JSONException {
        JSONObject dataObject;
        Log.d(TAG, response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String msg = jsonObject.getString("message");
            JSONArray array = jsonObject.optJSONArray("data");
            // Unboxing a null defaultSelection throws here and ends in the catch with no callback.
            // The placeholder is added before the status check, so it sits in the list even when
            // the request fails, though the list is not delivered then.
            if (mDefaultSelection) {
                varientList.add(new VariantListModel("0", "Select Variant", ""));
            }
            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE) {
                for (int i = 0; i < array.length(); i++) {
                    JSONArray modelList = array.getJSONObject(i).getJSONArray("filterlist");
                    for (int k = 0; k < modelList.length(); k++) {
                        dataObject = modelList.getJSONObject(k);
                        id = dataObject.getString("variantId");
                        modelName = dataObject.getString("variantName");
                        modelImage = dataObject.getString("modelImage");
                        modelImage = "https://portal.example/images/thumbnail/model/" + modelImage;
                        varientList.add(new VariantListModel(id, modelName, modelImage));
                    }
                    // Fires once per data element with the same growing list. For example, two
                    // elements holding 3 and 2 variants, plus the placeholder, call back first
                    // with 4 rows and then with 6. An empty data array gives no callback.
                    variantListListener.newVariantListFetched(varientList);
                }
            } else {
                variantListListener.newVariantListFailed(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    HashMap<String, String> getApiData() {
        HashMap<String, String> data = new HashMap<>();
        data.put("brandId", brandId);
        data.put("modelId", modelId);
        Log.d(TAG, "" + data.toString());
        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://portal.example/api/user/getvariantlist";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }

    public interface newVariantListListener {
        void newVariantListFetched(ArrayList<VariantListModel> variants);

        void newVariantListFailed(String msg);

        void emptyData(String msg);
    }
}
