/*
 * Lists the "OverView" rows of one vehicle variant, and shows a placeholder layout instead when
 * the service reports no data. onCreateView reads the variant id from the "model" argument, sets
 * up the list in the frag_feature layout and shows a non-cancelable progress dialog. Each onResume
 * empties the list and starts a VariantSpecificationApi request. The listener either puts the
 * fetched rows in a new adapter and reveals the list, or hides the list behind mNoCarLay; every
 * callback closes the dialog.
 */
package com.nortator.globerewardz.fragment.fuel_specification;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.adapter.CarSpecificationAdapter;
import com.nortator.globerewardz.api.VariantSpecificationApi;
import com.nortator.globerewardz.model.CarSpecificationModel;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;

import java.util.ArrayList;

public class OverViewFragment extends Fragment {
    private View view;
    private ArrayList<CarSpecificationModel> specificationModel;
    private RecyclerView recyclerView;
    private CarSpecificationAdapter mAdapter;
    private String variantId;
    private ProgressDialog pd;
    private RecyclerView mRecyclerView;
    private LinearLayout mNoCarLay;
    private String carImage1;

    private static final String TAG = OverViewFragment.class.getSimpleName();

    /**
     * Kept public and argument-free so the framework can re-create the fragment; the list exists
     * from construction, so onCreateView's clear() has a list to act on the first time.
     */
    public OverViewFragment() {
        specificationModel = new ArrayList<>();
    }

    public static OverViewFragment newInstance(Bundle args) {
        OverViewFragment fragment = new OverViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_feature, container, false);
        specificationModel.clear();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_feature);
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);


        // The placeholder comes from the same inflated view as the list, and prepareData shows one
        // and hides the other.
        mNoCarLay   = (LinearLayout) view.findViewById(R.id.no_overview_lay);

        pd          = new ProgressDialog(getActivity());
        pd.setMessage("Please Wait");
        pd.show();
        pd.setCancelable(false);
        // Needs arguments from newInstance; without them getArguments() is null and this line
        // throws.
        variantId = getArguments().getString("model");
        return view;
    }

    /**
     * Every resume clears and refetches. If the view was not recreated, no new dialog is shown for
     * that fetch. The cleared list may be the one shown, so the emptied list is shown until the
     * fetch answers.
     */
    @Override
    public void onResume() {
        super.onResume();
        specificationModel.clear();
        mRecyclerView.setAdapter(new CarSpecificationAdapter(specificationModel, getActivity()));
        prepareData();
    }

    private void prepareData() {
        // Constructing the API object is the only call made on it, so results arrive only through
        // this listener, under request type "OverView".
        VariantSpecificationApi variantSpecificationApi = new VariantSpecificationApi(variantId, "OverView", new VariantSpecificationApi.OnVariantListListener() {
            @Override
            public void newVariantListFetched(ArrayList<CarSpecificationModel> specificationModels) {
                // The field now shares the adapter's list object, so later clear() calls and
                // recyclerViewItem work on the displayed rows.
                specificationModel = specificationModels;
                mAdapter = new CarSpecificationAdapter(specificationModels, getActivity());
                mRecyclerView.setAdapter(mAdapter);
                // An earlier empty result may have swapped the list for the placeholder.
                mNoCarLay.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);

                pd.dismiss();
            }

            @Override
            public void newVariantListFailed(String msg) {
                // Visibility is left alone on failure, so after an earlier empty result the
                // placeholder stays up over the cleared list.
                pd.dismiss();
            }

            @Override
            public void emptyData(String message, String requestType) {
                // Placeholder and list swap visibility here; the fetch callback switches them back.
                mNoCarLay.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);

                pd.dismiss();
            }
        });
    }


    /**
     * Binds rows through RcycleViewHandler: the name and detail binders are added in that order,
     * and render draws specificationModel into recyclerview_feature with specification_single_item
     * rows. Unlike the sibling fragments it applies no subgroup styling, so every row shows its
     * name and detail as plain text.
     */
    private void recyclerViewItem() {
        RcycleViewLayoutItem<CarSpecificationModel> name = new RcycleViewLayoutItem<>("year", R.id.txt_specification, new RcycleViewLayoutItem.DisplayLayoutItem<CarSpecificationModel>() {

            @Override
            public void displayLayoutItem(View view, CarSpecificationModel model) {
                ((TextView)view).setText(model.getSpecificationName());

            }

        }, null);

        RcycleViewLayoutItem<CarSpecificationModel> detail = new RcycleViewLayoutItem<>("speed", R.id.txt_specification_detail, new RcycleViewLayoutItem.DisplayLayoutItem<CarSpecificationModel>() {
            @Override
            public void displayLayoutItem(View view, CarSpecificationModel model) {
                ((TextView) view).setText( model.getSpecificationdetail());

            }

        }, null);

        RcycleViewHandler<CarSpecificationModel> rcView = new RcycleViewHandler<>( view, R.id.recyclerview_feature, R.layout.specification_single_item, specificationModel );
        rcView.addLayoutItem(name);
        rcView.addLayoutItem(detail);
        rcView.render(view);

    }
}
