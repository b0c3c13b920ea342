package com.nortator.globerewardz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.model.CompareGeneralModel;

import java.util.ArrayList;

/**
 * Comparison rows: one topic name with the values of two cars side by side.
 */
public class CompareGeneralAdapter extends RecyclerView.Adapter<CompareGeneralAdapter.ViewHolder> {
    private ArrayList<CompareGeneralModel> specificationModels = new ArrayList<>();
    private Context context;

    public CompareGeneralAdapter(ArrayList<CompareGeneralModel> specificationModels, Context context) {
        this.specificationModels = specificationModels;
        this.context = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public CompareGeneralAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                               int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_compare_general, parent, false);
        return new CompareGeneralAdapter.ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(CompareGeneralAdapter.ViewHolder holder, int position) {
        // txt_car_one_value is the txt_dimen1 view and txt_car_two_value the txt_dimen2 view.
        holder.txt_car_one_value.setText(specificationModels.get(position).getCarOneValue());
        holder.txt_car_two_value.setText(specificationModels.get(position).getCarTwoValue());
        holder.txt_com_topic.setText(specificationModels.get(position).getName());
    }

    // One row per compared entry
    @Override
    public int getItemCount() {
        return specificationModels.size();
    }

    // Provide a reference to the views for each data item
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_car_one_value, txt_car_two_value,txt_com_topic;
        private LinearLayout mainLay;
        public ViewHolder(View v) {
            super(v);
            txt_car_one_value = (TextView) v.findViewById(R.id.txt_dimen1);
            txt_car_two_value = (TextView) v.findViewById(R.id.txt_dimen2);
            txt_com_topic = (TextView) v.findViewById(R.id.txt_com_topic);
            mainLay = (LinearLayout) v.findViewById(R.id.main_lay);
        }
    }
}
