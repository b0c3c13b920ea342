/*
 * Checks the Points tab of My Rewards inside MainActivity, using the RewardsScreens helpers to
 * sign in and reach it. The private row helper finds a history row by its service name, so the
 * checks do not depend on row order. Before opening the screen, a test may add a ledger entry,
 * empty the ledger, or swap the member's loyalty id. It then checks the balance text, the sign and
 * visibility of the earned, redeemed, pending and expired markers, the empty placeholder, and that
 * no progress dialog stays up.
 */
package com.nortator.globerewardz.fragment.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.home.MainActivity;
import com.nortator.globerewardz.fragment.nav_drawer.RewardsScreens;
import com.nortator.globerewardz.preferences.SessionPreference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My Rewards, "Points" tab: the balance, then the history rows as earned, redeemed, pending or expired. */
public class RewardsPointsTest extends RewardsScreens {

    /** The history row with this service name. */
    private static View row(MainActivity main, String service) {
        RecyclerView rv = (RecyclerView) main.findViewById(R.id.recyclerview_points);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = row(rv, i);
            // The first row with this service name is returned.
            if (text(row, R.id.txt_point_earned_name).equals(service)) {
                return row;
            }
        }
        throw new AssertionError("no row " + service);
    }

    @Test
    public void pointsTabShowsBalanceThenHistory() {
        MainActivity main = signedInMain();
        main.findViewById(R.id.wallet_lay).performClick();
        // Waits for all seven rows before any row is read.
        list(main.getWindow().getDecorView(), R.id.recyclerview_points, 7);
        assertEquals("Your available point : 2500", text(main, R.id.txt_point));
        View earned = row(main, "Car Service");
        assertEquals("+400", text(earned, R.id.txt_points_earn));
        // An earned row shows the earned label and hides the redeem amount.
        assertTrue(shown(earned, R.id.txt_earned) && !shown(earned, R.id.txt_points_redeem));
        assertTrue(text(earned, R.id.txt_points_expiry_date).startsWith("Expires On : "));
        View redeemed = row(main, "E-Store Purchase");
        // Redeemed points are shown with a minus sign in the redeem view.
        assertEquals("-600", text(redeemed, R.id.txt_points_redeem));
        assertTrue(shown(redeemed, R.id.txt_redeem));
    }

    @Test
    public void pendingAndExpiredRowsAreMarked() throws Exception {
        // An "Expire" row straight after the pending "Insurance Renewal" row (3 days ago); the
        // backend then opens the ledger with a balance row, so there are 9 rows.
        JSONArray ledger = backend.data.getJSONObject("rewardPointLedger").getJSONArray("1");
        ledger.put(new JSONObject().put("serviceName", "Expire").put("awardPoints", 0).put("redeemPoint", 100)
                .put("daysAgo", 4));
        signIn("9876543210", "secret123");
        MainActivity main = openRewards();
        list(main.getWindow().getDecorView(), R.id.recyclerview_points, 9);
        View pending = row(main, "Insurance Renewal");
        // A pending row shows "Pending" in the earn view and shows neither the earned label nor an
        // expiry date.
        assertEquals("Pending", text(pending, R.id.txt_points_earn));
        assertTrue(!shown(pending, R.id.txt_earned) && !shown(pending, R.id.txt_points_expiry_date));
        View lapsed = row(main, "Welcome Bonus");
        // An expired earning shows the expired image in place of its points and an "Expired On : "
        // date.
        assertTrue(shown(lapsed, R.id.img_expired) && !shown(lapsed, R.id.txt_points_earn));
        assertTrue(text(lapsed, R.id.txt_points_expiry_date).startsWith("Expired On : "));
        View expire = row(main, "Expire");
        // The added entry's redeemPoint of 100 shows as "-100", next to both the expired image and
        // a date.
        assertTrue(shown(expire, R.id.img_expired) && shown(expire, R.id.txt_points_expiry_date));
        assertEquals("-100", text(expire, R.id.txt_points_redeem));
        assertTrue(shown(expire, R.id.txt_points_redeem));
    }

    @Test
    public void emptyHistoryShowsPlaceholder() throws Exception {
        backend.data.getJSONObject("rewardPointLedger").put("1", new JSONArray());
        // Zero points with an empty ledger must give the placeholder and a balance of 0.
        backend.user("9876543210").put("points", 0);
        signIn("9876543210", "secret123");
        MainActivity main = openRewards();
        waitFor(() -> main.findViewById(R.id.no_car_lay).getVisibility() == View.VISIBLE);
        assertEquals("Your available point : 0", text(main, R.id.txt_point));
    }

    @Test
    public void failedBalanceDoesNotLeaveTheDialogUp() {
        signIn("9876543210", "secret123");
        // Set after signIn so the sign-in cannot overwrite it; with this loyalty id the balance
        // call is expected to fail.
        new SessionPreference(RuntimeEnvironment.getApplication()).setLoyaltyId("LY000000");
        MainActivity main = openRewards();
        // Checks every dialog shown, not only the latest, so none is left open.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // With no adapter set, the history list was never filled.
        assertNull(((RecyclerView) main.findViewById(R.id.recyclerview_points)).getAdapter());
    }
}
