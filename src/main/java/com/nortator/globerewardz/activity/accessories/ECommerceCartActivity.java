/*
 * Shows the user's cart, fetched for the stored loyalty id, in a RecyclerView driven by
 * CartAdapter, and sends the whole cart to PaymentActivity on checkout. The load runs from
 * onResume, so it repeats every time the screen comes back to the foreground. It also runs on
 * swipe-to-refresh and when the adapter reports an emptied or updated cart. getCartData clears
 * myCartModals and rebuilds it from the success callbacks, while the empty callback swaps the
 * checkout button for the no-cart layout.
 */
package com.nortator.globerewardz.activity.accessories;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.adapter.CartAdapter;
import com.nortator.globerewardz.api.CartListApi;
import com.nortator.globerewardz.model.MyCartModal;
import com.nortator.globerewardz.preferences.SessionPreference;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ECommerceCartActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private Button btn_checkout;
    private Toolbar toolbar;
    private LinearLayout mNoCarLay;
    private ProgressDialog pd;
    private SessionPreference preference;
    /**
     * The single list shared by the adapter, the checkout intent and recyclerViewItem's handler.
     * It is cleared and refilled on each load and never reassigned.
     */
    private ArrayList<MyCartModal> myCartModals = new ArrayList<>();
    private static final String TAG = ECommerceCartActivity.class.getSimpleName();
    private TextView txtQuantity;
    /**
     * Starts at 1. The add handler in recyclerViewItem overwrites it with the tapped row's
     * quantity plus one.
     */
    private int count = 1;
    /**
     * Read from the launching intent's "associateId" extra; getStringExtra gives null if the
     * caller did not set it.
     */
    private String associateId;
    private SwipeRefreshLayout swiperefresh_check;
    private CartAdapter cartAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activities_checkout);
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
        mNoCarLay = (LinearLayout) findViewById(R.id.no_used_car_lay);
        pd = new ProgressDialog(this);
        pd.setMessage("Please Wait");
        pd.show();
        pd.setCancelable(false);
        preference = new SessionPreference(this);
        associateId = getIntent().getStringExtra("associateId");

        swiperefresh_check = (SwipeRefreshLayout) findViewById(R.id.swiperefresh_check);
        swiperefresh_check.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // getCartData clears the list again itself. setRefreshing(false) runs right after
                // the request starts, so the swipe spinner stops before the reply arrives, and no
                // progress dialog is shown for this reload.
                myCartModals.clear();
                getCartData();
                swiperefresh_check.setRefreshing(false);
            }
        });
        getIds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume always follows onCreate, so the first load happens here, with the dialog shown
        // in onCreate already up.
        pd.show();
        getCartData();
    }

    private void getCartData() {
        // Clearing first keeps a reload from appending to the previous cart. The list is rebuilt
        // only from the callbacks below; the adapter still showing it is told it is now empty.
        myCartModals.clear();
        if (cartAdapter != null) {
            cartAdapter.notifyDataSetChanged();
        }
        // Each success call brings one cart line. For three lines the list grows to 1, 2 and then
        // 3 entries, and a new CartAdapter over the full list is set after each, so the last
        // adapter shows all three.
        new CartListApi(preference.getLoyaltyId(), new CartListApi.OnCartListListner() {
            @Override
            public void CartListSuccess(String cartId, String productId, String quantity, String productName, String productState, String productImage, String price, String inventory, String productSold, int productRemaining) {

                MyCartModal myCartModal = new MyCartModal(productName, productId, price, productImage, quantity, cartId, inventory, productSold);
                myCartModals.add(myCartModal);
                // "empty" and "Update" reload the cart through getCartData. "Delete" and any other
                // message only close the dialog. The first dismiss() runs before the reload, and
                // the reload does not show the dialog again.
                cartAdapter = new CartAdapter(myCartModals, getApplicationContext(), new CartAdapter.OnDataChangeListener() {
                    @Override
                    public void onDataChanged(String message) {
                        pd.dismiss();
                        if (message.equals("empty")) {

                            getCartData();
                            pd.dismiss();
                        } else if (message.equals("Delete")) {
                            pd.dismiss();
                        } else if (message.equals("Update")) {
                            getCartData();
                            pd.dismiss();
                        }

                    }
                });
                // Replaces whichever adapter was attached before, then brings back the checkout
                // button and hides the no-cart layout.
                recyclerView.setAdapter(cartAdapter);
                btn_checkout.setVisibility(View.VISIBLE);
                mNoCarLay.setVisibility(View.GONE);
                pd.dismiss();
            }

            @Override
            public void CartListFailed(String msg) {
                pd.dismiss();
            }

            @Override
            public void CartListEmpty() {
                btn_checkout.setVisibility(View.GONE);
                mNoCarLay.setVisibility(View.VISIBLE);
                pd.dismiss();
            }

            @Override
            public void ProductListCount(int number) {

            }
        });
    }

    private void getIds() {

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_checkout);
        // A fixed size lets RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_checkout = (Button) findViewById(R.id.btn_checkout);
        btn_checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The list is passed as parcelables under "myCartModals" and holds whatever the
                // latest load has added so far.
                Intent intent = new Intent(getApplicationContext(), PaymentActivity.class);
                Bundle b = new Bundle();
                b.putParcelableArrayList("myCartModals", myCartModals);
                intent.putExtras(b);
                startActivity(intent);

            }
        });
    }

    /**
     * Builds an RcycleViewHandler over myCartModals for recycler id R.id.recyclerview_checkout
     * with the ecommerce_cart_single_item row layout. It binds the image through Picasso, the
     * name, the product id in the colour field, the price and the quantity, plus click hooks for
     * add, remove and delete.
     */
    private void recyclerViewItem() {

        RcycleViewLayoutItem image = new RcycleViewLayoutItem<MyCartModal>("image", R.id.image_cart, new RcycleViewLayoutItem.DisplayLayoutItem<MyCartModal>() {
            @Override
            public void displayLayoutItem(View view, MyCartModal myCartModal) {

                ImageView imageView = (ImageView) view;
                Picasso.with(getApplicationContext()).load(myCartModal.getProductImage()).into(imageView);
            }
        }, null);

        RcycleViewLayoutItem item_name = new RcycleViewLayoutItem<MyCartModal>("itemName", R.id.txt_cart_item_name, new RcycleViewLayoutItem.DisplayLayoutItem<MyCartModal>() {
            @Override
            public void displayLayoutItem(View view, MyCartModal myCartModal) {

                TextView textView = (TextView) view;
                textView.setText(myCartModal.getItemName());
            }
        }, null);

        RcycleViewLayoutItem item_color = new RcycleViewLayoutItem<MyCartModal>("itemColor", R.id.txt_item_color, new RcycleViewLayoutItem.DisplayLayoutItem<MyCartModal>() {
            @Override
            public void displayLayoutItem(View view, MyCartModal myCartModal) {

                TextView textView = (TextView) view;
                textView.setText(myCartModal.getProductId());
            }
        }, null);

        RcycleViewLayoutItem item_price = new RcycleViewLayoutItem<MyCartModal>("itemprice", R.id.txt_cart_item_price, new RcycleViewLayoutItem.DisplayLayoutItem<MyCartModal>() {
            @Override
            public void displayLayoutItem(View view, MyCartModal myCartModal) {

                TextView textView = (TextView) view;
                textView.setText(myCartModal.getItemPrice());
            }
        }, null);

        RcycleViewLayoutItem item_quantity = new RcycleViewLayoutItem<MyCartModal>("quantity", R.id.txt_cart_product_quantity, new RcycleViewLayoutItem.DisplayLayoutItem<MyCartModal>() {
            @Override
            public void displayLayoutItem(View view, MyCartModal myCartModal) {

                Log.d(TAG, myCartModal.getQuantity());
                // View.findViewById checks the view itself first, and this view already has that
                // id, so txtQuantity is the same TextView that is filled below. It holds the most
                // recently bound row's view.
                txtQuantity = (TextView) view.findViewById(R.id.txt_cart_product_quantity);

                TextView textView = (TextView) view;
                textView.setText(myCartModal.getQuantity());
            }
        }, null);

        RcycleViewLayoutItem add = new RcycleViewLayoutItem<MyCartModal>("add", R.id.btn_cart_add, null, new RcycleViewLayoutItem.LayoutItemClickListner<MyCartModal>() {
            @Override
            public void layoutItemOnClick(View view, MyCartModal myCartModal) {

                // Stored quantity plus one, so "2" gives 3. parseInt throws NumberFormatException
                // for an empty or non-numeric quantity. The model is left unchanged, and the text
                // goes to txtQuantity, the quantity view bound most recently.
                count = Integer.parseInt(myCartModal.getQuantity()) + 1;
                txtQuantity.setText("" + count);

            }
        });

        RcycleViewLayoutItem remove = new RcycleViewLayoutItem<MyCartModal>("remove", R.id.btn_cart_remove, null, new RcycleViewLayoutItem.LayoutItemClickListner<MyCartModal>() {
            @Override
            public void layoutItemOnClick(View view, MyCartModal myCartModal) {

            }
        });

        RcycleViewLayoutItem btn_delete = new RcycleViewLayoutItem<MyCartModal>("btnDelete", R.id.btn_delete, null, new RcycleViewLayoutItem.LayoutItemClickListner<MyCartModal>() {
            @Override
            public void layoutItemOnClick(View view, MyCartModal myCartModal) {

            }
        });


        // recycler view handler
        RcycleViewHandler rcView = new RcycleViewHandler<MyCartModal>(ECommerceCartActivity.this, R.id.recyclerview_checkout, R.layout.ecommerce_cart_single_item, myCartModals);
        rcView.addLayoutItem(item_name);
        rcView.addLayoutItem(item_color);
        rcView.addLayoutItem(item_price);
        rcView.addLayoutItem(item_quantity);
        rcView.addLayoutItem(image);
        rcView.addLayoutItem(add);
        rcView.addLayoutItem(remove);
        rcView.addLayoutItem(btn_delete);
        rcView.render();

    }

    @Override
    public void onBackPressed() {
        // Same exit as CouponActivity: after the default back handling finishes the activity, the
        // back transition replaces the default animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

}
