/*
 * Shows the signed-in user's order and point transactions in a list and lets the user open one
 * order. onCreateView shows a progress dialog that cannot be cancelled and starts a
 * TranscationHistoryApi request for the loyalty id read from SessionPreference. The request's
 * callbacks dismiss the dialog and either render the returned list through recyclerViewItem or
 * switch to a no-data layout. A pull to refresh empties the current list, renders it empty and
 * requests again, and tapping a row starts OrderHistoryActivity with that row's order id.
 */
package com.nortator.globerewardz.fragment.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.points.OrderHistoryActivity;
import com.nortator.globerewardz.api.TranscationHistoryApi;
import com.nortator.globerewardz.model.WalletModal;
import com.nortator.globerewardz.preferences.SessionPreference;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;

import java.util.ArrayList;

public class OrderSummaryFragment extends Fragment {
    /**
     * Root of the inflated layout, which recyclerViewItem hands to the list handler to find the
     * RecyclerView and render into it.
     */
    private View view;
    private ProgressDialog pd;
    private SessionPreference preference;
    private TextView mPoint;
    /**
     * Starts empty and is replaced, not filled, by each successful fetch.
     */
    private ArrayList<WalletModal> walletModel = new ArrayList<>();
    private SwipeRefreshLayout swiperefresh;
    private LinearLayout mNoDataLay;

    public static OrderSummaryFragment newInstance(Bundle b){
        OrderSummaryFragment fragment = new OrderSummaryFragment();
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.frag_current_point, container, false);

        /*Initilization */
        mPoint = (TextView) view.findViewById(R.id.txt_point);
        // The dialog is shown before the request starts and stays up until one of the three
        // request callbacks dismisses it.
        pd = new ProgressDialog(getActivity());
        pd.setMessage("Please Wait");
        pd.show();
        pd.setCancelable(false);
        preference = new SessionPreference(getActivity());

        tranctionHistoryData();
        mNoDataLay=(LinearLayout)view.findViewById(R.id.no_car_lay);
        swiperefresh=(SwipeRefreshLayout)view.findViewById(R.id.swiperefresh_order);
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Because walletModel points to the last fetched list, this clears that list
                // itself.
                walletModel.clear();
                // The emptied list is rendered again so no earlier row stays when none arrive.
                recyclerViewItem();
                tranctionHistoryData();
                // Runs right after the request is started, without waiting for any of its
                // callbacks.
                swiperefresh.setRefreshing(false);
            }
        });

        return view;
    }

    private void tranctionHistoryData()
    {
        new TranscationHistoryApi(preference.getLoyaltyId(), new TranscationHistoryApi.onTranscationHistoryList(){

            @Override
            public void transcationListFetched(ArrayList<WalletModal> transactionList) {

                // Swaps in the fetched list, and recyclerViewItem then builds a new handler over
                // it instead of adding rows to the old list.
                walletModel = transactionList;
                recyclerViewItem();
                pd.dismiss();
            }

            // On failure the message is dropped and the list and layouts stay as they were; only
            // the dialog goes away.
            @Override
            public void transcationListFailed(String msg) {
                pd.dismiss();
            }

            @Override
            public void emptyData(String message) {
                // An empty result hides the whole swipe layout, list included, and shows the
                // no-data layout in its place.
                pd.dismiss();
                mNoDataLay.setVisibility(View.VISIBLE);
                swiperefresh.setVisibility(View.GONE);
            }
        });
    }

    private void recyclerViewItem() {
        // Each item binds one view id in the row layout. Display items pass a callback and a null
        // listener, while the click item below does the reverse.
        RcycleViewLayoutItem userNameItem = new RcycleViewLayoutItem<>("name", R.id.txt_user_name, new RcycleViewLayoutItem.DisplayLayoutItem<WalletModal>() {
            @Override
            public void displayLayoutItem(View view, WalletModal listObject) {
                ((TextView) view).setText(listObject.getUserName());
            }
        }, null);
        RcycleViewLayoutItem orderId = new RcycleViewLayoutItem<>("orderId", R.id.txt_order_id, new RcycleViewLayoutItem.DisplayLayoutItem<WalletModal>() {
            @Override
            public void displayLayoutItem(View view, WalletModal listObject) {
                ((TextView) view).setText(listObject.getOrderId());
            }
        }, null);
        RcycleViewLayoutItem earnedPointitem = new RcycleViewLayoutItem<>("name", R.id.txt_earned_money, new RcycleViewLayoutItem.DisplayLayoutItem<WalletModal>() {
            @Override
            public void displayLayoutItem(View view, WalletModal listObject) {
                ((TextView) view).setText(listObject.getEarnedPoint());
            }
        }, null);

        RcycleViewLayoutItem redeemPointItem = new RcycleViewLayoutItem<>("name", R.id.txt_reedem_money, new RcycleViewLayoutItem.DisplayLayoutItem<WalletModal>() {
            @Override
            public void displayLayoutItem(View view, WalletModal listObject) {
                ((TextView) view).setText(listObject.getRedeemPoint());
            }
        }, null);

        RcycleViewLayoutItem amountItem = new RcycleViewLayoutItem<>("name", R.id.txt_amount, new RcycleViewLayoutItem.DisplayLayoutItem<WalletModal>() {
            @Override
            public void displayLayoutItem(View view, WalletModal listObject) {
                ((TextView) view).setText("\u20B9" +" "+ listObject.getAmount());
            }
        }, null);
        RcycleViewLayoutItem dateItem = new RcycleViewLayoutItem<>("name", R.id.txt_date, new RcycleViewLayoutItem.DisplayLayoutItem<WalletModal>() {
            @Override
            public void displayLayoutItem(View view, WalletModal listObject) {
                ((TextView) view).setText(listObject.getDate());
            }
        }, null);
        // With no display callback, this item only makes taps on wallet_item_view open that
        // order's history.
        RcycleViewLayoutItem onClickItem = new RcycleViewLayoutItem<>("onClick", R.id.wallet_item_view, null, new RcycleViewLayoutItem.LayoutItemClickListner<WalletModal>() {
            @Override
            public void layoutItemOnClick(View view, WalletModal listObject) {
                Intent intent = new Intent(getActivity(), OrderHistoryActivity.class);
                // Passes the order id under the key orderId, the same value the orderId item shows
                // in the row.
                intent.putExtra("orderId", listObject.getOrderId());
                startActivity(intent);
            }
        });

        // A new handler is built on every call over whatever walletModel refers to at that moment,
        // then given the seven items and rendered.
        RcycleViewHandler rcView = new RcycleViewHandler<>(view, R.id.recyclerview, R.layout.wallet_sigle_item, walletModel);

        rcView.addLayoutItem(userNameItem);
        rcView.addLayoutItem(orderId);
        rcView.addLayoutItem(earnedPointitem);
        rcView.addLayoutItem(redeemPointItem);
        rcView.addLayoutItem(amountItem);
        rcView.addLayoutItem(dateItem);
        rcView.addLayoutItem(onClickItem);
        rcView.render(view);
    }
}
