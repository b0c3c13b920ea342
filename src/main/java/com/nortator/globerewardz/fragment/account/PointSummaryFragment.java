/*
 * Shows the user's available loyalty point balance and a list of point transactions, one card per
 * entry. Loading is chained: the balance request runs first, and only its success starts the
 * transaction request. The transaction result builds a RcycleViewHandler bound to the fragment's
 * root view. Both requests use the loyalty id from SessionPreference. A blocking progress dialog
 * opened in onCreateView is closed by whichever callback ends the chain, and a pull-to-refresh
 * starts both requests again.
 */
package com.nortator.globerewardz.fragment.account;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.api.AvailablePointApi;
import com.nortator.globerewardz.api.PointSummaryApi;
import com.nortator.globerewardz.helper.Helper;
import com.nortator.globerewardz.model.PointSummaryModel;
import com.nortator.globerewardz.preferences.SessionPreference;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;

import java.text.ParseException;
import java.util.ArrayList;

public class PointSummaryFragment extends Fragment {
    private static final String TAG = PointSummaryFragment.class.getSimpleName();
    private SessionPreference preference;
    private ProgressDialog pd;
    private TextView mPoint;
    private View view;
    /**
     * Cleared on refresh but never given to the handler: recyclerViewItem receives the list from
     * the API callback, whose parameter of the same name shadows this field.
     */
    private ArrayList<PointSummaryModel> walletModel = new ArrayList<>();
    private SwipeRefreshLayout swiperefresh;
    private int dateFlag;
    private LinearLayout mNoDataLay;
    private int pendingFlag=0;

    /**
     * Creates the fragment with b as its arguments bundle.
     */
    public static PointSummaryFragment newInstance(Bundle b) {

        PointSummaryFragment fragment = new PointSummaryFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.frag_point_summary, container, false);
        // The dialog cannot be cancelled and is dismissed by a failed balance call or by the
        // PointSummaryApi callbacks in getPoints, which start only after the balance call succeeds.
        pd = new ProgressDialog(getActivity());
        pd.setMessage("Please Wait");
        pd.show();
        pd.setCancelable(false);
        preference = new SessionPreference(getActivity());
        mPoint = (TextView) view.findViewById(R.id.txt_point);
        getAvilablePoint();
        swiperefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // getPoints is called directly here and again from the balance success callback,
                // so a successful refresh requests the transactions twice.
                walletModel.clear();
                getPoints();
                getAvilablePoint();
                // The indicator is stopped at once, not when the requests finish, so it does not
                // track the calls in flight.
                swiperefresh.setRefreshing(false);
            }
        });
        mNoDataLay = (LinearLayout) view.findViewById(R.id.no_car_lay);
        return view;
    }

    /**
     * Fetches the balance. Success writes it to mPoint and then requests the transaction list.
     * Failure only closes the dialog, so the list is not requested and mPoint keeps its earlier
     * text.
     */
    private void getAvilablePoint() {

        new AvailablePointApi(preference.getLoyaltyId(), new AvailablePointApi.OnAvailablePointListner() {
            @Override
            public void availablePointSuccess(String balancePoint) {
                mPoint.setText("Your available point : " + balancePoint);
                getPoints();
            }

            @Override
            public void availablePointFailed(String msg) {
                pd.dismiss();
            }
        });

    }

    /**
     * Fetches transactions for the loyalty id. Success rebuilds the list from the received
     * entries, emptyData shows the no-data layout, and failure closes the dialog and leaves the
     * screen as it was.
     */
    private void getPoints() {
        new PointSummaryApi(preference.getLoyaltyId(), new PointSummaryApi.OnPointSummaryListener() {
            @Override
            public void onPointSummarySuccess(ArrayList<PointSummaryModel> walletModel) {
                Log.d(TAG, "success");
                recyclerViewItem(walletModel);
                pd.dismiss();
                Helper.getTodayDate();
            }

            @Override
            public void onPointSummaryFailed(String msg) {
                pd.dismiss();

            }

            @Override
            public void emptyData() {
                pd.dismiss();
                mNoDataLay.setVisibility(View.VISIBLE);
            }
        });

    }


    /**
     * Binds each card_point row to a PointSummaryModel through one RcycleViewLayoutItem per view
     * id, each with a callback run for the model at that row. The visibility rules combine the
     * pending, expired and redeemed states, and where two checks set the same view, the later one
     * wins.
     */
    private void recyclerViewItem(ArrayList<PointSummaryModel> walletModel) {
        // The card container gets an empty callback, so nothing on it changes per row.
        RcycleViewLayoutItem mainLay = new RcycleViewLayoutItem<PointSummaryModel>("head", R.id.lay_card_point, new RcycleViewLayoutItem.DisplayLayoutItem<PointSummaryModel>() {
            @Override
            public void displayLayoutItem(View view, PointSummaryModel model) {

            }
        }, null);

        RcycleViewLayoutItem head = new RcycleViewLayoutItem<PointSummaryModel>("head", R.id.txt_point_earned_name, new RcycleViewLayoutItem.DisplayLayoutItem<PointSummaryModel>() {
            @Override
            public void displayLayoutItem(View view, PointSummaryModel model) {

                String input = model.getServiceName();
                // Capitalises only the first character, e.g. "fuel purchase" becomes "Fuel
                // purchase". The name must be non-null and at least one character long, since
                // substring(0, 1) throws on an empty string.
                String output = input.substring(0, 1).toUpperCase() + input.substring(1);
                ((TextView) view).setText(output);

            }
        }, null);

        RcycleViewLayoutItem points = new RcycleViewLayoutItem<PointSummaryModel>("points", R.id.txt_points_earn, new RcycleViewLayoutItem.DisplayLayoutItem<PointSummaryModel>() {
            @Override
            public void displayLayoutItem(View view, PointSummaryModel model) {
                // Pending rows show "Pending" and the others show the award, e.g. "+120". The
                // expiry check runs last, so an expired row hides this view whatever its pending
                // state.
                if (model.getPendingStatus()) {
                    ((TextView) view).setText("Pending");
                    ((TextView) view).setVisibility(View.VISIBLE);
                } else {
                    ((TextView) view).setText("+" + model.getAwardPoints());
                    ((TextView) view).setVisibility(View.VISIBLE);
                }
                if (model.isExpire()) {
                    ((TextView) view).setVisibility(View.GONE);
                }
            }
        }, null);
        RcycleViewLayoutItem txt_earned = new RcycleViewLayoutItem<PointSummaryModel>("txt_earned", R.id.txt_earned, new RcycleViewLayoutItem.DisplayLayoutItem<PointSummaryModel>() {
            @Override
            public void displayLayoutItem(View view, PointSummaryModel model) {

                // Shown only when the row is neither pending nor expired, matching the amount
                // view.
                if (model.getPendingStatus()) {

                    ((TextView) view).setVisibility(View.GONE);

                } else {
                    ((TextView) view).setVisibility(View.VISIBLE);
                }
                if (model.isExpire()) {
                    ((TextView) view).setVisibility(View.GONE);
                }
            }
        }, null);
        RcycleViewLayoutItem pointRedeem = new RcycleViewLayoutItem<PointSummaryModel>("pointStatus", R.id.txt_points_redeem, new RcycleViewLayoutItem.DisplayLayoutItem<PointSummaryModel>() {
            @Override
            public void displayLayoutItem(View view, PointSummaryModel model) {
                // Only the exact string "0" counts as no redemption, and "25" shows as "-25". A
                // pending row hides the value even when points were redeemed, because that check
                // comes second.
                if (model.getRedeemPoint().equals("0")) {
                    ((TextView) view).setVisibility(View.GONE);
                } else {
                    ((TextView) view).setText("-" + model.getRedeemPoint());
                    ((TextView) view).setVisibility(View.VISIBLE);
                }
                if (model.getPendingStatus()) {
                    ((TextView) view).setVisibility(View.GONE);
                }
            }
        }, null);
        RcycleViewLayoutItem txt_redeem = new RcycleViewLayoutItem<PointSummaryModel>("txt_redeem", R.id.txt_redeem, new RcycleViewLayoutItem.DisplayLayoutItem<PointSummaryModel>() {
            @Override
            public void displayLayoutItem(View view, PointSummaryModel model) {
                // Follows the same two rules as the redeemed amount, so the label and its value
                // are shown or hidden together.
                if (model.getRedeemPoint().equals("0")) {
                    ((TextView) view).setVisibility(View.GONE);
                } else {

                    ((TextView) view).setVisibility(View.VISIBLE);
                }
                if (model.getPendingStatus()) {
                    ((TextView) view).setVisibility(View.GONE);
                }
            }
        }, null);
        RcycleViewLayoutItem publishDate = new RcycleViewLayoutItem<PointSummaryModel>("publishDate", R.id.txt_trans_date, new RcycleViewLayoutItem.DisplayLayoutItem<PointSummaryModel>() {
            @Override
            public void displayLayoutItem(View view, PointSummaryModel model) throws ParseException {
                ((TextView) view).setText(model.getInvoiceDate());
            }
        }, null);
        RcycleViewLayoutItem img_expired = new RcycleViewLayoutItem<PointSummaryModel>("img_expired", R.id.img_expired, new RcycleViewLayoutItem.DisplayLayoutItem<PointSummaryModel>() {
            @Override
            public void displayLayoutItem(View view, PointSummaryModel model) throws ParseException {
                // The expired badge and the overlay below are shown together, only for expired
                // rows. Each branch sets visibility explicitly, so the result does not depend on
                // the view's previous state.
                if (model.isExpire()) {
                    ((ImageView) view).setVisibility(View.VISIBLE);
                } else {
                    ((ImageView) view).setVisibility(View.GONE);
                }
            }
        }, null);
        RcycleViewLayoutItem blur_lay = new RcycleViewLayoutItem<PointSummaryModel>("blur_lay", R.id.blur_lay, new RcycleViewLayoutItem.DisplayLayoutItem<PointSummaryModel>() {
            @Override
            public void displayLayoutItem(View view, PointSummaryModel model) throws ParseException {
                if (model.isExpire()) {

                    ((RelativeLayout) view).setVisibility(View.VISIBLE);
                    Log.d(TAG, "Is Expiry");
                } else {
                    ((RelativeLayout) view).setVisibility(View.GONE);
                    Log.d(TAG, "Not Expiry");
                }
            }
        }, null);


        RcycleViewLayoutItem expiryDate = new RcycleViewLayoutItem<PointSummaryModel>("expiryDate", R.id.txt_points_expiry_date, new RcycleViewLayoutItem.DisplayLayoutItem<PointSummaryModel>() {
            @Override
            public void displayLayoutItem(View view, PointSummaryModel model) {
                // Visibility depends only on the pending flag and the text only on the expiry
                // flag. An expired, non-pending row therefore shows "Expired On : " followed by
                // the expiry value.
                if (model.getPendingStatus()) {

                    ((TextView) view).setVisibility(View.GONE);
                } else {
                    ((TextView) view).setVisibility(View.VISIBLE);
                }
                if (model.isExpire()) {
                    ((TextView) view).setText("Expired On : " + model.getExpiry());
                } else {
                    ((TextView) view).setText("Expires On : " + model.getExpiry());
                }
            }
        }, null);

        // The handler is built from the list passed in, not from the field. All layout items are
        // added before render binds them to R.id.recyclerview_points inside the root view.
        RcycleViewHandler rcView = new RcycleViewHandler<PointSummaryModel>(view, R.id.recyclerview_points
                , R.layout.card_point, walletModel);
        rcView.addLayoutItem(head);
        rcView.addLayoutItem(points);
        rcView.addLayoutItem(pointRedeem);
        rcView.addLayoutItem(publishDate);
        rcView.addLayoutItem(expiryDate);
        rcView.addLayoutItem(mainLay);
        rcView.addLayoutItem(img_expired);
        rcView.addLayoutItem(blur_lay);
        rcView.addLayoutItem(txt_redeem);
        rcView.addLayoutItem(txt_earned);


        rcView.render(view);
    }
}
