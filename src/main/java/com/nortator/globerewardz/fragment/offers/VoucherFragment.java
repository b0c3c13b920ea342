/*
 * Shows the signed-in member's vouchers as a pull-to-refresh list. onCreateView builds the views
 * and a non-cancellable progress dialog, then calls getVoucherList, which asks VoucherListApi for
 * the list using the loyalty id from SessionPreference. The success callback stores the returned
 * list and setRecyclerView renders it. Every callback dismisses the dialog, and the empty callback
 * swaps the list area for a no-data layout. A swipe shows the dialog again and repeats the same
 * request.
 */
package com.nortator.globerewardz.fragment.offers;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.api.VoucherListApi;
import com.nortator.globerewardz.model.VoucherModel;
import com.nortator.globerewardz.preferences.SessionPreference;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;

import java.util.ArrayList;

public class VoucherFragment extends Fragment {
    /**
     * Holds the result of the last successful load; setRecyclerView reads this field, so it must
     * be assigned before that call.
     */
    private ArrayList<VoucherModel> voucherModelArrayList = new ArrayList<>();
    private View mView;
    private SessionPreference preference;
    private ProgressDialog pd;
    private LinearLayout no_data_lay;
    private SwipeRefreshLayout swiperefresh_offer;
    private TextView txt_voucher_data;
    public static VoucherFragment newInstance(Bundle b) {

        VoucherFragment fragment = new VoucherFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mView is the root that setRecyclerView later hands to RcycleViewHandler and render, so
        // it has to be inflated first.
        mView = inflater.inflate(R.layout.frag_voucher, container, false);
        // Must exist before getVoucherList runs at the end of this method, since the request reads
        // the loyalty id from it.
        preference = new SessionPreference(getActivity());
        pd = new ProgressDialog(getActivity());
        pd.setMessage("Please Wait");
        pd.show();
        pd.setCancelable(false);
        no_data_lay = (LinearLayout) mView.findViewById(R.id.no_voucher_lay);
        txt_voucher_data = (TextView) mView.findViewById(R.id.txt_voucher_data);
        // The text is set once, ahead of any result, so the empty layout already reads correctly
        // when voucherListEmpty reveals it.
        txt_voucher_data.setText("Voucher List Empty");
        swiperefresh_offer = (SwipeRefreshLayout) mView.findViewById(R.id.swiperefresh_offer);
        swiperefresh_offer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pd.show();
                pd.setCancelable(false);
                getVoucherList();
                // Runs as soon as getVoucherList returns, so the swipe spinner is cleared at once
                // and the progress dialog stays up until a callback dismisses it.
                swiperefresh_offer.setRefreshing(false);
            }
        });
        getVoucherList();
        return mView;
    }

    private void getVoucherList(){
        new VoucherListApi(preference.getLoyaltyId(), new VoucherListApi.OnVoucherListListner() {
            @Override
            public void voucherListSuccess(ArrayList<VoucherModel> voucherModels) {
                // clear empties the old list object, and then the field is pointed at the new
                // list, so setRecyclerView below sees only this response's vouchers.
                voucherModelArrayList.clear();
                voucherModelArrayList = voucherModels;
                setRecyclerView();
                pd.dismiss();
            }

            @Override
            public void voucherListFailed(String msg) {
                // A failure only dismisses the dialog; rows from an earlier load stay on screen.
                pd.dismiss();
            }

            @Override
            public void voucherListEmpty() {
                pd.dismiss();
                // Hides the whole swipe container, list included, and shows the no-data layout
                // whose text was set in onCreateView.
                swiperefresh_offer.setVisibility(View.GONE);
                no_data_lay.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setRecyclerView() {
        // Each item takes a key, the id of a view in item_dealer, a callback that fills it from
        // the row's VoucherModel, and a null click listener; the callbacks cast the view, so each
        // id must name a TextView.
        RcycleViewLayoutItem off = new RcycleViewLayoutItem<VoucherModel>("off", R.id.txt_off, new RcycleViewLayoutItem.DisplayLayoutItem<VoucherModel>() {
            @Override
            public void displayLayoutItem(View view, VoucherModel voucherModel) {
                ((TextView) view).setText(voucherModel.getVoucherName());
            }
        }, null);
        RcycleViewLayoutItem head = new RcycleViewLayoutItem<VoucherModel>("head", R.id.txt_offer_head, new RcycleViewLayoutItem.DisplayLayoutItem<VoucherModel>() {
            @Override
            public void displayLayoutItem(View view, VoucherModel voucherModel) {
                ((TextView) view).setText(voucherModel.getVoucherValue());
                // An empty value is replaced with "--": a value of "" shows "--", while a value of
                // "500" shows "500".
                if (voucherModel.getVoucherValue().isEmpty()) {
                    ((TextView) view).setText("--");
                }
            }
        }, null);
        RcycleViewLayoutItem endsOn = new RcycleViewLayoutItem<VoucherModel>("endsOn", R.id.txt_date_ends_on, new RcycleViewLayoutItem.DisplayLayoutItem<VoucherModel>() {
            @Override
            public void displayLayoutItem(View view, VoucherModel voucherModel) {
                ((TextView) view).setText(voucherModel.getVouvherExpiryDate());
            }
        }, null);

        // A new handler over the current list is built on every successful load, placing
        // item_dealer rows in recyclerview_dealer; all three items are added before render.
        RcycleViewHandler rcView = new RcycleViewHandler(mView, R.id.recyclerview_dealer, R.layout.item_dealer, voucherModelArrayList);
        rcView.addLayoutItem(off);
        rcView.addLayoutItem(head);
        rcView.addLayoutItem(endsOn);
        rcView.render(mView);
    }

}
