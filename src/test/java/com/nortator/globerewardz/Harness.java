package com.nortator.globerewardz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortator.globerewardz.activity.home.MainActivity;
import com.nortator.globerewardz.api.TokenStore;
import com.nortator.globerewardz.preferences.SessionPreference;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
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

    /** Signs the member in and starts the main screen, as after the login screens. */
    protected static MainActivity signedInMain() {
        signIn("9876543210", "secret123");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Takes the activity's last start, asserts which activity it opens, and returns its intent. */
    protected static Intent started(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits for the activity to start another one, asserts which, and starts that one. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
    }

    /** Waits for a fragment of this class, in the manager or below it, to have its view. */
    protected static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        Object[] found = {null};
        waitFor(() -> (found[0] = find(fm.getFragments(), type)) != null);
        return type.cast(found[0]);
    }

    private static Fragment find(List<Fragment> fragments, Class<?> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.getView() != null) {
                return f;
            }
            Fragment inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The last record of this list in the backend's data. */
    protected static JSONObject lastRecord(JSONObject data, String list) throws Exception {
        JSONArray a = data.getJSONArray(list);
        return a.getJSONObject(a.length() - 1);
    }

    /** A layout pass, 600 px wide, so lists bind their rows and pagers their pages. */
    protected static void layOut(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, height);
    }

    /** Waits for the list in this view to hold this many rows. */
    protected static RecyclerView list(View root, int id, int rows) {
        waitFor(() -> {
            RecyclerView rv = (RecyclerView) root.findViewById(id);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows;
        });
        return (RecyclerView) root.findViewById(id);
    }

    /** Lays the list out tall enough for every row and returns the row at pos. */
    protected static View row(RecyclerView list, int pos) {
        layOut(list, 20000);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Lays the list out and returns its row showing this text, once a reply has filled it. */
    protected static View row(RecyclerView list, String text) {
        View[] found = {null};
        waitFor(() -> {
            layOut(list, 20000);
            for (int i = 0; i < list.getChildCount(); i++) {
                found[0] = shows(list.getChildAt(i), text) ? list.getChildAt(i) : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static boolean shows(View v, String text) {
        boolean found = v instanceof TextView && text.equals(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found |= shows(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** True while a snackbar in the activity shows exactly this text. */
    protected static boolean snackbarShows(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.getId() == android.support.design.R.id.snackbar_text && text.equals(((TextView) v).getText().toString())) {
                return true;
            }
        }
        return false;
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
