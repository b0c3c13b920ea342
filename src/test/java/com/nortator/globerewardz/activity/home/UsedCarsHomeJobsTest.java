/*
 * Checks the home screen's used-car search link: the member signs in, MainActivity starts and its
 * home data is awaited, then the link is tapped. UsedCarActivity must list six cars in a fixed
 * order, and tapping one row must open UsedCarDetailActivity with that car's id.
 */
package com.nortator.globerewardz.activity.home;

import static com.nortator.globerewardz.activity.used_car.UsedCarsJobsTest.names;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.nortator.globerewardz.Harness;
import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.used_car.UsedCarDetailActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Used cars from the home screen: its search link opens UsedCarActivity, which lists them. */
public class UsedCarsHomeJobsTest extends Harness {

    private Activity home() {
        signIn("9876543210", "secret123");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartupTest.waitForHome(main);
        return main;
    }

    @Test
    public void searchUsedCarListsCarsAndARowOpensTheCar() {
        Activity main = home();
        main.findViewById(R.id.txt_search_used_car).performClick();
        Activity used = next(main, UsedCarActivity.class);
        // Compared as a list, so both order and the repeated "Orbit" count.
        assertEquals(Arrays.asList("Terra", "Pebble", "Orbit", "Orbit", "Ridge", "Zippy"), names(used, R.id.recyclerview_used_cars));
        // Row 2 is the first "Orbit"; its id extra must be "4", the same id the filter results in
        // UsedCarsJobsTest give for their Orbit row.
        row((RecyclerView) used.findViewById(R.id.recyclerview_used_cars), 2).findViewById(R.id.lay_card_new_cars).performClick();
        assertEquals("4", next(used, UsedCarDetailActivity.class).getIntent().getStringExtra("usedCarId"));
    }
}
