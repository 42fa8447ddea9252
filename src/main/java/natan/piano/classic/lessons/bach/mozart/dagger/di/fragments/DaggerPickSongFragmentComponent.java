/*
 * Builds the object that injects a PickSongFragment with a Context, a ProgressDialog and an
 * analytics Tracker. Both FragmentsModule and PickSongFragmentModule must be given to the builder.
 * initialize turns them into three factory providers and a members injector, which inject runs on
 * each fragment.
 */
package natan.piano.classic.lessons.bach.mozart.dagger.di.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.android.gms.analytics.Tracker;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.PickSongFragment;
import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.PickSongFragment_MembersInjector;
import natan.piano.classic.lessons.bach.mozart.dagger.di.Others.FragmentsModule;
import natan.piano.classic.lessons.bach.mozart.dagger.di.Others.FragmentsModule_ProvideContextFactory;
import natan.piano.classic.lessons.bach.mozart.dagger.di.Others.FragmentsModule_ProvideDialogFactory;

public final class DaggerPickSongFragmentComponent implements PickSongFragmentComponent {
  private Provider<Context> provideContextProvider;

  private Provider<ProgressDialog> provideDialogProvider;

  private Provider<Tracker> provideTrackerProvider;

  private MembersInjector<PickSongFragment> pickSongFragmentMembersInjector;

  /**
   * Only Builder.build calls this, after confirming neither module is null.
   */
  private DaggerPickSongFragmentComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    this.provideContextProvider = FragmentsModule_ProvideContextFactory.create(builder.fragmentsModule);
    this.provideDialogProvider = FragmentsModule_ProvideDialogFactory.create(builder.fragmentsModule);
    // The Tracker comes from PickSongFragmentModule, which reads the fragment's context when the
    // provider is asked, not while initialize runs.
    this.provideTrackerProvider = PickSongFragmentModule_ProvideTrackerFactory.create(builder.pickSongFragmentModule);
    // With the noOp superclass injector, only PickSongFragment's own fields receive the Context,
    // ProgressDialog and Tracker.
    this.pickSongFragmentMembersInjector = PickSongFragment_MembersInjector.create(MembersInjectors.<Fragment>noOp(), provideContextProvider, provideDialogProvider, provideTrackerProvider);
  }

  @Override
  public PickSongFragment inject(PickSongFragment fragment) {
    // Delegates to the members injector and returns the argument itself.
    pickSongFragmentMembersInjector.injectMembers(fragment);
    return fragment;
  }

  public static final class Builder {
    private FragmentsModule fragmentsModule;

    private PickSongFragmentModule pickSongFragmentModule;

    private Builder() {  
    }

    /**
     * Both modules are mandatory; the first missing one is reported by IllegalStateException.
     */
    public PickSongFragmentComponent build() {  
      if (fragmentsModule == null) {
        throw new IllegalStateException("fragmentsModule must be set");
      }
      if (pickSongFragmentModule == null) {
        throw new IllegalStateException("pickSongFragmentModule must be set");
      }
      return new DaggerPickSongFragmentComponent(this);
    }

    /**
     * Throws NullPointerException on null input; otherwise stores the module and returns this
     * builder for chaining.
     */
    public Builder fragmentsModule(FragmentsModule fragmentsModule) {
      if (fragmentsModule == null) {
        throw new NullPointerException("fragmentsModule");
      }
      this.fragmentsModule = fragmentsModule;
      return this;
    }

    /**
     * Same contract as fragmentsModule, for the module that supplies the Tracker.
     */
    public Builder pickSongFragmentModule(PickSongFragmentModule pickSongFragmentModule) {
      if (pickSongFragmentModule == null) {
        throw new NullPointerException("pickSongFragmentModule");
      }
      this.pickSongFragmentModule = pickSongFragmentModule;
      return this;
    }
  }
}
