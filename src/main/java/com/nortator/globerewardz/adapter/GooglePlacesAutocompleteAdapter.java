package com.nortator.globerewardz.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.nortator.globerewardz.application.AppController;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Place suggestions for an AutoCompleteTextView: the typed text is sent to the places
 * autocomplete service and each prediction's description becomes one row.
 */
public class GooglePlacesAutocompleteAdapter extends ArrayAdapter<String> implements Filterable {
    private static final String TAG = "PlacesAutocomplete";
    private static final String PLACES_API_URL = "https://places.example/place/autocomplete/json?input=";

    private ArrayList<String> resultList = new ArrayList<>();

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
                // Runs on the filter's background thread, so waiting for the reply is allowed here.
                FilterResults filterResults = new FilterResults();
                if (constraint != null) {
                    ArrayList<String> list = autocomplete(constraint.toString());
                    filterResults.values = list;
                    filterResults.count = list.size();
                }
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results != null && results.count > 0) {
                    resultList = (ArrayList<String>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    private ArrayList<String> autocomplete(String input) {
        ArrayList<String> list = new ArrayList<>();
        try {
            RequestFuture<JSONObject> future = RequestFuture.newFuture();
            JsonObjectRequest request = new JsonObjectRequest(PLACES_API_URL + URLEncoder.encode(input, "UTF-8"), future, future);
            AppController.getInstance().addToRequestQueue(request);

            JSONObject response = future.get(10, TimeUnit.SECONDS);
            JSONArray predictions = response.getJSONArray("predictions");
            for (int i = 0; i < predictions.length(); i++) {
                list.add(predictions.getJSONObject(i).getString("description"));
            }
        } catch (Exception e) {
            Log.e(TAG, "Cannot load place suggestions", e);
        }
        return list;
    }
}
