package com.nortator.globerewardz.activity.home;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.fragment.nav_drawer.UsedCarsFragment;

/**
 * Opened from the home screen: UsedCarsFragment (the used-car list, refresh, filter button and row
 * click) under a toolbar of its own.
 */
public class UsedCarActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_used_car);
        // The entry animation pairs with the back animation set in onBackPressed.
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_used_cars);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getSupportFragmentManager().beginTransaction().replace(R.id.container_used_cars, new UsedCarsFragment()).commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Must follow super.onBackPressed() for the exit animation to take effect.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }
}
