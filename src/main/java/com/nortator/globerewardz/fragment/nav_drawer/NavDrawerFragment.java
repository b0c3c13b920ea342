package com.nortator.globerewardz.fragment.nav_drawer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.model.NavDrawerItem;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;

import java.util.ArrayList;

/**
 * The drawer menu of MainActivity. It only reports the tapped position; the positions are the
 * ones MainActivity.displayView handles (0 Home ... 8 Roadside Assistance, 9 Log out, 10 Brand
 * Helpline ... 13 Sell Cars).
 */
public class NavDrawerFragment extends Fragment {

    private View view;
    private View containerView;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private FragmentDrawerListener drawerListener;
    private ArrayList<NavDrawerItem> navDrawerItems = new ArrayList<>();

    public NavDrawerFragment() {
    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        // The order gives the positions passed to the listener.
        navDrawerItems.add(new NavDrawerItem(0, "Home"));
        navDrawerItems.add(new NavDrawerItem(0, getString(R.string.my_rewards)));
        navDrawerItems.add(new NavDrawerItem(0, getString(R.string.e_store)));
        navDrawerItems.add(new NavDrawerItem(0, getString(R.string.my_cars)));
        navDrawerItems.add(new NavDrawerItem(0, getString(R.string.new_cars)));
        navDrawerItems.add(new NavDrawerItem(0, getString(R.string.used_cars)));
        navDrawerItems.add(new NavDrawerItem(0, getString(R.string.compare)));
        navDrawerItems.add(new NavDrawerItem(0, getString(R.string.news)));
        navDrawerItems.add(new NavDrawerItem(0, getString(R.string.roadside_assistance)));
        navDrawerItems.add(new NavDrawerItem(0, "Log out"));
        navDrawerItems.add(new NavDrawerItem(0, getString(R.string.brand_helpline)));
        navDrawerItems.add(new NavDrawerItem(0, getString(R.string.loan_assistance)));
        navDrawerItems.add(new NavDrawerItem(0, getString(R.string.car_accessories)));
        navDrawerItems.add(new NavDrawerItem(0, getString(R.string.sell_cars)));

        setRecyclerView();
        return view;
    }

    private void setRecyclerView() {
        RcycleViewLayoutItem<NavDrawerItem> navTitle = new RcycleViewLayoutItem<>("navItem", R.id.txt_nav_title, new RcycleViewLayoutItem.DisplayLayoutItem<NavDrawerItem>() {
            @Override
            public void displayLayoutItem(View view, NavDrawerItem item) {
                ((TextView) view).setText(item.getNavItem());
            }
        }, null);

        // The row root carries the id, so the whole row is the click target.
        RcycleViewLayoutItem<NavDrawerItem> navClick = new RcycleViewLayoutItem<>("navClick", R.id.lay_nav_row, null, new RcycleViewLayoutItem.LayoutItemClickListner<NavDrawerItem>() {
            @Override
            public void layoutItemOnClick(View view, NavDrawerItem item) {
                drawerListener.onDrawerItemSelected(view, navDrawerItems.indexOf(item));
                mDrawerLayout.closeDrawer(containerView);
            }
        });

        RcycleViewHandler<NavDrawerItem> rcView = new RcycleViewHandler<>(view, R.id.recycler_nav_drawer, R.layout.nav_drawer_row, navDrawerItems);
        rcView.addLayoutItem(navTitle);
        rcView.addLayoutItem(navClick);
        rcView.render(view);
    }

    /**
     * Links the drawer to the toolbar's navigation button. fragmentId is the id of this fragment
     * in the activity layout, which is the drawer view to close after a tap.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        // 0 for the open and close descriptions keeps the toolbar's default navigation description.
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, 0, 0);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }
}
