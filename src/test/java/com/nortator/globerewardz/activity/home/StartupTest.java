/*
 * Drives the app with Robolectric from its first screen to the home screen by two routes: a
 * session saved in SessionPreference before SplashActivity starts, which is expected to lead to
 * MainActivity, and a sign-in that enters the mobile in AltLoginActivity and the password in
 * PasswordActivity. Both routes end in waitForHome, which counts home as loaded once the
 * popular-car pager has an adapter with at least one page; it is static and package-visible so
 * other home tests reuse it.
 */
package com.nortator.globerewardz.activity.home;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.nortator.globerewardz.Harness;
import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.home.login.PasswordActivity;
import com.nortator.globerewardz.preferences.SessionPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The app starts from its launcher and reaches the home screen, by saved session or by signing in. */
public class StartupTest extends Harness {

    static void waitForHome(Activity main) {
        waitFor(() -> {
            ViewPager newCars = (ViewPager) main.findViewById(R.id.view_pager_popular_car);
            // Each check guards the next: the pager can lack an adapter until the home data
            // arrives, and an adapter with no pages means no cars yet.
            return newCars != null && newCars.getAdapter() != null && newCars.getAdapter().getCount() > 0;
        });
    }

    @Test
    public void savedSessionStartsAtHome() {
        // The mobile, password and session flag are all saved before the splash is built, so the
        // splash reads a signed-in member on its first start.
        SessionPreference session = new SessionPreference(RuntimeEnvironment.getApplication());
        session.setUserMobile("9876543210");
        session.setUserPassword("secret123");
        session.setSessionKey(true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Lets 3000 ms of scheduled work run before asking which activity the splash started.
        idle(3000);
        waitForHome(next(splash, MainActivity.class));
    }

    @Test
    public void mobileAndPasswordSignInReachesHome() {
        Activity login = Robolectric.buildActivity(AltLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_mobile)).setText("9876543210");
        login.findViewById(R.id.btn_submit).performClick();
        Activity password = next(login, PasswordActivity.class);
        ((EditText) password.findViewById(R.id.edt_password)).setText("secret123");
        password.findViewById(R.id.btn_sign_in).performClick();
        waitForHome(next(password, MainActivity.class));
    }
}
