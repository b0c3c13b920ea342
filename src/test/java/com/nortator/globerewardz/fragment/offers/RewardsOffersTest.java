/*
 * Checks My Rewards' Offers tab. assertOffers signs in, opens wallet page 2, picks the dealer or
 * partner sub-tab, and compares each row's name, description and expiry, in order, with the
 * backend's seeded offers. The empty case clears the dealer offers first and expects the
 * placeholder.
 */
package com.nortator.globerewardz.fragment.offers;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.home.MainActivity;
import com.nortator.globerewardz.fragment.nav_drawer.RewardsScreens;

import org.json.JSONArray;
import org.junit.Test;

/** My Rewards, "Offers" tab: dealer offers and partner offers from the backend. */
public class RewardsOffersTest extends RewardsScreens {

    /** Opens the Offers tab and its sub-tab at this index, and checks its rows: name, text, expiry. */
    private void assertOffers(Class<? extends Fragment> type, int index, String[][] offers) {
        signIn("9876543210", "secret123");
        MainActivity main = openRewards();
        // Wallet page 2 is the Offers tab; the second pager chooses dealer (0) or partner (1)
        // inside it.
        tab(main, R.id.viewpager_wallet, 2);
        tab(main, R.id.viewpager_offers, index);
        View page = page(main, type).getView();
        // list is given the expected number of rows, so a missing or extra offer is caught before
        // any row is compared.
        RecyclerView rv = list(page, R.id.recyclerview_partner, offers.length);
        for (int i = 0; i < offers.length; i++) {
            View row = row(rv, i);
            assertEquals(offers[i][0], text(row, R.id.txt_offer_name));
            assertEquals(offers[i][1], text(row, R.id.txt_offer_desc));
            assertEquals(offers[i][2], text(row, R.id.txt_offer_expiry));
        }
        // The offers pages use the no_used_car_lay id for their placeholder. It must stay hidden
        // once rows are shown.
        assertEquals(View.GONE, page.findViewById(R.id.no_used_car_lay).getVisibility());
    }

    @Test
    public void dealerOffersListTheBackendsOffers() {
        assertOffers(DealerOfferFragment.class, 0, new String[][] {
            {"Monsoon Service Camp", "Free 40-point check-up and 10% off labour on any service booked this season.",
                "31-12-2030"},
            {"Exchange Bonus", "Extra exchange value on your old car when you book a new one.", "30-06-2030"},
            {"Accessories Double Points", "Earn double points on accessories fitted at the workshop.", "31-03-2030"}});
    }

    @Test
    public void partnerOffersListTheBackendsOffers() {
        assertOffers(PartnerOfferFragment.class, 1, new String[][] {
            {"Coating at 15% Off", "15% off ceramic coating for loyalty members.", "31-12-2030"},
            {"Free Wheel Alignment", "Free alignment with any set of four tyres.", "30-09-2030"}});
    }

    @Test
    public void noOffersShowThePlaceholder() throws Exception {
        // The dealer offers are emptied before sign-in so that the page's first load sees none.
        backend.data.put("rewardDealerOffers", new JSONArray());
        signIn("9876543210", "secret123");
        MainActivity main = openRewards();
        // No sub-tab switch is needed, since the dealer page is sub-tab 0.
        tab(main, R.id.viewpager_wallet, 2);
        View page = page(main, DealerOfferFragment.class).getView();
        // The placeholder only appears after the load finishes, so this waits for it.
        waitFor(() -> shown(page, R.id.no_used_car_lay));
    }
}
