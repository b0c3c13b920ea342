/*
 * Shows e-commerce products in a list built by RcycleViewHandler, with a button that opens the
 * cart. onCreateView shows a progress dialog and starts two requests: the product list and the
 * cart count. Each product callback dismisses the dialog, and a successful one replaces
 * classifiedModels and builds the rows again. The pull-to-refresh gesture runs the same fetch
 * again. productNumbers is written by the cart-count callback and read by the cart button, so the
 * button only opens the cart after a nonzero count has arrived. Tapping a product card opens its
 * description screen with its id and stock figures.
 */
package com.nortator.globerewardz.fragment.my_rewards;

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
import android.widget.Toast;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.accessories.ECommerceCartActivity;
import com.nortator.globerewardz.activity.accessories.ECommerceItemDescriptionActivity;
import com.nortator.globerewardz.api.CartListApi;
import com.nortator.globerewardz.api.EComProductListApi;
import com.nortator.globerewardz.model.EComModal;
import com.nortator.globerewardz.preferences.SessionPreference;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class EcomFragment extends Fragment implements View.OnClickListener{
    private View view;
    /**
     * Holds the rows that recyclerViewItem renders; the success callback replaces it with the
     * API's list, and a refresh empties it first.
     */
    private ArrayList<EComModal> classifiedModels = new ArrayList<>();
    private LinearLayout mNoData;
    private ProgressDialog pd;
    private SwipeRefreshLayout swiperefreshEcom;
    private FloatingActionButton mCart;
    /**
     * Starts at 0, so until ProductListCount reports a count, the cart button shows the empty-cart
     * toast.
     */
    private int productNumbers;
    private String associateId;

    public static EcomFragment newInstance(Bundle b) {
        EcomFragment fragment = new EcomFragment();
        fragment.setArguments(b);
        return fragment; 
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_ecom, container, false);
        mNoData = (LinearLayout) view.findViewById(R.id.no_used_car_lay);
        // The dialog goes up before either request starts, and it is made non-cancelable right
        // after show, so back cannot close it; only the product-list callbacks close it.
        pd = new ProgressDialog(getActivity());
        pd.setMessage("Please Wait");
        pd.show();
        pd.setCancelable(false);
        swiperefreshEcom=(SwipeRefreshLayout)view.findViewById(R.id.swiperefresh_ecom);

        // The dialog, not the swipe spinner, marks the reload: setRefreshing(false) runs at once,
        // before getEcomData's callback returns.
        swiperefreshEcom.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pd.show();
                classifiedModels.clear();
                // The emptied list is rendered again so no earlier row stays when none arrive.
                recyclerViewItem();
                getEcomData();
                swiperefreshEcom.setRefreshing(false);
            }
        });

        mCart = (FloatingActionButton) view.findViewById(R.id.fab_cart);
        mCart.setOnClickListener(this);
        // The two requests run independently, and their callbacks may arrive in either order;
        // neither one waits for the other.
        getproductNumber();
        getEcomData();
        return view;
    }

    /**
     * Success replaces the list and renders it. Failure only closes the dialog, so the rows
     * already shown stay on screen. emptyData shows the no-data layout instead of rendering.
     */
    private void getEcomData() {
        new EComProductListApi(new EComProductListApi.OnProductListListener() {
            @Override
            public void onProductListSuccess(ArrayList<EComModal> classifiedModel) {
                pd.dismiss();
                classifiedModels = classifiedModel;
                recyclerViewItem();
                pd.dismiss();
            }

            @Override
            public void onProductListFailed(String msg) {
                pd.dismiss();
            }

            @Override
            public void emptyData() {
                pd.dismiss();
                mNoData.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds a new handler on each call over the current classifiedModels, so a change to the list
     * takes effect only through another call here. Each layout item pairs a key and a view id in
     * R.layout.ecommerce_single_item with either a display callback or a click listener.
     */
    private void recyclerViewItem() {
        RcycleViewLayoutItem image=new RcycleViewLayoutItem<>("image", R.id.image_classified,
                new RcycleViewLayoutItem.DisplayLayoutItem<EComModal>() {
                    @Override
                    public void  displayLayoutItem(View view, EComModal model) {
                        Picasso.with(getActivity())
                                .load(model.getImage())
                                .into((ImageView) view);
                    }
                },null
        );

        RcycleViewLayoutItem name=new RcycleViewLayoutItem<>
                ("name", R.id.txt_classified_name,
                new RcycleViewLayoutItem.DisplayLayoutItem<EComModal>() {
                    @Override
                    public void displayLayoutItem(View view, EComModal model) {
                        ((TextView)view).setText(model.getName());
                    }
                },null
        );
        RcycleViewLayoutItem desc=new RcycleViewLayoutItem<>
                ("desc", R.id.txt_classified_desc,
                new RcycleViewLayoutItem.DisplayLayoutItem<EComModal>() {
                    @Override
                    public void displayLayoutItem(View view, EComModal model) {
                        ((TextView)view).setText(model.getDesc());
                    }
                },null
        );



        RcycleViewLayoutItem price=new RcycleViewLayoutItem<>
                ("price", R.id.txt_classified_price,
                new RcycleViewLayoutItem.DisplayLayoutItem<EComModal>() {
                    @Override
                    public void displayLayoutItem(View view, EComModal model) {
                        Log.d("PRICE-----",model.getPrice());
                        ((TextView)view).setText(model.getPrice());
                    }
                },null
        );

        RcycleViewLayoutItem inventoryItem=new RcycleViewLayoutItem<>
                ("inventory", R.id.txt_inventory, new RcycleViewLayoutItem.DisplayLayoutItem<EComModal>() {
            @Override
            public void displayLayoutItem(View view, EComModal model) {
                // An inventory status of 0 shows the out-of-stock label; any other value blanks it
                // and sets it to GONE, so it takes no space in the card.
                if (model.getInventryStatus()==0){
                    ((TextView) view).setText("( Out of Stock ) ");
                    ((TextView)view).setVisibility(View.VISIBLE);
                }else {
                    ((TextView) view).setText("");
                    ((TextView)view).setVisibility(View.GONE);
                }
            }
        },null);

        // This item has no display callback; it only attaches the click listener to the whole card
        // view.
        RcycleViewLayoutItem onClick=new RcycleViewLayoutItem<>("onClick",R.id.ecom_cardview,null,new RcycleViewLayoutItem.LayoutItemClickListner<EComModal>() {
            @Override
            public void layoutItemOnClick(View view, EComModal model) {
                Intent intent=new Intent(getActivity(),ECommerceItemDescriptionActivity.class);
                intent.putExtra("productId",model.getProductId());
                intent.putExtra("totalInventory",model.getInventory());
                // Both strings must hold plain integers, or Integer.parseInt throws when the card
                // is tapped; for example, inventory "10" and sold "3" give an inventory extra of
                // "7".
                intent.putExtra("totalSold",model.getProductSold());
                // remaining stock = total inventory minus units sold
                intent.putExtra("inventory",String.valueOf(Integer.parseInt(model.getInventory())-Integer.parseInt(model.getProductSold())));
                startActivity(intent);
            }
        });

        // All the layout items must be added before rendering, since the handler applies them to
        // every row of ecommerce_single_item.
        RcycleViewHandler rcView=new RcycleViewHandler<>(view,R.id.recyclerview_ecom,R.layout.ecommerce_single_item,classifiedModels);
        rcView.addLayoutItem(image);
        rcView.addLayoutItem(name);
        rcView.addLayoutItem(desc);
        rcView.addLayoutItem(price);
        rcView.addLayoutItem(inventoryItem);
        rcView.addLayoutItem(onClick);
        rcView.renderTypeGridViewFrag(view);
    }

    /**
     * Of the cart callbacks, only ProductListCount is used here, to record how many products are
     * in the cart.
     */
    private void getproductNumber() {
        Log.d("GetProductNo","GetProductNo");

        final SessionPreference preference = new SessionPreference(getActivity());
        // The cart is looked up by the loyalty id kept in SessionPreference. The success, failure
        // and empty callbacks do nothing, so productNumbers keeps its last value when they fire.
        new CartListApi(preference.getLoyaltyId(), new CartListApi.OnCartListListner() {
            @Override
            public void CartListSuccess(String cartId, String productId,
                                        String quantity, String productName, String productState, String productImage,
                                        String price,String inventory,String productSold,int productRemaining) {

            }

            @Override
            public void CartListFailed(String msg) {

            }

            @Override
            public void CartListEmpty() {

            }

            @Override
            public void ProductListCount(int count) {

                    // Each report overwrites the stored count, so a later count of 0 makes the
                    // button report an empty cart again.
                    productNumbers = count;

            }
        });

    }

    @Override
    public void onClick(View v) {
        // A count of 0, whether reported or never received, stops here with a toast and no
        // navigation.
        if (productNumbers==0){
            Toast.makeText(getActivity(), "Cart is Empty", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(getContext(), ECommerceCartActivity.class);
        intent.putExtra("associateId", associateId);
        startActivity(intent);
    }
}
