/*
 * Loads the details of one product for a given loyalty user and hands every field to
 * OnProductDetailListener as a separate string. The constructor keeps the product id, the loyalty
 * id and the listener, then calls BaseApi(). getApiData sends those two ids. When the status
 * matches the success code, onApiResponse walks the "data" array and reads a nested
 * "productDetail" object from each element. Each element produces one onProductDetailSuccess call,
 * with the image name turned into a full URL. A non-success status produces onProductDetailFailed
 * with the server's message.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EComProductDetailApi extends BaseApi
{
    private static final String TAG="EComProductDetailApi";
    /**
     * These fields are only request parameters; the ids read from the response are locals of the
     * same name that shadow them.
     */
    private String productId;
    private String loyaltyId;

    public interface OnProductDetailListener
    {
       void onProductDetailSuccess(String productId, String productTypeId, String productName, String productTypeName, String associateName, String price, String productImage, String productDescription, String productSpecification, String productState,String associateId,String cartStatus);
       void onProductDetailFailed(String message);
       void emptyData();
    }
    private OnProductDetailListener listListener;

    public EComProductDetailApi(String productId, String loyaltyId, OnProductDetailListener listListener)
    {
        this.productId=productId;
        this.loyaltyId=loyaltyId;
        this.listListener=listListener;
        BaseApi();
    }

    @Override
    void onApiResponse(String response) throws JSONException
    {
        Log.d(TAG,response);
        try
        {
            JSONObject jsonObject=new JSONObject(response);
            String msg=jsonObject.getString("message");
            JSONArray array=jsonObject.optJSONArray("data");
           // The status field is compared with the shared success code; any other value is treated
           // as a failure.
           if(jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG)== AppConstant.SUCCESS_RESPONSE_CODE)
            {


                // A "data" array with two elements produces two onProductDetailSuccess calls; an
                // empty array produces none.
                for (int i=0;i<array.length();i++)
                {

                    JSONObject object=array.getJSONObject(i);

                    // getJSONObject throws if an element lacks "productDetail", which abandons the
                    // loop for the remaining elements as well.
                    JSONObject searchObject=object.getJSONObject("productDetail");

                    String productId=searchObject.getString("productId");
                    String productTypeId=searchObject.getString("productTypeId");
                    String productName=searchObject.getString("productName");
                    String productTypeName=searchObject.getString("productTypeName");
                    String associateName=searchObject.getString("associateName");
                    String price=searchObject.getString("price");
                    String productImage=searchObject.getString("productImage");
                    String productDescription=searchObject.getString("productDescription");
                    String productSpecification=searchObject.getString("productSpecification");
                    String productState=searchObject.getString("productState");
                    String associateId=searchObject.getString("associateId");
                    // The server key "cart" is passed on as cartStatus without any interpretation.
                    String cartStatus=searchObject.getString("cart");

                    // The relative image file name gets the product image path prefix, so the
                    // listener receives a loadable URL.
                    productImage= "http://media.store-host.example/images/large/product/"+productImage;
                    listListener.onProductDetailSuccess(productId,productTypeId,productName,productTypeName,associateName,price,productImage,productDescription,productSpecification,productState,associateId,cartStatus);
                }
            }
            else
            {
                listListener.onProductDetailFailed(msg);
            }
        }
        catch (Exception e)
        {
            // Errors are only printed; neither listener method is called in this case.
            e.printStackTrace();
        }
    }

    @Override
    HashMap<String, String> getApiData()
    {
        HashMap<String,String> data=new HashMap<>();
        data.put("productId",productId);
        data.put("loyaltyId",loyaltyId);
        Log.d(TAG,data.toString());
        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://api.backend-host.example/api/user/productdetail";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }
}
