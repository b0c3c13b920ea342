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
import com.nortator.globerewardz.activity.new_cars.CarVariantDetailActivity;
import com.nortator.globerewardz.api.SearchNewCarAfterFilterApi;
import com.nortator.globerewardz.helper.DownloadImageTask;
import com.nortator.globerewardz.model.NewCars;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;

import java.util.ArrayList;

/**
 * Results of the new-car filter: NewCarsFilterActivity passes the price range in lakh, the latest
 * picked ids and the picked id lists, and the matching models are listed.
 */
public class NewCarsDetailActivity extends AppCompatActivity {
    private static final String TAG = NewCarsDetailActivity.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private Toolbar toolbar;
    private LinearLayout mNoCarLay;
    private ProgressDialog pd;
    private ArrayList<NewCars> newCarsArrayList = new ArrayList<>();
    private String mStartPrice, mEndPrice, brandId, bodyId, fuelId;
    private ArrayList<String> bodyIdList = new ArrayList<>();
    private ArrayList<String> brandIdList = new ArrayList<>();
    private ArrayList<String> fuelIdList = new ArrayList<>();
    private String brand, body, fuel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_cars_detail);
        // The entry animation here pairs with the back animation in onBackPressed.
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_new_cars);
        mNoCarLay = (LinearLayout) findViewById(R.id.no_new_car_lay);

        // The dialog cannot be cancelled; each of the three callbacks dismisses it.
        pd = new ProgressDialog(this);
        pd.setMessage("Please Wait");
        pd.show();
        pd.setCancelable(false);

        Intent intent = getIntent();
        mStartPrice = intent.getStringExtra("mStartPrice");
        mEndPrice = intent.getStringExtra("mEndPrice");
        brandId = intent.getStringExtra("brandId");
        bodyId = intent.getStringExtra("bodyId");
        fuelId = intent.getStringExtra("fuelId");

        bodyIdList = intent.getStringArrayListExtra("bodyIdList");

        brandIdList = intent.getStringArrayListExtra("brandIdList");

        fuelIdList = intent.getStringArrayListExtra("fuelIdList");

        // Any of the three lists can be null when its extra is missing. The caught exception only
        // skips the remaining log lines.
        try {
            Log.d(TAG, "brandIdList -> " + brandIdList.toString());
            Log.d(TAG, "bodyIdList -> " + bodyIdList.toString());
            Log.d(TAG, "fuelIdList -> " + fuelIdList.toString());
        } catch (NullPointerException e) {
            // a filter list may be absent from the intent
        }

        // An id equal to its own key name ("brandId", "bodyId", "fuelId") means nothing is picked
        // in that group and gives an empty fragment. Otherwise the fragment is built from the
        // list's toString(): ["3","7"] gives ,"BRAND_ID":[3, 7].
        if (!brandId.equals("brandId")) {
            brand = ",\"BRAND_ID\":" + brandIdList;
        } else {
            brand = "";
        }

        if (!bodyId.equals("bodyId")) {
            body = ",\"BODY_TYPE\":" + bodyIdList;
        } else {
            body = "";
        }

        if (!fuelId.equals("fuelId")) {
            fuel = ",\"FUEL_TYPE\":" + fuelIdList;
        } else {
            fuel = "";
        }

        // An end price of 100 is sent as 99, so the upper bound becomes 9900000.
        if (mEndPrice.equals("100")) {
            mEndPrice = "99";
        }

        carFilterData();

        toolbar = (Toolbar) findViewById(R.id.toolbar_new_cars);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewCarsDetailActivity.this.finish();
            }
        });
    }

    private void carFilterData() {
        // Prices arrive as whole lakh counts and are converted to rupees: "5" becomes 500000.
        int start = Integer.parseInt(mStartPrice) * 100000;
        int end = Integer.parseInt(mEndPrice) * 100000;
        new SearchNewCarAfterFilterApi(String.valueOf(start), String.valueOf(end),
                brand, body, fuel, new SearchNewCarAfterFilterApi.newCarSearchListener() {
            @Override
            public void newCarSearchSuccess(ArrayList<NewCars> carsArrayList) {
                // The result replaces the list before a new handler is built on it.
                newCarsArrayList = carsArrayList;
                setRecyclerView();
                pd.dismiss();
            }

            @Override
            public void emptyData(String msg) {
                pd.dismiss();
                mNoCarLay.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }

            @Override
            public void newCarSearchFailed(String msg) {
                pd.dismiss();
                Toast.makeText(NewCarsDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Binds each model to an item_new_cars row: "Brand( Model )", the price in lakh or crore and
     * the image. A card click opens the model's page.
     */
    private void setRecyclerView() {
        RcycleViewLayoutItem<NewCars> carName = new RcycleViewLayoutItem<NewCars>("carName", R.id.txt_car_name,
                new RcycleViewLayoutItem.DisplayLayoutItem<NewCars>() {
                    @Override
                    public void displayLayoutItem(View view, NewCars model) {
                        ((TextView) view).setText(model.getBrand() + "( " + model.getName() + " )");
                    }
                }, null);

        RcycleViewLayoutItem<NewCars> highPrice = new RcycleViewLayoutItem<NewCars>("highPrice", R.id.txt_car_start_cost,
                new RcycleViewLayoutItem.DisplayLayoutItem<NewCars>() {
                    @Override
                    public void displayLayoutItem(View view, NewCars model) {
                        // Whole rupees, shown in lakh below 9999999 and in crore above it: 550000
                        // shows as 5.5 Lakh, 12500000 as 1.25 Crore.
                        double carPrice = Integer.parseInt(model.getStartCost());
                        if (carPrice < 9999999) {
                            carPrice = carPrice / 100000;
                            ((TextView) view).setText(String.valueOf(carPrice) + " Lakh");
                        } else if (carPrice > 9999999) {
                            carPrice = carPrice / 10000000;
                            ((TextView) view).setText(String.valueOf(carPrice) + " Crore");
                        }
                    }
                }, null);

        RcycleViewLayoutItem<NewCars> carImage = new RcycleViewLayoutItem<NewCars>("carImage", R.id.img_car,
                new RcycleViewLayoutItem.DisplayLayoutItem<NewCars>() {
                    @Override
                    public void displayLayoutItem(View view, NewCars model) {
                        Log.d("IMAGE", model.getImageView());
                        new DownloadImageTask((ImageView) view).execute(model.getImageView());
                    }
                }, null);

        RcycleViewLayoutItem<NewCars> onCLick = new RcycleViewLayoutItem<NewCars>("onClick", R.id.card_car_detail, null,
                new RcycleViewLayoutItem.LayoutItemClickListner<NewCars>() {
                    @Override
                    public void layoutItemOnClick(View view, NewCars model) {
                        Intent intent = new Intent(NewCarsDetailActivity.this, CarVariantDetailActivity.class);
                        // The model page reads the car under the key "carId".
                        intent.putExtra("carId", model.getId());
                        startActivity(intent);
                    }
                });

        RcycleViewHandler rcView = new RcycleViewHandler(this, R.id.recyclerview_new_cars, R.layout.item_new_cars, newCarsArrayList);
        rcView.addLayoutItem(carName);
        rcView.addLayoutItem(carImage);
        rcView.addLayoutItem(highPrice);
        rcView.addLayoutItem(onCLick);
        rcView.render();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super.onBackPressed(), so the back animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }
}
