/*
 * Checks the home screen's three pagers (popular cars, used cars, news) against the backend's
 * data, its header links to the new-car, used-car and news screens, and the placeholders shown
 * when a section comes back empty. Each test starts the main screen through startMain, takes the
 * shown fragment's view and waits until the news pager has an adapter before reading any pager.
 * pager and page find a pager and one laid-out page of it, and noDialogLeft confirms that no
 * loading dialog is still open.
 */
package com.nortator.globerewardz.fragment.home;

import static com.nortator.globerewardz.activity.home.NavigationJobsTest.shown;
import static com.nortator.globerewardz.activity.home.NavigationJobsTest.startMain;
import static com.nortator.globerewardz.fragment.nav_drawer.InfoScreensJobsTest.opensArticle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.nortator.globerewardz.Harness;
import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.home.NewCarActivity;
import com.nortator.globerewardz.activity.home.NewsCarActivity;
import com.nortator.globerewardz.activity.home.UsedCarActivity;
import com.nortator.globerewardz.activity.new_cars.CarVariantDetailActivity;
import com.nortator.globerewardz.activity.used_car.UsedCarDetailActivity;
import com.nortator.globerewardz.fragment.nav_drawer.InfoScreensJobsTest;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The home screen's three pagers, its links, and its empty sections (HomeFragment, HomePageApi). */
public class HomeJobsTest extends Harness {

    /**
     * The cast is unchecked, so an id that is not a ViewPager throws ClassCastException here.
     */
    private static ViewPager pager(View home, int id) {
        return (ViewPager) home.findViewById(id);
    }

    /** Page i as shown (a pager keeps its current page and its neighbour), after a layout pass. */
    private static View page(ViewPager pager, int i) {
        // false turns off the smooth scroll, so the item changes at once and the following layout
        // pass already places it.
        pager.setCurrentItem(i, false);
        layOut(pager, 500);
        for (int c = 0; c < pager.getChildCount(); c++) {
            // Child order is not page order, so the page is matched by its left edge: page i sits
            // at 600 times i after the pass, so page 2 is the child whose left is 1200.
            if (pager.getChildAt(c).getLeft() == 600 * i) return pager.getChildAt(c);
        }
        // A page that was never attached fails the test here instead of returning null to the
        // caller.
        throw new AssertionError("page " + i + " not shown");
    }

    private static void noDialogLeft() {
        // Every dialog Robolectric recorded as shown must now be closed, so a progress dialog left
        // up by an unfinished request fails the test.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
    }

    @Test
    public void pagersShowTheBackendsCarsAndNewsAndOpenThem() {
        AppCompatActivity main = startMain("login");
        View home = shown(main).getView();
        // The news adapter serves as the sign that loading has finished, so the car pagers are
        // counted only after it appears.
        waitFor(() -> pager(home, R.id.view_pager_news).getAdapter() != null);
        noDialogLeft();
        assertEquals(5, pager(home, R.id.view_pager_popular_car).getAdapter().getCount());
        assertEquals(5, pager(home, R.id.view_pager_used_car).getAdapter().getCount());
        assertEquals(5, pager(home, R.id.view_pager_news).getAdapter().getCount());

        // Page 1 is the second popular car, and its name shows the brand followed by the model in
        // parentheses.
        View car = page(pager(home, R.id.view_pager_popular_car), 1);
        assertEquals("Aurex( Orbit )", text(car, R.id.txt_car_name));
        car.performClick();
        // Clicking the page starts CarVariantDetailActivity with the car's id passed as the carId
        // string extra.
        assertEquals("2", started(main, CarVariantDetailActivity.class).getStringExtra("carId"));
        View used = page(pager(home, R.id.view_pager_used_car), 0);
        assertEquals("Solano( Terra )", text(used, R.id.txt_car_name));
        used.performClick();
        assertEquals("6", started(main, UsedCarDetailActivity.class).getStringExtra("usedCarId"));
        // The third news page opens NewsDetailActivity, and opensArticle checks its title, its
        // description and the image extra.
        page(pager(home, R.id.view_pager_news), 2).performClick();
        opensArticle(main, "Solano Terra wins SUV of the year", "The seven-seater Terra was picked for its ride quality and safety kit.",
                "https://api.example/images/thumbnail/news/news-3.jpg");
    }

    @Test
    public void linksOpenNewCarsUsedCarsAndAllNews() {
        AppCompatActivity main = startMain("login");
        View home = shown(main).getView();
        // Each link is clicked in turn, and started asserts which activity main launched.
        home.findViewById(R.id.txt_new_car).performClick();
        started(main, NewCarActivity.class);
        home.findViewById(R.id.txt_search_used_car).performClick();
        started(main, UsedCarActivity.class);
        home.findViewById(R.id.txt_new_comparison).performClick();
        // NewsCarActivity is built from the intent the link produced so that its list can be
        // driven; row waits for six rows and returns row 3.
        Activity news = Robolectric.buildActivity(NewsCarActivity.class, started(main, NewsCarActivity.class)).setup().get();
        InfoScreensJobsTest.row(news, R.id.recyclerview_my_cars, 6, 3).performClick();
        opensArticle(news, "Kestrel Ridge diesel automatic launched", "The Ridge SX (O) diesel now offers a six-speed torque-converter automatic.",
                "http://app-server.example/images/thumbnail/news/news-4.jpg");
    }

    @Test
    public void emptySectionsShowTheirPlaceholders() throws Exception {
        // Only news is emptied at first, so the two car sections still have rows and their
        // placeholders stay gone.
        backend.data.put("news", new JSONArray());
        AppCompatActivity main = startMain("login");
        View home = shown(main).getView();
        waitFor(() -> pager(home, R.id.view_pager_news).getAdapter() != null);
        noDialogLeft();
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_news_lay).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.no_new_car_lay).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.no_car_lay).getVisibility());

        // backend.data keeps the empty news from above, so a fresh main screen now finds all three
        // lists empty.
        backend.data.put("usedCars", new JSONArray());
        backend.data.put("models", new JSONArray());
        AppCompatActivity nothing = startMain("login");
        View empty = shown(nothing).getView();
        // This pass waits on the new-car placeholder instead of the news adapter, then idles 500
        // ms so that the other sections also settle before the checks.
        waitFor(() -> empty.findViewById(R.id.no_new_car_lay).getVisibility() == View.VISIBLE);
        idle(500);
        noDialogLeft();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_news_lay).getVisibility());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_car_lay).getVisibility());
    }
}
