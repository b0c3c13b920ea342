/*
 * Robolectric tests of a car variant's detail page and of the dealer call button on both the model
 * page and the variant page. Each test reaches its page the way a user does: it opens a model with
 * openModel, then a variant by name, and waits on the loaded texts before it asserts anything.
 * assertRow holds the rule that spec rows must keep as they scroll: a row named in HEADINGS is
 * bold with no value, and every other row shows its value. assertDials reads the dial intent that
 * the call button started.
 */
package com.nortator.globerewardz.activity.fuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.new_cars.CarVariantDetailActivity;
import com.nortator.globerewardz.activity.new_cars.NewCarPages;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A variant's page and calling the dealer from a model's or a variant's page. */
public class NewCarJobsTest extends NewCarPages {

    /**
     * Group names that must render as headings; a spec row whose name is not in this list is
     * expected to be non-bold with a visible value.
     */
    private static final List<String> HEADINGS =
            Arrays.asList("Engine & Transmission", "Dimensions & Capacity", "Safety", "Comfort & Convenience");

    @Test
    public void variantPageShowsOverviewSpecificationsAndFeatures() {
        // Model "6" with 2, then the "Terra Laurin TDI 4x4" variant from its list.
        CarDetailActivity page = openVariant(openModel("6", 2), "Terra Laurin TDI 4x4");
        // The toolbar title and tabs are read only after the price shows, so the variant's data
        // has arrived.
        waitFor(() -> texts(page, R.id.txt_car_start_price).contains("1.025 Crore"));
        assertEquals("Terra Laurin TDI 4x4",
                ((CollapsingToolbarLayout) page.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
        TabLayout tabs = (TabLayout) page.findViewById(R.id.tablayout_specification);
        assertEquals("Overview", tabs.getTabAt(0).getText().toString());
        assertEquals("Specifications", tabs.getTabAt(1).getText().toString());
        assertEquals("Features", tabs.getTabAt(2).getText().toString());

        // Waits for both the formatted full price and the "Max Torque" row, so the specifications
        // list is filled before any row is checked.
        waitFor(() -> texts(page, R.id.txt_specification_detail).contains("₹ 1,02,50,000")
                && holder(page, "Max Torque", R.id.spec_lay) != null);
        assertRow(holder(page, "Max Torque", R.id.spec_lay), "400 Nm");
        RecyclerView specs = (RecyclerView) page.findViewById(R.id.recyclerview_specification);
        // The do-while checks the visible rows at least once, even when the list cannot scroll;
        // each 20-pixel step brings reused rows into view, and a recycled row that kept a
        // heading's bold or hidden value would fail the check.
        do { // the user scrolls down the list, and its rows are reused
            for (int i = 0; i < specs.getChildCount(); i++) assertRow(specs.getChildAt(i), null);
            specs.scrollBy(0, 20);
        } while (specs.canScrollVertically(1));

        ((ViewPager) page.findViewById(R.id.viewpager_specification)).setCurrentItem(2);
        // Item 2 is the Features tab; its rows are built only after the switch, hence the wait for
        // "Airbags".
        waitFor(() -> holder(page, "Airbags", R.id.spec_lay) != null);
        // "Safety" is in HEADINGS, so its row must be bold with its detail GONE; null skips the
        // value check.
        assertRow(holder(page, "Safety", R.id.spec_lay), null);
        assertRow(holder(page, "Airbags", R.id.spec_lay), "9");
    }

    /** A row shows its value, or is a heading (bold, no value) when it names a group. */
    private static void assertRow(View row, String value) {
        // The row's name is also the message of each assert, so a failure names the row.
        String name = text(row, R.id.txt_specification);
        TextView detail = (TextView) row.findViewById(R.id.txt_specification_detail);
        boolean heading = HEADINGS.contains(name);
        Typeface face = ((TextView) row.findViewById(R.id.txt_specification)).getTypeface();
        // A null typeface counts as not bold. For example, "Max Torque" must be non-bold with a
        // visible "400 Nm", while "Safety" must be bold.
        assertEquals(name, heading, face != null && (face.getStyle() & Typeface.BOLD) != 0);
        assertEquals(name, heading, detail.getVisibility() == View.GONE);
        if (value != null) assertEquals(value, detail.getText().toString());
    }

    @Test
    public void closingWhileTheVariantLoadsClosesItsDialog() {
        // Counting dialogs before the variant page is built lets get(shown) pick the first dialog
        // that page opened.
        CarVariantDetailActivity model = openModel("6", 2);
        waitFor(() -> texts(model, R.id.txt_name).contains("Terra Elegance"));
        tap(model, "Terra Elegance", R.id.lay_card_variant);
        Intent intent = started(model, CarDetailActivity.class);
        // With the backend stopped no answer comes, so the loading dialog stays up until the page
        // is torn down.
        backend.stop(); // the variant's details do not arrive
        int shown = ShadowDialog.getShownDialogs().size();
        ActivityController<CarDetailActivity> variant = Robolectric.buildActivity(CarDetailActivity.class, intent).setup();
        Dialog wait = ShadowDialog.getShownDialogs().get(shown);
        // Destroying the page must dismiss the dialog it left showing.
        variant.pause().stop().destroy();
        assertFalse(wait.isShowing());
    }

    @Test
    public void callOpensTheDialerWithTheDealerFromEitherPage() {
        CarVariantDetailActivity model = openModel("6", 2);
        // Both pages must dial the same dealer number.
        model.findViewById(R.id.lay_call).performClick();
        assertDials(model, "tel:9800011111");
        CarDetailActivity variant = openVariant(model, "Terra Elegance");
        variant.findViewById(R.id.lay_call).performClick();
        assertDials(variant, "tel:9800011111");
    }

    private static void assertDials(Activity page, String number) {
        // Takes the next intent queued by the page; if no activity was started this throws, and
        // the test fails.
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(number, dial.getData().toString());
    }
}
