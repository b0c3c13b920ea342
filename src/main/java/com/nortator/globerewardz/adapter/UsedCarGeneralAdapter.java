/*
 * Shows used-car specification rows, each a name and a detail text inflated from item_used_car.
 * onBindViewHolder styles some rows as headings. The list passed to the constructor is kept by
 * reference, and its size is the item count.
 */
package com.nortator.globerewardz.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.model.UsedCarSpecificationModel;

import java.util.ArrayList;

public class UsedCarGeneralAdapter extends RecyclerView.Adapter<UsedCarGeneralAdapter.ViewHolder> {
    /**
     * Starts empty, but the constructor replaces it with the caller's list.
     */
    private ArrayList<UsedCarSpecificationModel> specificationModels = new ArrayList<>();
    private Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_specification;
        public TextView txt_specification_detail;
        private RelativeLayout mainLay;
        /**
         * Looks up the name and detail TextViews and the row layout once per holder, so binding
         * does not search the view tree again.
         */
        public ViewHolder(View v) {
            super(v);

            txt_specification = (TextView) v.findViewById(R.id.txt_general);
            txt_specification_detail = (TextView) v.findViewById(R.id.txt_general_detail);
            mainLay = (RelativeLayout) v.findViewById(R.id.main_lay);

        }
    }

    public UsedCarGeneralAdapter(ArrayList<UsedCarSpecificationModel> generalatrribute, Context con) {
        // Stores the caller's list itself, not a copy, so the adapter shows whatever that list
        // holds when rows are next bound.
        specificationModels = generalatrribute;
        context = con;
    }

    @Override
    public UsedCarGeneralAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_used_car, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both texts are set before the heading check because that check reads the detail back
        // from the TextView.
        holder.txt_specification.setText(specificationModels.get(position).getGeneralName());
        holder.txt_specification_detail.setText(specificationModels.get(position).getGeneralDetail());
        // A detail text of exactly "aa" marks a heading row: the detail is hidden and the name is
        // shown bold. A recycled holder may come from a heading row, so other rows reset both.
        if (holder.txt_specification_detail.getText().toString().equals("aa"))
        {
            holder.txt_specification_detail.setVisibility(View.GONE);
            holder.txt_specification.setTypeface(null, Typeface.BOLD);
        }
        else
        {
            holder.txt_specification_detail.setVisibility(View.VISIBLE);
            holder.txt_specification.setTypeface(null, Typeface.NORMAL);
        }

    }

    @Override
    public int getItemCount() {
        // Counts every model, heading rows included.
        return specificationModels.size();
    }


}
