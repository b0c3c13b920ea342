/*
 * Lists the user's coupons in a RecyclerView and reloads them on a swipe. getCouponList asks
 * CouponListApi for the coupons of the stored loyalty id. Each success callback carries one
 * coupon: it appends that coupon to couponModelArrayList and re-renders the whole list through
 * setRecyclerView. An empty result hides the swipe layout and shows the no-data layout, and every
 * outcome dismisses the progress dialog.
 */
package com.nortator.globerewardz.fragment.my_rewards;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.api.CouponListApi;
import com.nortator.globerewardz.model.AvilableCouponModel;
import com.nortator.globerewardz.preferences.SessionPreference;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;

import java.util.ArrayList;

public class CouponFragment extends Fragment {
    private View mView;
    private SessionPreference preference;
    private ProgressDialog p_dialog;

    private RecyclerView recyclerview_dealer;
    private SwipeRefreshLayout swiperefresh_offer;

    /**
     * This is shared by the refresh handler, which clears it, and the success callback, which
     * appends to it. setRecyclerView always renders its current contents.
     */
    private ArrayList<AvilableCouponModel> couponModelArrayList = new ArrayList<>();

    private LinearLayout no_data_lay;

    /**
     * The arguments are not read by this fragment.
     */
    public static CouponFragment newInstance(Bundle args) {
        CouponFragment fragment = new CouponFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frag_voucher, container, false);


        preference = new SessionPreference(getActivity());

        // The dialog is shown only by a swipe refresh. The first load from onCreateView runs
        // without it, and dismissing a dialog that is not showing has no effect.
        p_dialog = new ProgressDialog(getActivity());
        p_dialog.setMessage("Please Wait");
        p_dialog.setCancelable(false);

        recyclerview_dealer = (RecyclerView) mView.findViewById(R.id.recyclerview_dealer);
        no_data_lay = (LinearLayout) mView.findViewById(R.id.no_voucher_lay);
        swiperefresh_offer = (SwipeRefreshLayout) mView.findViewById(R.id.swiperefresh_offer);

        swiperefresh_offer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                p_dialog.show();
                // The success callback appends to this list. Clearing it first keeps a refresh
                // from showing every coupon twice; it is rendered again so no earlier row stays
                // when none arrive.
                couponModelArrayList.clear();
                setRecyclerView();
                getCouponList();
                // The swipe spinner is stopped at once, because the progress dialog covers the
                // wait for the request.
                swiperefresh_offer.setRefreshing(false);
            }
        });

        // The first load happens as soon as the view is built.
        getCouponList();

        return mView;
    }

    private void getCouponList() {

        new CouponListApi(preference.getLoyaltyId(), new CouponListApi.OnCouponListListner() {
            @Override
            public void couponvoucherListSuccess(String autoCode, String couponCode, String CouponId, String couponName, String expDate) {
                // autoCode arrives with each coupon but is not kept in the model.
                AvilableCouponModel couponModel = new AvilableCouponModel(couponCode, CouponId, couponName, expDate);
                couponModelArrayList.add(couponModel);
                // The list is rebuilt once per coupon; with three coupons it is rendered three
                // times, and the last render shows all three.
                setRecyclerView();
                p_dialog.dismiss();
            }

            @Override
            public void couponListFailed(String msg) {
                p_dialog.dismiss();

            }

            @Override
            public void couponListEmpty() {
                p_dialog.dismiss();
                // Hiding the swipe layout also hides the list inside it, so only the no-data
                // layout remains.
                swiperefresh_offer.setVisibility(View.GONE);
                no_data_lay.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Each call builds a new RcycleViewHandler over couponModelArrayList using coupon_single_item
     * rows. It maps each coupon's name, code and expiry date to their text views and renders into
     * mView.
     */
    private void setRecyclerView() {
        RcycleViewLayoutItem off = new RcycleViewLayoutItem("off", R.id.txt_coupon_name, new RcycleViewLayoutItem.DisplayLayoutItem<AvilableCouponModel>() {
            @Override
            public void displayLayoutItem(View v, AvilableCouponModel rowObject) {
                ((TextView)v).setText(rowObject.getCouponName());
            }
        }, null);

        RcycleViewLayoutItem head = new RcycleViewLayoutItem("head", R.id.txt_coupon_code, new RcycleViewLayoutItem.DisplayLayoutItem<AvilableCouponModel>() {
            @Override
            public void displayLayoutItem(View v, AvilableCouponModel rowObject) {
                ((TextView)v).setText(rowObject.getCouponCode());
            }
        }, null);

        RcycleViewLayoutItem endsOn = new RcycleViewLayoutItem("endsOn", R.id.txt_coupon_expiry_date, new RcycleViewLayoutItem.DisplayLayoutItem<AvilableCouponModel>() {
            @Override
            public void displayLayoutItem(View v, AvilableCouponModel rowObject) {
                ((TextView)v).setText(rowObject.getExpiryDate());
            }
        }, null);

        RcycleViewHandler rcView = new RcycleViewHandler(mView,R.id.recyclerview_dealer,R.layout.coupon_single_item,couponModelArrayList);
        rcView.addLayoutItem(off);
        rcView.addLayoutItem(head);
        rcView.addLayoutItem(endsOn);
        rcView.render(mView);
    }
}
