/*
 * Only loads the popular-cars layout. It sets up no toolbar, no data and no custom transition.
 */
package com.nortator.globerewardz.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.nortator.globerewardz.R;

public class PopularCarsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popular_cars);
    }
}
