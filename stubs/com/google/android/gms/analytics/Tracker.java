/* Stand-in for Google Analytics' Tracker (nothing is sent anywhere): keeps every hit it is given, in order,
   for tests to read through getHits(). */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    /** Key under which a kept hit records the screen name set when it was sent. */
    public static final String KEY_SCREEN = "screen";

    private final List<Map<String, String>> hits = new ArrayList<>();
    private String screenName;

    Tracker() {
    }

    /** The screen later hits belong to. */
    public synchronized void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Keeps a copy of the hit (see HitBuilders), with the current screen name added under KEY_SCREEN. */
    public synchronized void send(Map<String, String> hit) {
        Map<String, String> kept = new HashMap<>(hit);
        if (screenName != null && !kept.containsKey(KEY_SCREEN)) {
            kept.put(KEY_SCREEN, screenName);
        }
        hits.add(kept);
    }

    /** Test hook: the hits sent so far, oldest first (a copy). */
    public synchronized List<Map<String, String>> getHits() {
        return new ArrayList<>(hits);
    }

    /** Test hook: forgets the hits sent so far. */
    public synchronized void clearHits() {
        hits.clear();
    }
}
