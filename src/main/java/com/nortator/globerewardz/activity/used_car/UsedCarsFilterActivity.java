/*
 * Builds a filter screen for used cars and hands the chosen filters to UsedCarsDetailActivity.
 * onCreate shows a non-cancelable progress dialog and asks FilterNewCarListApi for brand,
 * body-type and fuel-variant lists. On success it stores the three lists and renders them as
 * tappable grids. Taps there toggle each item's isSet flag and keep the matching ID list in step.
 * The price slider and the year and km spinners write string fields as they change, and the search
 * button copies every held value and the three ID lists into an Intent.
 */
package com.nortator.globerewardz.activity.used_car;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.UsedCarsDetailActivity;
import com.nortator.globerewardz.api.FilterNewCarListApi;
import com.nortator.globerewardz.helper.DownloadImageTask;
import com.nortator.globerewardz.model.BodyTypeModel;
import com.nortator.globerewardz.model.BrandModel;
import com.nortator.globerewardz.model.FilterVariantModel;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;

import io.apptik.widget.MultiSlider;

import java.util.ArrayList;
import java.util.Calendar;

public class UsedCarsFilterActivity extends AppCompatActivity implements View.OnClickListener {
    private Button mSearch, mShowMoreFilters;
    private LinearLayout mBrandRecyclerViewLayout, mOnClickBrandLayout;
    private LinearLayout petrol_lay, diesel_lay, cng_lay, all_lay;
    private ArrayList<BrandModel> brandModelList = new ArrayList<>();
    private ArrayList<BodyTypeModel> bodyTypeModelList = new ArrayList<>();
    /**
     * Replaced wholesale by the list the API delivers; the set*RecyclerView methods read this
     * field, so it must be assigned before they run.
     */
    private ArrayList<FilterVariantModel> filterVariantModelList = new ArrayList<>();
    private DownloadImageTask downloadImageTask;
    /**
     * Stays at its start value in every shown path.
     */
    private int count = 0;
    private TextView mStartPriceRange, mEndPriceRange;
    private MultiSlider multiSlider5;
    /**
     * bodyId, fuelId and brandId hold their own field names until an item is picked, and go back
     * to those names once the last pick of their group is deselected. The search sends whatever
     * value is held.
     */
    private String mStartPrice = "0", mEndPrice = "100", bodyId = "bodyId", fuelId = "fuelId", brandId = "brandId", fuelType, bodyType, brand;
    private Toolbar toolbar;
    private MultiSlider multiSliderModal;
    private Spinner spModelStart, spModelEnd, spKmRange;
    /**
     * These defaults apply only until the year spinners report a selection. A Spinner reports its
     * initial position once laid out, so they are normally replaced by the first listed year (start)
     * and the last listed year (end).
     */
    private String ModelStart = "2002";
    private String ModelEnd = "2018";
    /**
     * Stays empty until the km spinner reports a selection; after that it holds the chosen entry
     * with each dash turned into a comma.
     */
    private String KmRange = "";
    /**
     * Created in onCreate and dismissed by all three API callbacks and by onDestroy, so onDestroy
     * depends on onCreate having run first.
     */
    private ProgressDialog pd;
    /**
     * Each of these lists holds the IDs of the currently highlighted items of one group. An ID is
     * added when its item turns on and removed by value when it turns off. The list is sent with
     * the search, unlike bodyId/brandId/fuelId, which hold only the latest pick.
     */
    private ArrayList<String> bodyIdList = new ArrayList<>();
    private ArrayList<String> brandIdList = new ArrayList<>();
    private ArrayList<String> fuelIdList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_used_cars_filter);

        // Plays the entry animation for this screen, the counterpart of the back animation set in
        // onBackPressed.
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);

        // The dialog is shown before the request, so the screen stays blocked until a callback
        // dismisses it.
        pd = new ProgressDialog(this);
        pd.setMessage("Please Wait");
        pd.show();
        // Called after show(), but it still stops the back key and outside taps from closing the
        // dialog while the lists load.
        pd.setCancelable(false);

        toolbar = findViewById(R.id.toolbar_car_filter);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar here comes from
        // it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen through finish() directly, so the custom back animation in
                // onBackPressed is not applied on this path.
                finish();
            }
        });

        // The API object is not stored, and this listener is the only way results come back. The
        // grids are rendered only on success.
        new FilterNewCarListApi(new FilterNewCarListApi.filterNewCarListener() {
            @Override
            public void filterNewCarSearchSuccess(ArrayList<BrandModel> brandModelArrayList, ArrayList<BodyTypeModel> bodyTypeModelArrayList, ArrayList<FilterVariantModel> filterVariantModelArrayList) {



                // Each list is assigned to its field before its render method is called, because
                // those methods read the field rather than a parameter.
                brandModelList = brandModelArrayList;
                Log.v("brandList", brandModelArrayList.size() + "");
                setBrandRecyclerView();


                bodyTypeModelList = bodyTypeModelArrayList;
                setBodyTypeRecyclerView();


                filterVariantModelList = filterVariantModelArrayList;
                setVariantTypeRecyclerView();

                // Dismissed only after all three grids have been handed to their handlers.
                pd.dismiss();
            }

            @Override
            public void filterNewCarSearchFailed(String msg) {
                // On failure or empty data the grids are never rendered. The filter fields keep
                // their placeholder names and the ID lists stay empty, yet search still works.
                pd.dismiss();
            }

            @Override
            public void emptyData(String message) {
                pd.dismiss();
            }
        });

        mSearch = (Button) findViewById(R.id.btn_search_new_car);
        mSearch.setOnClickListener(this);

        // These four fuel layouts are handled in onClick, which only recolours them. They do not
        // change fuelId or fuelIdList.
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


        spModelStart = findViewById(R.id.spModelStart);
        spModelEnd = findViewById(R.id.spModelEnd);
        spKmRange = findViewById(R.id.spKmRange);


        mOnClickBrandLayout = (LinearLayout) findViewById(R.id.lay_brand);
        // The loaded animation is neither kept nor started on any view.
        AnimationUtils.loadAnimation(this, R.anim.myanim);

        // price range slider
        multiSlider5 = (MultiSlider) findViewById(R.id.range_slider5);

        // Thumb 0 sets the lower price and any other thumb sets the upper one. For example,
        // dragging the second thumb to 25 shows "25 Lakh" and sets mEndPrice to "25". Until a
        // thumb moves, the prices stay "0" and "100".
        multiSlider5.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                if (thumbIndex == 0) {
                    mStartPriceRange.setText(String.valueOf(value) + " Lakh");
                    mStartPrice = String.valueOf(value);
                } else {
                    mEndPriceRange.setText(String.valueOf(value) + " Lakh");
                    mEndPrice = String.valueOf(value);
                }
            }
        });

        //spinner
        //1.model start
        ArrayList<String> years = new ArrayList<>();
        // Years run from 1998 through the device's current year inclusive, so the list has
        // (current year − 1997) entries in ascending order.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 1998; i <= thisYear; i++) {
            years.add(Integer.toString(i));
        }

        // One adapter backs both the start and the end spinner, so both offer exactly the same
        // years in the same order.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, years);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        spModelStart.setAdapter(adapter);

        spModelStart.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the year as its displayed text. The start spinner is given no explicit
                // selection, so its first report is the earliest year.
                ModelStart = parent.getItemAtPosition(position).toString();
                Log.d("DBG", ModelStart);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //2.model end
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spModelEnd.setAdapter(adapter);
        // The end year starts at the latest year, so an untouched range keeps every car.
        spModelEnd.setSelection(years.size() - 1);

        spModelEnd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Like the start year, this is sent as a string, and nothing checks that it is not
                // earlier than ModelStart.
                ModelEnd = parent.getItemAtPosition(position).toString();
                Log.d("DBG", ModelEnd);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        //3.km
        ArrayAdapter<CharSequence> adapterKm = ArrayAdapter.createFromResource(this,
                R.array.km_array, android.R.layout.simple_spinner_item);

        adapterKm.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spKmRange.setAdapter(adapterKm);
        spKmRange.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The entries come from R.array.km_array. An entry written as a-b is sent as a,b,
                // and every dash in the entry is replaced.
                String km = parent.getItemAtPosition(position).toString();
                KmRange = km.replace("-", ",");
                Log.d("DBG", KmRange);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Binds filterVariantModelList into a horizontal list that uses the item_fuel layout. It adds
     * three layout items: the name text, the image, and a click toggle on lay_fuel_type.
     */
    private void setVariantTypeRecyclerView() {
        RcycleViewLayoutItem carName, carImage, onClick;
        carName = new RcycleViewLayoutItem<FilterVariantModel>("carName",R.id.grid_text, new RcycleViewLayoutItem.DisplayLayoutItem<FilterVariantModel>() {
            @Override
            public void displayLayoutItem(View view, FilterVariantModel o) {
                ((TextView) view).setText(o.getBodyName());
            }
        }, null);
        carImage=   new RcycleViewLayoutItem<FilterVariantModel>("carImage",R.id.grid_image, new RcycleViewLayoutItem.DisplayLayoutItem<FilterVariantModel>() {
            public void displayLayoutItem(View view, FilterVariantModel singleBodyTypeModel) {
                // Each bind starts a new DownloadImageTask for the model's image value, so
                // rebinding a recycled view starts another download.
                new DownloadImageTask((ImageView) view).execute(singleBodyTypeModel.getmBodyImage());
            }
        }, null);
        onClick = new RcycleViewLayoutItem<FilterVariantModel>("onClick",R.id.lay_fuel_type, null, new RcycleViewLayoutItem.LayoutItemClickListner<FilterVariantModel>() {
            @Override
            public void layoutItemOnClick(View view, FilterVariantModel o) {
                // isSet on the model is the toggle state: 0 turns the item on and 1 turns it off.
                // Any other value leaves the item unchanged.
                if (o.getIsSet() == 0) {
                    ((LinearLayout) view).setBackgroundColor(Color.parseColor("#e6e6e6"));
                    fuelType = o.getBodyName();
                    // fuelId always takes the ID of the most recent pick, even when earlier picks
                    // stay selected.
                    fuelId = o.getId();
                    o.setIsSet(1);
                    fuelIdList.add(o.getId());
                } else if (o.getIsSet() == 1) {
                    ((LinearLayout) view).setBackgroundColor(Color.parseColor("#ffffff"));
                    o.setIsSet(0);
                    // Removes this item's ID from fuelIdList by value. Because the state flips
                    // with isSet, each ID is normally added only once.
                    for (int i = 0; i < fuelIdList.size(); i++) {
                        if (fuelIdList.get(i).equals(o.getId())) {
                            fuelIdList.remove(o.getId());
                        }
                    }
                    // fuelId goes back to its name only when no fuel entry is still selected.
                    if (fuelIdList.isEmpty()) fuelId="fuelId";
                }

            }
        });

        // The handler is told which RecyclerView id and row layout to use. All layout items must
        // be added before the render call, which comes last.
        RcycleViewHandler rcView = new   RcycleViewHandler<FilterVariantModel>(UsedCarsFilterActivity.this,R.id.recyclerview_variant_type,R.layout.item_fuel,
                filterVariantModelList
        );
        rcView.addLayoutItem(carName);
        rcView.addLayoutItem(carImage);
        rcView.addLayoutItem(onClick);
        rcView.renderHorizontalRecyclerViewAct();
    }

    /**
     * Same toggle scheme as the fuel list, but for body types, drawn as a grid of grid_single
     * cells. The click target is lay_brand inside each cell.
     */
    private void setBodyTypeRecyclerView() {
        RcycleViewLayoutItem carName, carImage, onClick;
        carName = new RcycleViewLayoutItem<BodyTypeModel>("carName",R.id.grid_text, new RcycleViewLayoutItem.DisplayLayoutItem<BodyTypeModel>() {
            @Override
            public void displayLayoutItem(View view, BodyTypeModel o) {
                ((TextView)view).setText(o.getBodyName());
            }
        }, null);
        carImage= new RcycleViewLayoutItem<BodyTypeModel>("carImage",R.id.grid_image, new RcycleViewLayoutItem.DisplayLayoutItem<BodyTypeModel>() {
            @Override
            public void displayLayoutItem(View view, BodyTypeModel o) {
                new DownloadImageTask((ImageView) view).execute(o.getmBodyImage());
            }
        }, null);
        onClick = new RcycleViewLayoutItem<BodyTypeModel>("onClick",R.id.lay_brand, null, new RcycleViewLayoutItem.LayoutItemClickListner<BodyTypeModel>() {
            @Override
            public void layoutItemOnClick(View view, BodyTypeModel o) {
                if (o.getIsSet() == 0) {
                    ((LinearLayout) view).setBackgroundColor(Color.parseColor("#e6e6e6"));
                    bodyType = o.getBodyName();
                    // bodyId keeps only the latest picked body ID, while bodyIdList collects every
                    // body ID that is currently on.
                    bodyId = o.getId();
                    bodyIdList.add(o.getId());
                    o.setIsSet(1);
                } else if (o.getIsSet() == 1) {
                    ((LinearLayout) view).setBackgroundColor(Color.parseColor("#ffffff"));
                    o.setIsSet(0);
                    for (int i = 0; i < bodyIdList.size(); i++) {
                        if (bodyIdList.get(i).equals(o.getId())) {
                            bodyIdList.remove(o.getId());
                        }
                    }
                    // Like fuelId, bodyId returns to its placeholder only after every body type
                    // has been turned off.
                    if (bodyIdList.isEmpty()) bodyId = "bodyId";
                }
            }
        });
        RcycleViewHandler rcView = new RcycleViewHandler<BodyTypeModel>(UsedCarsFilterActivity.this,R.id.recyclerview_body_type,R.layout.grid_single,
                bodyTypeModelList
        );
        rcView.addLayoutItem(carName);
        rcView.addLayoutItem(carImage);
        rcView.addLayoutItem(onClick);
        rcView.renderTypeGridView();
    }

    /**
     * Renders brandModelList as a grid of grid_single cells. A tap on lay_brand toggles each
     * brand's selection and keeps brandId and brandIdList in step, following the same rules as the
     * body-type grid.
     */
    private void setBrandRecyclerView() {

        RcycleViewLayoutItem carName, carImage, onClick;
        carName = new RcycleViewLayoutItem<BrandModel>("carName",R.id.grid_text, new RcycleViewLayoutItem.DisplayLayoutItem<BrandModel>() {
            @Override
            public void displayLayoutItem(View view, BrandModel o) {
                ((TextView)view).setText(o.getmCarName());
            }
        }, null);
        carImage=new RcycleViewLayoutItem<BrandModel>("carImage",R.id.grid_image, new RcycleViewLayoutItem.DisplayLayoutItem<BrandModel>() {
            @Override
            public void displayLayoutItem(View view, BrandModel o) {
                new DownloadImageTask((ImageView) view).execute(o.getmCarImage());
            }
        }, null);
        onClick = new RcycleViewLayoutItem<BrandModel>("onClick",R.id.lay_brand, null, new RcycleViewLayoutItem.LayoutItemClickListner<BrandModel>() {
            @Override
            public void layoutItemOnClick(View view, BrandModel listObject) {
                if (listObject.getIsSet() == 0) {
                    ((LinearLayout) view).setBackgroundColor(Color.parseColor("#e6e6e6"));
                    // brandId is overwritten on every pick, so with several brands on it names the
                    // last one tapped.
                    brandId = listObject.getId();
                    brand = listObject.getmCarName();
                    if (brandId.equals(listObject.getId())) {
                        brandIdList.add(brandId);
                    }
                    listObject.setIsSet(1);


                } else if (listObject.getIsSet() == 1) {
                    ((LinearLayout) view).setBackgroundColor(Color.parseColor("#ffffff"));
                    listObject.setIsSet(0);
                    for (int i = 0; i < brandIdList.size(); i++) {
                        if (brandIdList.get(i).equals(listObject.getId())) {
                            // Removes the brand's ID by value. brandId falls back to its
                            // placeholder below only once no brand is left on.
                            brandIdList.remove(listObject.getId());
                        }
                    }
                    if (brandIdList.isEmpty()) brandId = "brandId";
                }
            }
        });

        RcycleViewHandler rcView = new  RcycleViewHandler<BrandModel>(UsedCarsFilterActivity.this,R.id.recyclerview_brand_price,R.layout.grid_single,
                brandModelList
        );
        rcView.addLayoutItem(carName);
        rcView.addLayoutItem(carImage);
        rcView.addLayoutItem(onClick);
        rcView.renderTypeGridView();
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view. Only the four fuel layouts and the search
        // button are registered with this listener.
        switch (v.getId()) {
            case R.id.petrol_lay:
                // Each fuel case highlights the tapped layout and clears the other three, so
                // exactly one of the four shows as chosen.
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
            case R.id.btn_search_new_car:

                // Only the logging is wrapped in the try. The Intent below is built whatever
                // happens here.
                try {
                    Log.d("START_PRICE", mStartPrice);
                    Log.d("END_PRICE", mEndPrice);
                    Log.d("BRAND", brandId);
                    Log.d("BODY", bodyId);
                    Log.d("fuel", fuelId);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The receiver must read these exact keys. Note that the year bounds travel as
                // "modalStart" and "modalEnd".
                Intent intent = new Intent(UsedCarsFilterActivity.this, UsedCarsDetailActivity.class);
                intent.putExtra("mStartPrice", mStartPrice);
                intent.putExtra("mEndPrice", mEndPrice);
                intent.putExtra("brandId", brandId);
                intent.putExtra("bodyId", bodyId);
                intent.putExtra("fuelId", fuelId);
                intent.putExtra("modalStart", ModelStart);
                intent.putExtra("modalEnd", ModelEnd);
                intent.putExtra("kmRange", KmRange);


                // A group with nothing selected sends its placeholder name as the single ID and an
                // empty list.
                intent.putStringArrayListExtra("bodyIdList", bodyIdList);
                intent.putStringArrayListExtra("brandIdList", brandIdList);
                intent.putStringArrayListExtra("fuelIdList", fuelIdList);

                startActivity(intent);

                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is set after super.onBackPressed() so that it applies to the finish that
        // call triggers.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    @Override
    protected void onDestroy() {
        // A fetch still running must not leave its dialog on the closed window.
        pd.dismiss();
        // Runs after the dismiss above, so the dialog is closed before the activity's own
        // teardown.
        super.onDestroy();
    }
}
