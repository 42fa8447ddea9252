/* Stand-in for Google Analytics' HitBuilders (nothing is sent anywhere): builders that turn an event or a screen
   view into a plain map, which Tracker.send keeps. Keys: "type" ("event" or "screenview"), "category", "action". */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    /**
     * Plain key names; the library's builders use protocol keys such as &t.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_ACTION = "action";

    public static class EventBuilder {

        private final Map<String, String> hit = new HashMap<>();

        public EventBuilder() {
            hit.put(KEY_TYPE, "event");
        }

        public EventBuilder setCategory(String category) {
            hit.put(KEY_CATEGORY, category);
            return this;
        }

        public EventBuilder setAction(String action) {
            hit.put(KEY_ACTION, action);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }

    public static class ScreenViewBuilder {

        public ScreenViewBuilder() {
        }

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put(KEY_TYPE, "screenview");
            return hit;
        }
    }
}
