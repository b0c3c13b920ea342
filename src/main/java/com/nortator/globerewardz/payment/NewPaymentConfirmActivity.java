/*
 * Shows the amount due with card-entry fields and runs the last step of an order through
 * callback-based API calls. Pay confirms the reservation, then clears the cart under the returned
 * order id, then opens the receipt screen with the amounts, counts and cart list that came in this
 * activity's intent. Cancel discards the reservation and closes the screen only when that
 * succeeds. The progress dialog created in onCreate is shown when Pay starts and dismissed on each
 * path that ends that chain.
 */
package com.nortator.globerewardz.payment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.accessories.OrderRecieptActivity;
import com.nortator.globerewardz.api.ClearCartDataApi;
import com.nortator.globerewardz.api.ConfirmCustomerOrderApi;
import com.nortator.globerewardz.api.DiscardCustomerOrderApi;
import com.nortator.globerewardz.model.MyCartModal;
import com.nortator.globerewardz.preferences.SessionPreference;

import java.util.ArrayList;

public class NewPaymentConfirmActivity extends AppCompatActivity implements View.OnClickListener {

    private Spinner spinnerMonth, spinnerYear;
    /**
     * Index 0 of each array is a placeholder label, so a real month or year starts at spinner
     * position 1.
     */
    private String month[] = {"Month", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
    private String year[] = {"Year", "2017", "2018", "2019", "2020", "2021", "2022", "2023", "2024", "2025", "2026", "2027", "2028", "2029", "2030"};

    private RadioGroup radioPaymentMethod;
    private EditText edtCardNumber;
    private TextView txtTotalAmount;
    private Button btnPay, btnCancel;
    private SessionPreference preference;
    private ProgressDialog pd;
    private String totalPayableAmount, order, mAmount, reservationId;
    ArrayList<MyCartModal> productArrayList = new ArrayList<>();
    private int mPoints, mVouchers, mCoupons, mTotalearnedPts;
    private Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_dues);
        overridePendingTransition(R.anim.activity_left_in,R.anim.activity_left_out);
        preference = new SessionPreference(NewPaymentConfirmActivity.this);
        pd = new ProgressDialog(this);
        pd.setMessage("Please Wait");
        Intent intent = getIntent();
        // Missing string extras come back null and missing int extras fall back to 0; all of these
        // but reservationId are forwarded unchanged to the receipt screen, while reservationId
        // goes to the confirm and discard calls.
        totalPayableAmount = intent.getStringExtra("totalPayableAmount");
        mAmount = intent.getStringExtra("totalAmount");
        mPoints = intent.getIntExtra("points", 0);
        mVouchers = intent.getIntExtra("vouchers", 0);
        mCoupons = intent.getIntExtra("coupons", 0);
        reservationId = intent.getStringExtra("reservationId");
        mTotalearnedPts = intent.getIntExtra("totalearnedPts",0);
        // Must run after the extras are read, because it writes totalPayableAmount into the amount
        // view.
        getIds();
        productArrayList = this.getIntent().getExtras().getParcelableArrayList("myCartModals");
        // size() on a null list throws NullPointerException; the catch only logs it, so onCreate
        // still finishes.
        try {
            Log.v("list_dues", "" + productArrayList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void getIds() {
        spinnerMonth = (Spinner) findViewById(R.id.spinner_month);
        ArrayAdapter<String> adapterMonth = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, month);
        // Drop down layout style - list view with radio button
        adapterMonth.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinnerMonth.setAdapter(adapterMonth);

        spinnerYear = (Spinner) findViewById(R.id.spinner_year);
        ArrayAdapter<String> adapterYear = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, year);
        // Drop down layout style - list view with radio button
        adapterYear.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinnerYear.setAdapter(adapterYear);


        edtCardNumber = (EditText) findViewById(R.id.txt_card_number);
        radioPaymentMethod = (RadioGroup) findViewById(R.id.radiogroup_payment_method);
        radioPaymentMethod.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                // Only the two card ids change the hint; any other checked id keeps the previous
                // hint.
                switch (checkedId) {
                    case R.id.radio_credit_card:
                        edtCardNumber.setHint("Credit Card Number");
                        break;
                    case R.id.radio_debit_card:
                        edtCardNumber.setHint("Debit Card Number");
                        break;
                }
            }
        });

        txtTotalAmount = (TextView) findViewById(R.id.txt_total_paid_amount);
        txtTotalAmount.setText(totalPayableAmount);

        btnPay = (Button) findViewById(R.id.btn_pay);
        btnPay.setOnClickListener(this);

        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pay:
                // Dismissed on confirm failure or in either clear-cart callback; after a
                // successful confirm it keeps showing until the cart call answers.
                pd.show();
                new ConfirmCustomerOrderApi(preference.getLoyaltyId(), reservationId, new ConfirmCustomerOrderApi.OnConfirmOrderListner() {
                    @Override
                    public void confirmOrderSuccess(String oderId) {
                        order = oderId;
                        deleteFromCartAction(oderId);

                    }

                    @Override
                    public void confirmOrderFailed(String msg) {
                        // msg is not displayed; the user stays on this screen and can press Pay
                        // again.
                        pd.dismiss();
                    }
                });

                break;
            case R.id.btn_cancel:

                new DiscardCustomerOrderApi(preference.getLoyaltyId(), reservationId, new DiscardCustomerOrderApi.OnDiscardOrderListner() {
                    @Override
                    public void discardOrderSuccess() {
                        // Only a successful discard closes the screen; on discardOrderFailed
                        // nothing happens and the screen stays open.
                        finish();
                    }

                    @Override
                    public void discardOrderFailed(String msg) {

                    }
                });
                break;
        }
    }

    private void deleteFromCartAction(final String orderId) {

        new ClearCartDataApi(preference.getLoyaltyId(), orderId, new ClearCartDataApi.OnClearCartListner() {
            @Override
            public void cartClearSuccess() {
                pd.dismiss();
                Intent intent1 = new Intent(getApplicationContext(), OrderRecieptActivity.class);
                intent1.putExtra("order", orderId);
                intent1.putExtra("totalPayableAmount", totalPayableAmount);
                intent1.putExtra("totalAmount", mAmount);
                intent1.putExtra("points", mPoints);
                intent1.putExtra("vouchers", mVouchers);
                intent1.putExtra("coupons", mCoupons);
                intent1.putExtra("totalearnedPts",mTotalearnedPts);
                Bundle b = new Bundle();
                b.putParcelableArrayList("myCartModals", productArrayList);
                intent1.putExtras(b);
                // If the receipt activity is already in the task, the activities above it are
                // cleared; finish() also removes this screen so it is not left under the receipt.
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                finish();
            }

            @Override
            public void cartClearFailed(String msg) {
                pd.dismiss();
                Toast.makeText(NewPaymentConfirmActivity.this, msg, Toast.LENGTH_SHORT).show();
                // The order is confirmed all the same, so its receipt follows.
                cartClearSuccess();
            }
        });
    }

}
