/*
 * Exercises the compare screen at drawer position 6. Two cars are picked through the brand, model
 * and version screens, the last of which relaunches MainActivity, and are then compared across the
 * General, Feature and Specification tabs. The chosen slots are held in SessionPreference, which
 * several tests write directly to reach a state without the pickers. start signs in and builds the
 * main screen; pickCar returns the relaunched controller after tearing down the old one, so later
 * steps must use the returned controller. Other tests cover refused or empty compare replies, the
 * toasts for missing or identical variants, a brand left in a slot, and the session ending on
 * exit.
 */
package com.nortator.globerewardz.fragment.nav_drawer;

import static com.nortator.globerewardz.activity.home.NavigationJobsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nortator.globerewardz.Harness;
import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.compare.SelectBrandActivity;
import com.nortator.globerewardz.activity.compare.SelectModelActivity;
import com.nortator.globerewardz.activity.compare.SelectVersionActivity;
import com.nortator.globerewardz.activity.home.MainActivity;
import com.nortator.globerewardz.api.TokenStore;
import com.nortator.globerewardz.preferences.SessionPreference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

/** J11: compare two cars picked through brand, model and variant screens. */
public class CompareJobsTest extends Harness {

    /**
     * Signing in happens before the activity is built, so the main screen starts with a session.
     */
    private ActivityController<MainActivity> start() {
        signIn("9876543210", "secret123");
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Opens the compare screen from the drawer and returns its view. */
    private static View openCompare(MainActivity main) {
        // Position 6 opens compare; the idle lets the transaction settle before the shown fragment
        // is read.
        main.onDrawerItemSelected(null, 6);
        idle(100);
        return shown(main).getView();
    }

    /** Lays the list out and returns the row that shows this text in the given view. */
    private static View row(RecyclerView list, int textId, String name) {
        // The list is laid out at 5000 first, because only children attached by the layout are
        // searched below.
        layOut(list, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            // Rows are matched on the exact text of the given view, so a partial name finds
            // nothing.
            if (name.equals(text(r, textId))) {
                return r;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void pick(Activity picker, String name) {
        // The model screen uses its own list id, while the brand and version screens share
        // list_view_make_model.
        RecyclerView list = (RecyclerView) picker.findViewById(
                picker instanceof SelectModelActivity ? R.id.list_view_select_model : R.id.list_view_make_model);
        // The list must have an adapter with at least one item, which shows that the backend has
        // answered.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The click goes to brand_list_lay inside the row, not to the row view itself.
        row(list, R.id.txt_select_make_name, name).findViewById(R.id.brand_list_lay).performClick();
    }

    /** Walks one slot through the three select screens; returns the MainActivity they relaunch. */
    private static ActivityController<MainActivity> pickCar(ActivityController<MainActivity> main, int slot, String... car) {
        View compare = shown(main.get()).getView();
        // slot is the layout id of the first or second car, so one helper serves both slots.
        compare.findViewById(slot).performClick();
        Activity brand = next(main.get(), SelectBrandActivity.class);
        pick(brand, car[0]);
        Activity model = next(brand, SelectModelActivity.class);
        pick(model, car[1]);
        Activity version = next(model, SelectVersionActivity.class);
        pick(version, car[2]);
        // The version pick starts MainActivity only after some later work, so the test waits until
        // that intent exists.
        waitFor(() -> shadowOf(version).peekNextStartedActivity() != null);
        // The new main screen is built from the exact intent the version screen started.
        ActivityController<MainActivity> relaunched = Robolectric.buildActivity(MainActivity.class, started(version, MainActivity.class)).setup();
        // CLEAR_TOP on a standard activity: the system finishes and destroys the old instance.
        main.get().finish();
        main.pause().stop().destroy();
        idle(100);
        return relaunched;
    }

    /** Shows tab i and returns its rows once the backend has answered. */
    private static RecyclerView tab(View compare, int i) {
        ViewPager pager = (ViewPager) compare.findViewById(R.id.viewpager_compare);
        pager.setCurrentItem(i);
        idle(100);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
        RecyclerView rows = (RecyclerView) page.findViewById(R.id.recyler_compare_general);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        idle(300);
        return rows;
    }

    private static void assertRow(RecyclerView rows, String name, String carOne, String carTwo) {
        View r = row(rows, R.id.txt_com_topic, name);
        assertEquals(carOne, text(r, R.id.txt_dimen1));
        assertEquals(carTwo, text(r, R.id.txt_dimen2));
    }

    @Test
    public void comparesTwoCarsPickedThroughTheSelectScreens() {
        // The controller from start is kept so that pickCar can drive its teardown.
        ActivityController<MainActivity> first = start();
        openCompare(first.get());
        // Slot one gets Aurex, Orbit, Orbit VXi; the controller returned is the relaunched screen
        // and the only live one.
        ActivityController<MainActivity> second = pickCar(first, R.id.lay_compare_car_1, "Aurex", "Orbit", "Orbit VXi");
        View compare = shown(second.get()).getView();
        assertEquals("Aurex", text(compare, R.id.txt_comp_car_name));
        assertEquals("Orbit VXi", text(compare, R.id.txt_comp_car_variant));

        // The relaunched screen still reaches the backend.
        MainActivity third = pickCar(second, R.id.lay_compare_car_2, "Kestrel", "Ridge", "Ridge S").get();
        compare = shown(third).getView();
        // Slot one's model still shows after the second relaunch.
        assertEquals("Orbit", text(compare, R.id.txt_comp_car_model));
        assertEquals("Ridge S", text(compare, R.id.txt_comp_car2_variant));

        compare.findViewById(R.id.btn_compare).performClick();
        // The header shows the model followed by the variant in parentheses.
        assertEquals("Orbit( Orbit VXi )", text(compare, R.id.txt_car1_general));
        TabLayout tabs = (TabLayout) compare.findViewById(R.id.tablayout_compare);
        assertEquals("General", tabs.getTabAt(0).getText().toString());
        assertEquals("Feature", tabs.getTabAt(1).getText().toString());
        assertEquals("Specification", tabs.getTabAt(2).getText().toString());

        RecyclerView general = tab(compare, 0);
        // The general and specification tabs each hold 10 rows and the feature tab holds 6.
        assertEquals(10, general.getAdapter().getItemCount());
        assertRow(general, "Brand", "Aurex", "Kestrel");
        assertRow(general, "Seating Capacity", "5", "5");
        RecyclerView feature = tab(compare, 1);
        assertEquals(6, feature.getAdapter().getItemCount());
        assertRow(feature, "Air Conditioner", "Automatic", "Manual");
        RecyclerView specification = tab(compare, 2);
        assertEquals(10, specification.getAdapter().getItemCount());
        assertRow(specification, "Displacement", "1462 cc", "1497 cc");
        assertRow(specification, "Boot Space", "510 litres", "433 litres");
        // Pages made again after leaving them show their rows once.
        assertEquals(10, tab(compare, 0).getAdapter().getItemCount());
        assertEquals(10, tab(compare, 2).getAdapter().getItemCount());
        ViewPager pager = (ViewPager) compare.findViewById(R.id.viewpager_compare);
        // getItem(1) is the feature page, whose arguments carry car one's brand as car1Name.
        assertEquals("Aurex", ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getArguments().getString("car1Name"));
    }

    @Test
    public void refusedOrEmptyCompareClosesTheTabsDialogs() throws Exception {
        MainActivity main = start().get();
        // Both slots are filled directly with variant ids 104 and 201 and empty images, so compare
        // can run without the pickers.
        SessionPreference pref = new SessionPreference(RuntimeEnvironment.getApplication());
        pref.setBrand1("Aurex");
        pref.setVariantId1("104");
        pref.setBrand2("Kestrel");
        pref.setVariantId2("201");
        pref.setImage1("");
        pref.setImage2("");
        // compare is refused; the test then shows tab 2 so that its page loads too, and every
        // dialog must end up closed.
        backend.on("comparevariant", c -> Backend.fail("Please try again later"));
        View compare = openCompare(main);
        compare.findViewById(R.id.btn_compare).performClick();
        idle(300);
        ((ViewPager) compare.findViewById(R.id.viewpager_compare)).setCurrentItem(2);
        idle(300);
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

        // This time the reply succeeds but all three lists are empty, and the dialogs must still
        // close.
        backend.on("comparevariant", c -> Backend.ok(new JSONObject("{overview:[],feature:[],specification:[]}")));
        compare.findViewById(R.id.btn_compare).performClick();
        idle(300);
        ((ViewPager) compare.findViewById(R.id.viewpager_compare)).setCurrentItem(2);
        idle(300);
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void compareNeedsTwoCarsOfDifferentVariantIds() {
        MainActivity main = start().get();
        // No slot is set, so the first toast complains that no car is selected.
        openCompare(main).findViewById(R.id.btn_compare).performClick();
        assertEquals("You have not selected any car", ShadowToast.getTextOfLatestToast());

        SessionPreference pref = new SessionPreference(RuntimeEnvironment.getApplication());
        pref.setBrand1("Aurex");
        pref.setModel1("Orbit");
        pref.setVariant1("VXi");
        pref.setVariantId1("104");
        pref.setImage1("orbit-1.png");
        // Compare is reopened so that the screen reads slot one again.
        openCompare(main).findViewById(R.id.btn_compare).performClick();
        assertEquals("Please select second car to proceed", ShadowToast.getTextOfLatestToast());

        pref.setBrand2("Aurex");
        pref.setModel2("Orbit");
        pref.setVariant2("VXi");
        pref.setVariantId2("104");
        pref.setImage2("orbit-1.png");
        ShadowToast.reset();
        View compare = openCompare(main);
        compare.findViewById(R.id.btn_compare).performClick();
        // Two toasts are shown for the identical variant id 104, only the latest is checked by
        // text, and the comparison layout stays hidden.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Please Select different Variant", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, compare.findViewById(R.id.compare_feature_lay).getVisibility());

        // Same name, different variants: compared.
        pref.setVariantId2("105");
        ShadowToast.reset();
        compare = openCompare(main);
        compare.findViewById(R.id.btn_compare).performClick();
        assertEquals(0, ShadowToast.shownToastCount());
        // The variant row shows "Orbit DDiS ZDi" for id 105 although slot two still says VXi, so
        // the tab's values come from the compare reply.
        assertRow(tab(compare, 0), "Variant", "Orbit VXi", "Orbit DDiS ZDi");
    }

    @Test
    public void slotShowsABrandWhosePickWasLeftAfterACompare() {
        MainActivity main = start().get();
        openCompare(main);
        SessionPreference slots = new SessionPreference(main);
        // Both variant ids are set while compare is open, and leaving it with back empties both.
        slots.setVariantId1("101");
        slots.setVariantId2("102");
        main.onBackPressed();
        assertEquals("", slots.getVariantId1() + slots.getVariantId2());
        // Compare is reopened through the header's compare_car_lay.
        main.findViewById(R.id.compare_car_lay).performClick();
        idle(100);
        shown(main).getView().findViewById(R.id.lay_compare_car_2).performClick();
        Activity brand = next(main, SelectBrandActivity.class);
        pick(brand, "Kestrel");
        // Backing out of the model screen leaves brand Kestrel in slot two with no model, and
        // compare still shows that slot's brand and details.
        next(brand, SelectModelActivity.class).onBackPressed();

        View compare = openCompare(main);
        assertEquals("Kestrel", text(compare, R.id.txt_comp_car2_name));
        assertEquals(View.VISIBLE, compare.findViewById(R.id.lay_car2_detail).getVisibility());
    }

    @Test
    public void leavingTheAppEndsTheSession() {
        ActivityController<MainActivity> main = start();
        idle(500);
        // After two back presses the main screen is finishing.
        main.get().onBackPressed();
        main.get().onBackPressed();
        assertTrue(main.get().isFinishing());
        // The token stays while the screen is finishing and is gone once destroy has run.
        assertNotNull(TokenStore.getInstance());
        main.pause().stop().destroy();
        assertNull(TokenStore.getInstance());
    }
}
