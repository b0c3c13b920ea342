/*
 * Shows the "Overview" comparison of two car variants as rows of a name and two values, with the
 * header naming both brands from SessionPreference. onCreateView shows a progress dialog, sets up
 * a vertical RecyclerView and starts prepareData. prepareData sends the CompareCarApi request.
 * Each success adds one row and rebinds a new CompareGeneralAdapter over the shared list.
 * Whichever callback fires closes the dialog.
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
import com.nortator.globerewardz.preferences.SessionPreference;

import java.util.ArrayList;

public class CompareGenralFragment extends Fragment {
    private View view;
    private RecyclerView recyclerView;
    private TextView mCar1Name, mCar2Name;
    private String car1, car2;
    /**
     * Rows shown by the adapter; cleared at the start of prepareData and appended to by each
     * success callback.
     */
    private ArrayList<CompareGeneralModel> specificationModels = new ArrayList<>();
    private Bundle b;
    private CompareGeneralAdapter mAdapter;
    private ProgressDialog pd;
    private SessionPreference preference;
    private static final String PREFS_FILE = "com.fragment";
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * Keeps the Bundle as the fragment arguments; the rows shown depend on the variant ids read
     * from SessionPreference.
     */
    public static CompareGenralFragment newInstance(Bundle b) {
        CompareGenralFragment fragment = new CompareGenralFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the frag_compare_feature layout, so the RecyclerView and header ids match the
        // feature and specification screens.
        view = inflater.inflate(R.layout.frag_compare_feature, container, false);
        preference = new SessionPreference(getActivity());
        prefs = getActivity().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        editor = prefs.edit();
        pd = new ProgressDialog(getActivity());
        pd.setMessage("Please Wait");
        // The progress dialog is shown before the request starts, and the first successful row, a
        // failure or an empty result dismisses it.
        pd.show();
        recyclerView = view.findViewById(R.id.recyler_compare_general);
        // The RecyclerView's own size does not depend on how many rows arrive, so it can skip
        // re-measuring itself on updates.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        mCar1Name = view.findViewById(R.id.txt_car1_general);
        mCar2Name = view.findViewById(R.id.txt_car2_general);
        mCar1Name.setText(preference.getBrand1());
        mCar2Name.setText(preference.getBrand2());
        // Runs after the dialog is shown and after the views and preference are assigned, all of
        // which the callbacks use.
        prepareData();
        return view;
    }

    private void prepareData() {
        // A recreated view requests the rows again, so the rows of the earlier request go first.
        specificationModels.clear();
        // The section key is passed exactly as written, capital O included, together with the two
        // stored variant ids.
        new CompareCarApi(preference.getVariantId1(), preference.getVariantId2(), "Overview", new CompareCarApi.OnCompareCarListener() {
            @Override
            public void onCompareCarSuccess(String name, String CarOne, String CarTwo) {
                // Rows are added in arrival order, so each callback adds one more line under the
                // earlier ones.
                specificationModels.add(new CompareGeneralModel(name, CarOne, CarTwo));
                // A new adapter is built over the full list for every row; after rows A and B
                // arrive, the second adapter shows A then B.
                mAdapter = new CompareGeneralAdapter(specificationModels, getContext());
                recyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                // The first row closes the dialog, and the dismiss calls made by later rows find
                // it already closed.
                pd.dismiss();
            }

            // Failure and empty results add no rows and close the dialog.
            @Override
            public void onCompareCarFailed(String msg) {
                pd.dismiss();
            }

            @Override
            public void emptyData() {
                pd.dismiss();
            }
        });
    }

}
