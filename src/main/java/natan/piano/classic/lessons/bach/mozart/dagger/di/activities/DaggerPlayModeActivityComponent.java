/*
 * Implements PlayModeActivityComponent by feeding providers from one PianoModule into
 * PlayModeActivity's members injector. A Builder must receive a non-null PianoModule before build.
 * initialize makes FragmentManager, Context and ProgressDialog providers from that module. inject
 * then fills a PlayModeActivity's fields and returns it.
 */
package natan.piano.classic.lessons.bach.mozart.dagger.di.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import natan.piano.classic.lessons.bach.mozart.activities.modes.playmode.PlayModeActivity;
import natan.piano.classic.lessons.bach.mozart.activities.modes.playmode.PlayModeActivity_MembersInjector;
import natan.piano.classic.lessons.bach.mozart.dagger.di.Others.PianoModule;
import natan.piano.classic.lessons.bach.mozart.dagger.di.Others.PianoModule_ProvideContextFactory;
import natan.piano.classic.lessons.bach.mozart.dagger.di.Others.PianoModule_ProvideDialogFactory;
import natan.piano.classic.lessons.bach.mozart.dagger.di.Others.PianoModule_ProvideManagerFactory;

public final class DaggerPlayModeActivityComponent implements PlayModeActivityComponent {
  private Provider<FragmentManager> provideManagerProvider;

  private Provider<Context> provideContextProvider;

  private Provider<ProgressDialog> provideDialogProvider;

  private MembersInjector<PlayModeActivity> playModeActivityMembersInjector;

  private DaggerPlayModeActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each provider calls its module method on every get, so every injection gets a new
   * ProgressDialog and the activity's current FragmentManager.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideManagerProvider =
        PianoModule_ProvideManagerFactory.create(builder.pianoModule);

    this.provideContextProvider =
        PianoModule_ProvideContextFactory.create(builder.pianoModule);

    this.provideDialogProvider =
        PianoModule_ProvideDialogFactory.create(builder.pianoModule);

    // Here the FragmentManager provider comes first, unlike the learning-mode component, because
    // the arguments must follow PlayModeActivity's injector parameter order; noOp skips superclass
    // members.
    this.playModeActivityMembersInjector =
        PlayModeActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            provideManagerProvider,
            provideContextProvider,
            provideDialogProvider);
  }

  @Override
  public PlayModeActivity inject(PlayModeActivity playModeActivity) {
    // Fills the fields in place and returns the same activity.
    playModeActivityMembersInjector.injectMembers(playModeActivity);
    return playModeActivity;
  }

  public static final class Builder {
    private PianoModule pianoModule;

    private Builder() {}

    public PlayModeActivityComponent build() {
      // Building without a module throws IllegalStateException, because every provider depends on
      // it.
      if (pianoModule == null) {
        throw new IllegalStateException("pianoModule must be set");
      }
      return new DaggerPlayModeActivityComponent(this);
    }

    public Builder pianoModule(PianoModule pianoModule) {
      // Null is rejected here; skipping this call entirely is caught in build.
      if (pianoModule == null) {
        throw new NullPointerException("pianoModule");
      }
      this.pianoModule = pianoModule;
      return this;
    }
  }
}
