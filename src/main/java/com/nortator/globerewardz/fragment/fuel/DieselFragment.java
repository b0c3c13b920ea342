/*
 * Inflates a plain recycler layout for diesel variants and returns it. setRecyclerView describes
 * how a list of FuelModel items maps onto card_variant_filter rows: variant name, power and
 * mileage, price and the fourth string. Its click item opens CarDetailActivity without any extras.
 * onCreateView only inflates and returns the layout.
 */
package com.nortator.globerewardz.fragment.fuel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.fuel.CarDetailActivity;
import com.nortator.globerewardz.model.FuelModel;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;

import java.util.ArrayList;

public class DieselFragment extends Fragment {
    private View view;
    /**
     * The list setRecyclerView passes to the handler; it starts empty, and no code in this class
     * adds to it.
     */
    private ArrayList<FuelModel> fuelModelArrayList = new ArrayList<>();

    /**
     * Stores the Bundle as the fragment arguments so the framework can restore them.
     */
    public static DieselFragment newInstance(Bundle b) {
        DieselFragment fragment = new DieselFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment manager adds the returned view to the
        // container.
        view = inflater.inflate(R.layout.recycler, container, false);
        return view;
    }

    /**
     * Builds the text and click items for each card and renders them into R.id.recyclerview of the
     * inflated layout.
     */
    private void setRecyclerView() {
        RcycleViewLayoutItem txt_name = new RcycleViewLayoutItem("txt_name", R.id.txt_name, new RcycleViewLayoutItem.DisplayLayoutItem<FuelModel>() {
            @Override
            public void displayLayoutItem(View view, FuelModel model) {
                ((TextView) view).setText(model.getVariantName());
            }
        }, null);

        RcycleViewLayoutItem txt_name1 = new RcycleViewLayoutItem("txt_name1", R.id.txt_name1, new RcycleViewLayoutItem.DisplayLayoutItem<FuelModel>() {
            @Override
            public void displayLayoutItem(View view, FuelModel model) {
                ((TextView) view).setText(model.getPowerAndMileage());
            }
        }, null);

        RcycleViewLayoutItem txt_name2 = new RcycleViewLayoutItem("txt_name2", R.id.txt_name1, new RcycleViewLayoutItem.DisplayLayoutItem<FuelModel>() {
            @Override
            public void displayLayoutItem(View view, FuelModel model) {
                ((TextView) view).setText(model.getPrice());
            }
        }, null);

        // Shows the model's fourth string field in the row, next to name, power and mileage, and
        // price.
        RcycleViewLayoutItem txt_name3 = new RcycleViewLayoutItem("txt_name3", R.id.txt_name1, new RcycleViewLayoutItem.DisplayLayoutItem<FuelModel>() {
            @Override
            public void displayLayoutItem(View view, FuelModel model) {
                ((TextView) view).setText(model.getString4());
            }
        }, null);

        // Opens the detail screen with a bare intent, so no variant, car or dealer values reach
        // it.
        RcycleViewLayoutItem onClick = new RcycleViewLayoutItem("onClick", R.id.lay_card_variant, null, new RcycleViewLayoutItem.LayoutItemClickListner<FuelModel>() {
            @Override
            public void layoutItemOnClick(View view, FuelModel model) {
                Intent intent = new Intent(getActivity(), CarDetailActivity.class);
                startActivity(intent);
            }
        });

        // Row layout card_variant_filter inside R.id.recyclerview, backed by fuelModelArrayList.
        RcycleViewHandler rcView = new RcycleViewHandler(view, R.id.recyclerview, R.layout.card_variant_filter, fuelModelArrayList);
        rcView.addLayoutItem(txt_name);
        rcView.addLayoutItem(txt_name1);
        rcView.addLayoutItem(txt_name2);
        rcView.addLayoutItem(txt_name3);
        rcView.addLayoutItem(onClick);

        // Called after all five items are registered, so each rendered row receives every binding.
        rcView.render(view);

    }
}
