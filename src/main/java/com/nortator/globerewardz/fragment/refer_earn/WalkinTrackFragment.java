/*
 * Lists walk-in referrals with the prospect's name, brand and model, mobile and status, and
 * reloads whenever the fragment resumes. onCreateView shows a non-cancellable progress dialog, and
 * onResume calls getReferralData, which asks ReferralWalkinHistoryApi for the history by the
 * loyalty id from SessionPreference. The success callback hands over the whole list, which
 * recyclerViewItem renders through walkin_single_item. Each callback dismisses the dialog, and the
 * empty one shows the no-data layout with a message. A swipe repeats the load without showing the
 * dialog.
 */
package com.nortator.globerewardz.fragment.refer_earn;

import android.app.ProgressDialog;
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
import com.nortator.globerewardz.api.ReferralWalkinHistoryApi;
import com.nortator.globerewardz.model.WalkinReferralModel;
import com.nortator.globerewardz.preferences.SessionPreference;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;

import java.util.ArrayList;

public class WalkinTrackFragment extends Fragment {

    private static final String TAG=WalkinTrackFragment.class.getSimpleName();
    private View view;
    private LinearLayout noData;
    private TextView mNoTxtData;
    private ArrayList<WalkinReferralModel> WalkinReferralModels = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressDialog pd;
    private SessionPreference preference;

    public static WalkinTrackFragment newInstance(Bundle b) {

        WalkinTrackFragment fragment = new WalkinTrackFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_my_car, container, false);
        noData = (LinearLayout) view.findViewById(R.id.no_my_car_lay);
        mNoTxtData=(TextView)view.findViewById(R.id.txt_no_data);
        // Created here, before onResume runs the first load, because the request reads the loyalty
        // id from it.
        preference = new SessionPreference(getActivity());
        pd = new ProgressDialog(getActivity());
        pd.setMessage("Please Wait");
        pd.setCancelable(false);
        // Shown here so the dialog covers the first load started from onResume; whichever callback
        // answers dismisses it.
        pd.show();
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                WalkinReferralModels.clear();
                getReferralData();
                // Runs right after the load is started, so the swipe spinner is cleared at once.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The load runs here rather than in onCreateView, so data is fetched on first display and
        // again each time the fragment returns to the foreground.
        getReferralData();
        Log.e(TAG,"OnResume");
    }

    //    Referral History Api
    private void getReferralData() {
        WalkinReferralModels.clear();
        new ReferralWalkinHistoryApi(preference.getLoyaltyId(), new ReferralWalkinHistoryApi.OnReferralHistoryListner() {

            @Override
            public void referralHistorySuccess(ArrayList<WalkinReferralModel> models) {
                // Hides the no-data layout in case an earlier load had shown it.
                noData.setVisibility(View.GONE);
                // The list from the callback is rendered directly, and the whole list arrives in a
                // single call.
                recyclerViewItem(models);
                pd.dismiss();
            }

            @Override
            public void referralHistoryFailed(String msg) {
                // A failure dismisses the dialog and logs; rows already on screen stay.
                pd.dismiss();
                Log.d("Empty", "Empty");
            }

            @Override
            public void referralHistoryEmpty() {
                pd.dismiss();
                // The message is set only when the no-data layout is revealed.
                noData.setVisibility(View.VISIBLE);
                mNoTxtData.setText("No Referrals to track at the moment");
            }
        });
    }


    private void recyclerViewItem(ArrayList<WalkinReferralModel> refList) {
        // Each item pairs a key with the id of a TextView in walkin_single_item and a callback
        // that fills it from the row's WalkinReferralModel; none has a click listener.
        RcycleViewLayoutItem dealsName = new RcycleViewLayoutItem<>("dealsName", R.id.txt_referral_user_name, new RcycleViewLayoutItem.DisplayLayoutItem<WalkinReferralModel>() {
            @Override
            public void displayLayoutItem(View view, WalkinReferralModel model) {
                ((TextView) view).setText(model.getProspectName());
            }
        }, null);

        // This slot shows brand and model together: brand "A1" and model "B2" show as "A1(B2)".
        RcycleViewLayoutItem email = new RcycleViewLayoutItem<>("email", R.id.txt_referral_user_email, new RcycleViewLayoutItem.DisplayLayoutItem<WalkinReferralModel>() {
            @Override
            public void displayLayoutItem(View view, WalkinReferralModel model) {
                ((TextView) view).setText(model.getBrand() + "(" + model.getModel() + ")");
            }
        }, null);
        RcycleViewLayoutItem mobile = new RcycleViewLayoutItem<>("mobile", R.id.txt_referral_user_mobile, new RcycleViewLayoutItem.DisplayLayoutItem<WalkinReferralModel>() {
            @Override
            public void displayLayoutItem(View view, WalkinReferralModel model) {
                ((TextView) view).setText(model.getProspectMobile());
            }
        }, null);

        RcycleViewLayoutItem refName = new RcycleViewLayoutItem<>("refName", R.id.txt_referral_desc, new RcycleViewLayoutItem.DisplayLayoutItem<WalkinReferralModel>() {
            // The comment text is set, but the view is then hidden for every row, so it never
            // appears.
            @Override
            public void displayLayoutItem(View view, WalkinReferralModel model) {
                ((TextView) view).setText(model.getComment());
                ((TextView) view).setVisibility(View.GONE);

            }
        }, null);
        RcycleViewLayoutItem status = new RcycleViewLayoutItem<>("status", R.id.txt_referral_status, new RcycleViewLayoutItem.DisplayLayoutItem<WalkinReferralModel>() {
            @Override
            public void displayLayoutItem(View view, WalkinReferralModel model) {
                ((TextView) view).setText(model.getReferralStatus());
            }
        }, null);


        // A new handler is built over the list passed in, placing rows in recyclerview_my_cars;
        // all five items are added before render.
        RcycleViewHandler rcView = new RcycleViewHandler(view, R.id.recyclerview_my_cars, R.layout.walkin_single_item, refList);
        rcView.addLayoutItem(dealsName);
        rcView.addLayoutItem(email);
        rcView.addLayoutItem(mobile);
        rcView.addLayoutItem(status);
        rcView.addLayoutItem(refName);
        rcView.render(view);
    }
}
