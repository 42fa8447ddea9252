/*
 * Starts the app: builds the Dagger application component, copies the General MIDI instrument
 * names and category names from resources into Global, then runs Global.init and
 * GPXSet.calculateAll, and sets up analytics and ads. On the first run it grants the starting
 * instruments and songs. It also creates the recording, MIDI download and background music folders
 * in internal storage. getInstance returns null until onCreate has run, and trackScreenView needs
 * the AnalyticsTrackers.initialize call made here.
 */
package natan.piano.classic.lessons.bach.mozart;

import android.app.Application;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;

import natan.piano.classic.lessons.bach.mozart.admob.AdMobLoader;
import natan.piano.classic.lessons.bach.mozart.dagger.di.application.ApplicationComponent;
import natan.piano.classic.lessons.bach.mozart.dagger.di.application.ApplicationModule;
import natan.piano.classic.lessons.bach.mozart.dagger.di.application.DaggerApplicationComponent;
import natan.piano.classic.lessons.bach.mozart.globals.GPXSet;
import natan.piano.classic.lessons.bach.mozart.globals.Global;
import natan.piano.classic.lessons.bach.mozart.preferences.InstrumentsOwned;
import natan.piano.classic.lessons.bach.mozart.preferences.Session;
import natan.piano.classic.lessons.bach.mozart.preferences.SongsOwned;

public class PianoApplication extends Application {

    private static PianoApplication mInstance;
    private ApplicationComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        component = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        component.injectApplication(this);

        // The two resource arrays are stored in Global before Global.init and GPXSet.calculateAll
        // run, so those calls find them filled.
        Global.INSTRUMENTS_NAMES = getResources().getStringArray(R.array.GENERAL_MIDI_NAMES);
        Global.INSTRUMENTS_CATEGORIES = getResources().getStringArray(R.array.INSTRUMENTS_CATEGORIES);
        Global.init();
        GPXSet.calculateAll();

        AnalyticsTrackers.initialize(this);
        AdMobLoader.newInstance(this);

        // the first start owns the initial instruments and songs
        Session session = Session.getInstance(this);
        // The flag is set only after both ownership lists are written, so a start that stops
        // before then grants them again on the next start.
        if (!session.getSessionStatus()) {
            InstrumentsOwned.getInstance(this).addMultipleInstruments(Global.INITIAL_AVAILABLE_INSTRUMENTS_TAGS);
            new SongsOwned(this).addMultipleSongs(Global.INITIAL_AVAILABLE_SONGS_IDS);
            session.setSessionStatus(true);
        }

        for (String directory : new String[]{Global.RECORD_FILE_DIRECTORY, Global.DOWNLOAD_MIDI_DIRECTORY,
                Global.BACKGROUND_MUSIC_DIRECTORY}) {
            // mkdirs returns false for a folder that already exists, and the result is ignored, so
            // repeating this on every start is fine.
            new File(getFilesDir(), directory).mkdirs();
        }
    }

    public static synchronized PianoApplication getInstance() {
        return mInstance;
    }

    public void trackScreenView(String screenName) {
        // The screen name stays set on the app tracker, so later hits sent through it carry it
        // too.
        Tracker tracker = AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
