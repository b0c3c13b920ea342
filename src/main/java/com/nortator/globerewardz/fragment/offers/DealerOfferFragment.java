/*
 * Loads dealer offers through DealerOfferApi, which reports each offer's name, description, image
 * and expiry through offerListSuccess, and lists them in a RecyclerView. onCreateView shows a
 * blocking progress dialog and starts the first fetch, and pull-to-refresh repeats it.
 * getOffersData empties and redraws the list before each request. After that, every arriving offer
 * is appended and the whole binding set rebuilt, so the list grows one row per callback, while the
 * other two callbacks only toggle the no-data layout and dismiss the dialog.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.api.DealerOfferApi;
import com.nortator.globerewardz.model.DealerOfferModel;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.ArrayList;

public class DealerOfferFragment extends Fragment {

    private View mView;
    /**
     * No-data layout, shown only by offerListEmpty and hidden again by any later success.
     */
    private LinearLayout no_used_car_lay;
    /**
     * Filled one offer at a time by the success callback and shared with the handler that
     * recyclerViewItem builds.
     */
    private ArrayList<DealerOfferModel> dealerOfferModelArrayList = new ArrayList<>();
    private ProgressDialog pd;
    private SwipeRefreshLayout swiperefresh;

    /**
     * Creates the fragment and attaches b as its arguments.
     */
    public static DealerOfferFragment newInstance(Bundle b) {
        DealerOfferFragment fragment = new DealerOfferFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frag_dealer_offer, container, false);
        no_used_car_lay = mView.findViewById(R.id.no_used_car_lay);
        swiperefresh = mView.findViewById(R.id.swiperefresh);

        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                dealerOfferModelArrayList.clear();
                getOffersData();
                // The pull spinner stops as soon as the request is started, not when offers
                // arrive.
                swiperefresh.setRefreshing(false);
            }
        });

        pd = new ProgressDialog(getActivity());
        pd.setMessage("Please Wait!!!");
        pd.show();
        // Cancel is disabled, so the dialog stays until a callback dismisses it. Refreshes do not
        // show it again.
        pd.setCancelable(false);

        getOffersData();

        return mView;
    }

    private void getOffersData() {
        // The list is cleared before every request, so a refresh replaces earlier offers instead
        // of appending to them, and rendered again so no earlier row stays when none arrive.
        dealerOfferModelArrayList.clear();
        recyclerViewItem();

        new DealerOfferApi(new DealerOfferApi.OnOfferListListner() {
            @Override
            public void offerListSuccess(String name, String desc, String image, String expiry) {

                // One offer arrives per callback, so three offers mean three appends and three
                // full rebuilds of the bindings and handler.
                dealerOfferModelArrayList.add(new DealerOfferModel(name, desc, image, expiry));
                recyclerViewItem();
                // Any offer hides the no-data layout, even one left visible by an earlier empty
                // response.
                no_used_car_lay.setVisibility(View.GONE);
                pd.dismiss();
            }

            @Override
            public void offerListFailed(String msg) {
                // A failure only dismisses the dialog, so the list keeps whatever state the
                // earlier clear left it in and the no-data layout is unchanged.
                pd.dismiss();
            }

            @Override
            public void offerListEmpty() {
                no_used_car_lay.setVisibility(View.VISIBLE);
                pd.dismiss();
            }
        });
    }

    /**
     * Builds image, name, description and expiry bindings plus a new handler over the current
     * list, once per request and again for each offer received.
     */
    private void recyclerViewItem() {
        RcycleViewLayoutItem offerImage = new RcycleViewLayoutItem<>("car_image", R.id.img_offer, new RcycleViewLayoutItem.DisplayLayoutItem<DealerOfferModel>() {
            @Override
            public void displayLayoutItem(View view, DealerOfferModel object) {
                // No placeholder is set, so the ImageView shows nothing of its own until Picasso
                // loads the offer image.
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
            // The callback may throw ParseException, but this body only copies the expiry string
            // with no date parsing.
            @Override
            public void displayLayoutItem(View view, DealerOfferModel object) throws ParseException {
                ((TextView) view).setText(object.getExpiry());
            }
        }, null);
        // Uses recyclerview_partner and item_dealer_offer inside frag_dealer_offer, the same ids
        // PartnerOfferFragment renders into.
        RcycleViewHandler<DealerOfferModel> rcView = new RcycleViewHandler<>(mView, R.id.recyclerview_partner, R.layout.item_dealer_offer, dealerOfferModelArrayList);
        rcView.addLayoutItem(offerImage);
        rcView.addLayoutItem(offerName);
        rcView.addLayoutItem(offerDesc);
        rcView.addLayoutItem(offerExpiry);
        rcView.render(mView);
    }
}
