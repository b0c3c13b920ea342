/*
 * Drives the used-car screens: the filter opened from UsedCarActivity's filter button, the
 * UsedCarsDetailActivity results its search opens, a single car's UsedCarDetailActivity, and that
 * page's show-interest button. The static helpers find tiles, rows and spinner items by adapter
 * position and the text they show; names is public so the home-screen test reuses it. Each test
 * signs in before building its first activity. One test searches twice from the same filter
 * activity, so picks from the first search carry into the second.
 */
package com.nortator.globerewardz.activity.used_car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.nortator.globerewardz.Harness;
import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.UsedCarsDetailActivity;
import com.nortator.globerewardz.activity.home.UsedCarActivity;

import io.apptik.widget.MultiSlider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Used cars: filter and search, a car's details, and showing interest in it. */
public class UsedCarsJobsTest extends Harness {

    /** Waits for the list and returns the model names of its rows. */
    public static List<String> names(Activity a, int listId) {
        RecyclerView list = (RecyclerView) a.findViewById(listId);
        // An empty list never meets this wait, so tests that expect no match check the placeholder
        // instead of calling names.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        List<String> out = new ArrayList<>();
        // Reads every adapter position in order, so duplicates and order show in the result.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(text(row(list, i), R.id.txt_car_used_car_name));
        }
        return out;
    }

    /** Taps the grid tile showing this name. */
    private static void pick(Activity filter, int gridId, int tapId, String name) {
        RecyclerView grid = (RecyclerView) filter.findViewById(gridId);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View tile = row(grid, i);
            // The first tile with the name is tapped; tapping the same name again toggles it.
            if (text(tile, R.id.grid_text).equals(name)) {
                tile.findViewById(tapId).performClick();
                return;
            }
        }
        // Fails the test when no tile shows the name.
        throw new AssertionError("no tile " + name);
    }

    private static void select(Activity filter, int spinnerId, String item) {
        Spinner s = (Spinner) filter.findViewById(spinnerId);
        for (int i = 0; i < s.getCount(); i++) {
            // There is no break, so the last item with this text wins; with no match the selection
            // stays as it was.
            if (s.getItemAtPosition(i).toString().equals(item)) s.setSelection(i);
        }
        // Gives the selection time to be handled before the next step.
        idle(200);
    }

    private Activity openFilter() {
        signIn("9876543210", "secret123");
        Activity used = Robolectric.buildActivity(UsedCarActivity.class).setup().get();
        used.findViewById(R.id.fab_filter).performClick();
        Activity filter = next(used, UsedCarsFilterActivity.class);
        RecyclerView fuels = (RecyclerView) filter.findViewById(R.id.recyclerview_variant_type);
        // Waits only for the fuel grid to fill; the brand and body grids are used as soon as this
        // returns.
        waitFor(() -> fuels.getAdapter() != null && fuels.getAdapter().getItemCount() > 0);
        return filter;
    }

    @Test
    public void filterListsTheMatchingCarsAndOpensOne() {
        Activity filter = openFilter();
        pick(filter, R.id.recyclerview_brand_price, R.id.lay_brand, "Aurex");
        pick(filter, R.id.recyclerview_body_type, R.id.lay_brand, "Sedan");
        pick(filter, R.id.recyclerview_variant_type, R.id.lay_fuel_type, "Petrol");
        ((MultiSlider) filter.findViewById(R.id.range_slider5)).getThumb(1).setValue(10);
        assertEquals("10 Lakh", text(filter, R.id.txt_price_end_range));
        select(filter, R.id.spModelStart, "2016");
        select(filter, R.id.spModelEnd, "2020");
        // The Orbit's 35500 kms falls inside 30000-60000.
        select(filter, R.id.spKmRange, "30000-60000");
        filter.findViewById(R.id.btn_search_new_car).performClick();
        Activity results = next(filter, UsedCarsDetailActivity.class);
        assertEquals(Collections.singletonList("Orbit"), names(results, R.id.recyclerview_new_cars));
        View car = row((RecyclerView) results.findViewById(R.id.recyclerview_new_cars), 0);
        assertEquals("Orbit VXi", text(car, R.id.txt_car_used_car_variant));
        // The list price carries the rupee sign, unlike the detail page's cost.
        assertEquals("\u20b9 5.2 Lakh", text(car, R.id.txt_used_car_cost));
        assertEquals("35500 kms", text(car, R.id.txt_speed));
        assertEquals("Petrol", text(car, R.id.txt_fuel));
        car.findViewById(R.id.lay_card_new_cars).performClick();
        Activity detail = next(results, UsedCarDetailActivity.class);
        // Opening the Orbit row must pass its id, "4", as the usedCarId extra.
        assertEquals("4", detail.getIntent().getStringExtra("usedCarId"));
    }

    /** A deselected brand drops only itself from the search (S19); no match shows the placeholder. */
    @Test
    public void deselectKeepsOtherPicksAndNoMatchShowsPlaceholder() {
        Activity filter = openFilter();
        pick(filter, R.id.recyclerview_brand_price, R.id.lay_brand, "Aurex");
        pick(filter, R.id.recyclerview_brand_price, R.id.lay_brand, "Kestrel");
        // Tapping Kestrel again clears it while Aurex stays picked, so the search still returns
        // Aurex's Orbit.
        pick(filter, R.id.recyclerview_brand_price, R.id.lay_brand, "Kestrel");
        pick(filter, R.id.recyclerview_variant_type, R.id.lay_fuel_type, "Diesel");
        select(filter, R.id.spModelEnd, "2020");
        select(filter, R.id.spKmRange, "60000-100000");
        filter.findViewById(R.id.btn_search_new_car).performClick();
        assertEquals(Collections.singletonList("Orbit"), names(next(filter, UsedCarsDetailActivity.class), R.id.recyclerview_new_cars));

        // The picks survive the first search; this tap clears Aurex, leaving Solano with Diesel,
        // years up to 2020 and 60000-100000 km, which matches nothing.
        pick(filter, R.id.recyclerview_brand_price, R.id.lay_brand, "Aurex");
        pick(filter, R.id.recyclerview_brand_price, R.id.lay_brand, "Solano");
        filter.findViewById(R.id.btn_search_new_car).performClick();
        Activity none = next(filter, UsedCarsDetailActivity.class);
        waitFor(() -> none.findViewById(R.id.no_new_car_lay).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.recyclerview_new_cars).getVisibility());
    }

    @Test
    public void untouchedYearsKeepTheNewestCars() {
        Activity filter = openFilter();
        select(filter, R.id.spKmRange, "10000-30000");
        filter.findViewById(R.id.btn_search_new_car).performClick();
        Activity results = next(filter, UsedCarsDetailActivity.class);
        // With the end-year spinner untouched, the search sends the current year as modalEnd, read
        // from the same Calendar the test uses.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), results.getIntent().getStringExtra("modalEnd"));
        assertEquals(Collections.singletonList("Terra"), names(results, R.id.recyclerview_new_cars));
    }

    private static Activity detail(String usedCarId) {
        Intent intent = new Intent().putExtra("usedCarId", usedCarId);
        return Robolectric.buildActivity(UsedCarDetailActivity.class, intent).setup().get();
    }

    @Test
    public void detailsShowEachValueInItsView() {
        signIn("9876543210", "secret123");
        Activity car = detail("2");
        // The values are only set once the answer arrives and the dialog closes.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("11.5 Lakh", text(car, R.id.txt_cost));
        assertEquals("2018", text(car, R.id.txt_year));
        assertEquals("61000 kms", text(car, R.id.txt_kms));
        assertEquals("Diesel", text(car, R.id.txt_fuel_type));
        assertEquals("Automatic", text(car, R.id.txt_gear));
        assertEquals("Comprehensive, valid till Jan 2025", text(car, R.id.txt_insurance_detail));
        assertEquals("MH14BB2222", text(car, R.id.txt_reg_detail));
        assertEquals("Midnight Black", text(car, R.id.txt_color_detail));
        // The toolbar title is the model followed by the variant in brackets.
        assertEquals("Ridge( Ridge SX (O) Diesel )", ((CollapsingToolbarLayout) car.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
        assertEquals(3, ((ViewPager) car.findViewById(R.id.view_pager_image)).getAdapter().getCount());
    }

    /** S17: a failed answer closes the non-cancelable dialog, and says why. */
    @Test
    public void failedDetailsCloseTheDialog() {
        signIn("9876543210", "secret123");
        // No car has id "999", so the detail request gets a failure answer.
        detail("999");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The toast repeats the failure message from the answer.
        assertEquals("Car not found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showInterestReachesTheBackendAndStaysSent() throws Exception {
        signIn("9876543210", "secret123");
        Activity car = detail("1");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        TextView button = (TextView) car.findViewById(R.id.btn_show_intrest);
        button.performClick();
        // Waits for the answer to change the label; the button must then be disabled.
        waitFor(() -> "Interest Sent".equals(button.getText().toString()));
        assertFalse(button.isClickable());
        JSONObject sent = backend.data.getJSONArray("carInterests").getJSONObject(0);
        // The stored interest names car "1" and user "1", the signed-in member's id.
        assertEquals("1", sent.getString("usedcarId"));
        assertEquals("1", sent.getString("userId"));

        // A fresh page for the same car must start in the sent state, so that state outlasts the
        // first activity.
        TextView again = (TextView) detail("1").findViewById(R.id.btn_show_intrest);
        waitFor(() -> "Interest Sent".equals(again.getText().toString()));
        assertFalse(again.isClickable());
    }
}
