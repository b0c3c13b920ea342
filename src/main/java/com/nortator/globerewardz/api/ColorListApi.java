/*
 * Fetches the color list with an empty request body and hands the parsed colors to
 * colorListListener. onApiResponse walks each element of data, reads colorList.data inside it, and
 * appends one ColorModel per color to a single list held by the instance. The listener is called
 * once per outer element with that same growing list. A non-success status passes the server
 * message to colorListFailed.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;
import com.nortator.globerewardz.model.ColorModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColorListApi extends BaseApi {
    private static final String TAG = "ColorListApi";

    private int id;
    private String colorName;
    private String colorCode;


    private String variantmileage;
    private String price;
    private String variantName;
    private String variantPower;
    /**
     * This list is never cleared, so colors from earlier elements and earlier responses stay in
     * it.
     */
    private ArrayList<ColorModel> colorModelArrayList = new ArrayList<ColorModel>();
    private colorListListener onColorListListener;


    public ColorListApi(colorListListener onColorListListener) {
        this.onColorListListener = onColorListListener;
        BaseApi();
    }

    @Override
    HashMap<String, String> getApiData() {
        // No parameters are sent; the endpoint is called with an empty map.
        HashMap<String, String> data = new HashMap<>();


        return data;
    }

    @Override
    void onApiResponse(String response) throws JSONException {
        Log.d(TAG, response);


        try {


            JSONObject jsonObject = new JSONObject(response);
            String msg = jsonObject.getString("message");

            JSONArray array = jsonObject.optJSONArray("data");

            // A success response needs a data array whose elements hold colorList.data with
            // the colors.
            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE) {


                for (int i = 0; i < array.length(); i++) {
                    JSONObject colorListObject = array.getJSONObject(i).getJSONObject("colorList");
                    JSONArray data = colorListObject.optJSONArray("data");
                    for (int k = 0; k < data.length(); k++) {
                        JSONObject dataObject = data.getJSONObject(k);
                        // id must be present and numeric, or getInt throws and the rest of the
                        // response is skipped; its value is not put into the model.
                        id = dataObject.getInt("id");
                        colorName = dataObject.getString("colorName");
                        colorCode = dataObject.getString("colorCode");
                        // ColorModel takes the code first, then the name.
                        colorModelArrayList.add(new ColorModel(colorCode, colorName));
                    }


                    // With two outer elements holding 3 and 2 colors, the first call gets a list
                    // of 3 and the second call gets the same list object, now holding 5. An empty
                    // data array on success calls nothing.
                    onColorListListener.colorListFetched(colorModelArrayList);
                }
            } else {

                onColorListListener.colorListFailed(msg);

            }
        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://api.example/api/user/colorlists";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }

    public interface colorListListener {


        void colorListFetched(ArrayList<ColorModel> colorModelArrayList);

        void colorListFailed(String msg);

        void emptyData(String msg);


    }
}
