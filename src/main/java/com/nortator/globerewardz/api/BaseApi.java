/*
 * Runs one server call per subclass instance. A subclass sets its fields and then calls BaseApi(),
 * which collects the form data, request type and URL from the abstract hooks. When
 * isAuthRequired() is true, it first asks TokenStore for a token and appends it to the URL;
 * otherwise it sends the request at once. ServiceHandler carries the request, and both its replies
 * and its errors end in onApiResponse, so each subclass parses success and failure in one place.
 */
package com.nortator.globerewardz.api;

import android.util.Log;

import com.nortator.globerewardz.constant.AppConstant;
import com.nortator.globerewardz.interfaces.OnTaskCompleteListner;
import com.nortator.globerewardz.network.ServiceHandler;
import com.nortator.globerewardz.network.VolleyMultipartRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseApi {
    /**
     * Holds the URL with the token appended; it is set only on the authenticated path, just before
     * the request is sent.
     */
    String apiUrl;

    /**
     * Returns null unless a subclass overrides it; the value is passed unchanged to ServiceHandler
     * as the file parts.
     */
    Map<String, VolleyMultipartRequest.DataPart> apiFileData() {
        return null;
    }

    // A failed request or token fetch reaches each class's own failure branch as a refused reply.
    void onApiError(String error) {
        try {
            onApiResponse(new JSONObject().put(AppConstant.RESPONSE_JSON_TAG, AppConstant.ERROR_RESPONSE_CODE)
                    .put("message", error).put("data", new JSONArray()).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to false; it only matters on the authenticated path, where it picks the separator
     * placed before the token.
     */
    boolean getPaginationData() {
        return false;
    }

    private void executeApi(String apiUrl, HashMap<String, String> apiStringData, String requestType, Map<String, VolleyMultipartRequest.DataPart> apiFileData) {
        new ServiceHandler(new OnTaskCompleteListner() {
            @Override
            public void onResponse(String response, String token) throws JSONException {
                // A null token makes isEmpty() throw, which this catch absorbs, so onApiResponse
                // below still runs for every reply.
                try {
                    // Store a refreshed token unless the server returned the placeholder
                    if (!token.isEmpty()) {
                        if (token.equals("DUMMY_TOKEN")) {
                            Log.d("TOKEN", token);
                        } else {
                            TokenStore.putToken(token);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onApiResponse(response);
            }

            @Override
            public void onError(String error) {
                onApiError(error);
            }
        }, apiUrl, apiStringData, requestType, apiFileData);

    }

    /**
     * A plain method, not a constructor: subclasses call it as the last line of their
     * constructors, because getApiData() reads their fields and would see nulls if called earlier.
     */
    public void BaseApi() {
        final HashMap<String, String> apiStringData = getApiData();
        final Map<String, VolleyMultipartRequest.DataPart> apiFileData = apiFileData();
        final String requestType = requestType();
        final String url = getApiUrl();
        final boolean pagination = getPaginationData();

        Log.d("BASE_API", "" + url);
        Log.d("BASE_API", "" + pagination);

        if (isAuthRequired())
            TokenStore.getToken(new TokenStore.GenTokenResult() {
                @Override
                public void result(String token, String message) {
                    // An empty token means no request is sent, and the TokenStore message is
                    // routed through onApiError instead.
                    if (token.isEmpty()) {
                        onApiError(message);
                    } else {
                        // Paginated URLs already carry a query string
                        if (pagination) {
                            apiUrl = url + "&token=" + token;
                        } else {
                            apiUrl = url + "?token=" + token;
                        }
                        // With pagination false, url ".../cartlist" and token "abc" give
                        // ".../cartlist?token=abc"; the token-free url is what gets logged after
                        // the call.
                        executeApi(apiUrl, apiStringData, requestType, apiFileData);
                        Log.e("URL", url);
                    }
                }
            });
        else
            executeApi(url, apiStringData, requestType, apiFileData);
    }

    abstract String requestType();

    abstract void onApiResponse(String response) throws JSONException;

    abstract String getApiUrl();

    abstract HashMap<String, String> getApiData();

    abstract boolean isAuthRequired();
}
