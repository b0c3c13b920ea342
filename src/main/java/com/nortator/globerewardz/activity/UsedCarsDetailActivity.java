/*
 * Shows the used cars that match a filter chosen on an earlier screen. onCreate reads the price,
 * brand, body, fuel, model-year and kilometre filters from the launching intent and turns the
 * brand, body and fuel lists into JSON-style fragments. carFilterData then sends these to
 * SearchUsedCarAfterFilterApi. Its listener takes one of three paths: it stores the results and
 * has recyclerViewItem bind them to card_used_cars rows, it shows a toast on failure, or it swaps
 * the list for the no-car layout when the data is empty. Each path dismisses the shared progress
 * dialog, and tapping a row opens UsedCarDetailActivity with that car's id.
 */
package com.nortator.globerewardz.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.used_car.UsedCarDetailActivity;
import com.nortator.globerewardz.api.SearchUsedCarAfterFilterApi;
import com.nortator.globerewardz.model.UsedCars;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class UsedCarsDetailActivity extends AppCompatActivity {
    private static final String TAG = UsedCarsDetailActivity.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private TextView mToolbarTitle;
    private Toolbar toolbar;
    private View view;
    private LinearLayout mNoCarLay;
    /**
     * Created and shown in onCreate, then dismissed by whichever search callback fires and again
     * in onDestroy.
     */
    private ProgressDialog pd;
    /**
     * Replaced wholesale by the search result before recyclerViewItem hands it to the row handler.
     */
    private ArrayList<UsedCars> usedCarsArrayList = new ArrayList<>();
    private Bundle bundle;
    /**
     * The prices arrive as whole numbers of lakh, as strings, and are converted to rupees only in
     * carFilterData.
     */
    private String mStartPrice, mEndPrice, brandId, bodyId, fuelId, modelStart, modelEnd;
    private ArrayList<String> bodyIdList = new ArrayList<>();
    private ArrayList<String> brandIdList = new ArrayList<>();
    private ArrayList<String> fuelIdList = new ArrayList<>();
    /**
     * brand, body and fuel each hold either a ready-made fragment beginning with a comma or an
     * empty string, and they are passed to the API unchanged.
     */
    private String brand, body, fuel,km,kmRange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_cars_detail);
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_new_cars);
        mNoCarLay = (LinearLayout) findViewById(R.id.no_new_car_lay);

        // Shown before the search starts and made non-cancelable, so the user waits until a
        // listener callback dismisses it.
        pd = new ProgressDialog(this);
        pd.setMessage("Please Wait");
        pd.show();
        pd.setCancelable(false);

        Intent intent = getIntent();
        mStartPrice = intent.getStringExtra("mStartPrice");
        mEndPrice = intent.getStringExtra("mEndPrice");
        brandId = intent.getStringExtra("brandId");
        bodyId = intent.getStringExtra("bodyId");
        modelStart = intent.getStringExtra("modalStart");
        modelEnd = intent.getStringExtra("modalEnd");
        kmRange=intent.getStringExtra("kmRange");

        // getStringArrayListExtra returns null when the extra is missing, so each of these lists
        // may be null.
        bodyIdList = intent.getStringArrayListExtra("bodyIdList");

        brandIdList = intent.getStringArrayListExtra("brandIdList");

        fuelIdList = intent.getStringArrayListExtra("fuelIdList");

        try {
            Log.d(TAG, "brandIdList -> " +brandIdList.toString());
            Log.d(TAG, "bodyIdList -> " +bodyIdList.toString());
            Log.d(TAG, "fuelIdList -> " +fuelIdList.toString());
        } catch (NullPointerException e) {
            // a filter list may be absent from the intent
        }

        fuelId = intent.getStringExtra("fuelId");

        // The literal "brandId" marks an unused filter. Otherwise the list's toString is appended;
        // for example, brandIdList [3, 7] gives ,"BRAND_ID":[3, 7].
        if (!brandId.equals("brandId")) {
            brand = ",\"BRAND_ID\":" + brandIdList;
        } else if (brandId.equals("brandId")) {
            brand = "";
        }

        // Same scheme as the brand filter: "bodyId" means no body filter, and any other value
        // embeds bodyIdList after "BODY_TYPE".
        if (!bodyId.equals("bodyId")) {
            body = ",\"BODY_TYPE\":" + bodyIdList;
        } else if (bodyId.equals("bodyId")) {
            body = "";
        }

        // Same scheme again: "fuelId" means no fuel filter, and any other value embeds fuelIdList
        // after "FUEL_TYPE".
        if (!fuelId.equals("fuelId")) {
            fuel = ",\"FUEL_TYPE\":" + fuelIdList;
        } else if (fuelId.equals("fuelId")) {
            fuel = "";
        }

        // An end of 100 is lowered to 99 before conversion, so the upper bound sent becomes
        // 9900000 rupees instead of 10000000.
        if (mEndPrice.equals("100")) {
            mEndPrice = "99";
        }

        // Runs only after every filter field above is set, because carFilterData reads them all.
        carFilterData();

        toolbar = (Toolbar) findViewById(R.id.toolbar_new_cars);
        setSupportActionBar(toolbar);
        // setSupportActionBar just installed the toolbar, so the support action bar is non-null
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsedCarsDetailActivity.this.finish();
            }
        });
    }

    /**
     * Converts the lakh bounds to rupees and starts the search; the rest of the screen reacts only
     * through the three listener callbacks.
     */
    private void carFilterData() {
        // For example, a start of "5" and an end of "99" give 500000 and 9900000. Integer.parseInt
        // throws on a null or non-numeric price extra.
        int start = Integer.parseInt(mStartPrice) * 100000;
        int end = Integer.parseInt(mEndPrice) * 100000;
        new SearchUsedCarAfterFilterApi(String.valueOf(start), String.valueOf(end)
                , brand, body, fuel, kmRange,modelStart, modelEnd, new SearchUsedCarAfterFilterApi.usedCarSearchListener() {
            @Override
            public void usedCarSearchSuccess(ArrayList<UsedCars> carsArrayList) {
                // Must be assigned before recyclerViewItem, because that method passes
                // usedCarsArrayList to the handler it builds.
                usedCarsArrayList = carsArrayList;
                recyclerViewItem();
                pd.dismiss();
            }

            @Override
            public void usedCarSearchFailed(String msg) {
                pd.dismiss();
                Toast.makeText(UsedCarsDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void emptyData(String message) {
                pd.dismiss();
                // On empty data the no-car layout replaces the list; neither view is switched back
                // later in this activity.
                mNoCarLay.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds one binding per view in a card_used_cars row, each tied to a view id, registers them
     * all with a RcycleViewHandler over usedCarsArrayList, and renders.
     */
    private void recyclerViewItem() {

        RcycleViewLayoutItem<UsedCars> carImage = new RcycleViewLayoutItem<UsedCars>("carImage", R.id.view_pager_new_car,
                new RcycleViewLayoutItem.DisplayLayoutItem<UsedCars>() {
                    @Override
                    public void displayLayoutItem(View view, UsedCars model) {
                        // Logs each image URL as its row is bound.
                        Log.d("DBG", model.getVehicleImages1());
                        // Picasso drops the load still pending for a reused row.
                        Picasso.with(UsedCarsDetailActivity.this).load(model.getVehicleImages1()).into((ImageView) view);
                    }
                }, null);

        RcycleViewLayoutItem<UsedCars> carName = new RcycleViewLayoutItem<UsedCars>("carName", R.id.txt_car_used_car_name,
                new RcycleViewLayoutItem.DisplayLayoutItem<UsedCars>() {
                    @Override
                    public void displayLayoutItem(View view, UsedCars model) {
                        Log.d("DBG", model.getModelName());
                        ((TextView) view).setText(model.getModelName());
                    }
                }, null);

        RcycleViewLayoutItem<UsedCars> carVariant = new RcycleViewLayoutItem<UsedCars>("carVariant", R.id.txt_car_used_car_variant,
                new RcycleViewLayoutItem.DisplayLayoutItem<UsedCars>() {
                    @Override
                    public void displayLayoutItem(View view, UsedCars model) {
                        ((TextView) view).setText(model.getVariantName());
                    }
                }, null);

        RcycleViewLayoutItem<UsedCars> carCost = new RcycleViewLayoutItem<UsedCars>("carCost", R.id.txt_used_car_cost,
                new RcycleViewLayoutItem.DisplayLayoutItem<UsedCars>() {
                    @Override
                    public void displayLayoutItem(View view, UsedCars model) {
                        // The price string must be an integer. For example, "450000" becomes 4.5
                        // and is shown as Lakh, while "25000000" becomes 2.5 and is shown as
                        // Crore.
                        double carPrice = Integer.parseInt(model.getPrice());
                        if (carPrice < 9999999) {
                            carPrice = carPrice / 100000;
                            ((TextView) view).setText("\u20b9 " + String.valueOf(carPrice) + " Lakh");
                        } else if (carPrice > 9999999) {
                            carPrice = carPrice / 10000000;
                            ((TextView) view).setText("\u20b9 " + String.valueOf(carPrice) + " Crore");
                        }
                    }
                }, null);

        RcycleViewLayoutItem<UsedCars> year = new RcycleViewLayoutItem<UsedCars>("year", R.id.txt_year,
                new RcycleViewLayoutItem.DisplayLayoutItem<UsedCars>() {
                    @Override
                    public void displayLayoutItem(View view, UsedCars model) {
                        ((TextView) view).setText(model.getModelYear());
                    }
                }, null);

        RcycleViewLayoutItem<UsedCars> speed = new RcycleViewLayoutItem<UsedCars>("speed", R.id.txt_speed,
                new RcycleViewLayoutItem.DisplayLayoutItem<UsedCars>() {
                    @Override
                    public void displayLayoutItem(View view, UsedCars model) {
                        // Kilometres may be fractional and are rounded for display; for example,
                        // "12345.6" shows as "12346 kms".
                        float km = Float.parseFloat(model.getKmsdriven());
                        int k = Math.round(km);
                        ((TextView) view).setText(k + " kms");
                    }
                }, null);

        RcycleViewLayoutItem<UsedCars> fuel = new RcycleViewLayoutItem<UsedCars>("fuel", R.id.txt_fuel,
                new RcycleViewLayoutItem.DisplayLayoutItem<UsedCars>() {
                    @Override
                    public void displayLayoutItem(View view, UsedCars model) {
                        ((TextView) view).setText(model.getFuelType());
                    }
                }, null);

        RcycleViewLayoutItem<UsedCars> state = new RcycleViewLayoutItem<UsedCars>("state", R.id.txt_used_car_location,
                new RcycleViewLayoutItem.DisplayLayoutItem<UsedCars>() {
                    @Override
                    public void displayLayoutItem(View view, UsedCars model) {
                        ((TextView) view).setText(model.getState());
                    }
                }, null);

        // Has no display callback and only a click listener, so tapping anywhere on the card opens
        // that car's detail screen.
        RcycleViewLayoutItem<UsedCars> onClick = new RcycleViewLayoutItem<UsedCars>("onClick", R.id.lay_card_new_cars, null,
                new RcycleViewLayoutItem.LayoutItemClickListner<UsedCars>() {
                    @Override
                    public void layoutItemOnClick(View view, UsedCars model) {
                        Intent intent = new Intent(UsedCarsDetailActivity.this, UsedCarDetailActivity.class);
                        // The detail screen receives only the car's id under the key "usedCarId".
                        intent.putExtra("usedCarId", model.getId());
                        startActivity(intent);
                    }
                });

        // The handler is given the list as it is now, and the items must all be added before
        // render is called.
        RcycleViewHandler rcView = new RcycleViewHandler(this, R.id.recyclerview_new_cars, R.layout.card_used_cars, usedCarsArrayList);
        rcView.addLayoutItem(carImage);
        rcView.addLayoutItem(carName);
        rcView.addLayoutItem(carVariant);
        rcView.addLayoutItem(carCost);
        rcView.addLayoutItem(year);
        rcView.addLayoutItem(speed);
        rcView.addLayoutItem(fuel);
        rcView.addLayoutItem(state);
        rcView.addLayoutItem(onClick);
        rcView.render();
    }

    /**
     * Another binding that uses the item_new_cars layout: the name shows as "Brand( Model )", plus
     * the image, a price in Lakh and a card click that opens the same detail screen.
     */
    private void setRecyclerView() {
        RcycleViewLayoutItem<UsedCars> carName = new RcycleViewLayoutItem<UsedCars>("carName", R.id.txt_car_name,
                new RcycleViewLayoutItem.DisplayLayoutItem<UsedCars>() {
                    @Override
                    public void displayLayoutItem(View view, UsedCars model) {
                        ((TextView) view).setText(model.getBrandName() + "( " + model.getModelName() + " )");
                    }
                }, null);

        RcycleViewLayoutItem<UsedCars> highPrice = new RcycleViewLayoutItem<UsedCars>("carName", R.id.txt_car_start_cost,
                new RcycleViewLayoutItem.DisplayLayoutItem<UsedCars>() {
                    @Override
                    public void displayLayoutItem(View view, UsedCars model) {
                        // Here the lakh branch divides by 100000; for example, "450000" shows "4.5
                        // Lakh".
                        double carPrice = Integer.parseInt(model.getPrice());
                        if (carPrice < 9999999) {
                            carPrice = carPrice / 100000;
                            ((TextView) view).setText(String.valueOf(carPrice) + " Lakh");
                        } else if (carPrice > 9999999) {
                            carPrice = carPrice / 1000000;
                            ((TextView) view).setText(String.valueOf(carPrice) + " Lakh");
                        }
                    }
                }, null);

        RcycleViewLayoutItem<UsedCars> carImage = new RcycleViewLayoutItem<UsedCars>("carImage", R.id.img_car,
                new RcycleViewLayoutItem.DisplayLayoutItem<UsedCars>() {
                    @Override
                    public void displayLayoutItem(View view, UsedCars model) {
                        Log.d("IMAGE", model.getVehicleImages1());
                        // Loads the first vehicle image into the row's image view.
                        Picasso.with(UsedCarsDetailActivity.this).load(model.getVehicleImages1()).into((ImageView) view);
                    }
                }, null);

        RcycleViewLayoutItem<UsedCars> onCLick = new RcycleViewLayoutItem<UsedCars>("onClick", R.id.card_car_detail, null,
                new RcycleViewLayoutItem.LayoutItemClickListner<UsedCars>() {
                    @Override
                    public void layoutItemOnClick(View view, UsedCars model) {
                        Intent intent = new Intent(UsedCarsDetailActivity.this, UsedCarDetailActivity.class);
                        intent.putExtra("usedCarId", model.getId());
                        startActivity(intent);
                    }
                });

        // Renders into the same recycler view as recyclerViewItem, but with the item_new_cars row
        // layout.
        RcycleViewHandler rcView = new RcycleViewHandler(this, R.id.recyclerview_new_cars, R.layout.item_new_cars, usedCarsArrayList);
        rcView.addLayoutItem(carName);
        rcView.addLayoutItem(carImage);
        rcView.addLayoutItem(highPrice);
        rcView.addLayoutItem(onCLick);
        rcView.render();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back animation is applied after super.onBackPressed so that it replaces the default
        // transition for finishing this activity.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    @Override
    protected void onDestroy() {
        // A search still running must not leave its dialog on the closed window.
        pd.dismiss();
        // The dialog is dismissed before the superclass teardown runs.
        super.onDestroy();
    }
}
