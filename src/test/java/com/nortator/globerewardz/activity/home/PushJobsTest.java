package com.nortator.globerewardz.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.nortator.globerewardz.Harness;
import com.nortator.globerewardz.preferences.SessionPreference;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Device registration at start, topic subscription and pushes shown while MainActivity is in front. */
public class PushJobsTest extends Harness {

    /** The userId the backend stored for this device token, null while none. */
    private String deviceUser(String deviceToken) {
        synchronized (backend) {
            JSONArray devices = backend.data.optJSONArray("fcmDevices");
            for (int i = 0; i < devices.length(); i++) {
                if (deviceToken.equals(devices.optJSONObject(i).optString("deviceToken"))) return devices.optJSONObject(i).optString("userId");
            }
            return null;
        }
    }

    @Test
    public void startRegistersTheDeviceAndBroadcastsBecomeTopicAndNotification() throws Exception {
        // Receivers of activities left resumed by earlier tests stay in the process-wide manager.
        Field stale = LocalBroadcastManager.class.getDeclaredField("mInstance");
        stale.setAccessible(true);
        stale.set(null, null);
        FirebaseMessaging.getInstance().topics.clear();
        signIn("9876543210", "secret123");
        // What the push service's token callback leaves behind for MainActivity to send.
        new SessionPreference(RuntimeEnvironment.getApplication()).setServiceToken("device-token-1");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("flag", "login");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, start).setup();
        MainActivity main = controller.get();
        waitFor(() -> deviceUser("device-token-1") != null);
        assertEquals("1", deviceUser("device-token-1"));

        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(main);
        broadcasts.sendBroadcast(new Intent("registrationComplete"));
        broadcasts.sendBroadcast(new Intent("pushNotification").putExtra("message", "Your car is due for service"));
        idle(200);
        assertEquals("[global]", FirebaseMessaging.getInstance().topics.toString());
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification(0);
        assertEquals("Your car is due for service", shadowOf(posted).getContentTitle().toString());
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertNull(tap.getStringExtra("flag"));

        // A push while away is not shown; coming back clears the notification area.
        controller.pause();
        broadcasts.sendBroadcast(new Intent("pushNotification").putExtra("message", "While away"));
        idle(200);
        assertEquals("Your car is due for service", shadowOf(shadowOf(manager).getNotification(0)).getContentTitle().toString());
        controller.resume();
        idle(200);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
