/* Stand-in for Crashlytics Answers' SearchEvent (nothing is sent anywhere): a search with its query. */
package com.crashlytics.android.answers;

public class SearchEvent {

    private String query;

    public SearchEvent() {
    }

    public SearchEvent putQuery(String query) {
        this.query = query;
        return this;
    }

    /** Test hook: the query given to putQuery, or null. */
    public String getQuery() {
        return query;
    }
}
