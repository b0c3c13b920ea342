/*
 * Covers three drawer screens, each a list filled from a backend endpoint: news at position 7,
 * roadside assistance at 8 and brand helplines at 10. Its public static helpers are shared with
 * the home tests: row reaches a list row in any activity, opensArticle checks the news article
 * screen a click started, and refresh fires the pull-to-refresh listener. refreshRefused makes the
 * backend refuse a refresh and checks that the list then holds no rows.
 */
package com.nortator.globerewardz.fragment.nav_drawer;

import static com.nortator.globerewardz.activity.home.NavigationJobsTest.pick;
import static com.nortator.globerewardz.activity.home.NavigationJobsTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nortator.globerewardz.Harness;
import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.news.NewsDetailActivity;

import java.lang.reflect.Field;

import org.junit.Test;

import standin.Backend;

/** News (drawer 7), roadside assistance (drawer 8) and brand helplines (drawer 10) against the backend's lists. */
public class InfoScreensJobsTest extends Harness {

    /** Waits for the list to hold this many rows and lays it out; returns row i. */
    public static View row(Activity main, int listId, int rows, int i) {
        // The list is looked up from the window's decor view, so this works for any activity,
        // including NewsCarActivity.
        return row(list(main.getWindow().getDecorView(), listId, rows), i);
    }

    /** Opens the article the row's card leads to and checks what it shows. */
    public static void opensArticle(Activity from, String title, String desc, String image) {
        // next takes the activity started from "from"; the image is checked only as an intent
        // extra, not as a loaded picture.
        Activity article = next(from, NewsDetailActivity.class);
        assertEquals(title, text(article, R.id.txt_news_detail_title));
        assertEquals(desc, text(article, R.id.txt_news_detail_desc));
        assertEquals(image, article.getIntent().getStringExtra("image"));
    }

    /** Pulls the screen's list down as a swipe does: the refresh layout calls its listener. */
    public static void refresh(Activity main) throws Exception {
        // The listener is read from the support library's private mListener field by reflection,
        // so a renamed field throws NoSuchFieldException here.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.swiperefresh))).onRefresh();
    }

    @Test
    public void newsListsTheBackendsArticlesNewestFirstAndOpensOne() {
        AppCompatActivity main = startMain("login");
        // pick selects drawer entry 7, which is news.
        pick(main, 7);
        // The expected first row is the newest article, and list waits until six rows exist.
        View first = row(main, R.id.recyclerview_my_cars, 6, 0);
        assertEquals("Aurex Zippy gets a CNG option", text(first, R.id.txt_car_name_latest_news));
        assertEquals("2024-05-20 09:30:00", text(first, R.id.txt_news_date));
        assertEquals("Tarini Pebble crosses one lakh sales", text(row(main, R.id.recyclerview_my_cars, 6, 5), R.id.txt_car_name_latest_news));
        // The click goes to the card layout inside the row.
        row(main, R.id.recyclerview_my_cars, 6, 1).findViewById(R.id.lay_card_news).performClick();
        opensArticle(main, "Monsoon service camp across all branches",
                "Free 30-point check-up, wiper and brake inspection for every car brought in before 30 June.",
                "http://app-server.example/images/thumbnail/news/news-2.jpg");
    }

    @Test
    public void roadsideAssistanceListsTheBackendsNumbers() {
        AppCompatActivity main = startMain("login");
        pick(main, 8);
        View pune = row(main, R.id.recyclerview_my_cars, 4, 1);
        assertEquals("Pune", text(pune, R.id.txt_loc));
        pune.findViewById(R.id.call).performClick();
        // The call button starts an ACTION_DIAL intent with a tel: URI, which opens the dialer.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9822054321", dial.getDataString());
    }

    /** Refreshes the list this drawer entry shows while the backend refuses it, then scrolls the list. */
    private void refreshRefused(AppCompatActivity main, int item, int listId, int rows, String endpoint) throws Exception {
        pick(main, item);
        // list waits for the expected row count, and the short layout then attaches only a few
        // rows.
        RecyclerView list = list(main.getWindow().getDecorView(), listId, rows);
        layOut(list, 150);
        // The refusal is set only after the first load, so the list starts out full.
        backend.on(endpoint, c -> Backend.fail("Please try again later"));
        refresh(main);
        idle(500);
        // After the refused refresh, scrolling 2000 down attaches nothing, which shows that the
        // adapter was emptied instead of keeping old rows.
        list.scrollBy(0, 2000);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void refusedRefreshLeavesNoOldRowsToScroll() throws Exception {
        AppCompatActivity main = startMain("login");
        refreshRefused(main, 7, R.id.recyclerview_my_cars, 6, "newslist");
        refreshRefused(main, 8, R.id.recyclerview_my_cars, 4, "roadsideastlist");
        // The helplines screen uses recyclerview_fuel, unlike the other two.
        refreshRefused(main, 10, R.id.recyclerview_fuel, 4, "brandhelplinelist");
    }

    @Test
    public void brandHelplinesListBrandsWithTheirNumbers() {
        AppCompatActivity main = startMain("login");
        pick(main, 10);
        View kestrel = row(main, R.id.recyclerview_fuel, 4, 1);
        assertEquals("Kestrel", text(kestrel, R.id.txt_mobile));
        // The number is shown with a +91 prefix, while the dial URI carries it without one.
        assertEquals("+91 18002002002", text(kestrel, R.id.txt_mobile_no));
        kestrel.findViewById(R.id.call).performClick();
        assertEquals("tel:18002002002", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
