/*
 * Loads the specification of one car variant and delivers it to a listener in several pieces. The
 * variant id is the only request parameter. onApiResponse reads data[0].specificationList and
 * treats its first three entries, by position, as overview, features and specifications. Each
 * section is parsed in its own try block, so a broken section is skipped while the others still
 * reach the listener. On success the listener gets the feature list and spec list when those
 * parsed, then the three section names, then the overview list. A non-success status produces only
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

public class NewVariantSpecificationApi extends BaseApi {
    private String type;
    private OnVariantListListener variantListListener;
    /**
     * Result lists live on the instance and are not cleared anywhere here, so each one grows if
     * onApiResponse runs twice on the same object.
     */
    private ArrayList<CarSpecificationModel> overviewspecificationModels=new ArrayList<>();
    private ArrayList<CarSpecificationModel> featurespecificationModels=new ArrayList<>();
    private ArrayList<CarSpecificationModel> specpecificationModels=new ArrayList<>();
    private ArrayList<String> subgroupList=new ArrayList<>();
    /**
     * Holds the three section names in overview, feature, spec order; a section whose name could
     * not be read contributes null.
     */
    private ArrayList<String> specificationNamesList=new ArrayList<>();
    private static final String TAG="NewSpecificationApi";
    private String featurespecificationName,variantId,specspecificationName,overviewspecificationName;

    public interface OnVariantListListener {
        void newVariantListFetched(ArrayList<String> spec );
        void subgroupFetched(ArrayList<String> subgroup );

        void newFeatureListFetched(ArrayList<CarSpecificationModel> featureList);
        void newSpecListFetched(ArrayList<CarSpecificationModel> spec);
        void newOverviewListFetched(ArrayList<CarSpecificationModel> overview);
        void newVariantListFailed(String msg);
        void emptyData(String msg,String variantId);
    }


    /**
     * Fields are assigned before BaseApi() is called, so any override it reaches already sees the
     * variant id and listener.
     */
    public NewVariantSpecificationApi(String variantId, OnVariantListListener variantListListener) {
        this.variantId = variantId;
        this.variantListListener = variantListListener;
        BaseApi();
    }

    @Override
    void onApiResponse(String response) throws JSONException {
        Log.d("NewSpecificationApi", response);
        try{
            JSONObject jsonObject = new JSONObject(response);
            String msg = jsonObject.getString("message");
            // A missing data array is null here; getJSONObject(0) on it throws into the outer
            // catch, so no callback runs.
            JSONArray dataArray=jsonObject.optJSONArray("data");
                int status = jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG);
            if (status == AppConstant.SUCCESS_RESPONSE_CODE) {
                JSONObject dataObject = dataArray.getJSONObject(0);
                // optJSONArray gives null when the key is missing; each section's getJSONObject
                // then throws inside its own try, leaving all three names null.
                JSONArray specificationList = dataObject.optJSONArray("specificationList");
                // for overview
                try{
                    // Index 0 is taken as the overview; sections are identified only by position,
                    // not by their specificationName.
                    JSONObject overviewObject = specificationList.getJSONObject(0);
                    overviewspecificationName = overviewObject.getString("specificationName");
                    JSONArray subgroupArray = overviewObject.optJSONArray("subGroup");
                    for (int j=0;j<subgroupArray.length();j++){
                        JSONObject featureSubObject = subgroupArray.getJSONObject(j);
                        String specification_ = featureSubObject.getString("specificationName");
                        Log.v("specification",specification_+"");
                        String param_value = featureSubObject.getString("value");
                        Log.v("overviewvalue",param_value+"");
                        // Overview rows are plain name/value pairs.
                        overviewspecificationModels.add(new CarSpecificationModel(specification_,param_value));

                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }

                // for features
                try{
                    // Index 1 is the features section, which nests one level deeper than the
                    // others.
                    JSONObject featureObject = specificationList.getJSONObject(1);
                    featurespecificationName = featureObject.getString("specificationName");
                    JSONArray subgroupArray_ = featureObject.optJSONArray("subGroup");
                    for (int j=0;j<subgroupArray_.length();j++){
                        JSONObject featureSubObject = subgroupArray_.getJSONObject(j);
                        String specification_ = featureSubObject.getString("specificationName");
                        Log.v("spec_specification",specification_+"");
                        String param_value = featureSubObject.getString("value");
                        Log.v("spec_value",param_value+"");
                        // Each feature group is added as a header row whose value is the marker
                        // text subgroup, followed by its own rows, giving one flat list; e.g. a
                        // group with two items and a group with one item yield five rows: header,
                        // item, item, header, item. The group's own value is read and logged but
                        // not stored.
                        featurespecificationModels.add(new CarSpecificationModel(specification_,"subgroup"));
                        Log.v("featureModels",""+featurespecificationModels.size());

                        JSONArray subgroupArray = featureSubObject.optJSONArray("subGroup");
                        String paramSpecification="null";
                        String paramValue="null";
                        for (int p=0;p<subgroupArray.length();p++){
                            JSONObject subgroupArrayObject = subgroupArray.getJSONObject(p);
                            paramSpecification = subgroupArrayObject.getString("specificationName");
                            Log.v("param_specification",specification_+"");
                            paramValue = subgroupArrayObject.getString("value");
                            Log.v("param_value",param_value+"");
                            featurespecificationModels.add(new CarSpecificationModel(paramSpecification,paramValue));
                        }
                        Log.v("featureModels_",""+featurespecificationModels.size());
                    }
                    // Reached only if every group parsed; an exception skips this callback and
                    // leaves any rows already added in the list.
                    variantListListener.newFeatureListFetched(featurespecificationModels);
                }
                catch (Exception e){
                    e.printStackTrace();
                }

                //for spec
                try{
                    // Index 2 is the specifications section, a flat list of name/value pairs like
                    // the overview.
                    JSONObject specObject = specificationList.getJSONObject(2);
                    specspecificationName = specObject.getString("specificationName");
                    JSONArray subgroupArray_spec = specObject.optJSONArray("subGroup");
                    Log.v("array_length",subgroupArray_spec.length()+"");
                    for (int j=0;j<subgroupArray_spec.length();j++){
                        JSONObject featureSubObject = subgroupArray_spec.getJSONObject(j);
                        String specification_spec = featureSubObject.getString("specificationName");
                        String value_spec = featureSubObject.getString("value");
                        Log.v("specification_spec",specification_spec+"");
                        specpecificationModels.add(new CarSpecificationModel(specification_spec,value_spec));
                    }
                    // Like the feature callback, this fires only if the whole section parsed.
                    variantListListener.newSpecListFetched(specpecificationModels);

                }
                catch (Exception e){
                    e.printStackTrace();
                }

                // These run after all three section blocks even when some failed, so the names
                // list gets three entries, possibly null, whenever this point is reached.
                specificationNamesList.add(overviewspecificationName);
                specificationNamesList.add(featurespecificationName);
                specificationNamesList.add(specspecificationName);

              Log.v("SPEC_LIST",specificationNamesList.size()+"");
                variantListListener.newVariantListFetched(specificationNamesList);
                // The overview list is delivered last, after the names, and is sent even if its
                // section failed, in which case it may be empty or partial.
                variantListListener.newOverviewListFetched(overviewspecificationModels);
            } else {
                // On a non-success status the data array is not examined; only the server message
                // is passed on.
                variantListListener.newVariantListFailed(msg);
            }

        }
                catch (Exception e){
                    e.printStackTrace();
                }
        }

    @Override
    HashMap<String, String> getApiData() {
        HashMap<String, String> hashMap = new HashMap<>();
        // The key is sent exactly as written, varientId; changing its spelling changes the
        // parameter the server receives.
        hashMap.put("varientId",variantId);
        Log.d("NewSpecificationApi", hashMap.toString());

        return hashMap;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://app-server.example/api/user/getUservariantspecification";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }

}
