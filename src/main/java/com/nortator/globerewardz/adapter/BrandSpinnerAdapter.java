/*
 * Supplies a spinner with one row per BrandModel, inflating spinner_item for each row and filling
 * a title view with the brand name and a second text view with the brand id. An entry whose id is
 * "0" is labelled "Select Brand" instead of its name, so the list can carry a placeholder choice.
 */
package com.nortator.globerewardz.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.model.BrandModel;

import java.util.ArrayList;

public class BrandSpinnerAdapter extends BaseAdapter {
    Context context;
    private final ArrayList<BrandModel> brandList;

    public BrandSpinnerAdapter(Context context, ArrayList<BrandModel> brandList) {
        this.context = context;
        this.brandList = brandList;
    }

    @Override
    public int getCount() {
        return brandList.size();
    }

    @Override
    public Object getItem(int position) {
        return brandList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so callers that need a brand id read it from getItem or
        // from the id view.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BrandModel brand = brandList.get(position);
        // A fresh row is inflated on every call and convertView is not reused; the inflater comes
        // from the context, which must be an Activity for this cast to succeed.
        View row = ((Activity) context).getLayoutInflater().inflate(R.layout.spinner_item, parent, false);
        TextView spinnerTitle = (TextView) row.findViewById(R.id.spinner_title);
        TextView spinnerId = (TextView) row.findViewById(R.id.spinner_id);
        spinnerTitle.setText(brand.getmCarName());
        spinnerId.setText(brand.getId());
        // The name set above is overwritten for the placeholder entry, while its id view still
        // shows "0".
        if (brand.getId().equals("0")) {
            spinnerTitle.setText("Select Brand");
        }
        return row;
    }
}
