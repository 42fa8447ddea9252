/*
 * Fills LearningModeActivity's @Inject fields. injectMembers() first runs the injector for
 * AppCompatActivity, then assigns ctx, mFragmentManager and progressDialog from their providers.
 * create() is a static factory that passes the same four arguments to the constructor.
 */
package natan.piano.classic.lessons.bach.mozart.activities.modes.learningmode;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LearningModeActivity_MembersInjector implements MembersInjector<LearningModeActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<Context> ctxProvider;
  private final Provider<FragmentManager> mFragmentManagerProvider;
  private final Provider<ProgressDialog> progressDialogProvider;

  public LearningModeActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<Context> ctxProvider,
      Provider<FragmentManager> mFragmentManagerProvider,
      Provider<ProgressDialog> progressDialogProvider) {  
    // These asserts check for null arguments only when Java assertions are enabled; otherwise a
    // null provider is stored and fails later, when get() is called on it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
    assert mFragmentManagerProvider != null;
    this.mFragmentManagerProvider = mFragmentManagerProvider;
    assert progressDialogProvider != null;
    this.progressDialogProvider = progressDialogProvider;
  }

  @Override
  public void injectMembers(LearningModeActivity instance) {  
    // A null activity throws NullPointerException with a fixed message instead of failing later
    // inside the injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype runs first so inherited injections are in place before this class's fields are
    // set.
    supertypeInjector.injectMembers(instance);
    // Each field takes whatever its provider returns on this call.
    instance.ctx = ctxProvider.get();
    instance.mFragmentManager = mFragmentManagerProvider.get();
    instance.progressDialog = progressDialogProvider.get();
  }

  public static MembersInjector<LearningModeActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<Context> ctxProvider,
      Provider<FragmentManager> mFragmentManagerProvider,
      Provider<ProgressDialog> progressDialogProvider) {  
      return new LearningModeActivity_MembersInjector(
      supertypeInjector, ctxProvider, mFragmentManagerProvider, progressDialogProvider);
  }
}
