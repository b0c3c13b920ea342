/*
 * Lists the "Features" rows of one vehicle variant's specification. newInstance stores a Bundle,
 * and onCreateView reads its "model" string as the variant id. onCreateView also sets up a
 * vertical RecyclerView and shows a non-cancelable progress dialog. Each onResume empties the list
 * and starts a VariantSpecificationApi request. The listener puts fetched rows in a new
 * CarSpecificationAdapter, and each of its three callbacks closes the dialog; the list field is
 * shared by the lifecycle methods and the listener, which replaces it with the fetched list.
 */
package com.nortator.globerewardz.fragment.fuel_specification;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.adapter.CarSpecificationAdapter;
import com.nortator.globerewardz.api.VariantSpecificationApi;
import com.nortator.globerewardz.model.CarSpecificationModel;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;

import java.util.ArrayList;

public class FeatureFragment extends Fragment {
    private View view;
    private ArrayList<CarSpecificationModel> specificationModel;
    private RecyclerView recyclerView;
    private CarSpecificationAdapter mAdapter;
    private String variantId;
    private ProgressDialog pd;
    private static final String TAG = FeatureFragment.class.getSimpleName();
    /**
     * The framework re-creates the fragment through this public no-argument constructor, so any
     * setup that needs arguments waits for onCreateView.
     */
    public FeatureFragment() {
        specificationModel = new ArrayList<>();
    }


    public static FeatureFragment newInstance(Bundle args) {
        FeatureFragment fragment = new FeatureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_feature, container, false);
        pd = new ProgressDialog(getActivity());
        pd.setMessage("Please Wait");
        pd.show();
        // Back presses cannot close the dialog; only the listener callbacks in prepareData dismiss
        // it.
        pd.setCancelable(false);
        specificationModel.clear();
        // getArguments() is null unless arguments were set, as newInstance does, and a Bundle
        // without "model" leaves variantId null.
        variantId = getArguments().getString("model");
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_feature);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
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
        recyclerView.setAdapter(new CarSpecificationAdapter(specificationModel, getActivity()));
        prepareData();
    }

    private void prepareData() {
        // The API object is only constructed and kept in a local, so results reach the fragment
        // only through this listener. "Features" is the request type that sets this fetch apart
        // from the sibling fragments' "OverView" and "Specifications".
        VariantSpecificationApi variantSpecificationApi = new VariantSpecificationApi(variantId, "Features", new VariantSpecificationApi.OnVariantListListener() {
            @Override
            public void newVariantListFetched(ArrayList<CarSpecificationModel> specificationModels) {
                // From here the field and the adapter hold the same list object, so later clear()
                // calls and recyclerViewItem act on the rows on screen.
                specificationModel = specificationModels;
                mAdapter = new CarSpecificationAdapter(specificationModels, getActivity());
                recyclerView.setAdapter(mAdapter);
                pd.dismiss();
            }

            @Override
            public void newVariantListFailed(String msg) {
                // The message is dropped, and the list stays as onResume left it: empty.
                pd.dismiss();
            }

            @Override
            public void emptyData(String message, String requestType) {
                // An empty answer is handled like a failure: only the dialog closes.
                pd.dismiss();
            }
        });
    }

    /**
     * Binds rows through RcycleViewHandler: three layout items are added in order, and render
     * fills recyclerview_feature with specification_single_item rows from specificationModel. A
     * row counts as a subgroup header when its detail text equals "subgroup"; every binder calls
     * equals on getSpecificationdetail(), so a null detail throws.
     */
    private void recyclerViewItem() {
        RcycleViewLayoutItem<CarSpecificationModel> name = new RcycleViewLayoutItem<>("year", R.id.txt_specification, new RcycleViewLayoutItem.DisplayLayoutItem<CarSpecificationModel>() {
            @Override
            public void displayLayoutItem(View view, CarSpecificationModel model) {

                if(model.getSpecificationdetail().equals("subgroup")){
                    ((TextView)view).setTypeface(null, Typeface.BOLD);
                    ((TextView)view).setText(model.getSpecificationName());
                } else {
                    ((TextView)view).setText(model.getSpecificationName());
                }

            }

        }, null);

        RcycleViewLayoutItem<CarSpecificationModel> specLay = new RcycleViewLayoutItem<>("speed", R.id.spec_lay, new RcycleViewLayoutItem.DisplayLayoutItem<CarSpecificationModel>() {
            @Override
            public void displayLayoutItem(View view, CarSpecificationModel model) {
                // Only header rows get the grey background with alpha 0x80; other rows are left
                // untouched here.
                if(model.getSpecificationdetail().equals("subgroup")) {
                    ((RelativeLayout)view).setBackgroundColor(Color.parseColor("#80bdbdbd"));
                }
            }

        }, null);


        RcycleViewLayoutItem<CarSpecificationModel> detail = new RcycleViewLayoutItem<>("spec_lay", R.id.txt_specification_detail, new RcycleViewLayoutItem.DisplayLayoutItem<CarSpecificationModel>() {
            @Override
            public void displayLayoutItem(View view, CarSpecificationModel model) {
                // On a header row the detail view is set GONE, so its text and colour are never
                // seen and the row shows only the bold name.
                if(model.getSpecificationdetail().equals("subgroup")){
                    ((TextView) view).setText(model.getSpecificationdetail());
                    ((TextView) view).setVisibility(View.GONE);
                    ((TextView) view).setBackgroundColor(Color.parseColor("#80bdbdbd"));
                } else {
                    ((TextView) view).setText(model.getSpecificationdetail());
                }

            }

        }, null);
        RcycleViewHandler<CarSpecificationModel> rcView = new RcycleViewHandler<>( view, R.id.recyclerview_feature, R.layout.specification_single_item, specificationModel );
        rcView.addLayoutItem(name);
        rcView.addLayoutItem(specLay);
        rcView.addLayoutItem(detail);
        rcView.render(view);

    }
}
