/*
 * Shows a nested three-tab pager of dealer products, partner products and the order summary. It is
 * used as the Products page of EStoreFragment and passes its "flag" argument on to each child.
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
import com.nortator.globerewardz.fragment.account.OrderSummaryFragment;
import com.nortator.globerewardz.fragment.offers.PartnerProductFragment;

public class EStoreProductFragment extends Fragment {
    private TabLayout tablayout;
    private ViewPager viewpager;
    private View view;
    private String flag;

    public static EStoreProductFragment newInstance(Bundle args) {
        EStoreProductFragment fragment = new EStoreProductFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_my_point, container, false);
        // The pager is built first so that viewpager exists when the flag check below selects a
        // page.
        getIds();
        // A flag of "reciept" selects index 2, which is the Order Summary tab given the order in
        // setUpPager. Missing arguments throw here; the exception is printed and the first tab
        // stays selected.
        try {
            flag = getArguments().getString("flag");
            if (flag.equals("reciept")) {
                viewpager.setCurrentItem(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void getIds() {
        tablayout = (TabLayout) view.findViewById(R.id.tablayout_my_point);
        viewpager = (ViewPager) view.findViewById(R.id.viewpager_my_point);
        tablayout.setupWithViewPager(viewpager);
        setUpPager(viewpager);
    }

    /**
     * The order of addFragment calls sets the indexes: Dealer Products 0, Partner Products 1,
     * Order Summary 2. Each child gets the same Bundle carrying the current value of flag.
     */
    private void setUpPager(ViewPager viewpager) {
        Bundle bundle = new Bundle();
        bundle.putString("flag", flag);

        TabAdapter adapter = new TabAdapter(getChildFragmentManager());

        final EcomFragment fragobj1 = EcomFragment.newInstance(bundle);
        fragobj1.setArguments(bundle);
        adapter.addFragment(fragobj1, "Dealer Products");

        final PartnerProductFragment fragment1 = PartnerProductFragment.newInstance(bundle);
        fragment1.setArguments(bundle);
        adapter.addFragment(fragment1, "Partner Products");

        final OrderSummaryFragment fragment = OrderSummaryFragment.newInstance(bundle);
        fragment.setArguments(bundle);
        adapter.addFragment(fragment, "Order Summary");

        viewpager.setAdapter(adapter);
    }

}
