/*
 * Requests the specification data for one variant and flattens one section of the reply into
 * name/value rows for a listener. The constructor stores the variant id, the section type and the
 * listener, then calls BaseApi(). getApiData supplies the request body, and onApiResponse parses
 * the reply. The type string picks which element of specificationList is read: OverView takes
 * index 0, Specifications index 1 and Features index 2. Collected rows go to
 * newVariantListFetched, and a non-success status code passes the server message to
 * newVariantListFailed.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;
import com.nortator.globerewardz.model.CarSpecificationModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VariantSpecificationApi extends BaseApi {
    private static final String TAG = "VariantSpecificationApi";
    /**
     * type is compared case-sensitively against OverView, Specifications and Features. Any other
     * value adds no rows, yet newVariantListFetched still fires.
     */
    private String variantId, type;
    private OnVariantListListener variantListListener;
    /**
     * Never cleared here, so rows from each onApiResponse call on the same instance are appended
     * to earlier ones.
     */
    private ArrayList<CarSpecificationModel> specificationModels = new ArrayList<>();

    public VariantSpecificationApi(String variantId, String type, OnVariantListListener variantListListener) {
        this.variantId = variantId;
        this.type = type;
        this.variantListListener = variantListListener;
        // Called after every field is assigned, so anything it triggers through getApiData or the
        // listener sees the constructor's values.
        BaseApi();
    }

    @Override
    void onApiResponse(String response) throws JSONException {
        Log.d(TAG, response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getString throws when message is absent; the outer catch then swallows it and
            // neither listener method is called.
            String msg = jsonObject.getString("message");
            JSONArray dataArray = jsonObject.optJSONArray("data");


            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE) {
                // Only the first data element is used. A missing or empty data array throws here
                // and ends in the outer catch with no callback.
                JSONObject dataObject = dataArray.getJSONObject(0);
                JSONArray filterlist = dataObject.optJSONArray("specificationList");

                /************************ OVERVIEW ***************************************/
                if (type.equals("OverView")) {
                    // This try covers the whole section, so a parse error keeps the rows added
                    // before it and still reaches newVariantListFetched.
                    try {
                        JSONObject featureObject = filterlist.getJSONObject(0);
                        JSONArray featureArray = featureObject.optJSONArray("subGroup");
                        for (int j = 0; j < featureArray.length(); j++) {
                            JSONObject featureSubObject = featureArray.getJSONObject(j);
                            String specificationName = featureSubObject.getString("specificationName");
                            String value = featureSubObject.getString("value");
                            specificationModels.add(new CarSpecificationModel(specificationName, value));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                /************************ SPECIFICATION ***************************************/
                else if (type.equals("Specifications")) {
                    // Unlike OverView, a failure here or in the outer loop is not caught locally
                    // and drops to the outer catch, so no callback fires.
                    JSONObject featureObject = filterlist.getJSONObject(1);
                    JSONArray featureArray = featureObject.optJSONArray("subGroup");
                    for (int j = 0; j < featureArray.length(); j++) {
                        JSONObject featureSubObject = featureArray.getJSONObject(j);
                        String specificationName = featureSubObject.getString("specificationName");
                        String value = featureSubObject.getString("value");
                        JSONArray featureparamArray = featureSubObject.optJSONArray("subGroup");
                        // The group name is stored with the marker value subgroup so that a header
                        // row precedes its children. For example, a group Engine holding Power=100
                        // yields (Engine, subgroup) and then (Power, 100).
                        specificationModels.add(new CarSpecificationModel(specificationName, "subgroup"));
                        // When a group has no nested subGroup, featureparamArray is null and the
                        // length call throws into this catch. The header row stays, and the next
                        // group is read.
                        try {
                            for (int k = 0; k < featureparamArray.length(); k++) {
                                JSONObject featureParamObject = featureparamArray.getJSONObject(k);
                                String specificationParamName = featureParamObject.getString("specificationName");
                                String paramValue = featureParamObject.getString("value");
                                specificationModels.add(new CarSpecificationModel(specificationParamName, paramValue));
                            }
                        }catch (Exception e){

                        }
                    }
                }
                /************************ FEATURES ***************************************/
                else if (type.equals("Features")) {
                    JSONObject featureObject = filterlist.getJSONObject(2);
                    JSONArray featureArray = featureObject.optJSONArray("subGroup");
                    for (int j = 0; j < featureArray.length(); j++) {
                        // The try wraps each group, so one malformed group stops where it failed,
                        // keeping any header already added, and later groups still load.
                        try {
                            JSONObject featureSubObject = featureArray.getJSONObject(j);
                            String specificationName = featureSubObject.getString("specificationName");
                            String value = featureSubObject.getString("value");
                            JSONArray featureparamArray = featureSubObject.optJSONArray("subGroup");
                            specificationModels.add(new CarSpecificationModel(specificationName, "subgroup"));
                            for (int k = 0; k < featureparamArray.length(); k++) {
                                JSONObject featureParamObject = featureparamArray.getJSONObject(k);
                                String specificationParamName = featureParamObject.getString("specificationName");
                                String paramValue = featureParamObject.getString("value");
                                specificationModels.add(new CarSpecificationModel(specificationParamName, paramValue));
                            }
                        } catch (Exception e) {

                        }
                    }
                }
                // Reached for every success response, including when the type matched no section.
                variantListListener.newVariantListFetched(specificationModels);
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
        // The server key is spelled varientId, and it carries the constructor's variantId.
        data.put("varientId", variantId);
        Log.d(TAG, "" + data.toString());
        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://portal.example/api/user/getUservariantspecification";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }

    public interface OnVariantListListener {
        void newVariantListFetched(ArrayList<CarSpecificationModel> variants);

        void newVariantListFailed(String msg);

        void emptyData(String title, String msg);
    }
}
