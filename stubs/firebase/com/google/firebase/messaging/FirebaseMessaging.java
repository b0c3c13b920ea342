/*
 * Stand-in for Firebase Cloud Messaging, which is a host service that can't be had here (no
 * support-library-era Firebase is served, and the served ones need Google Play services).
 * It has the members the app calls and only records the topics subscribed to.
 */
package com.google.firebase.messaging;

import java.util.ArrayList;
import java.util.List;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public final List<String> topics = new ArrayList<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }
}
