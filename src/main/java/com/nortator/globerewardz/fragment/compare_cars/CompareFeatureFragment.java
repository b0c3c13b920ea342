/*
 * Shows a two-column list of feature rows comparing two car variants. The variant ids and brand
 * names come from SessionPreference. onCreateView sets up a vertical RecyclerView and writes both
 * brand names into the header. It then calls prepareData, which sends a CompareCarApi request for
 * the "feature" section. Each success callback appends one row to specificationModels and binds a
 * fresh CompareGeneralAdapter over that list. recycleviewData describes another binding, in which
 * a RcycleViewHandler fills two text views per row from the CompareModel list.
 */
package com.nortator.globerewardz.fragment.compare_cars;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.adapter.CompareGeneralAdapter;
import com.nortator.globerewardz.api.CompareCarApi;
import com.nortator.globerewardz.model.CompareGeneralModel;
import com.nortator.globerewardz.model.CompareModel;
import com.nortator.globerewardz.preferences.SessionPreference;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;

import java.util.ArrayList;

public class CompareFeatureFragment extends Fragment {

    private View view;
    private RecyclerView recyclerView;
    private TextView mCar1Name, mCar2Name;
    private Bundle b;
    /**
     * Source list that recycleviewData hands to the RcycleViewHandler; each CompareModel supplies
     * a feature name and a feature value.
     */
    private ArrayList<CompareModel> compareModels = new ArrayList<>();
    /**
     * Rows shown by the adapter, each a feature name with the first and second car values;
     * prepareData empties it and its success callback appends to it.
     */
    private ArrayList<CompareGeneralModel> specificationModels = new ArrayList<>();
    private CompareGeneralAdapter mAdapter;
    private ProgressDialog pd;
    private SessionPreference preference;
    private static final String PREFS_FILE = "com.fragment";
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * Stores the Bundle as the fragment arguments so the framework can restore them; the rows
     * themselves are chosen by the variant ids in SessionPreference.
     */
    public static CompareFeatureFragment newInstance(Bundle b) {
        CompareFeatureFragment fragment = new CompareFeatureFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // to the container itself.
        view = inflater.inflate(R.layout.frag_compare_feature, container, false);
        preference = new SessionPreference(getActivity());
        prefs = getActivity().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        editor = prefs.edit();
        pd = new ProgressDialog(getActivity());
        pd.setMessage("Please Wait");
        recyclerView = view.findViewById(R.id.recyler_compare_general);
        // Tells the RecyclerView that its own size does not depend on the adapter contents, so
        // adding rows does not force it to re-measure itself.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        mCar1Name = view.findViewById(R.id.txt_car1_general);
        mCar2Name = view.findViewById(R.id.txt_car2_general);
        // The header names are set from the stored brands before any request, so they show even
        // when no rows arrive.
        mCar1Name.setText(preference.getBrand1());
        mCar2Name.setText(preference.getBrand2());
        // Called last, once recyclerView and preference are assigned, because the callbacks use
        // both.
        prepareData();

        return view;
    }

    private void prepareData() {
        // A recreated view requests the rows again, so the rows of the earlier request go first.
        specificationModels.clear();
        // Only the constructor is called, with both variant ids and the "feature" section key; the
        // anonymous listener receives the results.
        new CompareCarApi(preference.getVariantId1(), preference.getVariantId2(), "feature", new CompareCarApi.OnCompareCarListener() {
            @Override
            public void onCompareCarSuccess(String name, String CarOne, String CarTwo) {

                // Each success callback adds one row of feature name, first car value and second
                // car value. Rows keep arrival order, so every call adds to the rows of this
                // request already shown.
                specificationModels.add(new CompareGeneralModel(name, CarOne, CarTwo));

                // Every row replaces the adapter with a new one over the whole list; for three
                // rows, three adapters are built, and the last one shows all three rows.
                mAdapter = new CompareGeneralAdapter(specificationModels, getContext());
                recyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }

            // A failed request leaves the rows of this request as they are and shows nothing
            // further.
            @Override
            public void onCompareCarFailed(String msg) {

            }

            // An empty result adds no rows, so the list keeps whatever it held after the clear.
            @Override
            public void emptyData() {

            }
        });
    }

    /**
     * Builds a handler-driven list over compareModels that writes the feature name into
     * txt_car_feature_1 and the value into txt_car_feature_2 of each row.
     */
    private void recycleviewData() {

        // The string key names the item, and the null click listener means this view only displays
        // text.
        RcycleViewLayoutItem featureName = new RcycleViewLayoutItem("car_name", R.id.txt_car_feature_1, new RcycleViewLayoutItem.DisplayLayoutItem<CompareModel>() {
            @Override
            public void displayLayoutItem(View view, CompareModel model) {
                ((TextView) view).setText(model.getCompareFeatureName());
            }
        }, null);
        RcycleViewLayoutItem featureValue = new RcycleViewLayoutItem("news_date", R.id.txt_car_feature_2, new RcycleViewLayoutItem.DisplayLayoutItem<CompareModel>() {
            @Override
            public void displayLayoutItem(View view, CompareModel model) {
                ((TextView) view).setText(model.getComparefeatureValue());
            }
        }, null);

        // The handler receives the root view, the RecyclerView id, the layout used for each row
        // and the model list; the items must be added before render.
        RcycleViewHandler rcView = new RcycleViewHandler(view, R.id.recyler_compare_general, R.layout.frag_compare_feature, compareModels);
        rcView.addLayoutItem(featureName);
        rcView.addLayoutItem(featureValue);

        // Rendered only after both items are added, so each row receives both texts.
        rcView.render(view);

    }
}
