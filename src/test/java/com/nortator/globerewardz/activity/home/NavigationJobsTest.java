/*
 * Tests of MainActivity's navigation: drawer rows, header shortcuts, back handling, launch flags
 * and the switch between rewards and store. startMain signs in the seeded member and starts
 * MainActivity with a "flag" extra. pick taps a drawer row and returns its label, and shown
 * returns the fragment in fragment_frame. assertScreen checks a screen as a whole: the fragment's
 * class, that its view exists, the toolbar title, and whether the header shows (only on home).
 * Each test waits a short idle time after taps so that fragment transactions finish.
 */
package com.nortator.globerewardz.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.R.id;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.nortator.globerewardz.Harness;
import com.nortator.globerewardz.R;
import com.nortator.globerewardz.api.TokenStore;
import com.nortator.globerewardz.fragment.autoworld.MyCarFragment;
import com.nortator.globerewardz.fragment.home.HomeFragment;
import com.nortator.globerewardz.fragment.my_rewards.EStoreFragment;
import com.nortator.globerewardz.fragment.nav_drawer.BrandHelplineFragment;
import com.nortator.globerewardz.fragment.nav_drawer.CarAccessoriesFragment;
import com.nortator.globerewardz.fragment.nav_drawer.LoanFragment;
import com.nortator.globerewardz.fragment.nav_drawer.MyRewardsFragment;
import com.nortator.globerewardz.fragment.nav_drawer.NewCarFragment;
import com.nortator.globerewardz.fragment.nav_drawer.NewCompareFragment;
import com.nortator.globerewardz.fragment.nav_drawer.NewsFragment;
import com.nortator.globerewardz.fragment.nav_drawer.RoadAssistanceFragment;
import com.nortator.globerewardz.fragment.nav_drawer.SellCarsFragment;
import com.nortator.globerewardz.fragment.nav_drawer.UsedCarsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Drawer, header shortcuts, back and exit, launch flags and the rewards/e-store switch (MainActivity). */
public class NavigationJobsTest extends Harness {

    /** MainActivity as the sign-in screens start it, for the seeded member. */
    public static AppCompatActivity startMain(String flag) {
        // Sign-in comes first, so MainActivity starts with a session; the flag picks the first
        // screen, as the launch-flag test shows.
        signIn("9876543210", "secret123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("flag", flag);
        AppCompatActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Lets the start-up fragment transaction settle before the caller checks the screen.
        idle(200);
        return main;
    }

    /** Taps the drawer row at this position, as a user does, and returns its label. */
    public static String pick(AppCompatActivity main, int position) {
        // Finds the drawer row by adapter position and clicks it, as a tap on the drawer would.
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_nav_drawer);
        View row = row(list, position);
        row.performClick();
        idle(200);
        // Returning the label lets callers check that each row's text matches its screen's title.
        return text(row, R.id.txt_nav_title);
    }

    public static Fragment shown(AppCompatActivity main) {
        // Whatever fragment sits in fragment_frame at the moment; the result changes after each
        // navigation.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
    }

    private static void assertScreen(AppCompatActivity main, Class<?> screen, int title, boolean header) {
        assertEquals(screen, shown(main).getClass());
        assertTrue(shown(main).getView() != null);
        assertEquals(main.getString(title), ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
        // The header is visible on the home screen and GONE on every other screen.
        assertEquals(header ? View.VISIBLE : View.GONE, main.findViewById(R.id.lay_header).getVisibility());
    }

    @Test
    public void everyDrawerEntryShowsItsScreenAndTitle() {
        AppCompatActivity main = startMain("login");
        // Each entry is a drawer position, its fragment and its title. Position 0 (Home) and
        // position 9 (Log out) are checked separately below.
        Object[][] entries = {
                {1, MyRewardsFragment.class, R.string.my_rewards}, {2, EStoreFragment.class, R.string.e_store},
                {3, MyCarFragment.class, R.string.my_cars}, {4, NewCarFragment.class, R.string.new_cars},
                {5, UsedCarsFragment.class, R.string.used_cars}, {6, NewCompareFragment.class, R.string.compare},
                {7, NewsFragment.class, R.string.news}, {8, RoadAssistanceFragment.class, R.string.roadside_assistance},
                {10, BrandHelplineFragment.class, R.string.brand_helpline}, {11, LoanFragment.class, R.string.loan_assistance},
                {12, CarAccessoriesFragment.class, R.string.car_accessories}, {13, SellCarsFragment.class, R.string.sell_cars}};
        for (Object[] e : entries) {
            String label = pick(main, (Integer) e[0]);
            assertScreen(main, (Class<?>) e[1], (Integer) e[2], false);
            assertEquals(main.getString((Integer) e[2]), label);
            // Back from any drawer screen must return to home with the header shown, not leave the
            // app.
            main.onBackPressed();
            idle(200);
            assertScreen(main, HomeFragment.class, R.string.app_name, true);
        }
        assertEquals("Home", pick(main, 0));
        assertScreen(main, HomeFragment.class, R.string.app_name, true);
        // Only the Log out label is checked here; its confirmation is not answered in this test.
        assertEquals("Log out", pick(main, 9));
    }

    @Test
    public void headerShortcutsOpenTheirScreensAndBackReturnsHome() {
        AppCompatActivity main = startMain("login");
        Object[][] shortcuts = {
                {R.id.wallet_lay, MyRewardsFragment.class, R.string.my_rewards},
                {R.id.ecom_store_lay, EStoreFragment.class, R.string.e_store},
                {R.id.my_cars_lay, MyCarFragment.class, R.string.my_cars},
                {R.id.compare_car_lay, NewCompareFragment.class, R.string.compare}};
        for (Object[] s : shortcuts) {
            // Each header shortcut opens the same screen as its drawer entry, and back returns to
            // home without finishing.
            main.findViewById((Integer) s[0]).performClick();
            idle(200);
            assertScreen(main, (Class<?>) s[1], (Integer) s[2], false);
            main.onBackPressed();
            idle(200);
            assertScreen(main, HomeFragment.class, R.string.app_name, true);
            assertFalse(main.isFinishing());
        }
    }

    @Test
    public void twoBacksWithinTwoSecondsOnHomeLeaveTheApp() {
        AppCompatActivity main = startMain("login");
        main.onBackPressed();
        idle(100);
        // The snackbar text view comes from the design library's id set, imported as id.
        assertEquals("Please click BACK again to exit", text(main, id.snackbar_text));
        assertFalse(main.isFinishing());
        // After 2100 ms the first press is more than two seconds old, so the next press only warns
        // again; the press right after it finishes the activity.
        idle(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void turningTheScreenKeepsTheSession() {
        signIn("9876543210", "secret123");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle(500);
        TokenStore session = TokenStore.getInstance();
        main.recreate();
        // Recreating the activity must keep the same TokenStore instance.
        assertSame(session, TokenStore.getInstance()); // not wiped and built again
    }

    @Test
    public void launchFlagsOpenTheirScreens() {
        // The "sellCars" flag opens the used-cars screen, and "compare" opens the compare screen.
        assertScreen(startMain("sellCars"), UsedCarsFragment.class, R.string.used_cars, false);
        assertScreen(startMain("compare"), NewCompareFragment.class, R.string.compare, false);
        AppCompatActivity main = startMain("order_confirm");
        assertScreen(main, EStoreFragment.class, R.string.e_store, false);
        // The "order_confirm" flag opens the e-store with its "flag" argument set to "reciept",
        // spelled as the code spells it.
        assertEquals("reciept", shown(main).getArguments().getString("flag"));
    }

    @Test
    public void storeStripsSwitchBetweenRewardsAndStore() {
        AppCompatActivity main = startMain("login");
        pick(main, 1);
        // In the rewards screen, store_lay opens the e-store; the same view in the e-store goes
        // back to rewards.
        shown(main).getView().findViewById(R.id.store_lay).performClick();
        idle(200);
        assertScreen(main, EStoreFragment.class, R.string.e_store, false);
        shown(main).getView().findViewById(R.id.store_lay).performClick();
        idle(200);
        assertScreen(main, MyRewardsFragment.class, R.string.my_rewards, false);
    }
}
