/*
 * Fills PlayModeActivity's injected fields. injectMembers first runs the injector for
 * AppCompatActivity, then sets mFragmentManager, ctx and progressDialog from the providers given
 * to the constructor or to create. The providers are kept for the injector's lifetime and are
 * asked again on each injectMembers call.
 */
package natan.piano.classic.lessons.bach.mozart.activities.modes.playmode;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayModeActivity_MembersInjector
    implements MembersInjector<PlayModeActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<FragmentManager> mFragmentManagerProvider;
  private final Provider<Context> ctxProvider;
  private final Provider<ProgressDialog> progressDialogProvider;

  public PlayModeActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<FragmentManager> mFragmentManagerProvider,
      Provider<Context> ctxProvider,
      Provider<ProgressDialog> progressDialogProvider) {  
    // These asserts reject null providers only when the JVM runs with assertions enabled;
    // otherwise a null is stored and fails only when injection runs.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mFragmentManagerProvider != null;
    this.mFragmentManagerProvider = mFragmentManagerProvider;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
    assert progressDialogProvider != null;
    this.progressDialogProvider = progressDialogProvider;
  }

  @Override
  public void injectMembers(PlayModeActivity instance) {  
    // A null activity is rejected with NullPointerException before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector runs first, so the fields it sets are filled before this class's own.
    supertypeInjector.injectMembers(instance);
    instance.mFragmentManager = mFragmentManagerProvider.get();
    instance.ctx = ctxProvider.get();
    instance.progressDialog = progressDialogProvider.get();
  }

  public static MembersInjector<PlayModeActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<FragmentManager> mFragmentManagerProvider,
      Provider<Context> ctxProvider,
      Provider<ProgressDialog> progressDialogProvider) {  
    return new PlayModeActivity_MembersInjector(
        supertypeInjector, mFragmentManagerProvider, ctxProvider, progressDialogProvider);
  }
}
