package com.nortator.globerewardz.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.nortator.globerewardz.preferences.SessionPreference;

/**
 * Receives the device token and push messages from the push service and hands them to MainActivity
 * by local broadcast: "registrationComplete" once the token is stored (MainActivity sends it to the
 * backend at its next start), and "pushNotification" with the message text as "message".
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        new SessionPreference(getApplicationContext()).setServiceToken(token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Intent pushNotification = new Intent("pushNotification");
        pushNotification.putExtra("message", remoteMessage.getData().get("message"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
    }
}
