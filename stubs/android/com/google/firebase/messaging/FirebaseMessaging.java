// Stand-in for Firebase's FirebaseMessaging: remembers the topics subscribed to (kept in SharedPreferences).
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static final String KEY_TOPICS = "topics";

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** getInstance() under its minified name. */
    public static FirebaseMessaging a() {
        return INSTANCE;
    }

    /**
     * Only records the topic on the device and returns a task that is already complete; Firebase
     * subscribes through its servers asynchronously.
     */
    public synchronized Task<Void> subscribeToTopic(String topic) {
        Set<String> topics = new HashSet<>(getTopics());
        topics.add(topic);
        prefs().edit().putStringSet(KEY_TOPICS, topics).apply();
        return Tasks.forResult(null);
    }

    /** subscribeToTopic(topic) under its minified name. */
    public Task<Void> a(String topic) {
        return subscribeToTopic(topic);
    }

    /** The topics subscribed to so far. */
    public synchronized Set<String> getTopics() {
        return Collections.unmodifiableSet(prefs().getStringSet(KEY_TOPICS, Collections.<String>emptySet()));
    }

    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE);
    }
}
