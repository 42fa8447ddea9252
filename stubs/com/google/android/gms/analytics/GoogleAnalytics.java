/* Stand-in for Google Analytics' GoogleAnalytics (nothing is sent anywhere): one per process, handing out
   Trackers that only keep the hits they are given. */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    /** One tracker per configuration resource, so every caller with the same xml shares its hits. */
    private final Map<Integer, Tracker> trackers = new HashMap<>();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** The tracker for the given tracker configuration (an R.xml id); the same one on every call with that id. */
    public synchronized Tracker newTracker(int configResId) {
        // Reuses one tracker per id; the library builds a new one.
        Tracker tracker = trackers.get(configResId);
        if (tracker == null) {
            tracker = new Tracker();
            trackers.put(configResId, tracker);
        }
        return tracker;
    }
}
