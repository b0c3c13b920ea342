/*
 * Shows one used car's details for the id passed in the launching intent. onCreate raises a
 * non-cancelable progress dialog, binds the views and fills the specification list with fixed
 * rows, then hands the id to UsedCarDetailApi. On success, the listener writes the fields into the
 * text views, builds the image pager and sets the toolbar title. The two buttons either send an
 * interest request through ShowIntrestApi, reusing the same dialog, or open the dialer with the
 * dealer number kept from the detail response.
 */
package com.nortator.globerewardz.activity.used_car;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.adapter.UsedCarGeneralAdapter;
import com.nortator.globerewardz.adapter.UsedCarPagerAdapter;
import com.nortator.globerewardz.api.ShowIntrestApi;
import com.nortator.globerewardz.api.TokenStore;
import com.nortator.globerewardz.api.UsedCarDetailApi;
import com.nortator.globerewardz.model.UsedCarImageModel;
import com.nortator.globerewardz.model.UsedCarSpecificationModel;

import java.util.ArrayList;

public class UsedCarDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout mSellerLayout;
    private LinearLayout mContentLayout;
    private int[] layouts;
    private Button btn_call_dealer;
    private RecyclerView recyclerView;
    private Button btn_show_intrest;
    private UsedCarPagerAdapter myViewPagerAdapter;
    private Toolbar toolbar;
    private UsedCarGeneralAdapter mAdapter;
    private ProgressDialog pd;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private String usedCarId;
    private TextView mCost;
    private TextView mState;
    private TextView mYear;
    private TextView mFuel;
    private TextView mKms;
    private TextView mGear;
    private TextView mReg;
    private TextView mOwner;
    private TextView mColor;
    private TextView mInsurance;
    private TextView mEngine;
    /**
     * The same list object is handed to UsedCarGeneralAdapter in getIds, so rows added here appear
     * after notifyDataSetChanged.
     */
    private ArrayList<UsedCarSpecificationModel> specificationModels = new ArrayList<>();
    /**
     * Set only in the detail success callback, and read when the call button is pressed.
     */
    private String dealerContact;
    private static final String TAG = UsedCarDetailActivity.class.getSimpleName();
    /**
     * Image entries for the pager; each successful detail response appends three, in the order of
     * its three image fields.
     */
    private ArrayList<UsedCarImageModel> arrayList = new ArrayList<>();
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_used_car_detail);

        // Entry animation; onBackPressed sets the matching exit pair.
        overridePendingTransition(R.anim.activity_left_in,R.anim.activity_left_out);
        Intent intent = getIntent();
        usedCarId = intent.getStringExtra("usedCarId");

        name = intent.getStringExtra("name");

        pd = new ProgressDialog(this);
        pd.setMessage("Please Wait");
        pd.show();
        pd.setCancelable(false);
        // getIds must run before prepareData, because prepareData calls notifyDataSetChanged on
        // mAdapter, which is only created in getIds.
        getIds();

        prepareData();
        new UsedCarDetailApi(usedCarId, new UsedCarDetailApi.usedCarDeatilListListener() {
            @Override
            public void usedCarDeatilListFetched(int id, String brandName, String modelName, String vehicleImages1, String vehicleImages2, String vehicleImages3, String month, String year, String kms, String variant, String fuel, String state, String price, String dealerMobile,String interestedCarstatus,String reg, String owner, String color, String insurance, String gear) {

                // The price must be an integer string, or parseInt throws; it is held as a double
                // so the division keeps fractions, e.g. 450000 becomes 4.5 and shows "4.5 Lakh",
                // and 25000000 becomes 2.5 and shows "2.5 Crore".
                double carPrice= Integer.parseInt(price);

                // Show the price in lakh below one crore, otherwise in crore
                if (carPrice < 9999999) {
                    carPrice = carPrice / 100000;
                    mCost.setText(String.valueOf(carPrice) + " Lakh");
                } else if (carPrice > 9999999){
                    carPrice = carPrice / 10000000;
                    mCost.setText(String.valueOf(carPrice) + " Crore");
                }

                mState.setText(state);
                mYear.setText(year);
                // Distance may arrive with decimals and is rounded to the nearest whole number,
                // e.g. "45210.6" becomes 45211 and shows "45211 kms".
                float km = Float.parseFloat(kms);
                int k = Math.round(km);
                mKms.setText(k+" kms");

                mFuel.setText(fuel);

                mReg.setText(reg);

                mOwner.setText(owner);

                mColor.setText(color);

                mInsurance.setText(insurance);

                mGear.setText(gear);



                // A status of "1" locks the button in the same three steps as a successful
                // interest request, so an earlier request is not sent again.
                if (interestedCarstatus.equals("1")){
                    btn_show_intrest.setBackgroundResource(R.drawable.bttn_style_red);
                    btn_show_intrest.setClickable(false);
                    btn_show_intrest.setText("Interest Sent");

                }

                // Stored for the call button, which builds a "tel:" URI from it.
                dealerContact = dealerMobile;
                Log.d(TAG, vehicleImages1);
                pd.dismiss();
                // The list is filled before setUpViewPager, which builds a fresh adapter over it.
                arrayList.add(new UsedCarImageModel(vehicleImages1));
                arrayList.add(new UsedCarImageModel(vehicleImages2));
                arrayList.add(new UsedCarImageModel(vehicleImages3));
                setUpViewPager();
                // With a model "Alpha" and a variant "LX", the title reads "Alpha( LX )".
                setCollapsingToolbarLayoutTitle(modelName,variant);
            }

            @Override
            public void usedCarDetailListFailed(String msg) {
                // Failure and empty results both close the dialog and show the message in a toast,
                // leaving the fixed specification rows and default texts in place.
                pd.dismiss();
                Toast.makeText(UsedCarDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void emptyData(String message) {
                pd.dismiss();
                Toast.makeText(UsedCarDetailActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Binds every view field, registers this activity as the click listener for both buttons, and
     * wires the toolbar and the specification list.
     */
    private void getIds() {

        mCost = (TextView) findViewById(R.id.txt_cost);
        mState = (TextView) findViewById(R.id.txt_state);
        mYear = (TextView) findViewById(R.id.txt_year);
        mFuel = (TextView) findViewById(R.id.txt_fuel_type);
        mKms = (TextView) findViewById(R.id.txt_kms);
        mGear = (TextView) findViewById(R.id.txt_gear);
        mReg = (TextView) findViewById(R.id.txt_reg_detail);
        mOwner = (TextView) findViewById(R.id.txt_owner_detail);
        mColor = (TextView) findViewById(R.id.txt_color_detail);
        mInsurance = (TextView) findViewById(R.id.txt_insurance_detail);
        mEngine = (TextView) findViewById(R.id.txt_engine_detail);

        btn_show_intrest = (Button) findViewById(R.id.btn_show_intrest);

        btn_call_dealer = (Button) findViewById(R.id.btn_call_dealer);

        btn_show_intrest.setOnClickListener(this);
        btn_call_dealer.setOnClickListener(this);

        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        setSupportActionBar(toolbar);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The toolbar's up arrow is routed to onBackPressed below, so it gets the same exit
        // animation as the back key.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_general);
        // The adapter keeps a reference to specificationModels rather than taking its rows once.
        mAdapter = new UsedCarGeneralAdapter(specificationModels,this);

        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);
    }


    /**
     * Each setter replaces the previous style, so the two "Plus1" appearances are the ones in
     * effect.
     */
    private void setCollapsingToolbarLayoutTitle(String title, String variant) {
        collapsingToolbarLayout.setTitle(title + "( " + variant + " )");
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBarPlus1);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBarPlus1);
    }

    /**
     * Five fixed label/value rows; they are not updated from the detail response, whose values go
     * to the separate text views instead.
     */
    private void prepareData() {

        UsedCarSpecificationModel model2 = new UsedCarSpecificationModel("Registration","--");
        specificationModels.add(model2);

        UsedCarSpecificationModel model3 = new UsedCarSpecificationModel("Owner","First");
        specificationModels.add(model3);

        UsedCarSpecificationModel model4 = new UsedCarSpecificationModel("Color(Exterior,Interior)","White");
        specificationModels.add(model4);

        UsedCarSpecificationModel model5 = new UsedCarSpecificationModel("Insurance","--");
        specificationModels.add(model5);

        UsedCarSpecificationModel model7 = new UsedCarSpecificationModel("Engine","Manual,Petrol");
        specificationModels.add(model7);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Looked up and given a new adapter on each call, with the current contents of arrayList.
     */
    private void setUpViewPager() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager_image);
        myViewPagerAdapter = new UsedCarPagerAdapter(this, arrayList);
        viewPager.setAdapter(myViewPagerAdapter);
    }

    @Override
    public void onClick(View v) {

        // Both buttons were registered in getIds; any other view id falls through with no action.
        switch (v.getId()) {
            case R.id.btn_show_intrest:
                // The shared dialog is shown again and is dismissed by either ShowIntrestApi
                // callback.
                pd.show();
                pd.setCancelable(false);
                showIntrestAction();
                break;
            case R.id.btn_call_dealer:

                // ACTION_DIAL only opens the dialer with the number filled in; the user must place
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + dealerContact));
                startActivity(intent);

                break;
        }

    }

    private void showIntrestAction() {

        // The request pairs the car id from the intent with the user id held by TokenStore.
        new ShowIntrestApi(usedCarId, TokenStore.getUserId(), new ShowIntrestApi.OnShowIntrestListner() {
            @Override
            public void intrestSendSuccess() {

                // Same locked state that the detail callback applies when the status is "1".
                btn_show_intrest.setBackgroundResource(R.drawable.bttn_style_red);
                btn_show_intrest.setClickable(false);
                btn_show_intrest.setText("Interest Sent");
                pd.dismiss();


            }

            @Override
            public void intrestSendFailed(String msg) {
                // Only the dialog is closed, so the button stays clickable and the request can be
                // tried again.
                pd.dismiss();
            }
        });


    }

    @Override
    public void onBackPressed() {
        // The transition must be set right after finishing, so the back animation replaces the
        // default one.
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_back_in,R.anim.activity_back_out);
    }

    @Override
    protected void onDestroy() {
        // A request still running must not leave its dialog on the closed window.
        pd.dismiss();
        super.onDestroy();
    }
}
