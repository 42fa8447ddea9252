/*
 * Implements PianoActivityComponent. A Builder takes a required PianoActivityModule. initialize
 * turns each of its provide methods into a provider for Context, Session, FragmentManager,
 * Recorder, AudioManager, SimpleDateFormat and Calendar. All seven go to
 * PianoActivity_MembersInjector, and inject uses it to fill a PianoActivity's fields and returns
 * the same object.
 */
package natan.piano.classic.lessons.bach.mozart.dagger.di.activities;

import android.content.Context;
import android.media.AudioManager;
import android.support.v4.app.FragmentManager;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.inject.Provider;

import natan.piano.classic.lessons.bach.mozart.activities.piano.PianoActivity;
import natan.piano.classic.lessons.bach.mozart.activities.piano.PianoActivity_MembersInjector;
import natan.piano.classic.lessons.bach.mozart.preferences.Session;
import natan.piano.classic.lessons.bach.mozart.recording.Recorder;

public final class DaggerPianoActivityComponent implements PianoActivityComponent {
  private Provider<Context> provideContextProvider;

  private Provider<Session> provideSessionProvider;

  private Provider<FragmentManager> provideManagerProvider;

  private Provider<Recorder> provideRecorderProvider;

  private Provider<AudioManager> provideVolumeProvider;

  private Provider<SimpleDateFormat> provideFormatProvider;

  private Provider<Calendar> provideCalendarProvider;

  private MembersInjector<PianoActivity> pianoActivityMembersInjector;

  private DaggerPianoActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The factory providers hold no cache, so each get calls the module method again; whether the
   * activity gets a shared Recorder or Calendar depends on what the module returns.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideContextProvider =
        PianoActivityModule_ProvideContextFactory.create(builder.pianoActivityModule);

    this.provideSessionProvider =
        PianoActivityModule_ProvideSessionFactory.create(builder.pianoActivityModule);

    this.provideManagerProvider =
        PianoActivityModule_ProvideManagerFactory.create(builder.pianoActivityModule);

    this.provideRecorderProvider =
        PianoActivityModule_ProvideRecorderFactory.create(builder.pianoActivityModule);

    this.provideVolumeProvider =
        PianoActivityModule_ProvideVolumeFactory.create(builder.pianoActivityModule);

    this.provideFormatProvider =
        PianoActivityModule_ProvideFormatFactory.create(builder.pianoActivityModule);

    this.provideCalendarProvider =
        PianoActivityModule_ProvideCalendarFactory.create(builder.pianoActivityModule);

    // The seven providers are passed in the order the injector's create expects; noOp means no
    // superclass members are injected.
    this.pianoActivityMembersInjector =
        PianoActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            provideContextProvider,
            provideSessionProvider,
            provideManagerProvider,
            provideRecorderProvider,
            provideVolumeProvider,
            provideFormatProvider,
            provideCalendarProvider);
  }

  @Override
  public PianoActivity inject(PianoActivity pianoActivity) {
    // Fills the activity's fields in place and returns the same instance.
    pianoActivityMembersInjector.injectMembers(pianoActivity);
    return pianoActivity;
  }

  public static final class Builder {
    private PianoActivityModule pianoActivityModule;

    private Builder() {}

    public PianoActivityComponent build() {
      // Building without a module throws IllegalStateException, because every provider depends on
      // it.
      if (pianoActivityModule == null) {
        throw new IllegalStateException("pianoActivityModule must be set");
      }
      return new DaggerPianoActivityComponent(this);
    }

    public Builder pianoActivityModule(PianoActivityModule pianoActivityModule) {
      // Null is rejected at once here; skipping this call entirely is caught in build.
      if (pianoActivityModule == null) {
        throw new NullPointerException("pianoActivityModule");
      }
      this.pianoActivityModule = pianoActivityModule;
      return this;
    }
  }
}
