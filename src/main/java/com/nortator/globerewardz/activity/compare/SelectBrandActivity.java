/*
 * First of three chained screens for picking a car to compare. It shows a progress dialog that
 * cannot be cancelled and fetches the brand list through BrandListApi. Once the list arrives, it
 * builds a row list that shows each brand's name. Tapping a row saves the brand in the session
 * slot chosen by the carType extra, then opens SelectModelActivity with the brand and carType and
 * closes this screen.
 */
package com.nortator.globerewardz.activity.compare;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.api.BrandListApi;
import com.nortator.globerewardz.model.BrandModel;
import com.nortator.globerewardz.preferences.SessionPreference;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;

import java.util.ArrayList;

public class SelectBrandActivity extends AppCompatActivity {

    private static final String TAG = "SelectBrandActivity";
    private Toolbar toolbar;
    private ProgressDialog pd;
    private ArrayList<BrandModel> brandModelsList = new ArrayList<BrandModel>();
    /**
     * Read from the launching Intent. "car1" or "car2" picks which session slot a tap writes, and
     * the value is passed on unchanged to the model screen.
     */
    private String carType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_make_model);
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
        carType = getIntent().getStringExtra("carType");
        pd = new ProgressDialog(this);
        pd.setMessage("Please Wait");
        pd.show();
        // Because the dialog is non-cancelable, Back cannot dismiss it. It stays until one of the
        // fetch callbacks below dismisses it.
        pd.setCancelable(false);
        getIds();
        // The toolbar is wired before the fetch starts. The list itself is built only inside the
        // success callback, once data exists.
        getBradList();
    }

    private void getBradList() {
        // On failure or empty data only the dialog is dismissed, so the list is never built and
        // the screen stays empty.
        new BrandListApi(false, new BrandListApi.brandListListener() {
            @Override
            public void brandListFetched(ArrayList<BrandModel> brandModelArrayList) {
                Log.d(TAG, brandModelArrayList.size() + "");
                // The field takes the fetched list itself, and getBrandList reads that field, so
                // this assignment has to come before the call.
                brandModelsList = brandModelArrayList;
                getBrandList();
                pd.dismiss();
            }

            @Override
            public void brandListFailed(String message) {
                pd.dismiss();
            }

            @Override
            public void emptyData(String message) {
                pd.dismiss();
            }


        });
    }

    private void getIds() {

        toolbar = (Toolbar) findViewById(R.id.toolbar_make_model);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The Up arrow calls finish() directly, so this exit does not get the custom back
        // animation that onBackPressed applies.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getBrandList() {

        // Each layout item pairs a key with a view id inside select_make_list_item and carries
        // either a display callback or a click callback. Here the name text view shows the brand
        // name.
        RcycleViewLayoutItem itemname = new RcycleViewLayoutItem<>("itemName", R.id.txt_select_make_name, new RcycleViewLayoutItem.DisplayLayoutItem<BrandModel>() {
            @Override
            public void displayLayoutItem(View view, BrandModel data) {
                ((TextView) view).setText(data.getmCarName());
            }
        }, null);

        RcycleViewLayoutItem onClick = new RcycleViewLayoutItem<>("onClick", R.id.brand_list_lay, null, new RcycleViewLayoutItem.LayoutItemClickListner<BrandModel>() {

            @Override
            public void layoutItemOnClick(View view, BrandModel data) {
                SessionPreference sessionPreference = new SessionPreference(getApplicationContext());
                // A carType other than "car1" or "car2" saves nothing, but the code still moves on
                // to the model screen.
                if (carType.equals("car1")) {
                    sessionPreference.setBrand1(data.getmCarName());
                    Log.v("brand1", data.getmCarName());
                    Log.v("BRAND1", sessionPreference.getBrand1());
                } else if (carType.equals("car2")) {
                    sessionPreference.setBrand2(data.getmCarName());
                    Log.v("brand2", data.getmCarName());
                }
                Intent intent = new Intent(SelectBrandActivity.this, SelectModelActivity.class);
                intent.putExtra("brandName", data.getmCarName());
                intent.putExtra("brandId", data.getId());
                intent.putExtra("carType", carType);
                // This literal "compare" marker is carried through the model screen and reaches
                // MainActivity as the "flag" extra.
                intent.putExtra("compare", "compare");
                startActivity(intent);
                // Finishing here means Back from the model screen does not return to this one.
                finish();
            }
        });

        RcycleViewHandler rcview = new RcycleViewHandler<BrandModel>(this, R.id.list_view_make_model, R.layout.select_make_list_item, brandModelsList);
        rcview.addLayoutItem(itemname);
        rcview.addLayoutItem(onClick);
        rcview.render();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity first, and this call then swaps the default
        // exit transition for the back animation.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }
}
