/*
 * Fetches the news list and pushes each article to a listener one call at a time rather than as a
 * collection. The request carries no parameters. onApiResponse walks every element of the reply's
 * data array and, for each, the items in its newsList.data, turning image file names into
 * thumbnail URLs before passing them on. A non-success status goes to newsListFailed with the
 * server message, and any parsing exception is printed without notifying the listener.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 public class NewsListApi extends BaseApi {
    private static final String TAG="NewsListApi";

    private OnNewsListListener newsListListener;

    /**
     * newsListSuccess fires once per article, so receivers must collect items themselves;
     * emptyData fires once for each data element whose news array is empty.
     */
    public interface OnNewsListListener {
        void newsListSuccess(String id , String tittle,String description,String image,String created_at);
        void newsListFailed(String msg);
        void emptyData();
    }

    /**
     * The listener is stored before BaseApi() is called, so it is in place for any override that
     * call reaches.
     */
    public NewsListApi(OnNewsListListener newsListListener) {
        this.newsListListener = newsListListener;
        BaseApi();
    }

    @Override
    void onApiResponse(String response) throws JSONException {
        Log.d("NewsListApi",response);
        try {

            JSONObject jsonObject = new JSONObject(response);
            String msg = jsonObject.getString("message");
            // With a success status and no data array this is null, and the loop below throws into
            // the catch, so no callback runs.
            JSONArray array = jsonObject.optJSONArray("data");
            int status = jsonObject.getInt(AppConstant.RESPONSE_JSON_TAG);
            if (status == AppConstant.SUCCESS_RESPONSE_CODE) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    JSONObject newsList=object.getJSONObject("newsList");
                    JSONArray data=newsList.optJSONArray("data");
                   // isNull(0) is true for an empty array as well as for a null first entry, so
                   // both count as empty.
                   if (data.isNull(0)){
                       newsListListener.emptyData();
                   }  else{
                       for(int k=0;k<data.length();k++){
                           JSONObject searchObject = data.getJSONObject(k);
                           String id = searchObject.getString("id");
                           String title=searchObject.getString("title");
                           String description=    searchObject.getString("description");
                           String image=searchObject.getString("image");
                           String created_at =searchObject.getString("created_at");
                           // Only a file name arrives, so a fixed thumbnail base path is prepended
                           // before the callback.
                           image="http://app-server.example/images/thumbnail/news/"+image;
                           newsListListener.newsListSuccess(id,title,description,image,created_at);
                       }

                   }

                }
            }else {
                newsListListener.newsListFailed(msg);

            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    HashMap<String, String> getApiData() {
        // The request body is an empty map; the list is selected by the URL alone.
        HashMap<String, String> hashMap = new HashMap<>();


        Log.d("NewsListApi",hashMap.toString());
        return hashMap;
    }

    @Override
    String requestType() {
        return AppConstant.REQUEST_TYPE_STRING;
    }

    @Override
    String getApiUrl() {
        return "https://app-server.example/api/user/newslist";
    }

    @Override
    boolean isAuthRequired() {
        return true;
    }
}
