/*
 * Hosts a three-tab wallet screen whose pages are products, coupons and vouchers, each given the
 * incoming "flag" argument in a new Bundle. The header link reaches the host activity through
 * dataPasser. dataPasser is set in onAttach, so the activity must implement OnDataPass.
 */
package com.nortator.globerewardz.fragment.my_rewards;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.adapter.TabAdapter;
import com.nortator.globerewardz.fragment.offers.VoucherFragment;
import com.nortator.globerewardz.interfaces.OnDataPass;

public class EStoreFragment extends Fragment {
    private TabLayout tablayout;
    private ViewPager viewpager;
    private View view;
    private String flag;
    private LinearLayout store_lay;

    private TextView txt_estore;

    /**
     * This is assigned in onAttach, before onCreateView runs, so the click handler below can rely
     * on it.
     */
    public OnDataPass dataPasser;

    public static EStoreFragment newInstance(Bundle args) {
        EStoreFragment fragment = new EStoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_wallet, container, false);
        // A null arguments Bundle or a missing "flag" throws inside this try block. The exception
        // is printed, flag stays null, and the tabs are still set up.
        try {
            flag = getArguments().getString("flag");
            if (flag.equals("reciept")) {
                viewpager.setCurrentItem(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tablayout = (TabLayout) view.findViewById(R.id.tablayout_wallet);
        viewpager = (ViewPager) view.findViewById(R.id.viewpager_wallet);
        // The TabLayout is linked before the adapter is set; it builds its tabs from the titles
        // given to addFragment once the adapter is attached.
        tablayout.setupWithViewPager(viewpager);
        setUpPager(viewpager);

        txt_estore = (TextView) view.findViewById(R.id.txt_estore);
        txt_estore.setText("My Rewards ->");

        // store_lay tells the host activity to switch to the e-store
        store_lay = (LinearLayout) view.findViewById(R.id.store_lay);

        store_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dataPasser.onDataPass("Estore");
            }
        });
        return view;
    }

    /**
     * One Bundle holding flag is shared by all three children. The order of addFragment calls
     * fixes the page indexes: Products 0, My Coupons 1, Vouchers 2.
     */
    private void setUpPager(ViewPager viewpager) {
        Bundle bundle = new Bundle();
        bundle.putString("flag", flag);

        TabAdapter adapter = new TabAdapter(getChildFragmentManager());

        final EStoreProductFragment fragobj1 = EStoreProductFragment.newInstance(bundle);
        fragobj1.setArguments(bundle);
        adapter.addFragment(fragobj1, "Products");

        final CouponFragment fragment1 = CouponFragment.newInstance(bundle);
        fragment1.setArguments(bundle);
        adapter.addFragment(fragment1, "My Coupons");

        final VoucherFragment fragment = VoucherFragment.newInstance(bundle);
        fragment.setArguments(bundle);
        adapter.addFragment(fragment, "Vouchers");

        viewpager.setAdapter(adapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the host activity does not implement OnDataPass.
        dataPasser = (OnDataPass) activity;
    }

}
