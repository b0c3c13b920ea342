/*
 * Lists accessory products from EComProductListApi with their image, name, description and price.
 * Tapping a product opens its detail screen, and a floating button opens the cart. The product
 * list arrives whole in one callback and replaces the field, after which recyclerViewItem rebuilds
 * the list view over it. The progress dialog shown in onCreateView is dismissed by whichever
 * callback fires, and a refresh empties and re-renders the list before asking again.
 */
package com.nortator.globerewardz.fragment.nav_drawer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.accessories.ECommerceCartActivity;
import com.nortator.globerewardz.activity.accessories.ECommerceItemDescriptionActivity;
import com.nortator.globerewardz.api.EComProductListApi;
import com.nortator.globerewardz.model.EComModal;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CarAccessoriesFragment extends Fragment implements View.OnClickListener {

    private View view;
    /**
     * Reassigned to the list delivered on success, so recyclerViewItem always binds whichever list
     * object this field holds at call time.
     */
    private ArrayList<EComModal> classifiedModels = new ArrayList<>();
    private SwipeRefreshLayout swiperefresh_ecom;
    private ProgressDialog pd;
    private FloatingActionButton mCart;

    /**
     * The bundle is attached as fragment arguments, which the framework keeps when it recreates
     * the fragment.
     */
    public static CarAccessoriesFragment newInstance(Bundle bundle) {
        CarAccessoriesFragment fragment = new CarAccessoriesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_ecom, container, false);
        // The dialog is shown before the request starts and cannot be cancelled with back, so the
        // screen stays blocked until a callback dismisses it.
        pd = new ProgressDialog(getActivity());
        pd.setMessage("Please Wait");
        pd.show();
        pd.setCancelable(false);
        swiperefresh_ecom = (SwipeRefreshLayout)view.findViewById(R.id.swiperefresh_ecom);
        mCart = (FloatingActionButton)view.findViewById(R.id.fab_cart);
        // The fragment itself handles the cart button through its onClick.
        mCart.setOnClickListener(this);

        swiperefresh_ecom.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing here empties the current list, so it is rendered again; a successful
                // load then swaps in a new list object rather than refilling this one.
                classifiedModels.clear();
                recyclerViewItem();
                getEcomData();
                // Stops the swipe spinner immediately. The new data, if any, arrives later through
                // the listener.
                swiperefresh_ecom.setRefreshing(false);
            }
        });

        getEcomData();

        return view;
    }

    private void getEcomData() {

        EComProductListApi eComProductListApi = new EComProductListApi(new EComProductListApi.OnProductListListener() {
            @Override
            public void onProductListSuccess(ArrayList<EComModal> classifiedModel) {

                // The field is pointed at the delivered list rather than copying it into the old
                // one, so a later refresh clears this delivered list.
                classifiedModels = classifiedModel;
                recyclerViewItem();
                pd.dismiss();
            }

            @Override
            public void onProductListFailed(String msg) {
                pd.dismiss();
            }

            // Leaves the current list untouched. After a refresh it has already been cleared, so
            // the screen shows no rows.
            @Override
            public void emptyData() {
                pd.dismiss();
            }
        });
    }

    private void recyclerViewItem() {


        RcycleViewLayoutItem imageClassified = new RcycleViewLayoutItem<>("image", R.id.image_classified, new RcycleViewLayoutItem.DisplayLayoutItem<EComModal>() {
            @Override
            public void displayLayoutItem(View view, EComModal listObject) {
                // Picasso shows the placeholder until the image loads. fit() scales the image to
                // the ImageView's measured size, so loading waits for layout.
                Picasso.with(getActivity())
                        .load(listObject.getImage())
                        .placeholder(R.drawable.ic_car_placeholder)
                        .fit()
                        .into((ImageView)view);
            }
        }, null);

        RcycleViewLayoutItem textClassifiedName = new RcycleViewLayoutItem<>("name", R.id.txt_classified_name, new RcycleViewLayoutItem.DisplayLayoutItem<EComModal>() {
            @Override
            public void displayLayoutItem(View view, EComModal listObject) {
                ((TextView)view).setText(listObject.getName());
            }
        }, null);

        RcycleViewLayoutItem textClassifiedDesc = new RcycleViewLayoutItem<>("desc", R.id.txt_classified_desc, new RcycleViewLayoutItem.DisplayLayoutItem<EComModal>() {
            @Override
            public void displayLayoutItem(View view, EComModal listObject) {
                ((TextView)view).setText(listObject.getDesc());
            }
        }, null);

        RcycleViewLayoutItem textClassifiedPrice = new RcycleViewLayoutItem<>("price", R.id.txt_classified_price, new RcycleViewLayoutItem.DisplayLayoutItem<EComModal>() {
            @Override
            public void displayLayoutItem(View view, EComModal listObject) {
                ((TextView)view).setText(listObject.getPrice());
            }
        }, null);

        // The whole card is the click target, not a single field in it.
        RcycleViewLayoutItem onClassifiedClicked = new RcycleViewLayoutItem<>("onClick", R.id.ecom_cardview, null, new RcycleViewLayoutItem.LayoutItemClickListner<EComModal>() {
            @Override
            public void layoutItemOnClick(View view, EComModal listObject) {

                Intent eComIntent = new Intent(getActivity(), ECommerceItemDescriptionActivity.class);
                eComIntent.putExtra("productId", listObject.getProductId());
                // The remaining stock passed on is inventory minus sold, so "10" and "3" give "7".
                // Both strings must parse as integers, or parseInt throws NumberFormatException.
                eComIntent.putExtra("inventory", String.valueOf(Integer.parseInt(listObject.getInventory())-Integer.parseInt(listObject.getProductSold())));
                startActivity(eComIntent);
            }
        });

        // Builds the handler over the current product list with the ecommerce_single_item row
        // layout, then adds each binding before render.
        RcycleViewHandler rcView = new RcycleViewHandler<>(view, R.id.recyclerview_ecom, R.layout.ecommerce_single_item, classifiedModels);
        rcView.addLayoutItem(imageClassified);
        rcView.addLayoutItem(textClassifiedName);
        rcView.addLayoutItem(textClassifiedDesc);
        rcView.addLayoutItem(textClassifiedPrice);
        rcView.addLayoutItem(onClassifiedClicked);

        rcView.render(view);
    }

    @Override
    public void onClick(View view) {

        // The only view that registers this fragment as its click listener is the cart button, so
        // every click opens the cart.
        Intent intent = new Intent(getContext(), ECommerceCartActivity.class);
        startActivity(intent);
    }
}
