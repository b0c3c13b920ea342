/*
 * Supplies a tab pager with fragments created new for each request by position: EcomFragment,
 * PartnerProductFragment and OrderSummaryFragment, titled "Dealer Products", "Partner Products"
 * and "Order Summary". The page count comes from the constructor, and any position past 2 yields a
 * null fragment and a null title, so the count must not exceed 3.
 */
package com.nortator.globerewardz.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.nortator.globerewardz.fragment.account.OrderSummaryFragment;
import com.nortator.globerewardz.fragment.my_rewards.EcomFragment;
import com.nortator.globerewardz.fragment.offers.PartnerProductFragment;

public class EStoreProductAdapter extends FragmentStatePagerAdapter {
    private int totalTabs;

    public EStoreProductAdapter(FragmentManager fm, int totalTab) {
        super(fm);
        this.totalTabs = totalTab;
    }

    @Override
    public Fragment getItem(int position) {
        // The position order here must match the titles in getPageTitle.
        switch (position) {
            case 0:
                return new EcomFragment();
            case 1:
                return new PartnerProductFragment();
            case 2:
                return new OrderSummaryFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return totalTabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Dealer Products";
            case 1:
                return "Partner Products";
            case 2:
                return "Order Summary";
            default:
                return null;
        }
    }
}
