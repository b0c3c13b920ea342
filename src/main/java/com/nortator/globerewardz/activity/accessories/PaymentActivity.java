/*
 * Builds a payment screen from the cart list passed in the intent under "myCartModals". It totals
 * quantity times unit price, shows the user's available loyalty points, and lets the user apply
 * redeem points, vouchers (request 3) or coupons (request 4). Each of these reruns CheckOutApi,
 * whose reply refreshes the payable amount and the discount lists. Pay sets the pay flag and
 * reruns checkout; its success calls reserveCustomerOrder, which on success opens
 * NewPaymentConfirmActivity with the totals and cart and closes this screen. One ProgressDialog is
 * shown before each API call and dismissed in its callbacks.
 */
package com.nortator.globerewardz.activity.accessories;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.api.AvailablePointApi;
import com.nortator.globerewardz.api.CheckOutApi;
import com.nortator.globerewardz.api.ReserveCustomerOrderApi;
import com.nortator.globerewardz.helper.Helper;
import com.nortator.globerewardz.model.AvilableCouponModel;
import com.nortator.globerewardz.model.MyCartModal;
import com.nortator.globerewardz.model.VoucherModel;
import com.nortator.globerewardz.payment.NewPaymentConfirmActivity;
import com.nortator.globerewardz.preferences.SessionPreference;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;

import java.util.ArrayList;

/**
 * All four buttons share this activity as their listener, and onClick tells them apart by view id.
 */
public class PaymentActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = PaymentActivity.class.getSimpleName();

    /**
     * Supplies the loyalty id sent with the points, checkout and reservation calls.
     */
    private SessionPreference preference;
    /**
     * A single dialog reused for every call; each success or failure callback that ends a flow
     * dismisses it.
     */
    private ProgressDialog pd;
    /**
     * Transaction id returned by the reservation, forwarded as "reservationId".
     */
    private String reserveId;
    private TextView mAmount, txtBalAmount,txtMaxRedeemPoint,txtEarnedPonit,txt_total_product_amount,
            txtTotalPayment,txt_total_redeem_point,txtRedeemPoints,mTotalPayableAmt,mPointsApplied;

    /**
     * Cart lines read in getIds; the same list goes to both APIs, the cart recycler and the
     * confirm screen.
     */
    ArrayList<MyCartModal> productArrayList=new ArrayList<>();
    private Button btn_pay,btnRedeemApply,btnApplyVoucher,btnApplyCoupon;
    private RelativeLayout payable_amt_lay;
    /**
     * Cart total in whole units, built in getIds and shown in txtBalAmount.
     */
    private int price =0;
    private int redeemPt;
    private LinearLayout redeemLay;
    private Toolbar toolbar;
    private EditText edtRedeemPoint;
    /**
     * Stays "0" until reserveCustomerOrder copies the field text into it, so getIds always sees
     * "0".
     */
    private String redeemPoint = "0";
    private LinearLayout redeem_point_lay;
    /**
     * Balance string from AvailablePointApi; until that call succeeds it is "0", so
     * checkValidation rejects any positive entry, e.g. 5 > 0.
     */
    private String earnedPoint = "0";
    private View mView,mViewVoucher,mViewCoupon,mViewPoints;

    /**
     * voucherApplied becomes 1 once vouchers are picked, which lets a reply with no vouchers raise
     * the "No Voucher Applied" toast.
     */
    private int mVoucherValue,voucherApplied = 0;
    private int mCouponValue;
    /**
     * mredeemPoints, vouchers, coupons and mTotalearnedPts are filled from the checkout reply and
     * sent as the "points", "vouchers", "coupons" and "totalearnedPts" extras.
     */
    private int mredeemPoints;
    private int vouchers;
    private int coupons;
    private int couponApplied;
    private int mTotalearnedPts;
    /**
     * Set only by the Pay button; tells checkout success to go on to the reservation, and both
     * checkout callbacks clear it.
     */
    private boolean pay;

    private String voucher;
    private String coupon;



    private String mPointsValue;
    private String mBalanceWithRedeem;

    /**
     * Ids returned under "select" by the voucher and coupon pickers, sent with every checkout and
     * reservation.
     */
    private ArrayList<String> selectVoucher = new ArrayList<>();
    private ArrayList<String> selectCoupon = new ArrayList<>();

    /**
     * Grow by one entry each time a voucher or coupon row is bound and are never cleared.
     */
    private ArrayList<Integer> totalVouchers = new ArrayList<>();
    private ArrayList<Integer> totalCoupons = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_payment);
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
        preference = new SessionPreference(this);
        pd = new ProgressDialog(this);
        pd.setMessage("Please Wait");
        pd.show();
        // getIds must run first: it fills productArrayList and finds mAmount and mTotalPayableAmt,
        // which setRecyclerData writes. The dialog shown above is closed at the end of
        // setRecyclerData, not when the points call returns.
        getIds();
        avilablePoint();
        setRecyclerData();
    }

    /**
     * Asynchronous; on failure nothing changes, so the label keeps its layout text and earnedPoint
     * stays "0".
     */
    private void avilablePoint()
    {
        new AvailablePointApi(preference.getLoyaltyId(), new AvailablePointApi.OnAvailablePointListner() {
            @Override
            public void availablePointSuccess(String balancePoint) {
                txtMaxRedeemPoint.setText("Your Available Point is : "+balancePoint);
                earnedPoint = balancePoint;

            }

            @Override
            public void availablePointFailed(String msg) {

            }
        });
    }

    /**
     * Reads the cart from the intent, sums price, binds the views and wires the buttons; later
     * steps rely on these view fields.
     */
    private void getIds()
    {
        redeem_point_lay = (LinearLayout)findViewById(R.id.redeem_point_lay);
        try
        {
            productArrayList = getIntent().getExtras().getParcelableArrayList("myCartModals");
            Log.v("list_pay",""+productArrayList.size());
            for(MyCartModal model:productArrayList)
            {
                // Only one trailing comma is stripped, e.g. "100," becomes "100". A comma
                // elsewhere, as in "1,000", makes parseInt throw, and the catch below keeps the
                // lines already summed.
                String itemPrice=model.getItemPrice().replaceAll(",$", "");
                // price adds quantity x unit price, e.g. 2 x 100 and 1 x 50 give 250, like cal in
                // setRecyclerData. txtBalAmount shows this price and sends it to
                // ReserveCustomerOrderApi.
                price += (Integer.parseInt(itemPrice)) * Integer.parseInt(model.getQuantity());
                Log.d(TAG, "Product price - > "+model.getItemPrice());

                // redeemPoint still holds its starting "0" here, so this branch hides the redeem
                // layout.
                if(redeemPoint.equals("0"))
                {
                    redeem_point_lay.setVisibility(View.GONE);
                }
                else
                {
                    redeem_point_lay.setVisibility(View.VISIBLE);
                }
            }
        }
        catch (Exception e)
        {
            // Any failure in reading or summing the cart stops only this loop; the views below are
            // still bound.
            e.printStackTrace();
        }

        mPointsApplied = (TextView) findViewById(R.id.txt_points_applied);
        mView = findViewById(R.id.view_lay);
        mViewVoucher = findViewById(R.id.view_voucher);
        mViewCoupon = findViewById(R.id.view_coupon);
        mViewPoints = findViewById(R.id.view_points);
        mTotalPayableAmt = (TextView) findViewById(R.id.txt_total_payable_amt);
        mAmount =(TextView)findViewById(R.id.txt_total_amt);
        edtRedeemPoint = (EditText) findViewById(R.id.edt_redeem_point);
        txtTotalPayment = (TextView) findViewById(R.id.txt_total_bill_payment_amnt);
        payable_amt_lay = (RelativeLayout) findViewById(R.id.payable_amt_lay);

        txt_total_redeem_point = (TextView) findViewById(R.id.txt_total_redeem_point);
        txt_total_product_amount =(TextView)findViewById(R.id.txt_total_product_amount);
        txtRedeemPoints =(TextView)findViewById(R.id.txt_redeem_point);
        txtMaxRedeemPoint = (TextView) findViewById(R.id.txt_max_redeem_point);
        txtEarnedPonit = (TextView) findViewById(R.id.txt_payment_earned_point);
        txtBalAmount=(TextView)findViewById(R.id.txt_payment_bal_amount);
        // reserveCustomerOrder reads this text back as the order amount, so it must stay the plain
        // number.
        txtBalAmount.setText(""+price);
        btnRedeemApply = (Button)findViewById(R.id.btn_redeem_apply);
        btnApplyVoucher = (Button)findViewById(R.id.btn_apply_voucher);
        btnApplyCoupon = (Button) findViewById(R.id.btn_apply_coupon);
        btnRedeemApply.setOnClickListener(this);
        btnApplyVoucher.setOnClickListener(this);
        btnApplyCoupon.setOnClickListener(this);
        redeemLay =(LinearLayout)findViewById(R.id.redeem_lay);


        toolbar = (Toolbar) findViewById(R.id.toolbar_payment);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Up navigation closes the screen without the back animation that onBackPressed plays.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_pay = (Button)findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);
    }

    /**
     * Declares three row binders for name, price and quantity, sums the cart into both totals,
     * then renders productArrayList into recycler_payment.
     */
    private void setRecyclerData()
    {
        RcycleViewLayoutItem itemName = new RcycleViewLayoutItem<>("itemName", R.id.txt_cart_payment_item_name, new RcycleViewLayoutItem.DisplayLayoutItem<MyCartModal>() {
            @Override
            public void displayLayoutItem(View view, MyCartModal model) {
                ((TextView) view).setText(model.getItemName());
            }
        }, null);

        // This local shadows the price field, which holds the cart total.
        RcycleViewLayoutItem price = new RcycleViewLayoutItem<>("price", R.id.txt_cart_payment_item_price, new RcycleViewLayoutItem.DisplayLayoutItem<MyCartModal>() {
            @Override
            public void displayLayoutItem(View view, MyCartModal model) {
                ((TextView) view).setText("\u20B9"+model.getItemPrice());
            }
        }, null);

        RcycleViewLayoutItem qty = new RcycleViewLayoutItem<>("price", R.id.txt_cart_qty, new RcycleViewLayoutItem.DisplayLayoutItem<MyCartModal>() {
            @Override
            public void displayLayoutItem(View view, MyCartModal model) {
                ((TextView) view).setText(model.getQuantity()+ " x ");
            }
        }, null);


        RcycleViewHandler rcView = new RcycleViewHandler<>(this, R.id.recycler_payment, R.layout.ecommerce_cart_payment_single_item, productArrayList);
        // cal is the sum of quantity x unit price, e.g. 2 x 100 + 1 x 50 = 250, with a price's
        // trailing comma stripped as in getIds. It sets both totals; the payable one is replaced
        // later by the checkout response.
        int cal = 0;
        for (int i = 0; i < productArrayList.size(); i++) {
            int x = Integer.parseInt(productArrayList.get(i).getQuantity());
            int y = Integer.parseInt(productArrayList.get(i).getItemPrice().replaceAll(",$", ""));
            int sum = x * y;
            cal += sum;
        }
        mAmount.setText("" + cal);
        mTotalPayableAmt.setText("" + cal);

        rcView.addLayoutItem(itemName);
        rcView.addLayoutItem(price);
        rcView.addLayoutItem(qty);
        rcView.render();
        // Closes the dialog opened in onCreate, once the cart is shown.
        pd.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Helper.hideSoftKeyboard(this);
        // Runs after super so the back transition replaces the default one.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Checkout runs again before reserving, and its reply starts the reservation, so the
            // extras sent on reserve success come from this checkout.
            case R.id.btn_pay:
                pd.show();
                pay = true;
                checkOutAction();
                break;

            // Validation comes before checkout, and pay stays false, so a successful checkout only
            // refreshes the totals and closes the dialog.
            case R.id.btn_redeem_apply:
                Helper.hideSoftKeyboard(this);
                if (checkValidation())
                {
                    pd.show();
                    checkOutAction();
                }
                break;

            case R.id.btn_apply_voucher:
                Intent intent = new Intent(PaymentActivity.this,VoucherActivity.class);
                // The request codes 3 and 4 are how onActivityResult tells the voucher result from
                // the coupon result.
                startActivityForResult(intent,3);
                break;

            case R.id.btn_apply_coupon:
                startActivityForResult(new Intent(PaymentActivity.this,CouponActivity.class),4);
                break;
        }
    }

    /**
     * Accepts a number up to the available balance, equal included: with a balance of "120", an
     * entry of 150 is refused and 120 passes. An empty field is refused with its own message.
     */
    private boolean checkValidation()
    {
        boolean flag =false;

        if (edtRedeemPoint.getText().toString().length()==0)
        {
            Snackbar.make(redeemLay, "Please Enter Redeem Point", Snackbar.LENGTH_SHORT).show();
        }
        else if (Integer.parseInt(edtRedeemPoint.getText().toString())>Integer.parseInt(earnedPoint)){
            Snackbar.make(redeemLay, "Sorry You do not have sufficient point", Snackbar.LENGTH_SHORT).show();
        }
        else {
            flag =true;
        }
        return flag;
    }




    /**
     * Called only from checkout success when pay was set. It sends the field text as given, which
     * may be empty, unlike checkOutAction, which substitutes "0".
     */
    private void reserveCustomerOrder() {
        redeemPoint = edtRedeemPoint.getText().toString();
        try {
            new ReserveCustomerOrderApi(preference.getLoyaltyId(),selectVoucher,selectCoupon,productArrayList,redeemPoint,txtBalAmount.getText().toString(), new ReserveCustomerOrderApi.OnCheckOutListner() {
                @Override
                public void checkOutSuccess(String txnId) {
                    reserveId = txnId;
                    Intent intent = new Intent(getApplicationContext(), NewPaymentConfirmActivity.class);
                    // Holds the payable sum from the latest checkout reply, not the raw cart
                    // total.
                    intent.putExtra("totalPayableAmount",mTotalPayableAmt.getText().toString());
                    intent.putExtra("reservationId",reserveId);
                    // getText() gives a CharSequence, so this extra is stored as a CharSequence
                    // rather than a String.
                    intent.putExtra("totalAmount",mAmount.getText());
                    intent.putExtra("points",mredeemPoints);
                    intent.putExtra("vouchers",vouchers);
                    intent.putExtra("coupons",coupons);
                    intent.putExtra("totalearnedPts",mTotalearnedPts);
                    Bundle b=new Bundle();
                    Log.v("list_pay_",""+productArrayList.size());
                    b.putParcelableArrayList("myCartModals", productArrayList);
                    intent.putExtras(b);
                    startActivity(intent);
                    pd.dismiss();
                    // Finishing removes this screen, so going back from the confirmation does not
                    // return here.
                    finish();
                }

                @Override
                public void checkOutFailed(String msg) {
                    Toast.makeText(PaymentActivity.this,msg,Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Sends the current points, voucher and coupon selections and cart; an empty points field is
     * sent as "0". Its reply redraws the points, voucher, coupon and payable sections, then either
     * reserves or just closes the dialog.
     */
    private void checkOutAction() {

        String redeemPoint = edtRedeemPoint.getText().toString();
        if (edtRedeemPoint.getText().toString().length()==0)
        {
            redeemPoint = "0";
        }
        new CheckOutApi(preference.getLoyaltyId(),selectVoucher,selectCoupon,productArrayList,redeemPoint,new CheckOutApi.OnCheckOutListner() {
            @Override
            public void checkOutSuccess(String txnId, String txnAmount, String txnPartnerId, String txnPartnerTransaction,
                                        String txnType, String txnTier, String voucherId, String voucherAmount, String couponId, String couponCode,
                                        String couponAmount, String totalRedeemPoint, String redeemValue, String balanceWithoutRedeem,
                                        String balanceWithRedeem, String awardBalanceWithoutRedeem, String awardBalanceWithRedeem,String productId,
                                        String quantity,String price,String totalAmount,ArrayList<VoucherModel> voucherArrayList,ArrayList<AvilableCouponModel> couponModelArrayList,ArrayList<String> totalAmountList,ArrayList<String> totalRedeemPointList,
                                        ArrayList<Integer>totalBalanceWithRedeem,ArrayList<Integer> totalRedeemvalues,ArrayList<Integer> totalEarnedPts) {
                findViewById(R.id.payable_amt_lay).setVisibility(View.VISIBLE);
                findViewById(R.id.view_lay).setVisibility(View.VISIBLE);

                mBalanceWithRedeem = balanceWithRedeem;
                Log.v("mBalanceWithRedeem",mBalanceWithRedeem);
                Log.v("totalBalanceWithRedeem",""+totalBalanceWithRedeem);
                int redeem = 0;
                mredeemPoints = 0;

                // The points row is shown only when the field has text, and it reads the field as
                // it is now, not as it was sent.
                if (edtRedeemPoint.getText().toString().length()!=0){
                    mViewPoints.setVisibility(View.VISIBLE);
                    findViewById(R.id.lay_points).setVisibility(View.VISIBLE);
                    // redeem is the sum of totalRedeemvalues, e.g. [30, 20] gives 50, shown as "-
                    // ₹50". With an empty list, or an empty field, mredeemPoints stays 0.
                    for (int i = 0; i< totalRedeemvalues.size();i++)
                    {
                        int x = totalRedeemvalues.get(i);
                        redeem = redeem+x;
                        Log.d(TAG," redeem -> "+redeem);
                        mredeemPoints = redeem;
                    }
                    Double point = Double.parseDouble(redeemValue);
                    Long value = Math.round(point);
                    mPointsApplied.setText("- \u20B9"+String.valueOf(redeem));
                } else {
                    mViewPoints.setVisibility(View.GONE);
                    findViewById(R.id.lay_points).setVisibility(View.GONE);
                }

                // A reply without vouchers or coupons leaves none applied, as with points above.
                vouchers = 0;
                coupons = 0;
                findViewById(R.id.lay_voucher).setVisibility(View.GONE);
                mViewVoucher.setVisibility(View.GONE);
                findViewById(R.id.lay_coupon).setVisibility(View.GONE);
                mViewCoupon.setVisibility(View.GONE);
                // The voucher list is re-rendered from the reply, so only vouchers the server
                // accepted are shown.
                if (!voucherArrayList.isEmpty()){
                    Log.v("Voucher","Voucher");
                    findViewById(R.id.lay_voucher).setVisibility(View.VISIBLE);
                    mViewVoucher.setVisibility(View.VISIBLE);
                    voucherListData(voucherArrayList);
                }
                else if (voucherApplied==1)
                {
                    Toast.makeText(PaymentActivity.this,"No Voucher Applied",Toast.LENGTH_SHORT).show();
                }
                if (!couponModelArrayList.isEmpty()){
                    Log.v("Coupon","Coupon");
                    findViewById(R.id.lay_coupon).setVisibility(View.VISIBLE);
                    mViewCoupon.setVisibility(View.VISIBLE);
                    couponListData(couponModelArrayList);
                }
                // The payable amount is the sum of totalBalanceWithRedeem, e.g. [200, 50] gives
                // 250. Because setText sits inside the loop, an empty list leaves the previous
                // amount shown.
                int balance = 0;
                for (int i=0; i<totalBalanceWithRedeem.size(); i++)
                {
                    int x = totalBalanceWithRedeem.get(i);
                    balance = balance+x;
                    Log.d(TAG," balance -> "+balance);
                    mTotalPayableAmt.setText(""+balance);
                }
                // mTotalearnedPts sums totalEarnedPts, e.g. [10, 5] gives 15; it is not reset
                // first, so an empty list keeps the earlier value.
                int bal = 0;
                for (int i=0; i<totalEarnedPts.size(); i++)
                {
                    int x = totalEarnedPts.get(i);
                    bal = bal+x;
                    Log.d(TAG," bal -> "+bal);
                    mTotalearnedPts = bal;
                }
                // pay is cleared before reserving, so a later checkout from another button does
                // not reserve again.
                if (pay) {
                    pay = false;
                    reserveCustomerOrder();
                } else {
                    pd.dismiss();
                }
            }

            @Override
            public void checkOutFailed(String msg) {
                // A refused checkout stops the payment with the server's message.
                if (pay) {
                    Toast.makeText(PaymentActivity.this,msg,Toast.LENGTH_SHORT).show();
                }
                pay = false;
                pd.dismiss();
            }
        });
    }

    /**
     * Renders the reply's vouchers into recycler_voucherlist. The vouchers total is set only as
     * rows are bound, since it is computed inside the value binder.
     */
    private void voucherListData(ArrayList<VoucherModel> voucherArrayList)
    {
        RcycleViewLayoutItem itemName = new RcycleViewLayoutItem<>("itemName", R.id.txt_voucher_name, new RcycleViewLayoutItem.DisplayLayoutItem<VoucherModel>() {
            @Override
            public void displayLayoutItem(View view, VoucherModel model) {
                ((TextView) view).setText(model.getVoucherName());
            }
        }, null);


        RcycleViewLayoutItem voucherValue= new RcycleViewLayoutItem<>("voucherValue", R.id.txt_voucher_amount, new RcycleViewLayoutItem.DisplayLayoutItem<VoucherModel>() {
            @Override
            public void displayLayoutItem(View view, VoucherModel model) {
                ((TextView) view).setText("- \u20B9"+model.getVoucherValue());
                mVoucherValue = Integer.parseInt(model.getVoucherValue());
                totalVouchers.add(mVoucherValue);
                Log.v("totalVouchers_size",""+totalVouchers.size());
                int voucherApplied = 0;
                // Each bind recomputes the whole list sum, e.g. vouchers of 100 and 50 give 150,
                // so binding order does not matter.
                for (VoucherModel model1: voucherArrayList){
                    int a = Integer.parseInt(model1.getVoucherValue());
                    voucherApplied = voucherApplied+a;
                }
                vouchers = voucherApplied;
                Log.v("voucherApplied",""+voucherApplied);
            }
        }, null);
        RcycleViewHandler rcView = new RcycleViewHandler<>(PaymentActivity.this, R.id.recycler_voucherlist, R.layout.item_burn_voucher, voucherArrayList);
        rcView.addLayoutItem(itemName);
        rcView.addLayoutItem(voucherValue);

        rcView.render();
    }

    /**
     * Renders the reply's coupons into recycler_vcouponlist, and both binders treat getCouponCode
     * as the coupon's amount.
     */
    private void couponListData(ArrayList<AvilableCouponModel> couponModelArrayList)
    {
        RcycleViewLayoutItem itemName = new RcycleViewLayoutItem<>("itemName", R.id.txt_total_coupon_name, new RcycleViewLayoutItem.DisplayLayoutItem<AvilableCouponModel>() {
            @Override
            public void displayLayoutItem(View view, AvilableCouponModel model) {
                ((TextView) view).setText("- \u20B9"+model.getCouponName());
                coupon = model.getCouponCode();
                // parseInt runs outside the try, which wraps only the log call.
                mCouponValue = Integer.parseInt(coupon);
                try{
                    Log.v("coupon_value",""+mCouponValue);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                // coupons sums the amounts of every coupon in the response, as vouchers does.
                int couponApplied = 0;
                for (AvilableCouponModel model1: couponModelArrayList){

                    int x = Integer.parseInt(model1.getCouponCode());
                    couponApplied = couponApplied+x;
                }
                coupons = couponApplied;
                Log.v("couponApplied",""+couponApplied);

            }
        }, null);


        // This binder shows the amount with "- ₹" and adds to the couponApplied field, unlike the
        // name binder above, which uses a local of the same name.
        RcycleViewLayoutItem couponValue= new RcycleViewLayoutItem<>("couponValue", R.id.txt_total_coupon_amount, new RcycleViewLayoutItem.DisplayLayoutItem<AvilableCouponModel>() {
            @Override
            public void displayLayoutItem(View view, AvilableCouponModel model) {
                ((TextView) view).setText("- \u20B9"+model.getCouponCode());
                coupon = model.getCouponCode();
                mCouponValue = Integer.parseInt(coupon);
                totalCoupons.add(mCouponValue);
                try{
                    Log.v("coupon_value",""+mCouponValue);

                }
                catch (Exception e){
                    e.printStackTrace();
                }

                // couponApplied is never reset, so each bind adds the whole totalCoupons again.
                // Coupons of 10 and 20, bound once each, give 10 after the first bind and 10 + 30
                // = 40 after the second.
                for (int i1 = 0;i1<totalCoupons.size();i1++){
                    Log.v("mCouponValue_",""+mCouponValue);
                    int x = totalCoupons.get(i1);
                    couponApplied = couponApplied+x;
                    Log.v("coupon_applied",""+couponApplied);

                }
            }
        }, null);
        RcycleViewHandler rcView = new RcycleViewHandler<>(PaymentActivity.this, R.id.recycler_vcouponlist, R.layout.burn_coupon, couponModelArrayList);
        rcView.addLayoutItem(itemName);
        rcView.addLayoutItem(couponValue);

        rcView.render();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. If a picker closes without data, data is null, the exception
        // is caught and the earlier selection stays.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) {
            try {
                selectVoucher = data.getStringArrayListExtra("select");
                // One checkout runs for each selected id, each sending the whole list; three ids
                // give three calls, and an empty list gives none and shows no dialog.
                for (String id : selectVoucher) {
                    voucherApplied = 1;
                    pd.show();
                    checkOutAction();
                    Log.d(TAG, "Voucher id : " + id);
                }

            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        if (requestCode == 4) {
            try {
                // A coupon result triggers exactly one checkout, whatever the number of selected
                // ids.
                selectCoupon = data.getStringArrayListExtra("select");
                pd.show();
                checkOutAction();
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
