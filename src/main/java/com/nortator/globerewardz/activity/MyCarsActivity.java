/*
 * Shows three tabs for one car: Book Service, Insurance Renewal and Sell Your Car. onCreate reads
 * brand, model, variant, image1 and cardId from the intent extras into fields. setUpPager copies
 * these into a new Bundle and gives it to each tab's fragment. The TabLayout is linked to the
 * ViewPager before setUpPager sets the adapter.
 */
package com.nortator.globerewardz.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.adapter.TabAdapter;
import com.nortator.globerewardz.fragment.mycars.BookServiceFragment;
import com.nortator.globerewardz.fragment.mycars.SellYourCarFragment;
import com.nortator.globerewardz.fragment.nav_drawer.InsuranceFragment;

public class MyCarsActivity extends AppCompatActivity {

    private TabLayout tablayout;
    private ViewPager viewpager;
    private Toolbar toolbar;
    private String mBrand;
    private String mModel;
    private String mVariant;
    private Bundle bundle;
    private String id;
    private String image1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cars);

        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
        // getExtras() is null when the intent has no extras, and the next line would then throw,
        // so callers must send extras.
        bundle = getIntent().getExtras();
        mBrand = bundle.getString("brand");
        mModel = bundle.getString("model");
        mVariant = bundle.getString("variant");
        image1 = bundle.getString("image1");
        // The extra key is "cardId", but it is stored in the field id.
        id = bundle.getString("cardId");

        toolbar = (Toolbar) findViewById(R.id.toolbar_my_cars);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { finish(); }
        });
        tablayout = (TabLayout) findViewById(R.id.tablayout_auto_world);
        viewpager = (ViewPager) findViewById(R.id.viewpager_auto_world);

        tablayout.setupWithViewPager(viewpager);

        setUpPager(viewpager);
    }

    private void setUpPager(ViewPager viewpager) {
        // This local bundle hides the field of the same name. The same instance goes to all three
        // fragments.
        Bundle bundle=new Bundle();
        bundle.putString("brand", mBrand);
        bundle.putString("model", mModel);
        bundle.putString("variant", mVariant);
        bundle.putString("image1", image1);
        bundle.putString("cardId", id);

        try {
            // Log.v throws NullPointerException on a null message. A missing cardId therefore only
            // prints a stack trace here and does not stop the pager setup.
            Log.v("ID", id);
        }catch (NullPointerException exception){
            exception.printStackTrace();
        }

        /**
         * 0
         *
         */
        TabAdapter adapter = new TabAdapter(getSupportFragmentManager());
        BookServiceFragment fragobj1 = BookServiceFragment.newInstance(bundle);
        // Sets the arguments again with the same bundle after newInstance, so the fragment ends up
        // with this bundle whatever newInstance did with it.
        fragobj1.setArguments(bundle);
        // Tabs follow the order of addFragment: 0 is Book Service, 1 is Insurance Renewal, 2 is
        // Sell Your Car.
        adapter.addFragment(fragobj1, "Book Service");
        /**
         * 1
         *
         */
        InsuranceFragment fragment = InsuranceFragment.newInstance(bundle);
        fragment.setArguments(bundle);
        adapter.addFragment(fragment, "Insurance Renewal");
        /**
         * 2
         */
        SellYourCarFragment fragment1 = SellYourCarFragment.newInstance(bundle);
        fragment1.setArguments(bundle);
        adapter.addFragment(fragment1, "Sell Your Car");
        // The adapter is attached last, after all three fragments are added.
        viewpager.setAdapter(adapter);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super so the back animation applies to this exit.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }
}
