// Stand-in for Firebase Analytics (not served here): logs and keeps the logged events.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    private final List<Event> events = new ArrayList<>();

    /** One logged event: its name and the bundle it was given. */
    public static class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        Log.i(TAG, "event " + name + " " + params);
        events.add(new Event(name, params));
    }

    /** The events logged so far, oldest first (a copy). */
    public synchronized List<Event> getLoggedEvents() {
        return new ArrayList<>(events);
    }
}
