/*
 * Tests of the new-cars list opened from the home screen. The tests cover the list's paging, a
 * reload after a restart and closing the screen while it loads. Each test makes the list short
 * enough that only part of it shows, so scrolling is what asks for the next page. The adapter's
 * items are then read through cars, and the list is laid out tall so that every price is bound.
 */
package com.nortator.globerewardz.activity.home;

import static com.nortator.globerewardz.fragment.nav_drawer.NewCarJobsTest.cars;
import static com.nortator.globerewardz.fragment.nav_drawer.NewCarJobsTest.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.new_cars.CarVariantDetailActivity;
import com.nortator.globerewardz.activity.new_cars.NewCarPages;
import com.nortator.globerewardz.adapter.NewCarAdapter;
import com.nortator.globerewardz.model.NewCars;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.Backend;

/** New cars from the home screen: every car listed, priced in lakh, and the same list on return. */
public class NewCarJobsTest extends NewCarPages {

    @Test
    public void homeListShowsEveryCarAndKeepsItAfterACarPage() {
        MainActivity main = signedInMain();
        waitFor(() -> main.findViewById(R.id.txt_new_car) != null);
        main.findViewById(R.id.txt_new_car).performClick();
        // The list screen is built from the intent the home screen started, so it gets the same
        // extras.
        ActivityController<NewCarActivity> screen = Robolectric.buildActivity(NewCarActivity.class, started(main, NewCarActivity.class)).setup();
        NewCarActivity page = screen.get();
        // A 150-pixel list shows only some rows, so scrolling is needed to load later pages.
        page.findViewById(R.id.swiperefresh_new_car).getLayoutParams().height = 150; // shorter than a page
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerview_new_cars);
        NewCarAdapter adapter = (NewCarAdapter) list.getAdapter();
        waitFor(() -> texts(page, R.id.txt_car_name).contains("Aurex( Zippy )"));
        tap(page, "Aurex( Zippy )", R.id.card_car_detail);
        // Tapping a car opens its model page with the car's id as "carId".
        assertEquals("1", started(page, CarVariantDetailActivity.class).getStringExtra("carId"));
        scrollToEnd(list);

        NewCars first = adapter.getItem(0);
        // Restarting reloads the list; the wait ends when the first item is replaced or more than
        // 8 cars are present.
        screen.pause().stop().restart().start().resume();
        waitFor(() -> adapter.getItem(0) != first || cars(adapter).size() > 8);
        scrollToEnd(list);
        // Exactly these 8 cars, in this order: the reload must not append a second copy.
        assertEquals(Arrays.asList("Zippy", "Orbit", "Ridge", "Breeze", "Vista", "Terra", "Voyager", "Pebble"),
                cars(adapter));
        // A 20000-pixel layout binds every row, so every price text can be read in lakh.
        layOut(list, 20000);
        assertEquals(Arrays.asList("5.49 Lakh", "8.95 Lakh", "10.99 Lakh", "5.99 Lakh", "11.75 Lakh", "38.9 Lakh",
                "9.99 Lakh", "4.25 Lakh"), texts(page, R.id.txt_car_start_cost));
    }

    @Test
    public void pagingStopsAfterTheLastPageAndAsksAgainAfterAFailedOne() {
        signIn("9876543210", "secret123");
        ActivityController<NewCarActivity> screen = Robolectric.buildActivity(NewCarActivity.class).setup();
        NewCarActivity page = screen.get();
        page.findViewById(R.id.swiperefresh_new_car).getLayoutParams().height = 150; // shorter than a page
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerview_new_cars);
        NewCarAdapter adapter = (NewCarAdapter) list.getAdapter();
        scrollToEnd(list);
        // Once the last page is loaded, the loading row is removed and exactly 8 items remain.
        list.scrollToPosition(adapter.getItemCount() - 1); // no next page: the loading row goes
        waitFor(() -> adapter.getItemCount() == 8);

        screen.pause().stop().restart().start().resume();
        // The restart starts over from the first page of 3 cars.
        waitFor(() -> cars(adapter).size() == 3);
        int[] asked = {0};
        // From here on every list request fails, and asked counts the requests made.
        backend.on("getnewcarlist", c -> {
            asked[0]++;
            return Backend.fail("No data Exits.");
        });
        boolean[] top = {false};
        // Scrolling alternates between top and end, so the end is reached again; a second request
        // shows that a failed page is asked for again.
        waitFor(() -> { // the user scrolls up and down to the end again
            top[0] = !top[0];
            list.scrollToPosition(top[0] ? 0 : adapter.getItemCount() - 1);
            return asked[0] == 2;
        });
    }

    @Test
    public void closingWhileTheListLoadsClosesItsDialog() {
        signIn("9876543210", "secret123");
        // The first page never arrives, so its loading dialog stays up until the screen is
        // destroyed, which must close it.
        backend.stop(); // the first page does not arrive
        ActivityController<NewCarActivity> screen = Robolectric.buildActivity(NewCarActivity.class).setup();
        Dialog wait = ShadowDialog.getLatestDialog();
        screen.pause().stop().destroy();
        assertFalse(wait.isShowing());
    }
}
