/*
 * Implements LearningModeActivityComponent by feeding providers from one PianoModule into the
 * activity's members injector. Callers get a Builder, pass it a non-null PianoModule and call
 * build. initialize then makes Context, FragmentManager and ProgressDialog providers from that
 * module and hands them to LearningModeActivity_MembersInjector. inject fills the activity's
 * fields through that injector.
 */
package natan.piano.classic.lessons.bach.mozart.dagger.di.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import natan.piano.classic.lessons.bach.mozart.activities.modes.learningmode.LearningModeActivity;
import natan.piano.classic.lessons.bach.mozart.activities.modes.learningmode.LearningModeActivity_MembersInjector;
import natan.piano.classic.lessons.bach.mozart.dagger.di.Others.PianoModule;
import natan.piano.classic.lessons.bach.mozart.dagger.di.Others.PianoModule_ProvideContextFactory;
import natan.piano.classic.lessons.bach.mozart.dagger.di.Others.PianoModule_ProvideDialogFactory;
import natan.piano.classic.lessons.bach.mozart.dagger.di.Others.PianoModule_ProvideManagerFactory;

public final class DaggerLearningModeActivityComponent implements LearningModeActivityComponent {
  private Provider<Context> provideContextProvider;

  private Provider<FragmentManager> provideManagerProvider;

  private Provider<ProgressDialog> provideDialogProvider;

  private MembersInjector<LearningModeActivity> learningModeActivityMembersInjector;

  private DaggerLearningModeActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are made once per component and call the module method on each get, so every
   * injection receives a fresh ProgressDialog.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideContextProvider =
        PianoModule_ProvideContextFactory.create(builder.pianoModule);

    this.provideManagerProvider =
        PianoModule_ProvideManagerFactory.create(builder.pianoModule);

    this.provideDialogProvider =
        PianoModule_ProvideDialogFactory.create(builder.pianoModule);

    // noOp means no superclass members are injected; the providers must follow the order of the
    // injector's create parameters.
    this.learningModeActivityMembersInjector =
        LearningModeActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            provideContextProvider,
            provideManagerProvider,
            provideDialogProvider);
  }

  @Override
  public LearningModeActivity inject(LearningModeActivity learningActivity) {
    // Fields are filled in place, and the same activity is returned.
    learningModeActivityMembersInjector.injectMembers(learningActivity);
    return learningActivity;
  }

  public static final class Builder {
    private PianoModule pianoModule;

    private Builder() {}

    public LearningModeActivityComponent build() {
      // Building without a module throws IllegalStateException, because every provider depends on
      // it.
      if (pianoModule == null) {
        throw new IllegalStateException("pianoModule must be set");
      }
      return new DaggerLearningModeActivityComponent(this);
    }

    public Builder pianoModule(PianoModule pianoModule) {
      // A null argument is rejected here; skipping this call entirely is caught in build.
      if (pianoModule == null) {
        throw new NullPointerException("pianoModule");
      }
      this.pianoModule = pianoModule;
      return this;
    }
  }
}
