/*
 * Fetches the user's coupons for the stored loyalty id, shows each by name with a checkbox, and
 * returns the ticked codes to the calling screen when Apply is pressed. onCreate shows a blocking
 * progress dialog, wires the toolbar and Apply button, then starts the coupon request. Checkbox
 * taps fill selectedItem and select, which the Apply handler copies into the result intent.
 * Leaving by back or the up arrow sets no result, so the caller gets the default cancelled code.
 */
package com.nortator.globerewardz.activity.accessories;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.api.CouponListApi;
import com.nortator.globerewardz.model.AvilableCouponModel;
import com.nortator.globerewardz.preferences.SessionPreference;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;

import java.util.ArrayList;

/**
 * Lists the user's available coupons and hands the ticked ones back to the caller with result code
 * 4.
 */
public class CouponActivity extends AppCompatActivity {

    private Button btnApply;
    private Toolbar toolbar;
    private ProgressDialog pd;
    private SessionPreference preference;
    /**
     * Backs the recycler list. It only grows, by one entry per success callback, and this same
     * list object is handed to RcycleViewHandler on every render.
     */
    private ArrayList<AvilableCouponModel> couponModelArrayList = new ArrayList<>();
    private String selectedItem;
    /**
     * Codes of the ticked coupons in tick order. A code appears twice only if two rows carry the
     * same code.
     */
    private ArrayList<String> select = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher);
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
        preference = new SessionPreference(this);
        pd = new ProgressDialog(this);
        pd.setMessage("Please Wait");
        pd.show();
        // The user cannot cancel the dialog, so it stays up until one of the three coupon
        // callbacks calls dismiss().
        pd.setCancelable(false);
        getIds();
        getCouponList();
    }

    private void getCouponList() {
        // Each success call adds one coupon and re-renders the whole list, so three coupons give
        // three renders, the last one showing all three. Failure and empty only close the dialog;
        // the failure message is not shown, and the list keeps whatever was already added.
        new CouponListApi(preference.getLoyaltyId(), new CouponListApi.OnCouponListListner() {
            @Override
            public void couponvoucherListSuccess(String couponAvilable, String couponCode, String couponId, String couponName, String couponExpires) {
                AvilableCouponModel couponModel = new AvilableCouponModel(couponCode, couponId, couponName, couponExpires);
                couponModelArrayList.add(couponModel);
                setRecyclerView();
                pd.dismiss();
            }

            @Override
            public void couponListFailed(String msg) {

                pd.dismiss();
            }

            @Override
            public void couponListEmpty() {
                pd.dismiss();
            }
        });
    }

    private void getIds() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow calls finish() directly, so it sets no result and skips the back animation
        // that onBackPressed adds.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnApply = (Button) findViewById(R.id.btn_apply);
        btnApply.setText("Apply Coupon");

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result carries the last tapped coupon name under "selectedItem", which is
                // null if nothing was tapped, and every ticked code under "select".
                Intent intent = new Intent();
                intent.putExtra("selectedItem", selectedItem);
                intent.putStringArrayListExtra("select", select);
                setResult(4, intent);
                finish();
            }
        });
    }

    /**
     * Builds a new RcycleViewHandler each time it runs, binding the name text and the checkbox
     * click for every row of couponModelArrayList, then renders it.
     */
    private void setRecyclerView() {

        RcycleViewLayoutItem coupon_name = new RcycleViewLayoutItem<AvilableCouponModel>("couponName", R.id.txt_voucher_name, new RcycleViewLayoutItem.DisplayLayoutItem<AvilableCouponModel>() {
            @Override
            public void displayLayoutItem(View view, AvilableCouponModel modal) {
                TextView couponName = (TextView) view;
                couponName.setText(modal.getCouponName());
            }
        }, null);

        RcycleViewLayoutItem button_click = new RcycleViewLayoutItem<AvilableCouponModel>("onClick", R.id.chkSelected, null, new RcycleViewLayoutItem.LayoutItemClickListner<AvilableCouponModel>() {
            @Override
            public void layoutItemOnClick(View view, AvilableCouponModel itemModal) {
                // Ticking a box adds its code to "select" and unticking it removes the code.
                selectedItem = itemModal.getCouponName();
                if (((CheckBox) view).isChecked()) {
                    select.add(itemModal.getCouponCode());
                } else {
                    // ArrayList.remove(Object) drops only the first equal code, so if two rows
                    // share a code, unticking one still leaves one copy in the list.
                    select.remove(itemModal.getCouponCode());
                }

            }
        });


        RcycleViewHandler rcView = new RcycleViewHandler<AvilableCouponModel>(CouponActivity.this, R.id.recyclerview_voucher, R.layout.voucher_single_item, couponModelArrayList);
        rcView.addLayoutItem(coupon_name);
        rcView.addLayoutItem(button_click);
        rcView.render();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() finishes the activity, and the transition set right after it
        // replaces the default exit animation.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

}
