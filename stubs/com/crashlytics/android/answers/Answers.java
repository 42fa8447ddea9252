/* Stand-in for Crashlytics Answers (nothing is sent anywhere): one per process, keeping the searches it is told of
   for tests to read through getSearches(). */
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.List;

public class Answers {

    private static final Answers INSTANCE = new Answers();

    private final List<SearchEvent> searches = new ArrayList<>();

    private Answers() {
    }

    public static Answers getInstance() {
        return INSTANCE;
    }

    public synchronized void logSearch(SearchEvent event) {
        searches.add(event);
    }

    /** Test hook: the searches logged so far, oldest first (a copy). */
    public synchronized List<SearchEvent> getSearches() {
        return new ArrayList<>(searches);
    }
}
