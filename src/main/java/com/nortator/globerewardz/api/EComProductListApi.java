/*
 * Retrieves the product catalogue and hands it to OnProductListListener as EComModal objects. The
 * constructor stores the listener and calls BaseApi(), and no request parameters are sent.
 * onApiResponse checks the status and then loops over "data", reading each element's
 * "productList". For each product it computes the remaining stock and builds a model with a full
 * image URL. All products are appended to the classifiedModels field, which is reported after each
 * non-empty list. An empty list triggers emptyData, a non-success status triggers
 * onProductListFailed, and parse errors are reported through onProductListFailed as well.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;
import com.nortator.globerewardz.model.EComModal;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EComProductListApi extends BaseApi
{

    private static final String TAG="EComProductListApi";
    /**
     * The list is created once per instance and only ever appended to, so a second response on the
     * same object adds to the earlier products.
     */
    private ArrayList<EComModal> classifiedModels= new ArrayList<>();

    public EComProductListApi(OnProductListListener listListener)
    {
        this.listListener=listListener;
        BaseApi();
    }

    public interface OnProductListListener
    {
       void onProductListSuccess(ArrayList<EComModal> products);
       void onProductListFailed(String message);
       void emptyData();
    }
    private OnProductListListener listListener;

    @Override
    void onApiResponse(String response) throws JSONException
    {
        Log.d(TAG,response);
        try
        {
            JSONObject jsonObject=new JSONObject(response);
            String msg=jsonObject.getString("message");
            JSONArray array=jsonObject.optJSONArray("data");
           if(jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG)== AppConstant.SUCCESS_RESPONSE_CODE)
            {
                for (int i=0;i<array.length();i++)
                {

                    JSONObject object=array.getJSONObject(i);
                    
                    JSONArray data=object.optJSONArray("productList");

                    // An empty "productList" for one element triggers emptyData for that element,
                    // while other elements are still processed.
                    if (data.length()==0)
                    {
                      listListener.emptyData();
                    }
                    else
                    {

                        for (int k=0;k<data.length();k++)
                        {

                            JSONObject searchObject=data.getJSONObject(k);


                            String productId=searchObject.getString("productId");
                            String productName=searchObject.getString("productName");
                            String price=searchObject.getString("price");
                            String productImage=searchObject.getString("productImage");
                            String productDescription=searchObject.getString("productDescription");
                            String productSpecification=searchObject.getString("productSpecification");
                            String associateId=searchObject.getString("associateId");
                            String inventory=searchObject.getString("inventory");
                            String productSold=searchObject.getString("productSold");
                            // org.json returns the text "null" for a JSON null, so that value is
                            // mapped to "0" to keep the subtraction below parseable.
                            if (productSold.equals("null"))
                            {
                                productSold = "0";
                            }
                            // Available stock equals inventory minus sold; for example, "10" and
                            // "3" give 7. A non-numeric value throws NumberFormatException, which
                            // ends up in the catch block.
                            int inventoryStatus=Integer.parseInt(inventory)-Integer.parseInt(productSold);

                            productImage= "http://media.store-host.example/images/large/product/"+productImage;
                            EComModal classifiedModel = new EComModal(productId,productImage,productName,productSpecification,productDescription,price,associateId,inventory,productSold,inventoryStatus);
                            classifiedModels.add(classifiedModel);
                        }
                        // The callback receives the same cumulative list instance each time, so
                        // after two non-empty elements it holds the products from both.
                        listListener.onProductListSuccess(classifiedModels);
                    }


                }
            }
           else
            {
                listListener.onProductListFailed(msg);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Unlike the failure branch, the exception text is forwarded here instead of a server
            // message.
            listListener.onProductListFailed(e.toString());
        }
    }

    @Override
    HashMap<String, String> getApiData()
    {
        HashMap<String,String> data=new HashMap<>();

        Log.d(TAG,data.toString());
        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://api.backend-host.example/api/user/productlist";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }
}
