package com.nortator.globerewardz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.model.CarSpecificationModel;

import java.util.ArrayList;

/**
 * Lists specification name/detail pairs. A row whose detail is the literal "subgroup" is drawn as
 * a section header.
 */
public class CarSpecificationAdapter extends RecyclerView.Adapter<CarSpecificationAdapter.ViewHolder> {
    private ArrayList<CarSpecificationModel> specificationModels = new ArrayList<>();
    private Context context;

    public CarSpecificationAdapter(ArrayList<CarSpecificationModel> specificationModels, Context context) {
        // The caller's list is kept by reference, so later changes show after a notify call.
        this.specificationModels = specificationModels;
        this.context = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public CarSpecificationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                 int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.specification_single_item, parent, false);
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txt_specification.setText(specificationModels.get(position).getSpecificationName());
        holder.txt_specification_detail.setText(specificationModels.get(position).getSpecificationdetail());
        // "subgroup" rows act as bold section headers without a detail value
        if (holder.txt_specification_detail.getText().toString().equals("subgroup")) {
            holder.txt_specification_detail.setVisibility(View.GONE);
            holder.txt_specification.setTypeface(null, Typeface.BOLD);
            // ARGB colour: alpha 0x80, about half opacity, over light grey.
            holder.spec_lay.setBackgroundColor(Color.parseColor("#80bdbdbd"));
        } else {
            // Holders are recycled and may come from a header row, so typeface, visibility and
            // background are set again for plain rows.
            holder.txt_specification.setTypeface(null, Typeface.NORMAL);
            holder.txt_specification_detail.setVisibility(View.VISIBLE);
            holder.spec_lay.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public int getItemCount() {
        return specificationModels.size();
    }

    // Provide a reference to the views for each data item
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_specification, txt_specification_detail;
        public RelativeLayout spec_lay;

        public ViewHolder(View v) {
            super(v);
            txt_specification = (TextView) v.findViewById(R.id.txt_specification);
            txt_specification_detail = (TextView) v.findViewById(R.id.txt_specification_detail);
            spec_lay = (RelativeLayout) v.findViewById(R.id.spec_lay);
        }
    }


}
