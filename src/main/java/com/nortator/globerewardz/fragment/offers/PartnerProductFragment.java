/*
 * Lists partner products for the session's loyalty id through PartnerProductListApi. Each row
 * shows an image, a rupee price and an out-of-stock label, and tapping a row opens the product's
 * description screen. The cart button opens ECommerceCartActivity. Each product arrives through
 * its own success callback, is appended, and the bindings are rebuilt, while the associate id from
 * the latest callback is kept for the cart. getEcomData clears and redraws before each request,
 * and pull-to-refresh shows the dialog again and repeats it.
 */
package com.nortator.globerewardz.fragment.offers;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.accessories.ECommerceCartActivity;
import com.nortator.globerewardz.activity.accessories.ECommerceItemDescriptionActivity;
import com.nortator.globerewardz.api.PartnerProductListApi;
import com.nortator.globerewardz.helper.DownloadImageTask;
import com.nortator.globerewardz.model.PartnerOfferModel;
import com.nortator.globerewardz.preferences.SessionPreference;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;

import java.util.ArrayList;

public class PartnerProductFragment extends Fragment implements View.OnClickListener {

    /**
     * Overwritten by every product callback, so it holds the last product's associate id, and
     * stays null until the first product arrives.
     */
    private String mAssociateId;
    private ProgressDialog pd;
    private View view;
    /**
     * Shared with the handler built in recyclerViewItem and emptied before each request.
     */
    private ArrayList<PartnerOfferModel> parnterProductModel = new ArrayList<>();
    private SessionPreference sessionPreference;
    private SwipeRefreshLayout swiperefreshEcom;
    private FloatingActionButton mCart;
    private LinearLayout mNoData;
    /**
     * Stock left for the row most recently bound, recomputed on each bind of the inventory
     * binding.
     */
    private int inventory;

    public static PartnerProductFragment newInstance(Bundle b) {
        PartnerProductFragment fragment = new PartnerProductFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_ecom, container, false);
        sessionPreference = new SessionPreference(getActivity());
        mNoData = view.findViewById(R.id.no_used_car_lay);

        pd = new ProgressDialog(getActivity());
        pd.setMessage("Please Wait");
        pd.show();
        // Cancel is disabled, so only a callback's dismiss can remove the dialog.
        pd.setCancelable(false);

        swiperefreshEcom = view.findViewById(R.id.swiperefresh_ecom);

        swiperefreshEcom.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Unlike the offer lists, a refresh shows the progress dialog again, and whichever
                // callback returns dismisses it.
                pd.show();
                parnterProductModel.clear();
                getEcomData();
                // The pull spinner stops immediately, while the progress dialog covers the wait.
                swiperefreshEcom.setRefreshing(false);
            }
        });

        mCart = view.findViewById(R.id.fab_cart);
        // The fragment itself handles the cart button click in onClick.
        mCart.setOnClickListener(this);

        getEcomData();
        return view;
    }

    private void getEcomData() {
        // The list is emptied before every request, so rows never accumulate across refreshes,
        // and rendered again so no earlier row stays when none arrive.
        parnterProductModel.clear();
        recyclerViewItem();

        // Starts the request with the loyalty id stored in SessionPreference, and results come
        // back only through the three callbacks.
        new PartnerProductListApi(sessionPreference.getLoyaltyId(), new PartnerProductListApi.OnPartnerProductListListner() {
            @Override
            public void PartnerProductListSuccess(String item_id, String itemName, String image, String productState, String price, String associateId, String inventory, String productSold) {
                mAssociateId = associateId;
                // inventory and productSold stay strings in the model and are parsed to int only
                // when a row is bound or tapped.
                PartnerOfferModel partnerOfferModel = new PartnerOfferModel(item_id, itemName, image, productState, price, inventory, productSold);
                parnterProductModel.add(partnerOfferModel);
                // Products arrive one per callback, so each one appends a row and rebuilds the
                // bindings and handler.
                recyclerViewItem();
                pd.dismiss();
                mNoData.setVisibility(View.GONE);
            }

            @Override
            public void PartnerProductListFailed(String msg) {
                // A failure only dismisses the dialog, and both the no-data layout and the list
                // are left as they are.
                pd.dismiss();
            }

            @Override
            public void PartnerProductListEmpty() {
                pd.dismiss();
                mNoData.setVisibility(View.VISIBLE);
                // Besides showing the no-data layout, this hides the swipe container, and the
                // success callback does not make it visible again.
                swiperefreshEcom.setVisibility(View.GONE);
            }
        });
    }

    private void recyclerViewItem() {
        // Builds five bindings and a new handler over the current list, once per request and again
        // for each product received.
        RcycleViewLayoutItem image = new RcycleViewLayoutItem<>("image", R.id.image_classified, new RcycleViewLayoutItem.DisplayLayoutItem<PartnerOfferModel>() {
            @Override
            public void displayLayoutItem(View view, PartnerOfferModel obj) {
                // Each bind starts a new DownloadImageTask with the product image address for this
                // row's ImageView.
                new DownloadImageTask((ImageView) view).execute(obj.getProductImage());
            }
        }, null);

        RcycleViewLayoutItem name = new RcycleViewLayoutItem<>("name", R.id.txt_classified_name, new RcycleViewLayoutItem.DisplayLayoutItem<PartnerOfferModel>() {
            @Override
            public void displayLayoutItem(View view, PartnerOfferModel obj) {
                ((TextView) view).setText(obj.getProductName());
            }
        }, null);

        RcycleViewLayoutItem price = new RcycleViewLayoutItem<>("price", R.id.txt_classified_price, new RcycleViewLayoutItem.DisplayLayoutItem<PartnerOfferModel>() {
            @Override
            public void displayLayoutItem(View view, PartnerOfferModel obj) {
                // Logs the raw price string under the PRICE tag before it is shown with the rupee
                // sign and a space in front.
                Log.d("PRICE", obj.getPrice());
                ((TextView) view).setText("\u20B9 " + obj.getPrice());
            }
        }, null);

        RcycleViewLayoutItem inventoryItem  = new RcycleViewLayoutItem<>("inventory", R.id.txt_inventory, new RcycleViewLayoutItem.DisplayLayoutItem<PartnerOfferModel>() {
            @Override
            public void displayLayoutItem(View view, PartnerOfferModel obj) {
               // Stock left is inventory minus sold. For example "10" and "3" give 7 and a blank
               // label, while "10" and "10" give 0. Either string being non-numeric makes parseInt
               // throw NumberFormatException.
               inventory = Integer.parseInt(obj.getInventory()) - Integer.parseInt(obj.getProductSold());
               // No stock left, or more sold than stocked, sets the label. Any other value clears
               // it, since a recycled row may still show another product's label.
               if(inventory <= 0) {
                   ((TextView)view).setText("( Out of Stock ) ");
               } else {
                   ((TextView)view).setText("");
               }
            }
        }, null);

        RcycleViewLayoutItem onClick = new RcycleViewLayoutItem<>("onClick", R.id.ecom_cardview, null, new RcycleViewLayoutItem.LayoutItemClickListner<PartnerOfferModel>() {
            @Override
            public void layoutItemOnClick(View view, PartnerOfferModel obj) {
                Intent intent = new Intent(getActivity(), ECommerceItemDescriptionActivity.class);
                intent.putExtra("productId", obj.getProductId());
                // Sends the same stock-left subtraction as a string. With 10 stocked and 3 sold,
                // the extra is "7".
                intent.putExtra("inventory", String.valueOf(Integer.parseInt(obj.getInventory()) - Integer.parseInt(obj.getProductSold())));
                startActivity(intent);
            }
        });

        // Renders into recyclerview_ecom using the ecommerce_single_item row layout.
        RcycleViewHandler<PartnerOfferModel> rcView = new RcycleViewHandler<>(view, R.id.recyclerview_ecom, R.layout.ecommerce_single_item, parnterProductModel);
        rcView.addLayoutItem(image);
        rcView.addLayoutItem(name);
        rcView.addLayoutItem(price);
        rcView.addLayoutItem(inventoryItem);
        rcView.addLayoutItem(onClick);
        rcView.render(view);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getContext(), ECommerceCartActivity.class);
        intent.putExtra("associateId", mAssociateId);
        startActivity(intent);
    }
}
