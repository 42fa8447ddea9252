/*
 * Supplies a Google Analytics Tracker for a PickSongFragment, configured from the app_tracker XML
 * resource.
 */
package natan.piano.classic.lessons.bach.mozart.dagger.di.fragments;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import dagger.Module;
import dagger.Provides;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.PickSongFragment;

@Module
public class PickSongFragmentModule {

    private PickSongFragment fragment;

    public PickSongFragmentModule(PickSongFragment fragment) {
        this.fragment = fragment;
    }

    @Provides
    Tracker provideTracker() {
        // Uses the fragment's context at call time, so the fragment must be attached, or
        // getContext returns null.
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(fragment.getContext());
        return analytics.newTracker(R.xml.app_tracker);
    }

}
