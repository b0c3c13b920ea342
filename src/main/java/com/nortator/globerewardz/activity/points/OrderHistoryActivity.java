/*
 * Shows the line items and totals of one order. onCreate reads the order id from the launching
 * intent, shows a progress dialog, binds the views and only then asks OrderDetailApi for the
 * order's items, so the callbacks find every view already set. On success the items fill a
 * RecyclerView through RcycleViewHandler and their numeric fields are summed into order totals.
 * Rows for points, vouchers and coupons are hidden when their total is zero. Each of the three
 * listener callbacks dismisses the dialog.
 */
package com.nortator.globerewardz.activity.points;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.api.OrderDetailApi;
import com.nortator.globerewardz.model.OrderDetailModel;
import com.nortator.globerewardz.preferences.SessionPreference;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;

import java.util.ArrayList;

public class OrderHistoryActivity extends AppCompatActivity {

    private static final String TAG=OrderHistoryActivity.class.getSimpleName();

    private Toolbar toolbar;
    private SessionPreference preference;
    private ProgressDialog pd;
    private RelativeLayout applied_point_lay, applied_vouchers_lay, applied_coupon_lay;
    private TextView txt_order_number, txt_order_total_amnt, txt_order_pts_applied,
            txt_order_voucher, txt_order_coupon, txt_order_total_earned_amt,
            txt_order_total_pay_amt, mToolbarName;
    private String orderid;
    /**
     * Starts empty so it is never null; the success callback replaces it with the API's list
     * before recyclerViewData reads it.
     */
    private ArrayList<OrderDetailModel> orderDetailList = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
        preference = new SessionPreference(this);
        // Must be set before getIds, which puts it into the header text.
        orderid = getIntent().getStringExtra("orderId");
        pd = new ProgressDialog(this);
        pd.setMessage("Please Wait");
        // Stays up until the success, failure or empty-data callback dismisses it.
        pd.show();
        getIds();
        getOrderData();
    }

    private void getIds() {

        applied_point_lay = (RelativeLayout) findViewById(R.id.applied_point_lay);
        applied_vouchers_lay = (RelativeLayout) findViewById(R.id.applied_vouchers_lay);
        applied_coupon_lay = (RelativeLayout) findViewById(R.id.applied_coupon_lay);

        txt_order_number = (TextView) findViewById(R.id.txt_order_number);
        txt_order_number.setText("Order Id : "+orderid);

        txt_order_total_amnt= (TextView) findViewById(R.id.txt_order_total_amnt);
        txt_order_pts_applied= (TextView) findViewById(R.id.txt_order_pts_applied);
        txt_order_voucher = (TextView) findViewById(R.id.txt_order_voucher);
        txt_order_coupon = (TextView) findViewById(R.id.txt_order_coupon);
        txt_order_total_earned_amt = (TextView) findViewById(R.id.txt_order_total_earned_amt);
        txt_order_total_pay_amt = (TextView) findViewById(R.id.txt_order_total_pay_amt);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Not null here because setSupportActionBar was just given the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() does not go through onBackPressed, so the custom back transition is not
                // applied on this path.
                finish();
            }
        });


    }



    private void getOrderData() {

        // The request is keyed by the session's loyalty id and this order id; its callbacks write
        // straight into the views bound by getIds.
        new OrderDetailApi(preference.getLoyaltyId(), orderid, new OrderDetailApi.OnOrderDetailListener() {
            @Override
            public void orderListSuccess(ArrayList<OrderDetailModel> orderdetailList) {

                // Assigned before recyclerViewData because the handler there binds this field, not
                // the callback's parameter.
                orderDetailList=orderdetailList;

                recyclerViewData();
                int earnpoint=0;
                int totalAmount=0;
                int voucherValue=0;
                int couponValue=0;
                int pointApplied=0;
                int paidAmount=0;

                // Each item's fields arrive as strings and go through Integer.parseInt, so each
                // must be plain decimal integer text; for example items with total amounts "250"
                // and "150" give totalAmount 400.
                for (OrderDetailModel orderDetail : orderdetailList) {
                   int itemPointEarn = Integer.parseInt(orderDetail.getPointEarn());
                    int itemTotalAmount= Integer.parseInt(orderDetail.getTotalAmount());
                    int itemVoucherValue= Integer.parseInt(orderDetail.getVoucherValue());
                    int itemCouponValue = Integer.parseInt(orderDetail.getCouponValue());
                    int itemPointRedeem = Integer.parseInt(orderDetail.getPointRedeem());
                    int itemPaidAmount = Integer.parseInt(orderDetail.getPaidAmount());

                    earnpoint +=itemPointEarn;
                    totalAmount +=itemTotalAmount;
                    voucherValue +=itemVoucherValue;
                    couponValue +=itemCouponValue;
                    pointApplied +=itemPointRedeem;
                    paidAmount += itemPaidAmount;
                }
                Log.d(TAG,"pointApplied "+pointApplied+"voucherValue  " +voucherValue+" couponValue "+couponValue );

                // A zero total hides its row. For example, if no item redeemed points,
                // pointApplied stays 0 and the points row is gone. Nothing here makes a row
                // visible again.
                if(pointApplied == 0){
                    applied_point_lay.setVisibility(View.GONE);
                }

                if(voucherValue == 0){

                    applied_vouchers_lay.setVisibility(View.GONE);
                }
                if(couponValue == 0){

                    applied_coupon_lay.setVisibility(View.GONE);
                }



                // Earned points are shown as a bare number; the money totals carry the rupee sign.
                txt_order_total_earned_amt.setText(""+earnpoint);
                txt_order_total_amnt.setText("₹ "+totalAmount);
                txt_order_pts_applied.setText("₹ "+pointApplied);
                txt_order_voucher.setText("₹ "+voucherValue);
                txt_order_coupon.setText("₹"+couponValue);
                txt_order_total_pay_amt.setText("₹ "+paidAmount);

                pd.dismiss();

            }

            @Override
            public void orderListFailed(String msg) {

                // Failure and empty data only close the dialog, leaving the list unrendered and
                // the total fields at their layout defaults.
                pd.dismiss();
            }

            @Override
            public void emptyData() {
                pd.dismiss();

            }
        });

    }

    /**
     * Builds four bindings, each pairing a name, a view id inside order_detail_single_item and a
     * callback that writes one model field into that view. The handler then renders
     * orderDetailList into recycler_order.
     */
    private void recyclerViewData() {


        RcycleViewLayoutItem quantity = new RcycleViewLayoutItem<OrderDetailModel>(
                "quantity",R.id.txt_order_quantity, new RcycleViewLayoutItem.DisplayLayoutItem<OrderDetailModel>() {
            @Override
            public void displayLayoutItem(View view, OrderDetailModel model) {
                TextView quantity = (TextView) view;
                quantity.setText(model.getQuantity()+" X");
            }
        }, null);

        RcycleViewLayoutItem itemName = new RcycleViewLayoutItem<OrderDetailModel>("itemName", R.id.txt_order_name, new RcycleViewLayoutItem.DisplayLayoutItem<OrderDetailModel>() {
            @Override
            public void displayLayoutItem(View view, OrderDetailModel model) {
                TextView name = (TextView) view;
                name.setText(model.getProductName());
            }
        }, null);

        RcycleViewLayoutItem orderStatus = new RcycleViewLayoutItem<OrderDetailModel>("orderStatus", R.id.txt_order_status, new RcycleViewLayoutItem.DisplayLayoutItem<OrderDetailModel>() {
            @Override
            public void displayLayoutItem(View view, OrderDetailModel model) {

                // The state "Pending" is shown as "Processing"; any other state is shown as it
                // arrives. equals is called on the value, so it must not be null.
                if(model.getOrderState().equals("Pending")){

                    TextView status = (TextView) view;
                    status.setText("Order Track Status (Processing)");

                }else {

                    TextView status = (TextView) view;
                    status.setText("Order Track Status (" + model.getOrderState() + ")");
                }
            }
        }, null);
        RcycleViewLayoutItem itemPrice = new RcycleViewLayoutItem<OrderDetailModel>("itemPrice", R.id.txt_order_price, new RcycleViewLayoutItem.DisplayLayoutItem<OrderDetailModel>() {
            @Override
            public void displayLayoutItem(View view, OrderDetailModel model) {

                TextView price = (TextView) view;
                price.setText("\u20B9"+model.getPrice());
            }
        }, null);

        // The handler receives the list as it is at this moment, so the API results must already
        // be in orderDetailList.
        RcycleViewHandler<OrderDetailModel> rcView = new RcycleViewHandler<>(this, R.id.recycler_order, R.layout.order_detail_single_item, orderDetailList);
        rcView.addLayoutItem(quantity);
        rcView.addLayoutItem(itemName);
        rcView.addLayoutItem(orderStatus);
        rcView.addLayoutItem(itemPrice);

        rcView.render();
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the back animation replaces the default one.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }
}
