package com.nortator.globerewardz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.nortator.globerewardz.api.TokenStore;
import com.nortator.globerewardz.preferences.SessionPreference;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Backend;

/** Each test gets a fresh stand-in backend, the app pointed at it, and an empty token store. */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        System.setProperty("globerewardz.server", backend.url());
        TokenStore.destroy();
        Field pool = TokenStore.class.getDeclaredField("tokenList");
        pool.setAccessible(true);
        ((List<?>) pool.get(null)).clear();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds, failing after 15 s. */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            step();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Signs a seeded user in as the login screens do: the token store and the saved session. */
    protected static void signIn(String mobile, String password) {
        SessionPreference session = new SessionPreference(RuntimeEnvironment.getApplication());
        boolean[] done = {false};
        TokenStore.initialize(mobile, password);
        TokenStore.newToken((success, message, name, email, mobileNumber, loyaltyId, uId) -> {
            session.setUserName(name);
            session.setUserEmail(email);
            session.setUserMobile(mobileNumber);
            session.setUserPassword(password);
            session.setLoyaltyId(loyaltyId);
            session.setUserId(uId);
            session.setSessionKey(success);
            done[0] = true;
        });
        waitFor(() -> done[0]);
    }

    /** Waits for the activity to start another one, asserts which, and starts that one. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Runs the main looper over this much of the app's time, letting replies arrive meanwhile. */
    protected static void idle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            step();
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
