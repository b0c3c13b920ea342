/*
 * Second step of the compare flow. It reads the brand name, brandId, carType and compare marker
 * from the launching Intent, shows a blocking progress dialog, and fetches that brand's models
 * through ModelListApi. When models arrive, it lists one row per model name. A tap saves the model
 * into session slot 1 or 2 according to carType, then opens SelectVersionActivity with every
 * received extra plus the chosen model's name and id, and finishes.
 */
package com.nortator.globerewardz.activity.compare;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.api.ModelListApi;
import com.nortator.globerewardz.model.Model;
import com.nortator.globerewardz.preferences.SessionPreference;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;

import java.util.ArrayList;

public class SelectModelActivity extends AppCompatActivity {

    /**
     * Replaced by the fetched list in the success callback. showModelList reads it only after that
     * happens.
     */
    private ArrayList<Model> modelList = new ArrayList<>();
    private EditText inputSearch;
    private Toolbar toolbar;
    private ProgressDialog pd;
    /**
     * All four come from the Intent. brandId also selects which models are fetched, and every
     * value is forwarded to the version screen.
     */
    private String brandId, brandName, carType, compare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_model);
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);


        Intent intetn = getIntent();
        brandName = intetn.getStringExtra("brandName");
        brandId = intetn.getStringExtra("brandId");
        carType = intetn.getStringExtra("carType");
        compare = intetn.getStringExtra("compare");
        pd = new ProgressDialog(this);
        pd.setMessage("Please Wait");
        pd.show();
        // Non-cancelable, so the dialog only disappears when a ModelListApi callback dismisses it.
        pd.setCancelable(false);
        getIds();
        getModelList();
    }

    private void getModelList() {
        // A failure or an empty result just dismisses the dialog and builds no list.
        new ModelListApi(false, brandId, new ModelListApi.modelListListener() {
            @Override
            public void modelListFetched(ArrayList<Model> modelArrayList) {
                // This must be assigned before showModelList, which hands this field to the list
                // handler.
                modelList = modelArrayList;
                showModelList();
                pd.dismiss();
            }

            @Override
            public void modelListFailed(String message) {
                pd.dismiss();
            }

            @Override
            public void emptyData(String message) {
                pd.dismiss();
            }
        });
    }

    private void getIds() {

        toolbar = (Toolbar) findViewById(R.id.toolbar_select_model);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The Up arrow finishes without the back animation that onBackPressed adds.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showModelList() {

        // This reuses the brand screen's row layout and text view id, so each model name shows in
        // the same row design.
        RcycleViewLayoutItem itemname = new RcycleViewLayoutItem<>("itemName", R.id.txt_select_make_name, new RcycleViewLayoutItem.DisplayLayoutItem<Model>() {
            @Override
            public void displayLayoutItem(View view, Model data) {
                ((TextView) view).setText(data.getModelName());
            }
        }, null);

        RcycleViewLayoutItem onClick = new RcycleViewLayoutItem<>("onClick", R.id.brand_list_lay, null, new RcycleViewLayoutItem.LayoutItemClickListner<Model>() {


            @Override
            public void layoutItemOnClick(View view, Model data) {
                SessionPreference sessionPreference = new SessionPreference(getApplicationContext());
                // carType keeps the flow writing to the same slot the brand screen used. Any other
                // value saves nothing but still navigates.
                if (carType.equals("car1")) {
                    sessionPreference.setModel1(data.getModelName());
                } else if (carType.equals("car2")) {
                    sessionPreference.setModel2(data.getModelName());
                }

                // The brand details received earlier are forwarded alongside the chosen model, so
                // the version screen gets the whole chain.
                Intent intent = new Intent(SelectModelActivity.this, SelectVersionActivity.class);
                intent.putExtra("modelName", data.getModelName());
                intent.putExtra("modelId", data.getId());
                intent.putExtra("brandName", brandName);
                intent.putExtra("brandId", brandId);
                intent.putExtra("carType", carType);
                // The compare marker is passed through unchanged.
                intent.putExtra("compare", compare);
                startActivity(intent);
                // Finishing keeps this screen off the back stack, as the brand screen also did.
                finish();
            }
        });

        RcycleViewHandler rcview = new RcycleViewHandler<Model>(this, R.id.list_view_select_model, R.layout.select_make_list_item, modelList);
        rcview.addLayoutItem(itemname);
        rcview.addLayoutItem(onClick);
        rcview.render();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super.onBackPressed has finished the activity, so the back animation
        // replaces the default one.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }
}
