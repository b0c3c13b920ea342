/*
 * Shows the "specification" comparison of two car variants, one row per item with a name and a
 * value for each car. onCreateView shows a progress dialog, prepares a vertical RecyclerView,
 * fills the header with both brand names from SessionPreference and then calls prepareData.
 * prepareData clears the shared row list and sends a CompareCarApi request. Each success appends a
 * row and installs a new CompareGeneralAdapter over the list, and every callback dismisses the
 * dialog.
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
import com.nortator.globerewardz.model.FuelModel;
import com.nortator.globerewardz.preferences.SessionPreference;

import java.util.ArrayList;

public class CompareSpecificationFragment extends Fragment {
    private View view;
    private RecyclerView recyclerView;
    private TextView mCar1Name,mCar2Name;
    private Bundle b;
    private ArrayList<FuelModel> fuelModelArrayList = new ArrayList<>();
    /**
     * Rows bound by CompareGeneralAdapter, rebuilt from scratch by each prepareData call.
     */
    private ArrayList<CompareGeneralModel> specificationModels = new ArrayList<>();
    private CompareGeneralAdapter mAdapter;
    private ProgressDialog pd;
    private SessionPreference preference;
    private static final String PREFS_FILE = "com.fragment";
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * Puts the Bundle in the fragment arguments; the comparison itself uses the variant ids held
     * in SessionPreference.
     */
    public static CompareSpecificationFragment newInstance(Bundle b){
        CompareSpecificationFragment fragment = new CompareSpecificationFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same frag_compare_feature layout as the other comparison screens, which is why
        // the view ids below are shared.
        view = inflater.inflate(R.layout.frag_compare_feature, container, false);
        preference = new SessionPreference(getActivity());
        prefs = getActivity().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        editor = prefs.edit();
        pd = new ProgressDialog(getActivity());
        pd.setMessage("Please Wait");
        // The dialog is shown before the request is made. Each of the three callbacks dismisses it.
        pd.show();
        recyclerView = view.findViewById(R.id.recyler_compare_general);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        // A LinearLayoutManager stacks the rows vertically, one under the next, in list order.
        recyclerView.setLayoutManager(mLayoutManager);
        mCar1Name = view.findViewById(R.id.txt_car1_general);
        mCar2Name = view.findViewById(R.id.txt_car2_general);
        // Brand names are written before the request, so the header is filled even when the
        // request fails or returns nothing.
        mCar1Name.setText(preference.getBrand1());
        mCar2Name.setText(preference.getBrand2());
        // Called last, because the callbacks rely on recyclerView, preference and pd being set.
        prepareData();

        return view;
    }

    private void prepareData() {
        // A recreated view requests the rows again, so the rows of the earlier request go first.
        specificationModels.clear();
        // Sends the "specification" section key with both variant ids; the listener receives each
        // row, a failure message or an empty signal.
        new CompareCarApi(preference.getVariantId1(), preference.getVariantId2(), "specification", new CompareCarApi.OnCompareCarListener() {
            @Override
            public void onCompareCarSuccess(String name, String CarOne, String CarTwo) {
                // Each callback adds one name/value/value row after the earlier rows of this
                // request.
                specificationModels.add(new CompareGeneralModel(name, CarOne, CarTwo));
                // Each row creates a fresh adapter over the whole list; with four rows, the last
                // adapter shows all four in arrival order.
                mAdapter = new CompareGeneralAdapter(specificationModels, getContext());
                recyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                // Closing on the first row means the dialog disappears while later rows may still
                // be arriving.
                pd.dismiss();
            }

            // Failure and empty results leave the rows as they are and close the dialog.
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
