/*
 * Lists the member's referrals with contact details and status, and reloads each time the fragment
 * resumes. getReferralData empties the list and renders it empty, then asks ReferralHistoryApi for
 * the history using the loyalty id from SessionPreference. Its success callback delivers one
 * referral per call: each call appends a DealsModal and renders the whole list again. The empty
 * callback shows the no-data layout with a message, and a swipe runs the same load.
 * recyclerViewItem maps DealsModal fields onto TextViews in deals_single_item.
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
import com.nortator.globerewardz.api.ReferralHistoryApi;
import com.nortator.globerewardz.model.DealsModal;
import com.nortator.globerewardz.preferences.SessionPreference;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;

import java.util.ArrayList;

public class ReferralTrackFragment extends Fragment {

    /**
     * Log tag, used when onResume fires.
     */
    private static final String TAG = ReferralTrackFragment.class.getSimpleName();
    private View view;
    private LinearLayout noData;
    private TextView mNoTxtData;
    private ArrayList<DealsModal> dealsModals = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressDialog pd;
    private SessionPreference preference;

    public static ReferralTrackFragment newInstance(Bundle b) {

        ReferralTrackFragment fragment = new ReferralTrackFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_my_car, container, false);
        noData = (LinearLayout) view.findViewById(R.id.no_my_car_lay);
        mNoTxtData = (TextView) view.findViewById(R.id.txt_no_data);
        // Set up here, before onResume triggers the first load, because that request reads the
        // loyalty id from it.
        preference = new SessionPreference(getActivity());
        pd = new ProgressDialog(getActivity());
        pd.setMessage("Please Wait");
        // Cancelling is disabled up front; the failure and empty callbacks dismiss the dialog.
        pd.setCancelable(false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                dealsModals.clear();
                getReferralData();
                // Runs right after the load is started, so the swipe spinner is cleared at once.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        // The load runs here rather than in onCreateView, so data is fetched on first display and
        // again whenever the fragment comes back to the foreground, for example on returning from
        // another screen.
        super.onResume();
        getReferralData();
        Log.e(TAG, "OnResume");
    }


    //    Referral History Api
    private void getReferralData() {
        // Emptying the list first keeps a reload from adding to the rows of the previous load; it
        // is rendered again so the shown rows match it even when the reload brings none.
        dealsModals.clear();
        recyclerViewItem();
        // The history is requested by the member's loyalty id from the session preference.
        new ReferralHistoryApi(preference.getLoyaltyId(), new ReferralHistoryApi.OnReferralHistoryListner() {

            @Override
            public void referralHistorySuccess(String referralId, String referralName, String referralMobile, String referralEmail, String referralStatus, String refDesc, String refCity) {
                // The values go in a different order from the callback's parameters (name first,
                // id fifth), so they must stay aligned with DealsModal's constructor.
                DealsModal referral = new DealsModal(referralName, referralEmail, referralMobile, referralStatus, referralId, refDesc, refCity);
                dealsModals.add(referral);
                // Hides the no-data layout in case an earlier load had shown it.
                noData.setVisibility(View.GONE);
                // Each delivered referral rebuilds the list, so with three referrals the list is
                // rendered three times, growing from one row to three.
                recyclerViewItem();
                // Each delivered referral resets the refStatus flag in the session preference to
                // false.
                preference.setRefStatus(false);
            }

            @Override
            public void referralHistoryFailed(String msg) {
                // The list was emptied before the request, so a failure leaves an empty list on
                // screen.
                pd.dismiss();
            }

            @Override
            public void referralHistoryEmpty() {
                pd.dismiss();
                noData.setVisibility(View.VISIBLE);
                // The message is set only when the no-data layout is revealed.
                mNoTxtData.setText("No Referrals to track at the moment");
            }
        });
    }

    private void recyclerViewItem() {
        // Each item pairs a key with the id of a TextView in deals_single_item and a callback that
        // fills it from the row's DealsModal; none has a click listener.
        RcycleViewLayoutItem dealsName = new RcycleViewLayoutItem<>("dealsName", R.id.txt_referral_user_name, new RcycleViewLayoutItem.DisplayLayoutItem<DealsModal>() {
            @Override
            public void displayLayoutItem(View view, DealsModal dealsModal) {
                ((TextView) view).setText(dealsModal.getName());
            }
        }, null);

        RcycleViewLayoutItem email = new RcycleViewLayoutItem<>("email", R.id.txt_referral_user_email, new RcycleViewLayoutItem.DisplayLayoutItem<DealsModal>() {
            @Override
            public void displayLayoutItem(View view, DealsModal dealsModal) {
                ((TextView) view).setText(dealsModal.getEmail());
            }
        }, null);
        RcycleViewLayoutItem mobile = new RcycleViewLayoutItem<>("mobile", R.id.txt_referral_user_mobile, new RcycleViewLayoutItem.DisplayLayoutItem<DealsModal>() {
            @Override
            public void displayLayoutItem(View view, DealsModal dealsModal) {
                ((TextView) view).setText(dealsModal.getMobile());
            }
        }, null);
        RcycleViewLayoutItem city = new RcycleViewLayoutItem<>("mobile", R.id.txt_referral_user_city, new RcycleViewLayoutItem.DisplayLayoutItem<DealsModal>() {
            @Override
            public void displayLayoutItem(View view, DealsModal dealsModal) {
                // The check compares with the literal text "null": a city sent as "null" hides the
                // view, while any other value, "" included, is shown.
                if (!dealsModal.getRefCity().equals("null")) {
                    ((TextView) view).setText(dealsModal.getRefCity());
                } else {
                    ((TextView) view).setVisibility(View.GONE);
                }
            }
        }, null);
        RcycleViewLayoutItem refName = new RcycleViewLayoutItem<>("refName", R.id.txt_referral_desc, new RcycleViewLayoutItem.DisplayLayoutItem<DealsModal>() {
            @Override
            public void displayLayoutItem(View view, DealsModal dealsModal) {
                ((TextView) view).setText(dealsModal.getRefDesc());
            }
        }, null);
        RcycleViewLayoutItem status = new RcycleViewLayoutItem<>("status", R.id.txt_referral_status, new RcycleViewLayoutItem.DisplayLayoutItem<DealsModal>() {
            @Override
            public void displayLayoutItem(View view, DealsModal dealsModal) {
                ((TextView) view).setText(dealsModal.getStatus());
            }
        }, null);


        // A fresh handler is built over the whole dealsModals list on each call, and all six items
        // are added before render.
        RcycleViewHandler rcView = new RcycleViewHandler(view, R.id.recyclerview_my_cars, R.layout.deals_single_item, dealsModals);
        rcView.addLayoutItem(dealsName);
        rcView.addLayoutItem(email);
        rcView.addLayoutItem(mobile);
        rcView.addLayoutItem(city);
        rcView.addLayoutItem(status);
        rcView.addLayoutItem(refName);
        rcView.render(view);
    }
}
