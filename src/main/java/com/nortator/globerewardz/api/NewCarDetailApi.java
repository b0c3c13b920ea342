/*
 * Fetches the details of one new car by id and passes them in a single callback: its id, model
 * name, price, dealer phone number, image URLs, colours and fuel types. onApiResponse reads only
 * the first data element. It pulls scalar fields from filterlist and lists from modelImage,
 * colorList and FuelList into instance fields and lists. A non-success status goes to emptyData
 * when data is missing or not an array, and to newCarDetailListFailed otherwise. Parsing
 * exceptions are printed and skip the callback.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;
import com.nortator.globerewardz.model.ColorModel;
import com.nortator.globerewardz.model.Fuel;
import com.nortator.globerewardz.model.FuelModel;
import com.nortator.globerewardz.model.ImageModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewCarDetailApi extends BaseApi {

    private static final String TAG = "NewCarDeatilListApi";
    private String  fuelType,price,dealerMobile,carId,modelName;
    /**
     * id keeps its default 0 when filterlist is empty, and that 0 is what the listener receives.
     */
    private int id,value= 0;
    private VariantApi.variantListListener variantListListener;
    /**
     * These lists are only appended to, so a second response on the same instance would deliver
     * old and new entries together.
     */
    private ArrayList<ColorModel> colorModelArrayList = new ArrayList<>();
    private ArrayList<Fuel> fuelArrayList = new ArrayList<>();
    private ArrayList<FuelModel> fuelArray = new ArrayList<>();
    private ArrayList<ImageModel> imageArrayList = new ArrayList<>();
    private newCarDeatilListener carDeatilListener;
    private String image;
    private String fuelId;
    private String fuel1;
    private String fuel2;
    private String fuel3;




    public NewCarDetailApi(String carID, newCarDeatilListener listener) {
        carId = carID;
        carDeatilListener = listener;
        BaseApi();
    }


  public interface newCarDeatilListener {
        void newCarDeatilListFetched(int id, String modelName, String price, ArrayList<ColorModel> colorList, ArrayList<Fuel> fuelList,String dealerMobile,ArrayList<ImageModel> imageList);
        void newCarDetailListFailed(String message);
        void emptyData(String message);
    }

    @Override
    void onApiResponse(String response) throws JSONException{
        Log.d(TAG, response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String msg = jsonObject.getString("message");
            JSONArray dataArray = jsonObject.optJSONArray("data");
            if (jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG) == AppConstant.SUCCESS_RESPONSE_CODE) {
                    // A missing or empty data array throws here, so a success status with no data
                    // ends in the catch rather than in emptyData.
                    JSONObject dataObject = dataArray.getJSONObject(0);
                    JSONArray filterlist =  dataObject.optJSONArray("filterlist");
                    Log.d("SIZE", "" + filterlist.length());
                    // Each iteration overwrites the same fields, so with two filterlist entries
                    // the values of the second win.
                    for (int j = 0; j < filterlist.length(); j++) {
                        JSONObject jsonObject2 =  filterlist.getJSONObject(j);
                        this.id = jsonObject2.getInt("id");
                        modelName = jsonObject2.getString("modelName");
                        price = jsonObject2.getString("price");
                        dealerMobile = jsonObject2.getString("dealerMobile");
                    }
                        //Car images from the "modelImage" array
                    JSONArray modelImageArray = dataObject.optJSONArray("modelImage");
                    for (int j = 0; j < modelImageArray.length(); j++) {
                        JSONObject jsonObject2 = modelImageArray.getJSONObject(j);
                        // This String id shadows the int id field only inside this loop; the field
                        // itself is unaffected.
                        String id = jsonObject2.getString("id");
                        String image = jsonObject2.getString("modelImage");
                        image = "https://api.example/images/thumbnail/model/"+ image;
                        imageArrayList.add(new ImageModel(id, image));
                    }
                //for color Array list
                    JSONArray colorList =  dataObject.optJSONArray("colorList");

                    for (int j = 0; j < colorList.length(); j++) {
                    JSONObject jsonObject2 = colorList.getJSONObject(j);
                    String colorName = jsonObject2.getString("colorName");
                    String colorCode = jsonObject2.getString("colorCode");
                    // ColorModel takes the code first and the name second, the reverse of the
                    // order they are read.
                    colorModelArrayList.add( new ColorModel(colorCode,colorName));
                    }

                //for Fuel Array list
                JSONArray FuelList =  dataObject.optJSONArray("FuelList");
                // The response key is the capitalised FuelList; if it is absent, the array is null
                // and the loop below throws into the catch.
                Log.v("FuelList",""+FuelList);
                for (int j = 0; j < FuelList.length(); j++) {
                    JSONObject jsonObject2 = FuelList.getJSONObject(j);
                    fuelId = jsonObject2.getString("id");
                    fuelType = jsonObject2.getString("fuelType");
                    fuelArrayList.add( new Fuel(fuelId,fuelType));
                }

                    // The single success callback, made after all four arrays are parsed.
                    carDeatilListener.newCarDeatilListFetched(this.id,modelName,price,colorModelArrayList,fuelArrayList,dealerMobile,imageArrayList);
                } else {
                // emptyData is reached only on a non-success status; dataArray is null when data
                // is absent or not an array.
                if(dataArray==null){
                    carDeatilListener.emptyData("There is no data present");
                }else {
                    carDeatilListener.newCarDetailListFailed(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    HashMap<String, String> getApiData() {
        HashMap<String, String> data = new HashMap<>();
        data.put("carId",carId);
        Log.d(TAG, data.toString());
        return data;

    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://api.example/api/user/newcardetail";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }


}
