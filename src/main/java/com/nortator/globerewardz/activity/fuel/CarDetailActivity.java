/*
 * Shows one car variant's detail screen. It reads the ids, dealer number, image and model name
 * from the launching Intent, starts a VariantDetailApi request, and builds the tabs and the color
 * list straight away. A non-cancelable progress dialog covers the screen until the request's
 * listener reports success, failure or no data. On success the listener fills the image pager, the
 * toolbar title and the start price. The Overview, Specifications and Features tabs all receive
 * one Bundle built from the Intent values, while two buttons leave the screen for the test-drive
 * booking or the phone dialer.
 */
package com.nortator.globerewardz.activity.fuel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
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
import com.nortator.globerewardz.api.VariantDetailApi;
import com.nortator.globerewardz.fragment.fuel_specification.FeatureFragment;
import com.nortator.globerewardz.fragment.fuel_specification.OverViewFragment;
import com.nortator.globerewardz.fragment.fuel_specification.SpecificationFragment;
import com.nortator.globerewardz.model.CarSpecificationModel;
import com.nortator.globerewardz.model.ColorModel;
import com.nortator.globerewardz.model.ImageModel;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;

import java.util.ArrayList;

public class CarDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = CarDetailActivity.class.getSimpleName();

    private CollapsingToolbarLayout collapsingToolbarLayout;
    private LinearLayout mBookDrive;
    private Toolbar toolbar;
    private ViewPager viewpager_specification;
    private TabLayout tablayout_specification;
    private TextView[] dots;
    private String mCarName, mCarStartCost, mCarEndCost, dealerMobile;

    private String carId, modelId, carModel,carImage1;
    private ProgressDialog pd;
    private TextView mStartPrice, mEndPrice;

    /**
     * Filled by setUpRecyclerView with a fixed set of color names, each with an empty first
     * argument; the color recycler view renders from this list.
     */
    private ArrayList<ColorModel> colorModelArrayList = new ArrayList<>();
    boolean FLAG_COLLAPSED = true;
    private int[] layouts;
    /**
     * Replaced by the list the variant listener delivers; it starts empty so it is never null
     * before that.
     */
    private ArrayList<ImageModel> arrayList = new ArrayList<>();
    /**
     * Put into the tab Bundle as it stands at the moment setUpPager runs.
     */
    private ArrayList<CarSpecificationModel> specificationModels = new ArrayList<>();
    private RelativeLayout lay_call;
    private TestAdapter myViewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_detail2);
        overridePendingTransition(R.anim.activity_left_in,R.anim.activity_left_out);

        // Shown before the request starts so the user waits; each listener method dismisses it,
        // and onDestroy dismisses it if the screen closes first.
        pd = new ProgressDialog(this);
        pd.setMessage("Please Wait");
        pd.show();
        pd.setCancelable(false);
        Intent intent = getIntent();
        // The caller sends the model id under "id" and the car id under "carId"; both go to
        // VariantDetailApi, and modelId also goes to the tab fragments.
        modelId = intent.getStringExtra("id");
        Log.d(TAG, modelId);
        carId = intent.getStringExtra("carId");
        dealerMobile = intent.getStringExtra("dealerMobile");
        carImage1 = intent.getStringExtra("carImage1");
        carModel = intent.getStringExtra("carModel");
        Log.d(TAG, "ModelId ->" + modelId + "    " + carId);

        // Views must be bound here, before the listener can write to mStartPrice or the collapsing
        // toolbar.
        getIds();

        new VariantDetailApi(carId, modelId, new VariantDetailApi.variantDeatilListener() {
            @Override
            public void variantDeatilFetched(int modelid, String modelName,
                                                String price, ArrayList<ImageModel> imageArrayList) {
                arrayList = imageArrayList;
                setUpViewPager(arrayList);
                setCollapsingToolbarLayoutTitle(carModel);
                // Integer.parseInt throws NumberFormatException for text that is not a whole
                // number; the result is widened to double so the divisions below keep decimals.
                double carStartLakh = Integer.parseInt(price);

                // Worked example: price 550000 is below 9999999, so 550000 / 100000.0 gives 5.5
                // and the label reads "5.5 Lakh"; price 25000000 takes the second branch, giving
                // "2.5 Crore". A price of exactly 9999999 matches neither test, so the label is
                // left unchanged.
                if (carStartLakh < 9999999) {
                    carStartLakh = (carStartLakh / 100000.0);
                    mStartPrice.setText(String.valueOf(carStartLakh)+" Lakh");
                } else if (carStartLakh > 9999999) {
                    carStartLakh = (carStartLakh / 10000000.0);
                    mStartPrice.setText(String.valueOf(carStartLakh)+" Crore");
                }
                Log.d(TAG, price + "modelid -> " + modelid);
                Log.d(TAG, price + "arrayList -> " + arrayList.size());

                pd.dismiss();
            }

            @Override
            public void variantDetailFailed(String msg) {
                pd.dismiss();
            }

            @Override
            public void emptyData(String message) {
                pd.dismiss();
            }
        });

        // These run right after the request is started, without waiting for the listener, so the
        // tabs and color list are built from Intent values and fixed data only.
        setTabActivity();

        setUpRecyclerView();

    }

    /**
     * Binds the views, makes the toolbar the action bar with its navigation icon acting as back,
     * and registers this activity as click listener for the book and call layouts so onClick can
     * tell them apart by id.
     */
    private void getIds() {
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        setSupportActionBar(toolbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar_col);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        toolbar.setTitleTextColor(Color.BLACK);
        mStartPrice = (TextView) findViewById(R.id.txt_car_start_price);
        mBookDrive = (LinearLayout) findViewById(R.id.lay_book_test_drive);
        mBookDrive.setOnClickListener(this);
        lay_call = (RelativeLayout) findViewById(R.id.lay_call);
        lay_call.setOnClickListener(this);
    }


    /**
     * Adds seven color entries, with repeats, then renders them; since the list is a field,
     * calling this twice would append the set again.
     */
    private void setUpRecyclerView() {

        ColorModel colorModel = new ColorModel("", "Grey");
        colorModelArrayList.add(colorModel);

        ColorModel colorModel1 = new ColorModel("", "Blue");
        colorModelArrayList.add(colorModel1);

        ColorModel colorModel2 = new ColorModel("", "Green");
        colorModelArrayList.add(colorModel2);

        ColorModel colorModel3 = new ColorModel("", "Red");
        colorModelArrayList.add(colorModel3);

        ColorModel colorModel4 = new ColorModel("", "Grey");
        colorModelArrayList.add(colorModel4);

        ColorModel colorModel5 = new ColorModel("", "Red");
        colorModelArrayList.add(colorModel5);

        ColorModel colorModel6 = new ColorModel("", "Grey");
        colorModelArrayList.add(colorModel6);

        setRecyclerView();
    }

    /**
     * Pairs each view id in the card_color item layout with a binder; only the color_text binder
     * writes anything, setting the color name.
     */
    private void setRecyclerView() {

        RcycleViewLayoutItem<ColorModel> colorName = new RcycleViewLayoutItem<>("colorName", R.id.color_text,

                new RcycleViewLayoutItem.DisplayLayoutItem<ColorModel>() {
                    @Override
                    public void displayLayoutItem(View item, ColorModel model) {
                        ((TextView) item).setText(model.getColorName());
                    }
                },


                null
        );

        RcycleViewLayoutItem<ColorModel> colorImage = new RcycleViewLayoutItem<>("colorImage", R.id.color_image,

                new RcycleViewLayoutItem.DisplayLayoutItem<ColorModel>() {
                    @Override
                    public void displayLayoutItem(View item, ColorModel model) {

                    }
                },


                null
        );


        RcycleViewHandler<ColorModel> rcView = new RcycleViewHandler<>(

                this, // CONTEXT
                R.id.recycler_specificati, // ID OF RECYCLEVIEW
                R.layout.card_color, // ITEM LAYOUT
                colorModelArrayList); //ARRAY LIST OF DATA

        rcView.addLayoutItem(colorName);

        rcView.addLayoutItem(colorImage);

        rcView.renderColorRecyclerView();

    }


    /**
     * setupWithViewPager takes the tab titles from the pager's adapter, so the tabs show the
     * titles given in setUpPager once it sets the adapter.
     */
    private void setTabActivity() {

        tablayout_specification = (TabLayout) findViewById(R.id.tablayout_specification);
        viewpager_specification = (ViewPager) findViewById(R.id.viewpager_specification);
        tablayout_specification.setupWithViewPager(viewpager_specification);
        setUpPager(viewpager_specification);


    }


    private void setUpPager(ViewPager viewpager) {

        // One Bundle is shared by all three fragments, carrying the model id, the image extra and
        // the specification list.
        Bundle bundle1 = new Bundle();
        bundle1.putString("model", modelId);
        bundle1.putString("carImage1",carImage1);
        bundle1.putParcelableArrayList("specificationModels", specificationModels);
        // Tabs appear in the order the fragments are added: Overview, Specifications, Features.
        TabAdapter adapter = new TabAdapter(getSupportFragmentManager());
        OverViewFragment fragobj1 = OverViewFragment.newInstance(bundle1);
        fragobj1.setArguments(bundle1);
        adapter.addFragment(fragobj1, "Overview");


        SpecificationFragment fragment1 = SpecificationFragment.newInstance(bundle1);
        fragment1.setArguments(bundle1);
        adapter.addFragment(fragment1, "Specifications");


        FeatureFragment fragment = FeatureFragment.newInstance(bundle1);
        fragment.setArguments(bundle1);
        adapter.addFragment(fragment, "Features");

        viewpager.setAdapter(adapter);

    }

    /**
     * Called from the variant listener with the fetched images; each call creates a new
     * TestAdapter and replaces the pager's adapter.
     */
    private void setUpViewPager(ArrayList<ImageModel> arrayListImage){

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager_image);
        myViewPagerAdapter = new TestAdapter(this, arrayListImage);
        viewPager.setAdapter(myViewPagerAdapter);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.lay_book_test_drive:
                Intent intent = new Intent(this, BookTestDriveActivity.class);
                // The booking screen receives carId under the key "modelId", not this screen's
                // modelId.
                intent.putExtra("modelId",carId);
                startActivity(intent);
                break;

            case R.id.lay_call :
                // ACTION_DIAL opens the dialer with the number filled in and needs no call
                // permission; the user still places the call.
                Intent intent1 = new Intent(Intent.ACTION_DIAL);
                intent1.setData(Uri.parse("tel:"+dealerMobile));
                startActivity(intent1);
                break;

        }

    }

    /**
     * Sets the title to the model name from the Intent; the second pair of appearance calls
     * replaces the first, so the Plus1 styles are the ones in effect.
     */
    private void setCollapsingToolbarLayoutTitle(String title) {

        collapsingToolbarLayout.setTitle(title);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBarPlus1);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBarPlus1);


    }

    /**
     * Plays the back animation pair after the default back handling, matching the enter animation
     * set in onCreate.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_back_in,R.anim.activity_back_out);
    }

    @Override
    protected void onDestroy() {
        // A fetch still running must not leave its dialog on the closed window.
        pd.dismiss();
        super.onDestroy();
    }
}
