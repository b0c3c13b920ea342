/*
 * Hosts a three-tab pager of Points, Refer and Earn, and Offers under a TabLayout, and forwards
 * taps on the store layout to the host activity as onDataPass("Rewards"). onAttach casts the
 * activity to OnDataPass, so a host that does not implement that interface fails with a
 * ClassCastException when this fragment is attached.
 */
package com.nortator.globerewardz.fragment.nav_drawer;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.adapter.TabAdapter;
import com.nortator.globerewardz.fragment.account.PointSummaryFragment;
import com.nortator.globerewardz.fragment.my_rewards.ReferEarnFragment;
import com.nortator.globerewardz.interfaces.OnDataPass;

public class MyRewardsFragment extends Fragment {
    private View view;
    private TabLayout tablayout;
    private ViewPager viewpager;
    private LinearLayout store_lay;
    public OnDataPass dataPasser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_wallet, container, false);
        tablayout = (TabLayout) view.findViewById(R.id.tablayout_wallet);
        viewpager = (ViewPager) view.findViewById(R.id.viewpager_wallet);
        //passing viewpager to tablayout
        tablayout.setupWithViewPager(viewpager);
        //for setting up the pager
        setUpPager(viewpager);

        store_lay = (LinearLayout) view.findViewById(R.id.store_lay);
        store_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dataPasser is assigned in onAttach, which runs before onCreateView, so it is set
                // by the time this listener can fire.
                dataPasser.onDataPass("Rewards");

            }
        });


        return view;
    }

    /**
     * Tabs appear in the order they are added. All three pages share the same empty Bundle, and
     * the child fragment manager makes them owned by this fragment rather than the activity.
     */
    private void setUpPager(ViewPager viewpager) {
        Bundle bundle1 = new Bundle();
        TabAdapter adapter = new TabAdapter(getChildFragmentManager());
        PointSummaryFragment fragobj1 = PointSummaryFragment.newInstance(bundle1);
        adapter.addFragment(fragobj1, "Points");
        ReferEarnFragment fragment1 = ReferEarnFragment.newInstance(bundle1);
        adapter.addFragment(fragment1, "Refer and Earn");
        OffersFragment fragment2 = OffersFragment.newInstance(bundle1);
        adapter.addFragment(fragment2, "Offers");
        viewpager.setAdapter(adapter);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataPasser = (OnDataPass) activity;
    }
}
