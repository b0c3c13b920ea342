/*
 * Fills the add-referral form with one bad field at a time and expects each submit to be refused
 * with its own snackbar message. Afterwards the form is still open and the backend's referral list
 * still holds its three seeded entries, so nothing was sent. A second test makes the location list
 * request fail, so even a complete form is refused for want of a location.
 */
package com.nortator.globerewardz.activity.refer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.nortator.globerewardz.Harness;
import com.nortator.globerewardz.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.Backend;

/** The add-referral form refuses what it must, each with its message, and sends nothing. */
public class RewardsAddReferralTest extends Harness {

    private static void assertRefused(AddReferralActivity add, String name, String mobile, String email,
            String message) {
        ((EditText) add.findViewById(R.id.txt_referral_name)).setText(name);
        ((EditText) add.findViewById(R.id.txt_referral_mobile)).setText(mobile);
        ((EditText) add.findViewById(R.id.txt_referral_email)).setText(email);
        add.findViewById(R.id.btn_refer).performClick();
        // Gives the snackbar 300 ms to appear before its text is read.
        idle(300);
        assertEquals(message, text(add, android.support.design.R.id.snackbar_text));
        // Gives the snackbar time to clear, so the next attempt's check does not read this message
        // again.
        idle(2500);
    }

    @Test
    public void badFieldsAreRefused() throws Exception {
        signIn("9876543210", "secret123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddReferralActivity.class)
                .putExtra("referralId", "3");
        AddReferralActivity add = Robolectric.buildActivity(AddReferralActivity.class, intent).setup().get();
        idle(1000);
        // A single space counts as no name.
        assertRefused(add, " ", "9822011122", "kiran@example.com", "Please Enter Name");
        // Nine digits are refused as a mobile number.
        assertRefused(add, "Kiran", "982201112", "kiran@example.com", "Please Enter Mobile Number");
        assertRefused(add, "Kiran", "9822011122", "", "Please Enter Email");
        // An address without a dot after the "@" is refused with the valid-email message.
        assertRefused(add, "Kiran", "9822011122", "kiran@example", add.getString(R.string.fill_valid_emai));
        assertFalse(add.isFinishing());
        assertEquals(3, backend.data.getJSONArray("rewardReferrals").length());
    }

    @Test
    public void referWithoutTheLocationListIsRefused() throws Exception {
        // Every locationlist request fails from here on, before the form is built and asks for it.
        backend.on("locationlist", c -> Backend.fail("No data Exits."));
        signIn("9876543210", "secret123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddReferralActivity.class)
                .putExtra("referralId", "3");
        AddReferralActivity add = Robolectric.buildActivity(AddReferralActivity.class, intent).setup().get();
        idle(1000);
        assertRefused(add, "Kiran", "9822011122", "kiran@example.com", add.getString(R.string.fill_valid_location));
        assertEquals(3, backend.data.getJSONArray("rewardReferrals").length());
    }
}
