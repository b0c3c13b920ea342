/*
 * Shows one new car model: a photo gallery, colour swatches, a price in lakh or crore, one tab per
 * fuel that has variants, and call and test-drive buttons. onCreate shows a blocking progress
 * dialog, reads the car id from the intent, starts the detail fetch and then binds views in
 * getIds. The detail callback writes into those views, so it relies on getIds having run first.
 * That callback fires one variant fetch per fuel, and each successful reply appends its fuel to
 * fuelListAfterFilter and rebuilds the tab pager. Any reply, whether success, failure or empty,
 * dismisses the dialog.
 */
package com.nortator.globerewardz.activity.new_cars;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.book_drive.BookTestDriveActivity;
import com.nortator.globerewardz.adapter.TabAdapter;
import com.nortator.globerewardz.adapter.TestAdapter;
import com.nortator.globerewardz.api.NewCarDetailApi;
import com.nortator.globerewardz.api.VariantApi;
import com.nortator.globerewardz.fragment.fuel.AllFuelFragment;
import com.nortator.globerewardz.model.ColorModel;
import com.nortator.globerewardz.model.Fuel;
import com.nortator.globerewardz.model.FuelModel;
import com.nortator.globerewardz.model.ImageModel;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;

import java.util.ArrayList;

public class CarVariantDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private ViewPager viewpager;
    private LinearLayout mBookDrive;
    private RelativeLayout mCall;
    private TextView mStartPrice, mEndPrice, txt_new_car_name;
    private String mCarName;
    private String mColorCode;
    private String mCarStartCost;
    private String mCarEndCost;
    private String mFuel1;
    private String mFuel2;
    private String mFuel3;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private Toolbar toolbar;
    private String carId;
    /**
     * The model id comes from the detail reply; it stays 0 until that reply arrives and goes to
     * the test-drive screen as text.
     */
    private int mID;
    private ArrayList<ColorModel> colorModelList = new ArrayList<>();
    private TextView[] dots;
    private LinearLayout dotsLayout;
    private TestAdapter myViewPagerAdapter;
    private String carImage1;
    private TabLayout tablayout;
    private Intent intent;
    /**
     * The dealer number comes from the detail reply; it feeds the dial intent and is passed to
     * each fuel tab.
     */
    private String dealerMobile;
    private ProgressDialog pd;
    /**
     * fuelList holds every fuel the detail reply lists. fuelListAfterFilter holds only those whose
     * variant fetch succeeded, in the order the replies came back.
     */
    private ArrayList<Fuel> fuelList = new ArrayList<>();
    private ArrayList<Fuel> fuelListAfterFilter = new ArrayList<>();
    private ArrayList<ImageModel> arrayList = new ArrayList<>();
    private Fuel fuel;
    private static final String TAG = CarVariantDetailActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_variant_detail);
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
        pd = new ProgressDialog(CarVariantDetailActivity.this);
        pd.setMessage("Please Wait");
        pd.show();
        // Because the dialog is not cancelable, a back tap does not close it while fetches run.
        pd.setCancelable(false);
        carId = getIntent().getStringExtra("carId");
        Log.d(TAG,carId);
        getCarDeatilData();
        getIds();
    }

    private void getCarDeatilData() {
        new NewCarDetailApi(carId, new NewCarDetailApi.newCarDeatilListener() {
            @Override
            public void newCarDeatilListFetched(int id, String modelName, String price, ArrayList<ColorModel> colorModelArrayList, ArrayList<Fuel> fuelList, String dealerNumber, ArrayList<ImageModel> imageArrayList) {
                dealerMobile = dealerNumber;
                // The gallery and colour list are filled before the price and title, each straight
                // from this reply.
                arrayList = imageArrayList;
                setUpViewPager();
                colorModelList = colorModelArrayList;
                setRecyclerView();

                // The price text is parsed as a whole number. Below 9999999 it is divided by
                // 100000 and shown in lakh, so 550000 gives "5.5 Lakh". Above it, it is divided by
                // 10000000 and shown in crore, so 25000000 gives "2.5 Crore". Exactly 9999999
                // matches neither branch and leaves the price text as it was.
                double priceAfter = Integer.parseInt(price);
                if (priceAfter < 9999999) {
                    priceAfter = priceAfter / 100000;
                    mStartPrice.setText(String.valueOf(priceAfter) + " Lakh");
                } else if (priceAfter > 9999999) {
                    priceAfter = priceAfter / 10000000;
                    mStartPrice.setText(String.valueOf(priceAfter) + " Crore");
                }

                txt_new_car_name.setText(modelName);
                setCollapsingToolbarLayoutTitle(modelName);
                // The qualifier is needed because the parameter shares the field's name.
                CarVariantDetailActivity.this.fuelList = fuelList;
                Log.v("fuelList_size_3", "" + CarVariantDetailActivity.this.fuelList.size());
                if (fuelList.isEmpty()) {
                    // No fuel means no variant request, so no later callback closes the dialog.
                    pd.dismiss();
                } else {
                    Log.v("fuelList_size_4", CarVariantDetailActivity.this.fuelList.get(0).getFuelName());
                }
                // This still runs when the list is empty, in which case it makes no request.
                getFulesListApi();
                mID = id;


            }

            @Override
            public void newCarDetailListFailed(String msg) {
                pd.dismiss();
            }

            @Override
            public void emptyData(String message) {
                pd.dismiss();
            }
        });
    }

    private void getFulesListApi() {

        // Each fuel gets one request. Replies may arrive in any order, and each one uses only the
        // id and name captured for it here.
        for (int i = 0; i < fuelList.size(); i++) {
            String id = fuelList.get(i).getFuelId();
            final String type = fuelList.get(i).getFuelName();
            new VariantApi(id, carId, new VariantApi.variantListListener() {
                @Override
                public void variantListFetched( ArrayList<FuelModel> fuelList) {
                    // Only a fuel with a successful variant reply gets a tab; its fragment later
                    // receives carId and this fuelId.
                    fuelListAfterFilter.add(new Fuel( id, type));
                    setUpPager(viewpager);
                    // The dialog closes on the first reply, so later tabs can appear after it is
                    // gone.
                    pd.dismiss();
                }

                @Override
                public void variantListFailed(String msg) {
                    pd.dismiss();
                }

                @Override
                public void emptyData(String message) {
                    pd.dismiss();
                    Log.v("EMPTY", "EMPTY");
                }
            });
        }
    }

    private void getIds() {
        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mStartPrice = findViewById(R.id.txt_car_start_price);
        txt_new_car_name = findViewById(R.id.txt_new_car_name);

        mBookDrive = findViewById(R.id.lay_book_drive);
        mBookDrive.setOnClickListener(this);

        mCall = findViewById(R.id.lay_call);
        mCall.setOnClickListener(this);
        viewpager = findViewById(R.id.viewpager_variant);
        tablayout = findViewById(R.id.tablayout_variant);
        // The tabs are linked to the pager once here; setUpPager later swaps the pager's adapter
        // without linking again.
        tablayout.setupWithViewPager(viewpager);
    }

    private void setUpPager(ViewPager viewpager) {
        // A fresh adapter is built from the whole filtered list on each call, so earlier tabs are
        // recreated rather than added to.
        TabAdapter adapter = new TabAdapter(getSupportFragmentManager());


        for (int i = 0; i < fuelListAfterFilter.size(); i++) {

            // The fuel name becomes the tab title passed to addFragment.
            mFuel1 = fuelListAfterFilter.get(i).getFuelName();
            Bundle bundle1 = new Bundle();
            bundle1.putString("carId", carId);
            bundle1.putString("fuelId", fuelListAfterFilter.get(i).getFuelId());
            bundle1.putString("dealerMobile", dealerMobile);
            bundle1.putString("carImage1", carImage1);
            AllFuelFragment fragobj1 = AllFuelFragment.newInstance(bundle1);
            fragobj1.setArguments(bundle1);
            adapter.addFragment(fragobj1, mFuel1);
        }


        viewpager.setAdapter(adapter);
    }


    private void setUpViewPager() {
        ViewPager viewPager = findViewById(R.id.view_pager_image);
        dotsLayout = (LinearLayout) findViewById(R.id.layoutdots);

        // The gallery pages come from the image list of the detail reply.
        myViewPagerAdapter = new TestAdapter(this, arrayList);
        viewPager.setAdapter(myViewPagerAdapter);

    }

    private void setRecyclerView() {
        RcycleViewLayoutItem colorName = new RcycleViewLayoutItem<ColorModel>("colorName", R.id.color_text, new RcycleViewLayoutItem.DisplayLayoutItem<ColorModel>() {
            @Override
            public void displayLayoutItem(View view, ColorModel colorModel) {
                ((TextView) view).setText(colorModel.getColorName());
            }
        }, null);
        RcycleViewLayoutItem colorImage = new RcycleViewLayoutItem<ColorModel>("colorImage", R.id.color_image, new RcycleViewLayoutItem.DisplayLayoutItem<ColorModel>() {
            @Override
            public void displayLayoutItem(View view, ColorModel colorModel) {
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException for text it does not recognise.
                int colorr = Color.parseColor(colorModel.getColorImage());
                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.OVAL);
                gd.setColor(colorr);
                ((CardView) view).setBackground(gd);
            }
        }, null);

        // Each ColorModel gets one card_color row. Both layout items run on the row's views with
        // ids color_text and color_image.
        RcycleViewHandler rcView = new RcycleViewHandler(CarVariantDetailActivity.this, R.id.recycler_color, R.layout.card_color, colorModelList);
        rcView.addLayoutItem(colorName);
        rcView.addLayoutItem(colorImage);
        rcView.renderColorRecyclerView();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.lay_call:
                intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call itself.
                intent.setData(Uri.parse("tel:" + dealerMobile));
                startActivity(intent);
                break;
            case R.id.lay_book_drive:
                intent = new Intent(CarVariantDetailActivity.this, BookTestDriveActivity.class);
                // The id is sent as a string and is "0" if the detail reply has not arrived yet.
                intent.putExtra("modelId", String.valueOf(mID));
                startActivity(intent);
                break;
        }
    }

    private void setCollapsingToolbarLayoutTitle(String title) {
        collapsingToolbarLayout.setTitle(title);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        // The Plus1 styles are set last and replace the pair set just above, so they are the ones
        // in effect.
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBarPlus1);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBarPlus1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super.onBackPressed so the reverse animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    @Override
    protected void onDestroy() {
        // A fetch still running must not leave its dialog on the closed window.
        pd.dismiss();
        super.onDestroy();
    }
}
