/*
 * Loads partner offers through PartnerOfferApi, which reports each offer's name, description,
 * image and expiry through offerListSuccess, and lists them in a RecyclerView inside the same
 * layout as the dealer offers. onCreateView shows a blocking progress dialog and starts the first
 * fetch. Pull-to-refresh clears the list, redraws it and fetches again. Each arriving offer is
 * appended and the bindings rebuilt, while the callbacks toggle the no-data layout and dismiss the
 * dialog.
 */
package com.nortator.globerewardz.fragment.offers;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.api.PartnerOfferApi;
import com.nortator.globerewardz.model.DealerOfferModel;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.ArrayList;

public class PartnerOfferFragment extends Fragment {

    /**
     * Holds partner offers as DealerOfferModel, the same row model and item layout the dealer list
     * uses.
     */
    private ArrayList<DealerOfferModel> dealerOfferModelArrayList = new ArrayList<>();
    private ProgressDialog pd;
    private View mView;
    private SwipeRefreshLayout swiperefresh;
    /**
     * No-data layout with id no_used_car_lay, shown only by offerListEmpty and hidden by each
     * success.
     */
    private LinearLayout mNoData;

    public static PartnerOfferFragment newInstance(Bundle b) {
        PartnerOfferFragment fragment = new PartnerOfferFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frag_dealer_offer, container, false);
        mNoData = mView.findViewById(R.id.no_used_car_lay);
        swiperefresh = mView.findViewById(R.id.swiperefresh);

        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This is the only place the list is emptied. getOffersData appends without
                // clearing, so calling it from anywhere else would duplicate rows. The emptied
                // list is rendered again so no earlier row stays when none arrive.
                dealerOfferModelArrayList.clear();
                recyclerViewItem();
                getOffersData();
                // The pull spinner stops right after the request starts, without waiting for any
                // callback.
                swiperefresh.setRefreshing(false);
            }
        });

        pd = new ProgressDialog(getActivity());
        pd.setMessage("Please Wait!!!");
        pd.show();
        // Cancel is disabled, so only the callbacks' dismiss calls remove the dialog, and a
        // refresh does not show it again.
        pd.setCancelable(false);

        getOffersData();

        return mView;
    }

    private void getOffersData() {
        // Starts a request with no user parameters, and results reach the fragment only through
        // the three listener callbacks.
        new PartnerOfferApi(new PartnerOfferApi.OnOfferListListner() {
            @Override
            public void offerListSuccess(String name, String desc, String image, String expiry) {

                // Each callback adds one offer, so two offers give two rows after two appends and
                // two rebuilds of the handler.
                dealerOfferModelArrayList.add(new DealerOfferModel(name, desc, image, expiry));
                recyclerViewItem();
                mNoData.setVisibility(View.GONE);
                pd.dismiss();
            }

            @Override
            public void offerListFailed(String msg) {
                // A failure only dismisses the dialog. The no-data layout and current rows stay as
                // they were.
                pd.dismiss();
            }

            @Override
            public void offerListEmpty() {
                mNoData.setVisibility(View.VISIBLE);
                pd.dismiss();
            }
        });
    }

    /**
     * Builds image, name, description and expiry bindings plus a new handler over the current
     * list, called on refresh and after each offer arrives.
     */
    private void recyclerViewItem() {
        RcycleViewLayoutItem offerImage = new RcycleViewLayoutItem<>("car_image", R.id.img_offer, new RcycleViewLayoutItem.DisplayLayoutItem<DealerOfferModel>() {
            @Override
            public void displayLayoutItem(View view, DealerOfferModel object) {
                Picasso.with(getActivity()).load(object.getImage()).into(((ImageView) view));
            }
        }, null);

        RcycleViewLayoutItem offerName = new RcycleViewLayoutItem<>("car_name", R.id.txt_offer_name, new RcycleViewLayoutItem.DisplayLayoutItem<DealerOfferModel>() {
            @Override
            public void displayLayoutItem(View view, DealerOfferModel object) {
                ((TextView) view).setText(object.getName());
            }
        }, null);

        RcycleViewLayoutItem offerDesc = new RcycleViewLayoutItem<>("newsData", R.id.txt_offer_desc, new RcycleViewLayoutItem.DisplayLayoutItem<DealerOfferModel>() {
            @Override
            public void displayLayoutItem(View view, DealerOfferModel object) {
                ((TextView) view).setText(object.getDesc());
            }
        }, null);

        RcycleViewLayoutItem offerExpiry = new RcycleViewLayoutItem<>("newsDate", R.id.txt_offer_expiry, new RcycleViewLayoutItem.DisplayLayoutItem<DealerOfferModel>() {
            // This body only copies the expiry string, with no date parsing, even though the
            // callback may throw ParseException.
            @Override
            public void displayLayoutItem(View view, DealerOfferModel object) throws ParseException {
                ((TextView) view).setText(object.getExpiry());
            }
        }, null);
        RcycleViewHandler<DealerOfferModel> rcView = new RcycleViewHandler<>(mView, R.id.recyclerview_partner, R.layout.item_dealer_offer, dealerOfferModelArrayList);
        rcView.addLayoutItem(offerImage);
        rcView.addLayoutItem(offerName);
        rcView.addLayoutItem(offerDesc);
        rcView.addLayoutItem(offerExpiry);
        rcView.render(mView);
    }
}
