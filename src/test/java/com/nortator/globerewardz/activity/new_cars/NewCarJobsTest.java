/*
 * Exercises new-car flows with the helpers from NewCarPages: the filter screen opened from
 * NewCarActivity's filter button, the NewCarsDetailActivity results that its search opens, and
 * CarVariantDetailActivity, the page for one model. Checks read only the texts actually shown,
 * after waiting for each asynchronous load. The test for a model without variants edits the
 * backend's seeded variants first, so the change comes before signIn and before the page is built.
 */
package com.nortator.globerewardz.activity.new_cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.NewCarsDetailActivity;
import com.nortator.globerewardz.activity.home.NewCarActivity;

import io.apptik.widget.MultiSlider;

import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Filtering new cars, the results, and a model's page. */
public class NewCarJobsTest extends NewCarPages {

    private static NewCarsFilterActivity openFilter() {
        signIn("9876543210", "secret123");
        NewCarActivity list = Robolectric.buildActivity(NewCarActivity.class).setup().get();
        list.findViewById(R.id.fab_filter).performClick();
        NewCarsFilterActivity filter = next(list, NewCarsFilterActivity.class);
        // Returns only after all 11 tiles (four brands, four body types, three fuels) are shown,
        // so later taps can find their tiles.
        waitFor(() -> texts(filter, R.id.grid_text).size() == 11);
        return filter;
    }

    @Test
    public void filterListsExactlyTheMatchingCarsAndOpensOne() {
        NewCarsFilterActivity filter = openFilter();
        assertEquals(Arrays.asList("Aurex", "Kestrel", "Solano", "Tarini Motors", "Hatchback", "Sedan", "SUV", "MUV",
                "Petrol", "Diesel", "CNG"), texts(filter, R.id.grid_text));
        tap(filter, "Kestrel", R.id.lay_brand);
        // The second tap on Tarini Motors clears the first, so only Kestrel is left as a brand and
        // no Tarini car may appear in the results.
        tap(filter, "Tarini Motors", R.id.lay_brand);
        tap(filter, "Tarini Motors", R.id.lay_brand);
        tap(filter, "Diesel", R.id.lay_fuel_type);
        ((MultiSlider) filter.findViewById(R.id.range_slider5)).getThumb(1).setValue(20);
        assertEquals("20 Lakh", texts(filter, R.id.txt_price_end_range).get(0));
        filter.findViewById(R.id.btn_search_new_car).performClick();

        NewCarsDetailActivity results = next(filter, NewCarsDetailActivity.class);
        waitFor(() -> texts(results, R.id.txt_car_name).size() > 0);
        // Each name is shown as the brand followed by the model in brackets, and the order is
        // checked too.
        assertEquals(Arrays.asList("Kestrel( Ridge )", "Kestrel( Breeze )"), texts(results, R.id.txt_car_name));
        assertEquals(Arrays.asList("18.99 Lakh", "8.45 Lakh"), texts(results, R.id.txt_car_start_cost));
        tap(results, "Kestrel( Breeze )", R.id.card_car_detail);
        // Opening the Breeze card must pass its model id, "4", as the carId extra.
        assertEquals("4", next(results, CarVariantDetailActivity.class).getIntent().getStringExtra("carId"));
    }

    @Test
    public void filterWithoutAMatchShowsTheNoCarLayout() {
        NewCarsFilterActivity filter = openFilter();
        // Body-type tiles share the lay_brand id, so SUV is tapped through it; no car is both SUV
        // and CNG.
        tap(filter, "SUV", R.id.lay_brand);
        tap(filter, "CNG", R.id.lay_fuel_type);
        filter.findViewById(R.id.btn_search_new_car).performClick();
        NewCarsDetailActivity results = next(filter, NewCarsDetailActivity.class);
        waitFor(() -> results.findViewById(R.id.no_new_car_lay).getVisibility() == View.VISIBLE);
        // The placeholder shows and the list itself is gone, not merely empty.
        assertEquals(View.GONE, results.findViewById(R.id.recyclerview_new_cars).getVisibility());
    }

    @Test
    public void modelPageShowsImagesColoursPriceAndAVariantTabPerFuel() {
        // Model "6" is expected to show two fuel tabs.
        CarVariantDetailActivity page = openModel("6", 2);
        assertEquals("Terra", texts(page, R.id.txt_new_car_name).get(0));
        // The start price is the cheaper of the two variants: 38.9 Lakh against 1.025 Crore.
        assertEquals("38.9 Lakh", texts(page, R.id.txt_car_start_price).get(0));
        assertEquals(3, ((ViewPager) page.findViewById(R.id.view_pager_image)).getAdapter().getCount());
        assertEquals(Arrays.asList("Pearl White", "Midnight Black", "Silky Silver", "Forest Green"),
                texts(page, R.id.color_text));
        RecyclerView colours = (RecyclerView) page.findViewById(R.id.recycler_color);
        View swatch = colours.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.color_image);
        // The first swatch's background must be a GradientDrawable in the first colour's hex
        // value.
        assertEquals(Color.parseColor("#F5F5F5"), ((GradientDrawable) swatch.getBackground()).getColor().getDefaultColor());

        TabLayout tabs = (TabLayout) page.findViewById(R.id.tablayout_variant);
        // Compared as sets, since tab order is not fixed by this test.
        assertEquals(new HashSet<>(Arrays.asList("Petrol", "Diesel")),
                new HashSet<>(Arrays.asList(tabs.getTabAt(0).getText().toString(), tabs.getTabAt(1).getText().toString())));
        // The tabs can be in before the variant rows, so this waits for both rows.
        waitFor(() -> texts(page, R.id.txt_name).size() == 2);
        assertEquals(new HashSet<>(Arrays.asList("Terra Elegance", "Terra Laurin TDI 4x4")), new HashSet<>(texts(page, R.id.txt_name)));
        assertTrue(texts(page, R.id.txt_name1).contains("1968 cc 15.0 kmpl"));
        // The dearer variant is written as 1.025 Crore, not as 102.5 Lakh.
        assertEquals(new HashSet<>(Arrays.asList("Ex-showroom Price : 38.9 Lakh", "Ex-showroom Price : 1.025 Crore")),
                new HashSet<>(texts(page, R.id.txt_name2)));
    }

    @Test
    public void modelWithoutVariantsStillOpens() throws Exception {
        JSONArray variants = backend.data.getJSONArray("variants");
        // Walks backward so each remove leaves the indexes still to visit unchanged.
        for (int i = variants.length() - 1; i >= 0; i--) { // Zippy has no variants on sale yet
            if ("1".equals(variants.getJSONObject(i).getString("modelId"))) variants.remove(i);
        }
        signIn("9876543210", "secret123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarVariantDetailActivity.class).putExtra("carId", "1");
        CarVariantDetailActivity page = Robolectric.buildActivity(CarVariantDetailActivity.class, intent).setup().get();
        waitFor(() -> texts(page, R.id.txt_new_car_name).contains("Zippy"));
        // Waits for the loading dialog to close, so the tab count below is read after the model
        // data has arrived.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((TabLayout) page.findViewById(R.id.tablayout_variant)).getTabCount());
    }
}
