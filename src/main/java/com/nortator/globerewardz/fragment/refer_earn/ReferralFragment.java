/*
 * Lists referral offers and opens an add-referral screen when one is tapped. onCreateView inflates
 * a shared list layout and calls getReferralData, which asks ReferralListApi for the offers. On
 * success, recyclerViewItem binds each ReferralPointModal to a row of referral_single_item; on
 * empty, the no-data layout is shown with its message. A swipe repeats the request, and tapping a
 * row's card launches AddReferralActivity with that row's referral id.
 */
package com.nortator.globerewardz.fragment.refer_earn;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.refer.AddReferralActivity;
import com.nortator.globerewardz.api.ReferralListApi;
import com.nortator.globerewardz.model.ReferralPointModal;
import com.nortator.globerewardz.preferences.SessionPreference;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;

import java.util.ArrayList;

public class ReferralFragment extends Fragment {

    private View view;
    private LinearLayout noData;
    private TextView txt_no_data;
    private ArrayList<ReferralPointModal> referralPointModels = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressDialog pd;
    private SessionPreference preference;

    public static ReferralFragment newInstance(Bundle b) {

        ReferralFragment fragment = new ReferralFragment();
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The frag_my_car layout is shared with other list screens; no_my_car_lay, txt_no_data,
        // swiperefresh and recyclerview_my_cars are looked up in it.
        view = inflater.inflate(R.layout.frag_my_car, container, false);
        noData = (LinearLayout) view.findViewById(R.id.no_my_car_lay);
        txt_no_data = (TextView) view.findViewById(R.id.txt_no_data);
        // The request starts before swipeRefreshLayout is looked up; its callbacks use only noData
        // and txt_no_data, which are assigned just above, so these two lookups must stay ahead of
        // this call.
        getReferralData();
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                referralPointModels.clear();
                getReferralData();
                // This class has no other loading indicator, so the swipe spinner is cleared as
                // soon as the request has been started.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        return view;
    }

    private void getReferralData() {
        new ReferralListApi(new ReferralListApi.OnReferralListListner() {
            @Override
            public void referralListSuccess(ArrayList<ReferralPointModal> referralPointModels) {
                Log.d("TAG", "" + referralPointModels.size());
                // The rows rendered come from the list handed to this callback.
                recyclerViewItem(referralPointModels);
            }

            @Override
            public void referralListFailed(String msg) {

            }

            @Override
            public void referralListEmpty() {
                // The message is set only here, when the no-data layout is revealed.
                noData.setVisibility(View.VISIBLE);
                txt_no_data.setText("No Referral Found");
            }
        });
    }

    private void recyclerViewItem(ArrayList<ReferralPointModal> referralPointModels) {
        RcycleViewLayoutItem referralName = new RcycleViewLayoutItem<>("referralName", R.id.txt_referral, new RcycleViewLayoutItem.DisplayLayoutItem<ReferralPointModal>() {
            @Override
            public void displayLayoutItem(View view, ReferralPointModal referralPointModal) {
                ((TextView) view).setText(referralPointModal.getReferralName());
            }
        }, null);
        // The point value is wrapped in text: a value of 50 shows "Earn 50 Points".
        RcycleViewLayoutItem referralPoint = new RcycleViewLayoutItem<>("referralName", R.id.txt_referral_point, new RcycleViewLayoutItem.DisplayLayoutItem<ReferralPointModal>() {
            @Override
            public void displayLayoutItem(View view, ReferralPointModal referralPointModal) {
                ((TextView) view).setText("Earn " + referralPointModal.getReferralPoint() + " Points");
            }
        }, null);
        // This item has no display callback, only a click listener on the card_referral view; the
        // listener receives the row's model.
        RcycleViewLayoutItem onClick = new RcycleViewLayoutItem<>("onClick", R.id.card_referral, null, new RcycleViewLayoutItem.LayoutItemClickListner<ReferralPointModal>() {
            @Override
            public void layoutItemOnClick(View sharedView, ReferralPointModal listObject) {
                Intent intent = new Intent(getActivity(), AddReferralActivity.class);
                // The row's id travels in the intent under the key "referralId".
                intent.putExtra("referralId", listObject.getReferralId());
                startActivity(intent);
            }
        });
        // Rows use referral_single_item inside recyclerview_my_cars; the three items are added
        // before render.
        RcycleViewHandler rcView = new RcycleViewHandler(view, R.id.recyclerview_my_cars, R.layout.referral_single_item, referralPointModels);
        rcView.addLayoutItem(referralName);
        rcView.addLayoutItem(referralPoint);
        rcView.addLayoutItem(onClick);
        rcView.render(view);
    }
}
