/*
 * Checks My Rewards' Refer and Earn tab, wallet page 1. Its pager holds the programme list,
 * app-referral tracking at index 1 and walk-in tracking at index 2. One test adds a referral
 * through AddReferralActivity while MainActivity is stopped, then restarts it and expects the new
 * entry first in the tracking list. The others read the seeded referrals, or the empty message
 * after rewardReferrals is cleared.
 */
package com.nortator.globerewardz.fragment.refer_earn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.home.MainActivity;
import com.nortator.globerewardz.activity.refer.AddReferralActivity;
import com.nortator.globerewardz.fragment.nav_drawer.RewardsScreens;

import org.json.JSONArray;
import org.junit.Test;

/** My Rewards, "Refer and Earn": the programmes, adding a referral, and tracking app and walk-in referrals. */
public class RewardsReferralsTest extends RewardsScreens {

    /**
     * The second field reads the email view, but walk-in rows show the car make and model there.
     * That is why the parameter has a neutral name.
     */
    private static void assertRow(View row, String name, String second, String mobile, String status) {
        assertEquals(name, text(row, R.id.txt_referral_user_name));
        assertEquals(second, text(row, R.id.txt_referral_user_email));
        assertEquals(mobile, text(row, R.id.txt_referral_user_mobile));
        assertEquals(status, text(row, R.id.txt_referral_status));
    }

    @Test
    public void addedReferralIsTrackedOnReturn() {
        signIn("9876543210", "secret123");
        MainActivity main = openRewards();
        tab(main, R.id.viewpager_wallet, 1);
        RecyclerView programmes = list(page(main, ReferralFragment.class).getView(), R.id.recyclerview_my_cars, 4);
        // Row 2 of the four programmes is the service programme, worth 250 points.
        View service = row(programmes, 2);
        assertEquals("Service Referral", text(service, R.id.txt_referral));
        assertEquals("Earn 250 Points", text(service, R.id.txt_referral_point));
        service.findViewById(R.id.card_referral).performClick();
        // Pausing and stopping the main activity mirrors it going to the background while the
        // referral screen is in front. The later restart is what brings it back.
        mainController.pause().stop();
        AddReferralActivity add = next(main, AddReferralActivity.class);
        Spinner city = (Spinner) add.findViewById(R.id.spinner_location);
        // The city spinner is filled asynchronously with nine entries. Entry 2 is the city the
        // tracked row is later expected to show, Pune.
        waitFor(() -> city.getAdapter() != null && city.getAdapter().getCount() == 9);
        city.setSelection(2);
        ((EditText) add.findViewById(R.id.txt_referral_name)).setText("Kiran Joshi");
        ((EditText) add.findViewById(R.id.txt_referral_mobile)).setText("9822011122");
        ((EditText) add.findViewById(R.id.txt_referral_email)).setText("kiran.joshi@example.com");
        ((EditText) add.findViewById(R.id.txt_referral_comment)).setText("Wants a service");
        add.findViewById(R.id.btn_refer).performClick();
        // The referral screen finishing itself is taken as the sign that submission succeeded.
        waitFor(add::isFinishing);
        mainController.restart().start().resume();
        // On return, the pager is expected to sit on the tracking page already, without a manual
        // tab switch.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager_refer_earn)).getCurrentItem());
        // Three rows are expected: the two seeded app referrals plus the new one. The new one sits
        // at row 0, ahead of the seeded ones.
        View tracked = row(list(page(main, ReferralTrackFragment.class).getView(), R.id.recyclerview_my_cars, 3), 0);
        assertRow(tracked, "Kiran Joshi", "kiran.joshi@example.com", "9822011122", "Pending");
        assertEquals("Pune", text(tracked, R.id.txt_referral_user_city));
        assertEquals("Service Referral", text(tracked, R.id.txt_referral_desc));
    }

    @Test
    public void appReferralsAreTracked() {
        signIn("9876543210", "secret123");
        MainActivity main = openRewards();
        tab(main, R.id.viewpager_wallet, 1);
        tab(main, R.id.viewpager_refer_earn, 1);
        View page = page(main, ReferralTrackFragment.class).getView();
        RecyclerView rv = list(page, R.id.recyclerview_my_cars, 2);
        View noCity = row(rv, 0);
        assertRow(noCity, "Neha Kapoor", "neha.kapoor@example.com", "9876500022", "In Progress");
        // A referral without a city hides the city view instead of showing it blank.
        assertFalse(shown(noCity, R.id.txt_referral_user_city));
        View converted = row(rv, 1);
        assertRow(converted, "Arjun Mehta", "arjun.mehta@example.com", "9876500011", "Converted");
        assertEquals("Pune", text(converted, R.id.txt_referral_user_city));
        assertEquals("New Car Purchase Referral", text(converted, R.id.txt_referral_desc));
        assertFalse(shown(page, R.id.no_my_car_lay));
    }

    @Test
    public void walkinReferralsAreTracked() {
        signIn("9876543210", "secret123");
        MainActivity main = openRewards();
        tab(main, R.id.viewpager_wallet, 1);
        tab(main, R.id.viewpager_refer_earn, 2);
        View page = page(main, WalkinTrackFragment.class).getView();
        RecyclerView rv = list(page, R.id.recyclerview_my_cars, 2);
        // Walk-in rows put the car as make(model) in the second field.
        assertRow(row(rv, 0), "Vikram Rao", "Hyundai(Creta)", "9822000111", "Delivered");
        assertRow(row(rv, 1), "Meera Iyer", "Maruti Suzuki(Baleno)", "9822000222", "Follow Up");
        assertFalse(shown(page, R.id.no_my_car_lay));
    }

    @Test
    public void noReferralsShowTheMessage() throws Exception {
        // Clearing rewardReferrals before sign-in leaves the tracking page with nothing to show,
        // so its placeholder and message appear once loading ends.
        backend.data.put("rewardReferrals", new JSONArray());
        signIn("9876543210", "secret123");
        MainActivity main = openRewards();
        tab(main, R.id.viewpager_wallet, 1);
        tab(main, R.id.viewpager_refer_earn, 1);
        View page = page(main, ReferralTrackFragment.class).getView();
        waitFor(() -> shown(page, R.id.no_my_car_lay));
        assertEquals("No Referrals to track at the moment", text(page, R.id.txt_no_data));
    }
}
