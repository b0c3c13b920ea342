/*
 * Shows the receipt screen once an order is confirmed. The ordered items appear in a list,
 * followed by a summary of the total, the deductions, the amount payable and the points earned,
 * all taken from the launching intent. onCreate first renders the "myCartModals" parcelable list,
 * then reads the order number and amounts, binds the views in getIds and hides each deduction or
 * earned-points row whose value is 0. The confirm button goes back to the main screen on a fresh
 * task.
 */
package com.nortator.globerewardz.activity.accessories;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.home.MainActivity;
import com.nortator.globerewardz.model.MyCartModal;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;

import java.util.ArrayList;

public class OrderRecieptActivity extends AppCompatActivity implements View.OnClickListener{

    private Button btnOrderSucessfull;
    private Toolbar toolbar;
    ArrayList<MyCartModal> productArrayList = new ArrayList<>();
    private TextView coupon, voucher, mPoint,mTotalAMt, mTotalPayableAmt,mEarnedPts;
    private int mPoints,mVouchers,mCoupons,mTotalearnedPts;
    private String totalPayableAmount, mAmount;
    private RelativeLayout mVoucher, mCoupon, mLayPoints,mLayEarnedPts;
    private String order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_reciept);
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
        //getting tottal items from cart
        productArrayList = getIntent().getExtras().getParcelableArrayList("myCartModals");

        Log.v("list_receipt",productArrayList.size()+"");
        // Rendering needs only productArrayList, so it can run before the other extras are read.
        setRecyclerData();

        Intent intent = getIntent();
        order = intent.getStringExtra("order");
        Log.d("order",order);
        totalPayableAmount = intent.getStringExtra("totalPayableAmount");
        mAmount = intent.getStringExtra("totalAmount");
        // The int extras fall back to 0 when absent, and a 0 hides the matching row below.
        mPoints = intent.getIntExtra("points", 0);
        Log.d("points",  mPoints+"");
        mVouchers = intent.getIntExtra("vouchers", 0);
        Log.d("vouchers",  mVouchers+"");
        mCoupons = intent.getIntExtra("coupons", 0);
        Log.d("coupons", mCoupons+"");
        mTotalearnedPts = intent.getIntExtra("totalearnedPts", 0);
        Log.d("totalearnedPts",  mTotalearnedPts+"");
        // Must come after order is read, because getIds writes it into the heading, and before the
        // setText calls below, which use the views it assigns.
        getIds();
        // Both amounts are strings from the intent and are shown exactly as given, with the rupee
        // sign in front.
        mTotalAMt.setText("\u20b9" + mAmount);
        mTotalPayableAmt.setText("\u20b9" + totalPayableAmount);

        // A zero hides the whole row. Otherwise the row shows a deduction, for example 50 points
        // gives "- ₹50".
        if(mPoints == 0){
            mLayPoints.setVisibility(View.GONE);

        }else {
            mPoint.setText("- "+ "\u20b9" + mPoints);
        }


        if(mVouchers == 0){
            mVoucher.setVisibility(View.GONE);
        }else {
            voucher.setText("- "+ "\u20b9" + mVouchers);
        }

        if(mCoupons == 0){
            mCoupon.setVisibility(View.GONE);
        }else {
            coupon.setText("- "+ "\u20b9" + mCoupons);
        }

        if(mTotalearnedPts == 0){
            mLayEarnedPts.setVisibility(View.GONE);
        }else {
            // Earned points are shown as a plain number with no currency sign.
            mEarnedPts.setText( mTotalearnedPts+"");
        }


    }

    private void getIds() {
        btnOrderSucessfull = (Button) findViewById(R.id.btn_order_successfull);
        btnOrderSucessfull.setOnClickListener(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTotalPayableAmt = (TextView)findViewById(R.id.txt_total_pay_amt);
        mTotalAMt    = (TextView)findViewById(R.id.txt_total_amnt);
        mPoint      = (TextView)findViewById(R.id.txt_pts_applied);
        mVoucher    = (RelativeLayout)findViewById(R.id.txt_vouchers_applied);
        mCoupon     = (RelativeLayout)findViewById(R.id.txt_coupons_applied);
        mLayPoints  = (RelativeLayout)findViewById(R.id.lay_pts);
        mLayEarnedPts  = (RelativeLayout)findViewById(R.id.lay_total_earned_amt);
        coupon  = (TextView)findViewById(R.id.txt_coupon);
        voucher = (TextView)findViewById(R.id.txt_voucher);
        mEarnedPts  = (TextView)findViewById(R.id.txt_total_earned_amt);

        TextView orderId = (TextView)findViewById(R.id.orderId);
        // Builds the heading from the order extra, for example order "1024" gives "Your order
        // #1024 is confirmed".
        orderId.setText("Your order #" + order + " is confirmed");
    }

    private void setRecyclerData() {

        // Each layout item pairs a view id in the row layout with a callback that writes one
        // MyCartModal field into that view.
        RcycleViewLayoutItem<MyCartModal> itemName = new RcycleViewLayoutItem<>("itemName", R.id.txt_cart_payment_item_name, new RcycleViewLayoutItem.DisplayLayoutItem<MyCartModal>() {
            @Override
            public void displayLayoutItem(View view, MyCartModal model) {
                ((TextView) view).setText(model.getItemName());
            }
        },null);
        RcycleViewLayoutItem<MyCartModal> price =  new RcycleViewLayoutItem<>("price", R.id.txt_cart_payment_item_price, new RcycleViewLayoutItem.DisplayLayoutItem<MyCartModal>() {

            @Override
            public void displayLayoutItem(View view, MyCartModal model) {
                ((TextView) view).setText("\u20b9" + model.getItemPrice());
            }
        },null);

        RcycleViewLayoutItem<MyCartModal> qty =  new RcycleViewLayoutItem<>("price", R.id.txt_cart_qty, new RcycleViewLayoutItem.DisplayLayoutItem<MyCartModal>() {

            @Override
            public void displayLayoutItem(View view, MyCartModal model) {
                ((TextView) view).setText(model.getQuantity() + " x ");
            }
        },null);

        // The handler gets the recycler id, the row layout and the item list; render is called
        // only after all three layout items are added.
        RcycleViewHandler<MyCartModal> rcView = new RcycleViewHandler<>(this, R.id.recycler_payment, R.layout.ecommerce_cart_payment_single_item, productArrayList);
        rcView.addLayoutItem(itemName);
        rcView.addLayoutItem(price);
        rcView.addLayoutItem(qty);
        rcView.render();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back animation pairs with the entry animation set in onCreate.
        overridePendingTransition(R.anim.activity_back_in,R.anim.activity_back_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_order_successfull:
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("flag", "order_confirm");
                // NEW_TASK together with CLEAR_TASK clears the current task, so back from the main
                // screen cannot return to the receipt or checkout screens; the "order_confirm"
                // flag goes with the intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }
}
