/*
 * Implements ListenModeActivityComponent by feeding providers from one PianoModule into
 * ListenModeActivity's members injector. A Builder must receive a non-null PianoModule before
 * build. Only Context and ProgressDialog providers are made here, because this activity's injector
 * takes just those two.
 */
package natan.piano.classic.lessons.bach.mozart.dagger.di.activities;

import android.app.ProgressDialog;
import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import natan.piano.classic.lessons.bach.mozart.activities.modes.listenmode.ListenModeActivity;
import natan.piano.classic.lessons.bach.mozart.activities.modes.listenmode.ListenModeActivity_MembersInjector;
import natan.piano.classic.lessons.bach.mozart.dagger.di.Others.PianoModule;
import natan.piano.classic.lessons.bach.mozart.dagger.di.Others.PianoModule_ProvideContextFactory;
import natan.piano.classic.lessons.bach.mozart.dagger.di.Others.PianoModule_ProvideDialogFactory;

public final class DaggerListenModeActivityComponent implements ListenModeActivityComponent {
  private Provider<Context> provideContextProvider;

  private Provider<ProgressDialog> provideDialogProvider;

  private MembersInjector<ListenModeActivity> listenModeActivityMembersInjector;

  private DaggerListenModeActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each provider calls the module method on every get, so each injected activity gets its own new
   * ProgressDialog.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideContextProvider =
        PianoModule_ProvideContextFactory.create(builder.pianoModule);

    this.provideDialogProvider =
        PianoModule_ProvideDialogFactory.create(builder.pianoModule);

    // noOp skips superclass members; Context must come before the dialog, matching the injector's
    // parameter order.
    this.listenModeActivityMembersInjector =
        ListenModeActivity_MembersInjector.create(
            MembersInjectors.noOp(), provideContextProvider, provideDialogProvider);
  }

  @Override
  public ListenModeActivity inject(ListenModeActivity listenActivity) {
    // Fills the fields in place and returns the same activity.
    listenModeActivityMembersInjector.injectMembers(listenActivity);
    return listenActivity;
  }

  public static final class Builder {
    private PianoModule pianoModule;

    private Builder() {}

    public ListenModeActivityComponent build() {
      // Building without a module throws IllegalStateException, because both providers depend on
      // it.
      if (pianoModule == null) {
        throw new IllegalStateException("pianoModule must be set");
      }
      return new DaggerListenModeActivityComponent(this);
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
