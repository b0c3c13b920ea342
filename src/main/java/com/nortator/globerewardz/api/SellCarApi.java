/*
 * Posts a used-car listing as an authenticated multipart request. Text fields come from
 * getApiData, and up to three photos come from apiFileData, each taken from an ImageView's current
 * drawable and sent as JPEG. onApiResponse reads a sellId from each element of the response data
 * array and reports it through OnClassifiedListSuccess. A non-success status passes the server
 * message to onClassifiedListFailed.
 */
package com.nortator.globerewardz.api;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.nortator.globerewardz.constant.AppConstant;
import com.nortator.globerewardz.network.AppHelper;
import com.nortator.globerewardz.network.VolleyMultipartRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SellCarApi extends BaseApi {

    private static final String TAG = "SellCarApi";
    private Context context;

    private String id;
    private String kms;
    private String state;
    private String price;
    private String color;
    private String owner;
    private String comment;
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private ImageView mDefaultImage;

    private String brandName;
    private String modelName;
    private String variant;
    private String year;
    private String fuel;
    private String gear;
    private String insurance;
    private String month;

    /**
     * Only logged in apiFileData; it does not decide which images are sent.
     */
    private int photoCount = 0;



    private OnClassifiedListListner classifiedListListner;

    /**
     * The image views are kept, not their pixels. Drawables are read only when apiFileData runs,
     * so whatever the views show at that moment is what gets uploaded.
     */
    public SellCarApi(int photoCount, Context context, String id, String kms, String state, String price, String color, String owner, String comment, ImageView image1, ImageView image2, ImageView image3, ImageView mDefaultImage, OnClassifiedListListner classifiedListListner)
    {
        this.photoCount = photoCount;
        this.context = context;
        this.id = id;
        this.kms = kms;
        this.state = state;
        this.price = price;
        this.color = color;
        this.owner = owner;
        this.comment = comment;

        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
        this.mDefaultImage = mDefaultImage;

        this.classifiedListListner = classifiedListListner;
        super.BaseApi();
    }

    @Override
    void onApiResponse(String response) throws JSONException {
        Log.d(TAG, response);
        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject(response);

            String msg = jsonObject.getString("message");
            JSONArray array = jsonObject.optJSONArray("data");

            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE) {

                // One OnClassifiedListSuccess call per data element, each with that element's
                // sellId. An empty data array gives no callback at all.
                for (int i = 0; i < array.length(); i++)
                {
                    JSONObject object = array.getJSONObject(i);
                    String sellId = object.getString("sellId");

                    classifiedListListner.OnClassifiedListSuccess(sellId);
                }
            }else
            {
                classifiedListListner.onClassifiedListFailed(msg);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    HashMap<String, String> getApiData() {
        HashMap<String, String> data = new HashMap<>();

        // The stored id goes out under the key carId.
        data.put("carId", id);
        data.put("kmsdriven", kms);
        data.put("state", state);
        data.put("price", price);
        data.put("color", color);
        data.put("owner", owner);
        data.put("comment", comment);

        Log.d(TAG, data.toString());
        return data;
    }

    /**
     * Each part pairs a file name with the bytes that AppHelper.getFileDataFromDrawable produces
     * from the view's drawable, labelled image/jpeg, under keys vehicleImages[0] to
     * vehicleImages[2].
     */
    @Override
    Map<String, VolleyMultipartRequest.DataPart> apiFileData() {
        Map<String, VolleyMultipartRequest.DataPart> data = new HashMap<>();

        Log.d(TAG, photoCount+"");

        // The first image falls back to the default picture; the second and third go when given.
        data.put("vehicleImages[0]", new VolleyMultipartRequest.DataPart("vehicleImages1.jpg", AppHelper.getFileDataFromDrawable(context, (image1 != null ? image1 : mDefaultImage).getDrawable()), "image/jpeg"));
        // A null view just omits its part, so a listing with only image1 set sends a single file
        // under vehicleImages[0].
        if (image2 != null)
            data.put("vehicleImages[1]", new VolleyMultipartRequest.DataPart("vehicleImages2.jpg", AppHelper.getFileDataFromDrawable(context, image2.getDrawable()), "image/jpeg"));
        if (image3 != null)
            data.put("vehicleImages[2]", new VolleyMultipartRequest.DataPart("vehicleImages3.jpg", AppHelper.getFileDataFromDrawable(context, image3.getDrawable()), "image/jpeg"));
        Log.d(TAG, "IMAGE"+ data.toString());
        return data;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_FILE;
    }

    @Override
    String getApiUrl() {
        return "https://api.example/api/user/addclassified";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }

    public interface OnClassifiedListListner {
        void OnClassifiedListSuccess(String sellId);

        void onClassifiedListFailed(String msg);
    }
}
