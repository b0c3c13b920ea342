/*
 * Last step of the compare flow. Using the brand and model ids from the Intent, it fetches the
 * variants through VersionListApi behind a blocking progress dialog and lists their names. A tap
 * stores the variant's name, id and image in session slot 1 or 2 according to carType. It then
 * returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP, passing the whole brand, model and variant
 * selection plus both stored images. It reuses the brand screen's layout and view ids.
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
import com.nortator.globerewardz.activity.home.MainActivity;
import com.nortator.globerewardz.api.VersionListApi;
import com.nortator.globerewardz.model.VariantListModel;
import com.nortator.globerewardz.preferences.SessionPreference;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;

import java.util.ArrayList;

public class SelectVersionActivity extends AppCompatActivity {
    private static final String TAG = "SelectVersionActivity";
    private Toolbar toolbar;
    private ProgressDialog pd;
    /**
     * Replaced by the fetched list before showVariantList hands it to the list handler.
     */
    private ArrayList<VariantListModel> variantModelsList = new ArrayList<VariantListModel>();
    /**
     * Everything except modelImage comes from the launching Intent and is forwarded to
     * MainActivity.
     */
    private String brandName, brandId, carType, modelName, modelId, compare, modelImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_make_model);
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
        Intent intetn = getIntent();
        brandName = intetn.getStringExtra("brandName");
        brandId = intetn.getStringExtra("brandId");
        carType = intetn.getStringExtra("carType");
        modelName = intetn.getStringExtra("modelName");
        modelId = intetn.getStringExtra("modelId");
        compare = intetn.getStringExtra("compare");
        pd = new ProgressDialog(this);
        pd.setMessage("Please Wait");
        pd.show();
        // Non-cancelable, so the dialog stays until a fetch callback dismisses it.
        pd.setCancelable(false);
        getIds();
        getVariantList();
    }

    private void getVariantList() {
        // Both brandId and modelId go to the fetch, so variants are limited to the chosen model.
        // Failure and empty results only dismiss the dialog.
        new VersionListApi(false, brandId, modelId, new VersionListApi.newVariantListListener() {

            @Override
            public void newVariantListFetched(ArrayList<VariantListModel> variantArrayList) {
                Log.d(TAG, variantArrayList.size() + "");
                // Assigned before showVariantList, which reads this field.
                variantModelsList = variantArrayList;
                showVariantList();
                pd.dismiss();
            }

            @Override
            public void newVariantListFailed(String message) {
                pd.dismiss();
            }

            @Override
            public void emptyData(String message) {
                pd.dismiss();
            }


        });

    }

    private void getIds() {

        // These ids come from activity_select_make_model, the same layout the brand screen uses.
        toolbar = (Toolbar) findViewById(R.id.toolbar_make_model);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up finishes without the back animation applied in onBackPressed.
                finish();
            }
        });
    }

    private void showVariantList() {

        // Each row shows the variant name in the shared row layout's text view.
        RcycleViewLayoutItem itemname = new RcycleViewLayoutItem<>("itemName", R.id.txt_select_make_name, new RcycleViewLayoutItem.DisplayLayoutItem<VariantListModel>() {
            @Override
            public void displayLayoutItem(View view, VariantListModel data) {
                ((TextView) view).setText(data.getVarientName());
            }
        }, null);

        RcycleViewLayoutItem onClick = new RcycleViewLayoutItem<>("onClick", R.id.brand_list_lay, null, new RcycleViewLayoutItem.LayoutItemClickListner<VariantListModel>() {

            @Override
            public void layoutItemOnClick(View view, VariantListModel data) {
                SessionPreference sessionPreference = new SessionPreference(getApplicationContext());
                // Three values are saved per car: name, id and image. "car1" fills slot 1 and
                // "car2" fills slot 2. Any other value saves nothing.
                if (carType.equals("car1")) {
                    sessionPreference.setVariant1(data.getVarientName());
                    sessionPreference.setVariantId1(data.getVarientId());
                    sessionPreference.setImage1(data.getModelImage());
                    modelImage = sessionPreference.getImage1();

                } else if (carType.equals("car2")) {
                    sessionPreference.setVariant2(data.getVarientName());
                    sessionPreference.setVariantId2(data.getVarientId());
                    sessionPreference.setImage2(data.getModelImage());
                    modelImage = sessionPreference.getImage2();
                }

                // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing MainActivity in
                // the task, so the compare chooser screens do not stay on the back stack.
                Intent intent = new Intent(SelectVersionActivity.this, MainActivity.class);
                intent.putExtra("variantId", data.getVarientId());
                intent.putExtra("variantName", data.getVarientName());
                intent.putExtra("modelName", modelName);
                intent.putExtra("modelId", modelId);
                intent.putExtra("brandName", brandName);
                intent.putExtra("brandId", brandId);
                intent.putExtra("carType", carType);
                // The compare marker set on the brand screen arrives here under the key "flag".
                intent.putExtra("flag", compare);
                // Both image slots are sent, not just the one written above. The other slot holds
                // whatever was saved earlier for the other car, if anything, so MainActivity
                // receives the pair.
                intent.putExtra("modelImage1", sessionPreference.getImage1());
                intent.putExtra("modelImage2", sessionPreference.getImage2());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Finishing removes this last chooser screen as well.
                finish();
            }
        });

        RcycleViewHandler rcview = new RcycleViewHandler<VariantListModel>(this, R.id.list_view_make_model, R.layout.select_make_list_item, variantModelsList);
        rcview.addLayoutItem(itemname);
        rcview.addLayoutItem(onClick);
        rcview.render();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super.onBackPressed finishes the activity, so the back animation replaces
        // the default transition.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }
}
