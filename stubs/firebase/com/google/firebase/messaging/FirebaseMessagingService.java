/*
 * Stand-in for the push service's base class (Firebase Cloud Messaging is a host service that can't
 * be had here; FirebaseMessaging.java says why). The push service calls a declared subclass with a
 * new device token and with each push message; here a test plays the push service's part.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
