package com.nortator.globerewardz.fragment.nav_drawer;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.nortator.globerewardz.Harness;
import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.home.MainActivity;
import com.nortator.globerewardz.adapter.NewCarAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** New cars from the drawer: the list grows page by page as the user scrolls to its end. */
public class NewCarJobsTest extends Harness {

    /** The car names of the adapter's rows, without the loading footer. */
    public static List<String> cars(NewCarAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).getName() != null) out.add(adapter.getItem(i).getName());
        }
        return out;
    }

    /** Scrolls to the list's end until every car has been loaded. */
    public static void scrollToEnd(RecyclerView list) {
        NewCarAdapter adapter = (NewCarAdapter) list.getAdapter();
        waitFor(() -> {
            list.scrollToPosition(adapter.getItemCount() - 1);
            return cars(adapter).size() >= 8;
        });
    }

    @Test
    public void drawerListLoadsEveryPageAsTheUserScrolls() {
        MainActivity main = signedInMain();
        main.onDrawerItemSelected(null, 4);
        waitFor(() -> main.findViewById(R.id.recyclerview_new_cars) != null);
        main.findViewById(R.id.swiperefresh_new_car).getLayoutParams().height = 150; // shorter than a page
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerview_new_cars);
        NewCarAdapter adapter = (NewCarAdapter) list.getAdapter();
        scrollToEnd(list);
        assertEquals(Arrays.asList("Zippy", "Orbit", "Ridge", "Breeze", "Vista", "Terra", "Voyager", "Pebble"),
                cars(adapter));
    }
}
