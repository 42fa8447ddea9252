/*
 * Supplies a PianoActivity's dependencies, each derived from the activity passed to the
 * constructor: the activity as Context, a Session and Recorder built on it, its support
 * FragmentManager and AudioManager, a date format and a Calendar. No provider is scoped, so every
 * injection calls them afresh and gets new Recorder, format and Calendar objects.
 */
package natan.piano.classic.lessons.bach.mozart.dagger.di.activities;

import android.content.Context;
import android.media.AudioManager;
import android.support.v4.app.FragmentManager;

import dagger.Module;
import dagger.Provides;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import natan.piano.classic.lessons.bach.mozart.activities.piano.PianoActivity;
import natan.piano.classic.lessons.bach.mozart.preferences.Session;
import natan.piano.classic.lessons.bach.mozart.recording.Recorder;

@Module
public class PianoActivityModule {

    private PianoActivity pianoActivity;

    public PianoActivityModule(PianoActivity pianoActivity) {
        this.pianoActivity = pianoActivity;
    }

    @Provides
    Context provideContext() {
        return pianoActivity;
    }

    @Provides
    Session provideSession() {
        return Session.getInstance(provideContext());
    }

    @Provides
    FragmentManager provideManager() {
        return pianoActivity.getSupportFragmentManager();
    }

    @Provides
    Recorder provideRecorder() {
        return new Recorder(provideContext());
    }

    @Provides
    AudioManager provideVolume() {
        return (AudioManager) pianoActivity.getSystemService(Context.AUDIO_SERVICE);
    }

    @Provides
    SimpleDateFormat provideFormat() {
        return  new SimpleDateFormat("yyyy-MM-dd");
    }

    @Provides
    Calendar provideCalendar() {
        Calendar calendar = Calendar.getInstance();
        // Moves the current date's time to 19:00:00 local; milliseconds keep the value read by
        // getInstance, so the result is not exactly on the hour.
        calendar.set(Calendar.HOUR_OF_DAY, 19);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }
}
