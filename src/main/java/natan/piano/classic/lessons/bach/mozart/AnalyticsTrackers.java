/*
 * Keeps one process-wide holder of Google Analytics trackers, each created lazily for its Target
 * and then cached. initialize() must run before getInstance(), which otherwise throws
 * IllegalStateException; any later initialize() call is ignored.
 */
package natan.piano.classic.lessons.bach.mozart;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Used to access Google Analytics and manage tracker objects.
 */
public class AnalyticsTrackers {
    public enum Target {
        APP,
    }
    private static final String EXCEPTION_ORDER = "Call initialize() before getInstance()";
    private final String EXCEPTION_TARGET = "Unhandled analytics target ";
    private static AnalyticsTrackers instance;
    /**
     * Holds one Tracker per Target, filled on the first get() for that target and reused after
     * that.
     */
    private final Map<Target, Tracker> mTrackers = new HashMap<>();
    private final Context ctx;

    private AnalyticsTrackers(Context context) {
        // The application context is stored instead of the given one, so the static instance does
        // not hold on to an activity.
        ctx = context.getApplicationContext();
    }
    public static synchronized void initialize(Context ctx) {
        if (instance != null) {
            return;
        }

        instance = new AnalyticsTrackers(ctx);
    }
    public static synchronized AnalyticsTrackers getInstance() {
        if (instance == null) {
            throw new IllegalStateException(EXCEPTION_ORDER);
        }

        return instance;
    }
    /**
     * Synchronized so two threads asking for the same target cannot both build a Tracker. A target
     * with no case reaches the default branch and throws IllegalArgumentException.
     */
    public synchronized Tracker get(Target target) {
        if (!mTrackers.containsKey(target)) {
            Tracker tracker;
            switch (target) {
                case APP:
                    tracker = GoogleAnalytics.getInstance(ctx).newTracker(R.xml.app_tracker);
                    mTrackers.put(target, tracker);
                    break;

                default:
                    throw new IllegalArgumentException(EXCEPTION_TARGET + target);
            }
        }
        return mTrackers.get(target);
    }
}
