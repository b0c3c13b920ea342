/*
 * Tests of the sign-in jobs, each started from its first screen: splash routing, the mobile-number
 * checks and routing, password sign-in, first login by OTP, forgot-password and logout. Small
 * helpers build each screen with Robolectric, type into its fields and tap its button. next() then
 * asserts which activity was started. Results are read from SessionPreference, from TokenStore and
 * from the backend's data, where sentOtp finds the code the user would get by SMS.
 * TokenStore.destroy() marks the end of the app process, so the next step has to rebuild its
 * session from what was stored.
 */
package com.nortator.globerewardz.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.nortator.globerewardz.Harness;
import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.home.login.OTPVerificationActivity;
import com.nortator.globerewardz.activity.home.login.PasswordActivity;
import com.nortator.globerewardz.activity.home.login.SetPasswordActivity;
import com.nortator.globerewardz.api.TokenStore;
import com.nortator.globerewardz.preferences.SessionPreference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start-up, mobile-number routing, password, OTP and logout jobs, each from its first screen. */
public class LoginJobsTest extends Harness {

    /**
     * Server text for a failed sign-in, expected both for a wrong password and for a password
     * replaced by the forgot-password flow.
     */
    private static final String WRONG_PASSWORD = "Invalid mobile number or password.";

    private static SessionPreference session() {
        // A new SessionPreference over the application context on each call, so every read sees
        // what the app last stored.
        return new SessionPreference(RuntimeEnvironment.getApplication());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static Activity enterMobile(String mobile) {
        // Each call builds a fresh login screen and returns it, so the caller can check its
        // snackbar, toast or the activity it started.
        Activity login = Robolectric.buildActivity(AltLoginActivity.class).setup().get();
        type(login, R.id.input_mobile, mobile);
        login.findViewById(R.id.btn_submit).performClick();
        return login;
    }

    private static Activity passwordScreen(String mobile) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PasswordActivity.class);
        // Opens the password screen directly with the "mobileNumber" extra, the same extra the
        // routing test expects the login screen to pass.
        return Robolectric.buildActivity(PasswordActivity.class, intent.putExtra("mobileNumber", mobile)).setup().get();
    }

    private static Activity setPassword(Activity screen, String password) {
        // Both fields get the same text so the match check passes; success must start
        // MainActivity.
        type(screen, R.id.edt_new_password, password);
        type(screen, R.id.edt_confirm_password, password);
        screen.findViewById(R.id.btn_set_password).performClick();
        return next(screen, MainActivity.class);
    }

    private static Activity splashAfterItsWait() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances 3000 ms so the splash screen's delayed routing runs before the caller checks
        // where it went.
        idle(3000);
        return splash;
    }

    /** The OTP the backend last issued to the number and is still open, as the SMS brings it. */
    private String sentOtp(String mobile) {
        // A missing "otps" array is handled by the loop guard, and the result is then null.
        JSONArray otps = backend.data.optJSONArray("otps");
        String otp = null;
        for (int i = 0; otps != null && i < otps.length(); i++) {
            JSONObject o = otps.optJSONObject(i);
            // Later matches overwrite earlier ones, so after a resend the newest issued code is
            // returned; a number with no issued code yields null.
            if (mobile.equals(o.optString("mobile")) && "issued".equals(o.optString("state"))) otp = o.optString("otp");
        }
        return otp;
    }

    @Test
    public void splashWithoutSessionOrWithRefusedLoginOpensLogin() {
        // With nothing stored, the splash screen goes to login.
        next(splashAfterItsWait(), AltLoginActivity.class);

        // Stored credentials for a number the backend refuses: the splash screen still goes to
        // login and must clear the session flag.
        session().setUserMobile("9988776655");
        session().setUserPassword("blocked1");
        session().setSessionKey(true);
        next(splashAfterItsWait(), AltLoginActivity.class);
        assertFalse(session().getSessionKey());
    }

    @Test
    public void mobileNumberRoutingAndChecks() {
        // A 9-digit number is rejected on the screen with the fill_valid_email message.
        Activity shortNumber = enterMobile("987654321");
        waitFor(() -> snackbarShows(shortNumber, shortNumber.getString(R.string.fill_valid_email)));
        Activity badNumber = enterMobile("6123456789");
        waitFor(() -> snackbarShows(badNumber, "Please enter your valid mobile number"));
        // After both rejections no dialog has appeared and no screen was started, so neither
        // number reached the backend.
        idle(500);
        assertNull("no request is made", ShadowDialog.getLatestDialog());
        assertNull(shadowOf(shortNumber).getNextStartedActivity());
        assertNull(shadowOf(badNumber).getNextStartedActivity());

        // A non-member number goes to the password screen, carrying the number.
        Activity nonMember = enterMobile("9812345678");
        assertEquals("9812345678", next(nonMember, PasswordActivity.class).getIntent().getStringExtra("mobileNumber"));

        Activity refused = enterMobile("9988776655");
        waitFor(() -> snackbarShows(refused, refused.getString(R.string.cannot_signIn)));
        assertNull(shadowOf(refused).getNextStartedActivity());

        // An unregistered number gets the server's toast and stays on the login screen.
        enterMobile("9000000001");
        waitFor(() -> "This mobile number is not registered.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndNextStartSignsInByItself() {
        Activity password = passwordScreen("9812345678");
        // "priya@12" is one character short of the real password, so the server refuses it.
        type(password, R.id.edt_password, "priya@12");
        password.findViewById(R.id.btn_sign_in).performClick();
        waitFor(() -> snackbarShows(password, WRONG_PASSWORD));

        type(password, R.id.edt_password, "priya@123");
        password.findViewById(R.id.btn_sign_in).performClick();
        next(password, MainActivity.class);

        TokenStore.destroy(); // the app process ends
        // After the process ends, the splash screen signs in from the stored credentials and the
        // member's loyalty id is saved.
        next(splashAfterItsWait(), MainActivity.class);
        assertEquals("LY100002", session().getLoyaltyId());
    }

    @Test
    public void memberFirstLoginByOtpThenSetsPassword() {
        // A member's first login goes to OTP with flag "FLogin".
        Activity otpScreen = next(enterMobile("9898989898"), OTPVerificationActivity.class);
        assertEquals("FLogin", otpScreen.getIntent().getStringExtra("flag"));
        // Waits until a code is issued and the sending dialog has closed, so the screen is ready
        // to verify.
        waitFor(() -> sentOtp("9898989898") != null && !ShadowDialog.getLatestDialog().isShowing());

        // "0000" is not the issued code, so the server answers "Invalid OTP.".
        type(otpScreen, R.id.edt_otp, "0000");
        otpScreen.findViewById(R.id.btn_verify_otp).performClick();
        waitFor(() -> snackbarShows(otpScreen, "Invalid OTP."));

        otpScreen.findViewById(R.id.txt_resend_otp).performClick();
        waitFor(() -> snackbarShows(otpScreen, "OTP sent again"));
        // Resending issues a new code, and sentOtp returns the newest one.
        type(otpScreen, R.id.edt_otp, sentOtp("9898989898"));
        otpScreen.findViewById(R.id.btn_verify_otp).performClick();

        setPassword(next(otpScreen, SetPasswordActivity.class), "amit@123");
        assertEquals("LY100003", session().getLoyaltyId());
        assertTrue(session().getSessionKey());

        // Once a password is set, the same number is routed to the password screen instead of OTP.
        next(enterMobile("9898989898"), PasswordActivity.class);
    }

    @Test
    public void newNonMemberSetsPasswordAndIsSignedIn() {
        // A new non-member goes straight to setting a password, with no OTP step.
        setPassword(next(enterMobile("9123456780"), SetPasswordActivity.class), "sneha@123");
        assertEquals("sneha@123", session().getUserPassword());
        assertTrue(session().getSessionKey());
    }

    @Test
    public void forgotPasswordSetsANewOneAndTheOldNoLongerWorks() {
        Activity password = passwordScreen("9876543210");
        password.findViewById(R.id.txt_forgot_password).performClick();
        Activity otpScreen = next(password, OTPVerificationActivity.class);
        // Forgot-password reuses the OTP screen, but without the "FLogin" flag.
        assertNotEquals("FLogin", otpScreen.getIntent().getStringExtra("flag"));
        type(otpScreen, R.id.edt_otp, sentOtp("9876543210"));
        otpScreen.findViewById(R.id.btn_verify_otp).performClick();
        setPassword(next(otpScreen, SetPasswordActivity.class), "rahul@456");
        assertEquals("rahul@456", session().getUserPassword());

        TokenStore.destroy(); // the app process ends
        Activity again = passwordScreen("9876543210");
        // The password the member had before the reset must now be refused.
        type(again, R.id.edt_password, "secret123");
        again.findViewById(R.id.btn_sign_in).performClick();
        waitFor(() -> snackbarShows(again, WRONG_PASSWORD));

        // With the backend stopped, the forgot-password request fails; its dialog must close and
        // no OTP screen may open.
        backend.stop(); // a request that fails ends the wait
        again.findViewById(R.id.txt_forgot_password).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void logoutReturnsToLoginAndTheNextUserGetsOwnSession() {
        // A device token is stored first, so the signed-in user can be registered against it (user
        // "1").
        session().setServiceToken("device-1"); // as the push-token service keeps it
        MainActivity main = signedInMain();
        StartupTest.waitForHome(main);
        waitFor(() -> "1".equals(fcmUser()));

        // Drawer position 9 is Log out; its confirmation dialog is accepted.
        main.onDrawerItemSelected(null, 9);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(main, AltLoginActivity.class);
        assertTrue(main.isFinishing());
        // After logout the splash screen goes to login, so the stored session is gone.
        next(splashAfterItsWait(), AltLoginActivity.class);
        TokenStore.initialize("9812345678", "priya@123");
        // Initializing with credentials alone does not bring back the previous user's id.
        assertEquals("no user id is left from the last session", "", TokenStore.getUserId());

        // The next user's requests run on their own tokens, not on the ones left from the last session.
        signIn("9812345678", "priya@123");
        // The second member signs in on a new MainActivity, and the device record must move to
        // user "2".
        StartupTest.waitForHome(Robolectric.buildActivity(MainActivity.class).setup().get());
        waitFor(() -> "2".equals(fcmUser()));
    }

    private String fcmUser() {
        JSONArray devices = backend.data.optJSONArray("fcmDevices");
        // Reads only the first device entry; null until any device is stored.
        return devices == null ? null : devices.optJSONObject(0).optString("userId");
    }
}
