/*
 * Feeds an AutoCompleteTextView with place names fetched through Volley. For each typed text the
 * filter calls autocomplete, which records the text as the latest input and queues a JSON request.
 * The response listener drops any reply whose input is no longer the latest. Otherwise it builds a
 * new list from the predictions and notifies the adapter. getCount and getItem read that list, not
 * ArrayAdapter's own storage.
 */
package com.nortator.globerewardz.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nortator.globerewardz.application.AppController;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Place suggestions for an AutoCompleteTextView: the typed text is sent to the places
 * autocomplete service and each prediction's description becomes one row.
 */
public class GooglePlacesAutocompleteAdapter extends ArrayAdapter<String> implements Filterable {
    private static final String TAG = "PlacesAutocomplete";
    private static final String PLACES_API_URL = "https://places.example/place/autocomplete/json?input=";

    /**
     * Each accepted reply replaces this list as a whole and never changes it in place, so a reader
     * sees either the old list or the new one.
     */
    private ArrayList<String> resultList = new ArrayList<>();
    // The text of the newest request; a reply for older text is dropped.
    private volatile String latestInput;

    public GooglePlacesAutocompleteAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public String getItem(int index) {
        return resultList.get(index);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Only sends the request; the reply fills the list on the main thread and the
                // text view then updates its drop-down from the adapter's change.
                if (constraint != null) {
                    autocomplete(constraint.toString());
                }
                // publishResults receives this empty result and ignores it.
                return new FilterResults();
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
            }
        };
    }

    private void autocomplete(final String input) {
        // Set on the filter's worker thread and read in the response callback, which Volley runs
        // on the main thread. volatile makes the newest value visible there.
        latestInput = input;
        try {
            // The input is URL-encoded so that spaces and symbols survive in the query: "Delhi
            // Gate" becomes Delhi+Gate.
            JsonObjectRequest request = new JsonObjectRequest(PLACES_API_URL + URLEncoder.encode(input, "UTF-8"), null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Stale reply check: typing "de" and then "del" sends two requests,
                            // and if the reply for "de" arrives last it is ignored.
                            if (!input.equals(latestInput)) {
                                return;
                            }
                            ArrayList<String> list = new ArrayList<>();
                            JSONArray predictions = response.optJSONArray("predictions");
                            // A missing predictions array gives an empty list, which clears the
                            // suggestions.
                            for (int i = 0; predictions != null && i < predictions.length(); i++) {
                                list.add(predictions.optJSONObject(i).optString("description"));
                            }
                            resultList = list;
                            notifyDataSetChanged();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On error the list is left as it was, so the previous suggestions
                            // stay.
                            Log.e(TAG, "Cannot load place suggestions: " + error);
                        }
                    });
            AppController.getInstance().addToRequestQueue(request);
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch is not expected to run; if it does, no
            // request is sent.
            Log.e(TAG, "Cannot load place suggestions", e);
        }
    }
}
