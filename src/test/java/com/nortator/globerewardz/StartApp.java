/*
 * Walks up to four screens in a row: after the launcher is set up it runs the main looper until
 * that screen starts another, prints its visible text, then builds the started activity from the
 * same intent and repeats. The walk ends early when a screen starts nothing within its wait.
 */
package com.nortator.globerewardz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortator.globerewardz.activity.home.SplashActivity;
import com.nortator.globerewardz.preferences.SessionPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command: runs the launcher activity against the stand-in backend and prints what each
 * screen shows, following the screens the app opens. With -Dmobile=... -Dpassword=... it starts
 * with that user's saved session, as after an earlier sign-in.
 */
public class StartApp extends Harness {

    @Test
    public void start() {
        // Seeds the saved session before the launcher is built, so the launcher reads it on its
        // first start.
        if (System.getProperty("mobile") != null) {
            SessionPreference session = new SessionPreference(RuntimeEnvironment.getApplication());
            session.setUserMobile(System.getProperty("mobile"));
            session.setUserPassword(System.getProperty("password"));
            session.setSessionKey(true);
        }
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int step = 0; screen != null && step < 4; step++) {
            Activity shown = screen;
            long end = System.currentTimeMillis() + 10_000;
            // At least 4000 ms of looper time per screen, repeated until another activity is
            // started or 10 s of real time pass.
            do {
                idle(4000);
            } while (shadowOf(shown).peekNextStartedActivity() == null && System.currentTimeMillis() < end);
            System.out.println("== " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView());
            Intent next = shadowOf(screen).getNextStartedActivity();
            // Built from the captured intent so the next screen gets the same extras.
            screen = next == null ? null : Robolectric.buildActivity(classOf(next), next).setup().get();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint instead, so unfilled inputs still show what they ask
            // for.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null) {
                System.out.println("   " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
