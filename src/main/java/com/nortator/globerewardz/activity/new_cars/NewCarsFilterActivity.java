/*
 * Lets the user set a price range and pick brands, body types and fuel variants, then opens the
 * new-car detail screen with those choices. onCreate shows a blocking progress dialog and starts
 * FilterNewCarListApi; its success callback stores the three returned lists and builds one list
 * view for each through RcycleViewHandler. Each item's click handler toggles an isSet flag on its
 * model and keeps two things per kind: the matching id list and a single id field. Four fixed fuel
 * layouts and the search button share onClick. The search button copies the slider prices, the
 * single ids and the id lists into Intent extras.
 */
package com.nortator.globerewardz.activity.new_cars;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.NewCarsDetailActivity;
import com.nortator.globerewardz.api.FilterNewCarListApi;
import com.nortator.globerewardz.helper.DownloadImageTask;
import com.nortator.globerewardz.model.BodyTypeModel;
import com.nortator.globerewardz.model.BrandModel;
import com.nortator.globerewardz.model.FilterVariantModel;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;

import io.apptik.widget.MultiSlider;

import java.util.ArrayList;

/**
 * The activity is itself the click listener for the four fixed fuel layouts and the search button,
 * so onClick tells them apart by view id.
 */
public class NewCarsFilterActivity extends AppCompatActivity implements View.OnClickListener {
    private Button mShowMoreFilters;
    private TextView mStartPriceRange, mEndPriceRange;
    private LinearLayout mBrandRecyclerViewLayout;
    private LinearLayout mOnClickBrandLayout;
    private Button mSearch;             //search Button
    private MultiSlider multiSlider5;

    private LinearLayout petrol_lay;
    private LinearLayout diesel_lay;
    private LinearLayout cng_lay;
    private LinearLayout all_lay;
    private Toolbar toolbar;
    private DownloadImageTask downloadImageTask;
    private ProgressDialog pd;
    private String brand;
    private String bodyType;
    private String fuelType;
    private ArrayList<BrandModel> brandModelList = new ArrayList<>();
    private ArrayList<BodyTypeModel> bodyTypeModelList = new ArrayList<>();
    private ArrayList<FilterVariantModel> filterVariantModelList = new ArrayList<>();
    private  int count = 0;

    /**
     * Prices are held as whole-number strings of lakhs. If a slider thumb is never moved, the
     * search sends these defaults, "0" and "100".
     */
    private String mStartPrice = "0";
    private String mEndPrice = "100";
    /**
     * A single id still holding its own field name means nothing is picked. Deselecting the last
     * picked item of a kind resets it to this. The matching list below keeps every current pick.
     */
    private String bodyId = "bodyId";
    private String fuelId = "fuelId";
    private String brandId = "brandId";

    /**
     * Each list holds the ids currently picked for its kind, in the order they were picked. All
     * three are sent to the detail screen in full.
     */
    private ArrayList<String> bodyIdList = new ArrayList<>();
    private ArrayList<String> brandIdList = new ArrayList<>();
    private ArrayList<String> fuelIdList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_cars_filter);

        // Plays the entry animation. onBackPressed sets the matching exit pair.
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);

        // The dialog is shown before the request starts and is dismissed in every listener
        // callback. setCancelable(false) keeps the user from closing it before a callback arrives.
        pd = new ProgressDialog(this);
        pd.setMessage("Please Wait");
        pd.show();
        pd.setCancelable(false);



        toolbar = (Toolbar)findViewById(R.id.toolbar_car_filter);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow simply closes this screen, the same as leaving with no search.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        /////api for filter car list api
        new FilterNewCarListApi(new FilterNewCarListApi.filterNewCarListener() {
            @Override
            public void filterNewCarSearchSuccess(ArrayList<BrandModel> brandModelArrayList, ArrayList<BodyTypeModel> bodyTypeModelArrayList, ArrayList<FilterVariantModel> filterVariantModelArrayList) {
                // Each list field is replaced by the API's list before its set...RecyclerView
                // method runs. Those methods read the field, so reversing the order would render
                // the old empty list.
                brandModelList = brandModelArrayList;
                Log.v("brandList", "" + brandModelArrayList.size());
                setBrandRecyclerView();

                bodyTypeModelList = bodyTypeModelArrayList;
                setBodyTypeRecyclerView();

                filterVariantModelList = filterVariantModelArrayList;
                setVariantTypeRecyclerView();

                pd.dismiss();

            }

            @Override
            public void filterNewCarSearchFailed(String msg) {
                // On failure or empty data only the dialog is closed. No list view is built, so
                // the three lists stay empty and nothing can be picked.
                pd.dismiss();
            }

            @Override
            public void emptyData(String message) {
                pd.dismiss();

            }
        });

        mSearch = (Button) findViewById(R.id.btn_search_new_car);
        mSearch.setOnClickListener(this);

        // These four layouts are a fixed fuel choice handled in onClick. Tapping them only changes
        // colours and records no id.
        petrol_lay = (LinearLayout) findViewById(R.id.petrol_lay);
        diesel_lay = (LinearLayout) findViewById(R.id.diesel_lay);
        cng_lay = (LinearLayout) findViewById(R.id.cng_lay);
        all_lay = (LinearLayout) findViewById(R.id.all_lay);

        petrol_lay.setOnClickListener(this);
        diesel_lay.setOnClickListener(this);
        cng_lay.setOnClickListener(this);
        all_lay.setOnClickListener(this);


        mBrandRecyclerViewLayout = (LinearLayout) findViewById(R.id.lay_recycler);
        mStartPriceRange = (TextView) findViewById(R.id.txt_price_start_range);
        mEndPriceRange = (TextView) findViewById(R.id.txt_price_end_range);
        mOnClickBrandLayout = (LinearLayout) findViewById(R.id.lay_brand);

        AnimationUtils.loadAnimation(this, R.anim.myanim);


        multiSlider5= (MultiSlider) findViewById(R.id.range_slider5);
        // Thumb 0 is the lower bound and any other thumb the upper. For example, dragging thumb 1
        // to 25 shows "25 Lakh" and sets mEndPrice to "25".
        multiSlider5.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                if (thumbIndex==0){
                    mStartPriceRange.setText(String.valueOf(value)+" Lakh");
                      mStartPrice = String.valueOf(value);
                }else {
                    mEndPriceRange.setText(String.valueOf(value)+" Lakh");
                      mEndPrice = String.valueOf(value);
                }
            }
        });
    }

    /**
     * Builds the horizontal list of fuel variants. Three layout items bind a view id in item_fuel
     * to text, an image or a click handler.
     */
    private void setVariantTypeRecyclerView() {
        RcycleViewLayoutItem<FilterVariantModel> carName = new RcycleViewLayoutItem<FilterVariantModel>("carName", R.id.grid_text, new RcycleViewLayoutItem.DisplayLayoutItem<FilterVariantModel>() {
            @Override
            public void displayLayoutItem(View view, FilterVariantModel model) {

                ((TextView) view).setText(model.getBodyName());

            }
        }, null);

        RcycleViewLayoutItem<FilterVariantModel> carImage = new RcycleViewLayoutItem<FilterVariantModel>("carImage", R.id.grid_image, new RcycleViewLayoutItem.DisplayLayoutItem<FilterVariantModel>() {
            @Override
            public void displayLayoutItem(View view, FilterVariantModel model) {
                // Each bind starts a new DownloadImageTask that loads the model's image URL into
                // this ImageView.
                new DownloadImageTask((ImageView) view).execute(model.getmBodyImage());

            }
        }, null);

        RcycleViewLayoutItem<FilterVariantModel> onClick = new RcycleViewLayoutItem<FilterVariantModel>("onClick", R.id.lay_fuel_type, null, new RcycleViewLayoutItem.LayoutItemClickListner<FilterVariantModel>() {
            @Override
            public void layoutItemOnClick(View view, FilterVariantModel model) {

                // Selection state lives on the model object as isSet, 0 or 1, not on the view. The
                // first tap greys the row and records the id. The next tap whitens it and removes
                // the id.
                if (model.getIsSet() == 0) {
                    ((LinearLayout) view).setBackgroundColor(Color.parseColor("#e6e6e6"));
                    fuelType = model.getBodyName();
                    fuelId = model.getId();

                    model.setIsSet(1);
                    fuelIdList.add(model.getId());


                } else if (model.getIsSet() == 1) {
                    ((LinearLayout) view).setBackgroundColor(Color.parseColor("#ffffff"));
                    model.setIsSet(0);

                    // Removes the model's id from fuelIdList by string value. For example, picking
                    // 3 then 7 gives [3, 7], and deselecting 7 leaves [3].
                    for (int i=0; i<fuelIdList.size(); i++){

                        if(fuelIdList.get(i).equals(model.getId())){
                            fuelIdList.remove(model.getId());
                        }
                    }
                    // The single id returns to the placeholder only when nothing is picked. For
                    // example, deselecting 3 from [3] leaves [] and fuelId becomes "fuelId".
                    if (fuelIdList.isEmpty()) fuelId = "fuelId";
                }
            }
        });

        // The handler takes the target RecyclerView id, the item layout and the list to show. The
        // layout items must be added before rendering, or they would not bind.
        RcycleViewHandler<FilterVariantModel> rcView = new RcycleViewHandler<FilterVariantModel>(this, R.id.recyclerview_variant_type, R.layout.item_fuel, filterVariantModelList);
        rcView.addLayoutItem(carName);
        rcView.addLayoutItem(carImage);
        rcView.addLayoutItem(onClick);
        rcView.renderHorizontalRecyclerViewAct();

    }

    /**
     * Builds the body-type grid, using the same three-item pattern as the variant list but with
     * the grid_single layout.
     */
    private void setBodyTypeRecyclerView() {
        RcycleViewLayoutItem<BodyTypeModel> carName = new RcycleViewLayoutItem<BodyTypeModel>("carName", R.id.grid_text, new RcycleViewLayoutItem.DisplayLayoutItem<BodyTypeModel>() {
            @Override
            public void displayLayoutItem(View view, BodyTypeModel model) {
                ((TextView) view).setText(model.getBodyName());

            }
        }, null);

        RcycleViewLayoutItem<BodyTypeModel> carImage = new RcycleViewLayoutItem<BodyTypeModel>("carImage", R.id.grid_image, new RcycleViewLayoutItem.DisplayLayoutItem<BodyTypeModel>() {
            @Override
            public void displayLayoutItem(View view, BodyTypeModel model) {
                new DownloadImageTask((ImageView) view).execute(model.getmBodyImage());

            }
        }, null);

        // The click target is R.id.lay_brand because the body-type grid reuses the grid_single
        // item layout from the brand grid.
        RcycleViewLayoutItem<BodyTypeModel> onClick = new RcycleViewLayoutItem<BodyTypeModel>("onClick", R.id.lay_brand, null, new RcycleViewLayoutItem.LayoutItemClickListner<BodyTypeModel>() {
            @Override
            public void layoutItemOnClick(View view, BodyTypeModel model) {

                if (model.getIsSet() == 0) {
                    ((LinearLayout) view).setBackgroundColor(Color.parseColor("#e6e6e6"));
                    bodyType = model.getBodyName();
                    // bodyId holds the most recently picked body type. bodyIdList holds every body
                    // type still picked.
                    bodyId = model.getId();

                    bodyIdList.add(model.getId());

                    model.setIsSet(1);
                } else if (model.getIsSet() == 1) {
                    ((LinearLayout) view).setBackgroundColor(Color.parseColor("#ffffff"));
                    model.setIsSet(0);

                    for (int i=0; i<bodyIdList.size(); i++){

                        if(bodyIdList.get(i).equals(model.getId())){
                            bodyIdList.remove(model.getId());
                        }
                    }

                    // For example, with bodyIdList [5], deselecting 5 empties the list and bodyId
                    // becomes "bodyId" again.
                    if (bodyIdList.isEmpty()) bodyId = "bodyId";
                }
            }
        });
        // Shown with renderTypeGridView, as the brand grid is, rather than as a horizontal list.
        RcycleViewHandler<BodyTypeModel> rcView = new RcycleViewHandler<BodyTypeModel>(this, R.id.recyclerview_body_type, R.layout.grid_single, bodyTypeModelList);
        rcView.addLayoutItem(carName);
        rcView.addLayoutItem(carImage);
        rcView.addLayoutItem(onClick);
        rcView.renderTypeGridView();
    }

    /**
     * Builds the brand grid, binding each brand's name, image and select toggle into grid_single.
     */
    private void setBrandRecyclerView() {
        RcycleViewLayoutItem<BrandModel> carName = new RcycleViewLayoutItem<BrandModel>("carName", R.id.grid_text, new RcycleViewLayoutItem.DisplayLayoutItem<BrandModel>() {
            @Override
            public void displayLayoutItem(View view, BrandModel model) {
                ((TextView) view).setText(model.getmCarName());

            }
        }, null);

        RcycleViewLayoutItem<BrandModel> carImage = new RcycleViewLayoutItem<BrandModel>("carImage", R.id.grid_image, new RcycleViewLayoutItem.DisplayLayoutItem<BrandModel>() {
            @Override
            public void displayLayoutItem(View view, BrandModel model) {
                new DownloadImageTask((ImageView) view).execute(model.getmCarImage());

            }
        }, null);

        RcycleViewLayoutItem<BrandModel> onClick = new RcycleViewLayoutItem<BrandModel>("onClick", R.id.lay_brand, null, new RcycleViewLayoutItem.LayoutItemClickListner<BrandModel>() {
            @Override
            public void layoutItemOnClick(View view, BrandModel listObject) {


                if (listObject.getIsSet() == 0) {
                    ((LinearLayout) view).setBackgroundColor(Color.parseColor("#e6e6e6"));
                    // brandId is assigned first, so the check below compares it with the id it was
                    // just given. The id is therefore added on every selection.
                    brandId = listObject.getId();
                    brand = listObject.getmCarName();

                    if (brandId.equals(listObject.getId())) {
                        brandIdList.add(brandId);
                    }
                    listObject.setIsSet(1);
                } else if (listObject.getIsSet() == 1) {
                    ((LinearLayout) view).setBackgroundColor(Color.parseColor("#ffffff"));
                    listObject.setIsSet(0);

                    // Removes the deselected brand's id by value, leaving the other picked brand
                    // ids in order.
                    for (int i=0; i<brandIdList.size(); i++){

                        if(brandIdList.get(i).equals(listObject.getId())){
                            brandIdList.remove(listObject.getId());
                        }
                    }

                    // Back to the placeholder once no brand remains in brandIdList.
                    if (brandIdList.isEmpty()) brandId = "brandId";
                }
            }
        });
        // Brands go into R.id.recyclerview_brand_price as a grid. The list must already hold the
        // API's brands when this runs.
        RcycleViewHandler<BrandModel> rcView = new RcycleViewHandler<BrandModel>(this, R.id.recyclerview_brand_price, R.layout.grid_single, brandModelList);
        rcView.addLayoutItem(carName);
        rcView.addLayoutItem(carImage);
        rcView.addLayoutItem(onClick);
        rcView.renderTypeGridView();
    }

    @Override
    public void onClick(View v) {

        // The four fuel layouts act as a single choice: the tapped one turns grey #e6e6e6 and the
        // other three turn white #ffffff.
        switch (v.getId()) {

            case R.id.petrol_lay:

                petrol_lay.setBackgroundColor(Color.parseColor("#e6e6e6"));
                diesel_lay.setBackgroundColor(Color.parseColor("#ffffff"));
                cng_lay.setBackgroundColor(Color.parseColor("#ffffff"));
                all_lay.setBackgroundColor(Color.parseColor("#ffffff"));

                break;

            case R.id.diesel_lay:

                petrol_lay.setBackgroundColor(Color.parseColor("#ffffff"));
                diesel_lay.setBackgroundColor(Color.parseColor("#e6e6e6"));
                cng_lay.setBackgroundColor(Color.parseColor("#ffffff"));
                all_lay.setBackgroundColor(Color.parseColor("#ffffff"));

                break;

            case R.id.cng_lay:

                petrol_lay.setBackgroundColor(Color.parseColor("#ffffff"));
                diesel_lay.setBackgroundColor(Color.parseColor("#ffffff"));
                cng_lay.setBackgroundColor(Color.parseColor("#e6e6e6"));
                all_lay.setBackgroundColor(Color.parseColor("#ffffff"));

                break;

            case R.id.all_lay:

                petrol_lay.setBackgroundColor(Color.parseColor("#ffffff"));
                diesel_lay.setBackgroundColor(Color.parseColor("#ffffff"));
                cng_lay.setBackgroundColor(Color.parseColor("#ffffff"));
                all_lay.setBackgroundColor(Color.parseColor("#e6e6e6"));

                break;
            // The search logs the current filter values and then passes them to the detail screen.
            // It does not check whether anything was picked.
            case R.id.btn_search_new_car:

                try {

                    // Logging is wrapped in a try so a logging failure cannot stop the screen from
                    // opening.
                    Log.d("START_PRICE", mStartPrice);
                    Log.d("END_PRICE", mEndPrice);
                    Log.d("BRAND", brandId);
                    Log.d("BODY", bodyId);
                    Log.d("fuel", fuelId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The extra keys below are the names the detail screen has to read back. Renaming
                // one on either side drops that filter.
                Intent intent = new Intent(NewCarsFilterActivity.this, NewCarsDetailActivity.class);


                intent.putExtra("mStartPrice", mStartPrice);
                intent.putExtra("mEndPrice", mEndPrice);
                // The single ids still hold their placeholder strings when nothing of that kind is
                // picked. The lists are sent as well, so both forms reach the receiver.
                intent.putExtra("brandId", brandId);
                intent.putExtra("bodyId", bodyId);
                intent.putExtra("fuelId", fuelId);
                // The lists are passed as String ArrayList extras, so an empty list arrives as an
                // empty list, not as a missing extra.
                intent.putStringArrayListExtra("bodyIdList", bodyIdList);
                intent.putStringArrayListExtra("brandIdList", brandIdList);
                intent.putStringArrayListExtra("fuelIdList", fuelIdList);
                startActivity(intent);
                break;

        }

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This is called after super.onBackPressed() so the back transition replaces the default
        // one for this closing screen.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);

    }
}
