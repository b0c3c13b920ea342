/*
 * Sends a POST request to a URL through the app's Volley queue and reports the result to a
 * completion listener. The constructor compares requestType with two AppConstant values and picks
 * one of two private senders: a plain form request built on StringRequest, or a multipart request
 * that also carries file parts. Any other requestType value sends nothing. Both senders read the
 * Authorization header of a successful response, keep its second space-separated word in the
 * header field, and pass that token with the body to onResponse. Failures go to onError as the
 * error's text.
 */
package com.nortator.globerewardz.network;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nortator.globerewardz.application.AppController;
import com.nortator.globerewardz.constant.AppConstant;
import com.nortator.globerewardz.interfaces.OnTaskCompleteListner;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ServiceHandler {

    private static final String TAG = "SERVICE_HANDLER";
    /**
     * Receives every success and error callback from both senders; it is set before any request is
     * queued, so callbacks never find it unset.
     */
    private OnTaskCompleteListner onTaskCompleteListner;
    /**
     * Token handed to onResponse; it keeps this initial literal until a response carries an
     * Authorization value of two or more words, for example "Bearer abc" leaves "abc".
     */
    private String header = "DUMMY_TOKEN";


    public ServiceHandler(OnTaskCompleteListner onTaskCompleteListner, String url, HashMap<String, String>
            stringData, String requestType, final Map<String, VolleyMultipartRequest.DataPart> apiFileData) {

        this.onTaskCompleteListner = onTaskCompleteListner;

        // The equals call is made on requestType itself, so a null value throws here before any
        // request is built.
        if (requestType.equals(AppConstant.REQUEST_TYPE_STRING)) {

            sendData(Request.Method.POST, url, stringData);

        } else if (requestType.equals(AppConstant.REQUEST_TYPE_FILE)) {

            // apiFileData is only used on this branch, so callers of the string branch may pass
            // null for it.
            sendData(Request.Method.POST, url, stringData, apiFileData);

        }
    }

    /**
     * The request below is built with Request.Method.POST directly, so methodType does not change
     * the verb sent.
     */
    private void sendData(int methodType, String url, final HashMap<String, String> stringData,
                          final Map<String, VolleyMultipartRequest.DataPart> apiFileData) {

        VolleyMultipartRequest apiRequest = new VolleyMultipartRequest(Request.Method.POST,
                url,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {

                        // The bytes are decoded with the platform default charset, not the one
                        // named in the Content-Type header.
                        String resultResponse = new String(response.data);

                        Log.d(TAG, resultResponse);

                        try {

                            // Get All Headers
                            Map<String, String> headers = response.headers;

                            //Retrieve Access Token; a reply without one keeps the placeholder
                            try {
                                // A missing header makes authorization null and split throws; a
                                // one-word value makes separated[1] throw. Both are caught below,
                                // so the body is still delivered with whatever token an earlier
                                // response stored.
                                String authorization = headers.get("Authorization");
                                String[] separated = authorization.split(" ");

                                header = separated[1].trim();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Catching JSONException here means onResponse may throw it; such a
                            // failure is only printed, and onError is not called.
                            onTaskCompleteListner.onResponse(resultResponse, header);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Timeouts, failed statuses and connection errors all arrive here,
                        // flattened to the string form of the VolleyError.
                        onTaskCompleteListner.onError(error.toString());
                        Log.d(TAG, "Error");
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Both getParams and getByteData log their map first, so a null map throws at the
                // toString call.
                Log.d(TAG, stringData.toString());

                return stringData;
            }

            @Override
            protected Map<String, VolleyMultipartRequest.DataPart> getByteData() throws AuthFailureError {

                Log.d(TAG, apiFileData.toString());
                return apiFileData;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only Accept is sent; the stored token is never attached to outgoing requests.
                Map<String, String> params = new HashMap<>();
                params.put("Accept", "application/json");
                return params;
            }

            // Any policy passed in is replaced: 37500 ms timeout, 0 retries, backoff 1.0. With
            // zero retries the multiplier has no effect, so each request makes one attempt of at
            // most 37.5 seconds. Volley's Request constructor calls this method, so the policy is
            // in place before queueing.
            @Override
            public Request<?> setRetryPolicy(RetryPolicy policy) {
                RetryPolicy retryPolicy = new DefaultRetryPolicy(
                        37500,
                        0,
                        1.0F);
                super.setRetryPolicy(retryPolicy);
                return null;
            }
        };

        //adding the request to volley
        AppController.getInstance().addToRequestQueue(apiRequest);
    }

    /*
    * Sends string form data to the server
    * */
    private void sendData(int methodType, String url, final HashMap<String, String> stringData) {

        // Unlike the multipart sender, this one passes methodType through to the request.
        StringRequest stringRequest = new StringRequest(methodType, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            // parseNetworkResponse runs before Volley delivers the response, so
                            // header already holds the token from this same response when
                            // onResponse runs.
                            onTaskCompleteListner.onResponse(response, header);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onTaskCompleteListner.onError(error.toString());
                        Log.e("API_RESPONSE", String.valueOf(error));
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return stringData;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Accept", "application/json");
                return params;
            }

            // The token is read here because the String listener receives only the body, not the
            // headers.
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {

                try {

                    //Retrieve Token
                    String authorization = response.headers.get("Authorization");
                    String[] separated = authorization.split(" ");
                    header = separated[1].trim();

                } catch (Exception e) {
                    // Same handling as the multipart sender: a missing or one-word Authorization
                    // value leaves header unchanged.
                    e.printStackTrace();
                }

                // super decodes the body with the charset from the response's Content-Type header.
                return super.parseNetworkResponse(response);
            }

            @Override
            public Request<?> setRetryPolicy(RetryPolicy policy) {
                RetryPolicy retryPolicy = new DefaultRetryPolicy(37500,
                        0, 1.0F);
                super.setRetryPolicy(retryPolicy);
                return null;
            }
        };

        // This request is queued with the tag "app"; the multipart request is queued without a
        // tag.
        AppController.getInstance().addToRequestQueue(stringRequest, "app");
    }
}
