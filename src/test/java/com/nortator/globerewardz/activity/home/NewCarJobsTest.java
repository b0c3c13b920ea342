package com.nortator.globerewardz.activity.home;

import static com.nortator.globerewardz.fragment.nav_drawer.NewCarJobsTest.cars;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.new_cars.CarVariantDetailActivity;
import com.nortator.globerewardz.activity.new_cars.NewCarPages;
import com.nortator.globerewardz.adapter.NewCarAdapter;
import com.nortator.globerewardz.model.NewCars;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** New cars from the home screen: every car listed, priced in lakh, and the same list on return. */
public class NewCarJobsTest extends NewCarPages {

    @Test
    public void homeListShowsEveryCarAndKeepsItAfterACarPage() {
        signIn("9876543210", "secret123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.txt_new_car) != null);
        main.findViewById(R.id.txt_new_car).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewCarActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<NewCarActivity> screen = Robolectric.buildActivity(NewCarActivity.class, intent).setup();
        NewCarActivity page = screen.get();
        page.findViewById(R.id.swiperefresh_new_car).getLayoutParams().height = 150; // shorter than a page
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerview_new_cars);
        NewCarAdapter adapter = (NewCarAdapter) list.getAdapter();
        waitFor(() -> texts(page, R.id.txt_car_name).contains("Aurex( Zippy )"));
        tap(page, "Aurex( Zippy )", R.id.card_car_detail);
        Intent car = shadowOf(page).getNextStartedActivity();
        assertEquals(CarVariantDetailActivity.class.getName(), car.getComponent().getClassName());
        assertEquals("1", car.getStringExtra("carId"));
        scrollToEnd(list);

        NewCars first = adapter.getItem(0);
        screen.pause().stop().restart().start().resume();
        waitFor(() -> adapter.getItem(0) != first || cars(adapter).size() > 8);
        scrollToEnd(list);
        assertEquals(Arrays.asList("Zippy", "Orbit", "Ridge", "Breeze", "Vista", "Terra", "Voyager", "Pebble"),
                cars(adapter));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        assertEquals(Arrays.asList("5.49 Lakh", "8.95 Lakh", "10.99 Lakh", "5.99 Lakh", "11.75 Lakh", "38.9 Lakh",
                "9.99 Lakh", "4.25 Lakh"), texts(page, R.id.txt_car_start_cost));
    }

    private static void scrollToEnd(RecyclerView list) {
        NewCarAdapter adapter = (NewCarAdapter) list.getAdapter();
        waitFor(() -> {
            list.scrollToPosition(adapter.getItemCount() - 1);
            return cars(adapter).size() >= 8;
        });
    }
}
