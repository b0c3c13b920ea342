/*
 * Hosts three referral pages in a ViewPager with tabs, all nested in this fragment. The pages
 * appear in the order they are added: referral programs, app referral tracking, then walk-in
 * tracking. Each page is created with the same empty bundle. On every resume, the pager jumps to
 * the app tracking page while the session's referral flag is set.
 */
package com.nortator.globerewardz.fragment.my_rewards;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.adapter.TabAdapter;
import com.nortator.globerewardz.fragment.refer_earn.ReferralFragment;
import com.nortator.globerewardz.fragment.refer_earn.ReferralTrackFragment;
import com.nortator.globerewardz.fragment.refer_earn.WalkinTrackFragment;
import com.nortator.globerewardz.preferences.SessionPreference;

public class ReferEarnFragment extends Fragment {
    private View view;
    private ViewPager viewpager;
    private TabLayout tablayout;
    private SessionPreference preference;

    public static ReferEarnFragment newInstance(Bundle b) {
        ReferEarnFragment fragment = new ReferEarnFragment();
        fragment.setArguments(b);
        return fragment; 
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_refer_earn, container, false);
        getIds();
        return view;
    }

    /**
     * Sets preference and viewpager. onResume reads both, and the fragment lifecycle always runs
     * onCreateView before onResume, so they are set by then.
     */
    private void getIds() {
        preference=new SessionPreference(getActivity());
        tablayout=(TabLayout)view.findViewById(R.id.tablayout_refer_earn);
        viewpager=(ViewPager)view.findViewById(R.id.viewpager_refer_earn);
        tablayout.setupWithViewPager(viewpager);
        setUpPager(viewpager);
    }

    private void setUpPager(ViewPager viewpager) {
        Bundle bundle1 = new Bundle();

        // Uses the child fragment manager because the pages live inside this fragment and not
        // directly in the activity.
        TabAdapter adapter=new TabAdapter(getChildFragmentManager());
        ReferralFragment fragobj1=ReferralFragment.newInstance(bundle1);
        adapter.addFragment(fragobj1,"Referral Programs");
        ReferralTrackFragment fragment1=ReferralTrackFragment.newInstance(bundle1);
        adapter.addFragment(fragment1,"Track Referrals (App)");
        final WalkinTrackFragment fragment2=WalkinTrackFragment.newInstance(bundle1);
        adapter.addFragment(fragment2,"Track Referrals (Referral)");
        viewpager.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Index 1 is the second page added, "Track Referrals (App)". This runs on every resume, so
        // while the flag stays true, any other tab the user picked is replaced on return.
        if (preference.getRefStatus()){
            viewpager.setCurrentItem(1);
        }
    }
}
