/*
 * Shows a car's service history as a RecyclerView list, with a toolbar whose up arrow closes the
 * screen. onCreate fills serviceModelArrayList with four sample rows and then calls
 * recyclerViewItem. recyclerViewItem pairs five view ids in each row layout with getters on
 * ServiceModel. It passes the filled list to RcycleViewHandler, adds the five bindings, then
 * renders. The list must be filled before the handler is built from it.
 */
package com.nortator.globerewardz.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.model.ServiceModel;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;

import java.util.ArrayList;

public class MyCarDetailActivity extends AppCompatActivity {
    private Toolbar toolbar;
    /**
     * Rows for the list, filled once in onCreate before recyclerViewItem hands it to the handler.
     */
    private ArrayList<ServiceModel> serviceModelArrayList = new ArrayList<ServiceModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_car_detail);

        // Entry animation; onBackPressed applies the matching back animation when leaving.
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
        toolbar = (Toolbar) findViewById(R.id.toolbar_my_car_detail);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just been called, so getSupportActionBar returns the toolbar's
        // bar here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow calls finish() directly, so it skips onBackPressed and the back animation
        // set there.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { finish(); }
        });
        // All four rows carry the same five strings, so every row of the list looks alike.
        ServiceModel serviceModel = new ServiceModel("Paid","12/11/2016","₹ 1000","200","₹ 500");
        ServiceModel serviceModel1 = new ServiceModel("Paid","12/11/2016","₹ 1000","200","₹ 500");
        ServiceModel serviceModel2 = new ServiceModel("Paid","12/11/2016","₹ 1000","200","₹ 500");
        ServiceModel serviceModel3 = new ServiceModel("Paid","12/11/2016","₹ 1000","200","₹ 500");
        serviceModelArrayList.add(serviceModel);
        serviceModelArrayList.add(serviceModel1);
        serviceModelArrayList.add(serviceModel2);
        serviceModelArrayList.add(serviceModel3);
        recyclerViewItem();
    }

    /**
     * Method that inflate the recyclerView Data...
     */
    private void recyclerViewItem() {
        // Each RcycleViewLayoutItem takes a key, a view id inside item_my_car_detail and a
        // callback that fills that view from one ServiceModel. The callback casts the view to
        // TextView, so the view with that id must be a TextView.
        RcycleViewLayoutItem serviceType = new RcycleViewLayoutItem<ServiceModel>("serviceType", R.id.txt_service_type, new RcycleViewLayoutItem.DisplayLayoutItem<ServiceModel>() {
            @Override
            public void displayLayoutItem(View view, ServiceModel model) { ((TextView) view).setText(model.getmServiceType()); }
        }, null);
        RcycleViewLayoutItem serviceDate = new RcycleViewLayoutItem<ServiceModel>("serviceDate", R.id.txt_service_date, new RcycleViewLayoutItem.DisplayLayoutItem<ServiceModel>() {
            @Override
            public void displayLayoutItem(View view, ServiceModel model) { ((TextView) view).setText(model.getmServiceDate()); }
        }, null);
        RcycleViewLayoutItem totalAmount = new RcycleViewLayoutItem<ServiceModel>("totalAmount", R.id.txt_amnt, new RcycleViewLayoutItem.DisplayLayoutItem<ServiceModel>() {
            @Override
            public void displayLayoutItem(View view, ServiceModel model) { ((TextView) view).setText(model.getmTotalAmount()); }
        }, null);
        RcycleViewLayoutItem redeemPoint = new RcycleViewLayoutItem<ServiceModel>("redeemPoint", R.id.txt_redeem_points, new RcycleViewLayoutItem.DisplayLayoutItem<ServiceModel>() {
            @Override
            public void displayLayoutItem(View view, ServiceModel model) { ((TextView) view).setText(model.getmRedeemPoint()); }
        }, null);
        RcycleViewLayoutItem totalPayable = new RcycleViewLayoutItem<ServiceModel>("totalPayable", R.id.txt_payable, new RcycleViewLayoutItem.DisplayLayoutItem<ServiceModel>() {
            @Override
            public void displayLayoutItem(View view, ServiceModel model) { ((TextView) view).setText(model.getmTotalPayable()); }
        }, null);
        /**
         * Render the recycler view with the layout items....
         */
        RcycleViewHandler rcView = new RcycleViewHandler<ServiceModel>(this, R.id.recyclerview_my_car_detail, R.layout.item_my_car_detail, serviceModelArrayList);
        // All five bindings are added before render() is called on the last line.
        rcView.addLayoutItem(serviceType);
        rcView.addLayoutItem(serviceDate);
        rcView.addLayoutItem(totalAmount);
        rcView.addLayoutItem(redeemPoint);
        rcView.addLayoutItem(totalPayable);
        rcView.render();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super so the back animation applies to this exit.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }
}
