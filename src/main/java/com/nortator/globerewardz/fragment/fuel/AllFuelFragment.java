/*
 * Lists the variants of one car for one fuel type and opens a detail screen for the tapped
 * variant. onCreateView reads the car and dealer values from the arguments and calls newCarData.
 * newCarData asks VariantApi for the variants matching fuelId and carId. On success the fetched
 * list replaces fuelModelList and setRecyclerView binds it to card_variant_filter rows showing
 * name, power and mileage, and price. An empty result shows the no-data layout instead.
 */
package com.nortator.globerewardz.fragment.fuel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.fuel.CarDetailActivity;
import com.nortator.globerewardz.api.VariantApi;
import com.nortator.globerewardz.model.FuelModel;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;

import java.util.ArrayList;

public class AllFuelFragment extends Fragment {
    private View view;
    /**
     * Copied from the arguments in onCreateView; fuelId and carId choose the variants, while
     * carId, dealerMobile and carImage1 are forwarded to CarDetailActivity.
     */
    private String mCarName, mCarStartCost, mCarEndCost, modelId, fuelId, carId, dealerMobile, carImage1;
    /**
     * Replaced by the list VariantApi delivers, before setRecyclerView hands it to the handler.
     */
    private ArrayList<FuelModel> fuelModelList = new ArrayList<>();

    private static final String TAG = AllFuelFragment.class.getSimpleName();
    private ProgressDialog pd;
    private LinearLayout mNoData;
    /**
     * Overwritten each time a row's name is bound, so it holds the id of the most recently bound
     * row, not of a tapped one.
     */
    private int id;

    /**
     * The Bundle becomes the fragment arguments, which onCreateView reads for the car name, costs,
     * model, fuel, car, dealer and image values.
     */
    public static AllFuelFragment newInstance(Bundle b) {
        AllFuelFragment fragment = new AllFuelFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_all_fuel, container, false);
        mNoData = view.findViewById(R.id.no_car_lay);
        pd = new ProgressDialog(getActivity());
        pd.setMessage("Please Wait!!!");
        // A cancelable dialog can be closed with the back button without waiting for a callback.
        pd.setCancelable(true);
        // getArguments must return the Bundle set by newInstance; a missing key gives a null
        // string here.
        mCarName = getArguments().getString("carName");
        mCarStartCost = getArguments().getString("carStartCost");
        mCarEndCost = getArguments().getString("carEndCost");
        modelId = getArguments().getString("modelId");
        fuelId = getArguments().getString("fuelId");
        carId = getArguments().getString("carId");
        dealerMobile = getArguments().getString("dealerMobile");
        carImage1 = getArguments().getString("carImage1");
        // Runs after pd and mNoData are assigned, because the callbacks dismiss one and show the
        // other.
        newCarData();

        return view;
    }

    private void newCarData() {
        // Only the constructor is called, with the fuel and car ids; the listener receives the
        // list, a failure or an empty result.
        new VariantApi(fuelId, carId, new VariantApi.variantListListener() {
            @Override
            public void variantListFetched(ArrayList<FuelModel> variantList) {
                // The reference is swapped before setRecyclerView runs, because the handler takes
                // the list when it is built.
                fuelModelList = variantList;
                setRecyclerView();
                pd.dismiss();
            }

            @Override
            public void variantListFailed(String msg) {
                // On failure only the dialog closes; the recycler is not built and mNoData keeps
                // the visibility set by the layout.
                pd.dismiss();
            }

            @Override
            public void emptyData(String message) {
                // An empty result reveals no_car_lay, and no list is built for it.
                pd.dismiss();
                mNoData.setVisibility(View.VISIBLE);
            }
        });
    }


    private void setRecyclerView() {
        // Each item pairs a key with a view id inside the row layout and either a display callback
        // or a click listener.
        RcycleViewLayoutItem txt_name = new RcycleViewLayoutItem("txt_name", R.id.txt_name, new RcycleViewLayoutItem.DisplayLayoutItem<FuelModel>() {
            @Override
            public void displayLayoutItem(View view, FuelModel model) {
                ((TextView) view).setText(model.getVariantName());
                // A side effect of binding: if row 2 and then row 5 are drawn, id ends up holding
                // row 5's id.
                id = model.getId();
            }
        }, null);

        RcycleViewLayoutItem txt_name1 = new RcycleViewLayoutItem("txt_name1", R.id.txt_name1, new RcycleViewLayoutItem.DisplayLayoutItem<FuelModel>() {
            @Override
            public void displayLayoutItem(View view, FuelModel model) {
                ((TextView) view).setText(model.getPowerAndMileage());
            }
        }, null);

        RcycleViewLayoutItem txt_name2 = new RcycleViewLayoutItem("txt_name2", R.id.txt_name2, new RcycleViewLayoutItem.DisplayLayoutItem<FuelModel>() {
            @Override
            public void displayLayoutItem(View view, FuelModel model) {
                ((TextView) view).setText(model.getPrice());
            }
        }, null);

        // This item has no display callback; it only attaches the listener to the whole
        // lay_card_variant card.
        RcycleViewLayoutItem onClick = new RcycleViewLayoutItem("onClick", R.id.lay_card_variant, null, new RcycleViewLayoutItem.LayoutItemClickListner<FuelModel>() {
            @Override
            public void layoutItemOnClick(View view, FuelModel model) {
                Intent intent = new Intent(getActivity(), CarDetailActivity.class);
                // Concatenating with "" turns the int id into a String extra; an id of 42 is sent
                // as "42".
                intent.putExtra("id", "" + model.getId());
                intent.putExtra("carId", carId);
                intent.putExtra("dealerMobile", dealerMobile);
                intent.putExtra("carImage1",carImage1);
                // The variant name is sent as carModel, so the detail screen receives the tapped
                // variant's name, not the car's name.
                intent.putExtra("carModel",model.getVariantName());
                startActivity(intent);
            }
        });

        // Rows use card_variant_filter inside recyclerview_fuel and are backed by the list just
        // fetched.
        RcycleViewHandler rcView = new RcycleViewHandler(view, R.id.recyclerview_fuel, R.layout.card_variant_filter, fuelModelList);
        rcView.addLayoutItem(txt_name);
        rcView.addLayoutItem(txt_name1);
        rcView.addLayoutItem(txt_name2);
        rcView.addLayoutItem(onClick);

        // Rendering happens after all four items are added, so every row gets its texts and its
        // click listener.
        rcView.render(view);

    }
}
