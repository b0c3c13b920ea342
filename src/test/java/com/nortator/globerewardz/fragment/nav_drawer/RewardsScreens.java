package com.nortator.globerewardz.fragment.nav_drawer;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nortator.globerewardz.Harness;
import com.nortator.globerewardz.activity.home.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Opens My Rewards in MainActivity and reads its tabs' pages. */
public abstract class RewardsScreens extends Harness {

    protected ActivityController<MainActivity> mainController;

    /** Starts MainActivity and picks My Rewards, drawer position 1, as the drawer's listener does. */
    protected MainActivity openRewards() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        main.onDrawerItemSelected(null, 1);
        idle(200);
        return main;
    }

    /** Shows the page at this index of the pager with this id. */
    protected static void tab(MainActivity main, int pagerId, int index) {
        ((ViewPager) main.findViewById(pagerId)).setCurrentItem(index);
        idle(200);
    }

    /** Waits for a fragment of this class, anywhere below the activity, to have its view. */
    protected static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        return fragment(main.getSupportFragmentManager(), type);
    }

    protected static boolean shown(View view, int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
