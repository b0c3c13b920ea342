/*
 * Stand-in for a push message as the push service hands it to FirebaseMessagingService (a host
 * service that can't be had here; FirebaseMessaging.java says why): its data payload, key to value.
 */
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
