/*
 * Opens Used Cars from a freshly built MainActivity after signing in as a given account. It checks
 * which seeded cars are listed, what one row shows, and which car id its detail screen receives. A
 * second test marks every car Sold to reach the empty state.
 */
package com.nortator.globerewardz.fragment.nav_drawer;

import static com.nortator.globerewardz.activity.used_car.UsedCarsJobsTest.names;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nortator.globerewardz.Harness;
import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.home.MainActivity;
import com.nortator.globerewardz.activity.used_car.UsedCarDetailActivity;

import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Used Cars from the drawer (position 5): every car for sale but the user's own, a row opens the car. */
public class UsedCarsBrowseJobsTest extends Harness {

    /**
     * Sign-in comes before the activity is built, so the list is fetched for that account. The
     * idle after setup lets start-up work settle before the drawer item is picked.
     */
    private MainActivity usedCars(String mobile, String password) {
        signIn(mobile, password);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        main.onDrawerItemSelected(null, 5);
        idle(200);
        return main;
    }

    @Test
    public void drawerListsOtherUsersCarsForSaleAndARowOpensTheCar() {
        // 9812345678's own Orbit (car 4) and the sold car are left out.
        MainActivity main = usedCars("9812345678", "priya@123");
        assertEquals(Arrays.asList("Terra", "Pebble", "Orbit", "Ridge", "Zippy"), names(main, R.id.recyclerview_used_cars));
        // Index 2 is the Orbit listed third, another user's car, not the caller's own Orbit.
        View car = row((RecyclerView) main.findViewById(R.id.recyclerview_used_cars), 2);
        assertEquals("\u20b9 4.15 Lakh", text(car, R.id.txt_used_car_cost));
        assertEquals("2014", text(car, R.id.txt_year));
        // The click goes to the card layout inside the row, not the row view itself.
        car.findViewById(R.id.lay_card_new_cars).performClick();
        assertEquals("3", next(main, UsedCarDetailActivity.class).getIntent().getStringExtra("usedCarId"));
    }

    @Test
    public void noCarsForSaleShowsThePlaceholder() throws Exception {
        // Marking every car Sold while holding backend's monitor keeps the change from
        // interleaving with code that synchronizes on the same object. It happens before sign-in
        // so the list is loaded from the changed data.
        synchronized (backend) {
            JSONArray cars = backend.data.getJSONArray("usedCars");
            for (int i = 0; i < cars.length(); i++) cars.getJSONObject(i).put("carStatus", "Sold");
        }
        MainActivity main = usedCars("9876543210", "secret123");
        waitFor(() -> main.findViewById(R.id.no_used_car_lay).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.recyclerview_used_cars).getVisibility());
    }
}
