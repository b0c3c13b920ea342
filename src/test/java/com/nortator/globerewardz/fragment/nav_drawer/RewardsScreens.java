package com.nortator.globerewardz.fragment.nav_drawer;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nortator.globerewardz.Harness;
import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.home.MainActivity;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Opens My Rewards in MainActivity and reads its tabs' pages and list rows. */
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
        Object[] found = {null};
        waitFor(() -> (found[0] = find(main.getSupportFragmentManager().getFragments(), type)) != null);
        return type.cast(found[0]);
    }

    private static Fragment find(List<Fragment> fragments, Class<?> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.getView() != null) {
                return f;
            }
            Fragment inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Waits for the list in this view to hold this many rows. */
    protected static RecyclerView list(View root, int id, int rows) {
        waitFor(() -> {
            RecyclerView rv = (RecyclerView) root.findViewById(id);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows;
        });
        return (RecyclerView) root.findViewById(id);
    }

    /** Row i of the list, bound by its adapter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static View row(RecyclerView rv, int i) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static boolean shown(View view, int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
