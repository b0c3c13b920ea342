/*
 * Shows the member's vouchers as a list with a checkbox on each row and hands the ticked voucher
 * ids back to the activity that opened it. onCreate sets up the toolbar and Apply button first,
 * then asks VoucherListApi for the vouchers of the session's loyalty id. When the list arrives,
 * setRecyclerView binds it through RcycleViewHandler with a name binder and a checkbox click
 * handler. That handler keeps selectedItem and the select list current, and Apply puts both into a
 * result Intent under result code 3 before finishing.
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
import com.nortator.globerewardz.api.VoucherListApi;
import com.nortator.globerewardz.model.VoucherModel;
import com.nortator.globerewardz.preferences.SessionPreference;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;

import java.util.ArrayList;

public class VoucherActivity extends AppCompatActivity {

    private SessionPreference preference;
    private Toolbar toolbar;
    /**
     * Replaced by the API's list on success, and only then is the recycler built, so the handler
     * always receives the fetched list.
     */
    private ArrayList<VoucherModel> voucherArrayList = new ArrayList<>();
    private ProgressDialog pd;
    private Button btnApply;

    /**
     * Name of the last voucher whose box was clicked. It is set on ticking and unticking alike, so
     * it can name a voucher that is no longer ticked.
     */
    private String selectedItem;
    /**
     * Ids of the ticked vouchers: ticking a box adds its id, unticking it removes it.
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


        // Views and the Apply button are wired before the request starts, so they work even if no
        // list ever arrives.
        getIds();

        getVoucherList();
    }


    private void getVoucherList() {
        new VoucherListApi(preference.getLoyaltyId(), new VoucherListApi.OnVoucherListListner() {
            @Override
            public void voucherListSuccess(ArrayList<VoucherModel> voucherModels) {
                // Storing the list before setRecyclerView matters, because that method reads the
                // field rather than the callback argument.
                voucherArrayList = voucherModels;
                setRecyclerView();


            }

            // The failure and empty callbacks leave the screen without a list, and Apply then
            // returns an empty selection.
            @Override
            public void voucherListFailed(String msg) {

            }

            @Override
            public void voucherListEmpty() {

            }
        });
    }


    private void getIds() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });


        btnApply = (Button) findViewById(R.id.btn_apply);

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The caller reads the extras "selectedItem" and "select" from the result Intent.
                intent.putExtra("selectedItem", selectedItem);
                intent.putStringArrayListExtra("select", select);
                // Result code 3 is what the caller matches on. Pressing back or the toolbar arrow
                // finishes without setting it.
                setResult(3, intent);
                finish();
            }
        });


    }

    private void setRecyclerView() {

        // Binds each row's name text; the trailing null means this item has no click listener.
        RcycleViewLayoutItem voucherName = new RcycleViewLayoutItem<>("voucherName", R.id.txt_voucher_name,
                new RcycleViewLayoutItem.DisplayLayoutItem<VoucherModel>() {
                    @Override
                    public void displayLayoutItem(View view, VoucherModel voucherModel) {

                        ((TextView) view).setText(voucherModel.getVoucherName());
                    }
                }, null);


        // The click handler on chkSelected does no display binding; it records the voucher's name
        // and adds or removes its id as the box is ticked or unticked.
        RcycleViewLayoutItem onClick = new RcycleViewLayoutItem<>("onClick", R.id.chkSelected, null,
                new RcycleViewLayoutItem.LayoutItemClickListner<VoucherModel>() {
                    @Override
                    public void layoutItemOnClick(View view, VoucherModel model) {
                        selectedItem = model.getVoucherName();

                        // Reads the box's state as the click leaves it. For example, ticking ids a
                        // and b and then unticking a leaves select holding only b.
                        if (((CheckBox) view).isChecked()) {
                            select.add(model.getVouvherId());
                        } else {
                            // ArrayList.remove(Object) drops the first equal id and does nothing
                            // if the id is absent.
                            select.remove(model.getVouvherId());
                        }

                    }
                });


        // The handler gets the activity, the recycler's view id, the row layout and the data list.
        RcycleViewHandler rcView = new RcycleViewHandler<>(this,
                R.id.recyclerview_voucher, R.layout.voucher_single_item, voucherArrayList);

        rcView.addLayoutItem(voucherName);
        rcView.addLayoutItem(onClick);
        // Called after both layout items are added, so every row gets its name and its click
        // handler.
        rcView.render();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the finish started by super.onBackPressed, to give the back animation in
        // place of the default one.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }
}
