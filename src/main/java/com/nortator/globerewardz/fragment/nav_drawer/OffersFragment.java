/*
 * Hosts a two-tab pager of dealer and partner offers. onCreateView links the TabLayout to the
 * ViewPager and then setUpPager attaches a TabAdapter holding DealerOfferFragment and
 * PartnerOfferFragment, built on the child fragment manager so the tabs are nested in this
 * fragment.
 */
package com.nortator.globerewardz.fragment.nav_drawer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.adapter.TabAdapter;
import com.nortator.globerewardz.fragment.offers.DealerOfferFragment;
import com.nortator.globerewardz.fragment.offers.PartnerOfferFragment;

public class OffersFragment extends Fragment
{
    private View mView;
    private ViewPager viewpager;
    private TabLayout tablayout;



    /**
     * The given bundle becomes this fragment's arguments.
     */
    public static OffersFragment newInstance(Bundle b) {
        OffersFragment fragment = new OffersFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        mView=inflater.inflate(R.layout.frag_offers, container, false);
        tablayout=(TabLayout)mView.findViewById(R.id.tablayout_offers);
        viewpager=(ViewPager)mView.findViewById(R.id.viewpager_offers);
        tablayout.setupWithViewPager(viewpager);
        setUpPager(viewpager);
        return mView;
    }

    private void setUpPager(ViewPager viewpager)
    {
        // Both tabs are built from this same empty Bundle instance.
        Bundle bundle1=new Bundle();
        TabAdapter adapter = new TabAdapter(getChildFragmentManager());
        DealerOfferFragment fragobj1=DealerOfferFragment.newInstance(bundle1);
        adapter.addFragment(fragobj1,"Dealer Offers");
        PartnerOfferFragment fragment1=PartnerOfferFragment.newInstance(bundle1);
        adapter.addFragment(fragment1,"Partner Offers");
        viewpager.setAdapter(adapter);

    }

}
