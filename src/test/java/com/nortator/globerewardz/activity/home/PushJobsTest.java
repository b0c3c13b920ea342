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
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.nortator.globerewardz.Harness;

import java.lang.reflect.Field;
import java.util.Collections;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The push service hands the app a device token and messages: topic, notifications, registration at start. */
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
    public void pushServiceTokenIsRegisteredAndItsMessagesBecomeNotifications() throws Exception {
        // Receivers of activities left resumed by earlier tests stay in the process-wide manager.
        Field stale = LocalBroadcastManager.class.getDeclaredField("mInstance");
        stale.setAccessible(true);
        stale.set(null, null);
        FirebaseMessaging.getInstance().topics.clear();
        signIn("9876543210", "secret123");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("flag", "login");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, start).setup();
        MainActivity main = controller.get();

        // The push service finds the app's declared messaging service and hands it a token, then a message.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(main.getPackageName());
        String declared = main.getPackageManager().resolveService(event, 0).serviceInfo.name;
        FirebaseMessagingService push = Robolectric.buildService(
                Class.forName(declared).asSubclass(FirebaseMessagingService.class)).create().get();
        push.onNewToken("device-token-1");
        push.onMessageReceived(new RemoteMessage(Collections.singletonMap("message", "Your car is due for service")));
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
        push.onMessageReceived(new RemoteMessage(Collections.singletonMap("message", "While away")));
        idle(200);
        assertEquals("Your car is due for service", shadowOf(shadowOf(manager).getNotification(0)).getContentTitle().toString());
        controller.resume();
        idle(200);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // The next start registers the stored token with the backend for the signed-in user.
        assertNull(deviceUser("device-token-1"));
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> deviceUser("device-token-1") != null);
        assertEquals("1", deviceUser("device-token-1"));
    }
}
