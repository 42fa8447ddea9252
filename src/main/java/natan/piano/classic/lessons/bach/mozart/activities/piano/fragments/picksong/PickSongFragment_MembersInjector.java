/*
 * Injects three fields of a PickSongFragment through Dagger. injectMembers first lets the Fragment
 * supertype injector fill inherited members, then sets ctx, progressDialog and mTracker from their
 * providers. create is a static factory that passes its four arguments straight to the
 * constructor.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.android.gms.analytics.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PickSongFragment_MembersInjector implements MembersInjector<PickSongFragment> {

  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<Context> ctxProvider;
  private final Provider<ProgressDialog> progressDialogProvider;
  private final Provider<Tracker> mTrackerProvider;

  public PickSongFragment_MembersInjector(MembersInjector<Fragment> supertypeInjector,
      Provider<Context> ctxProvider,
      Provider<ProgressDialog> progressDialogProvider,
      Provider<Tracker> mTrackerProvider) {
    // assert runs only when the JVM enables assertions, which are off by default, so otherwise a
    // null provider is stored and fails later at injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
    assert progressDialogProvider != null;
    this.progressDialogProvider = progressDialogProvider;
    assert mTrackerProvider != null;
    this.mTrackerProvider = mTrackerProvider;
  }

  @Override
  public void injectMembers(PickSongFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are filled before this class's own fields. Each call asks every provider
    // again, so whether two fragments share a ProgressDialog depends on the provider's scope, not
    // on this class.
    supertypeInjector.injectMembers(instance);
    instance.ctx = ctxProvider.get();
    instance.progressDialog = progressDialogProvider.get();
    instance.mTracker = mTrackerProvider.get();
  }

  public static MembersInjector<PickSongFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<Context> ctxProvider,
      Provider<ProgressDialog> progressDialogProvider,
      Provider<Tracker> mTrackerProvider) {
    return new PickSongFragment_MembersInjector(
        supertypeInjector, ctxProvider, progressDialogProvider, mTrackerProvider);
  }
}
