/*
 * Fills the activity's injected fields from the providers it is built with. injectMembers first
 * runs the injector for the AppCompatActivity supertype, then sets ctx and progressDialog, each
 * from one get call.
 */
package natan.piano.classic.lessons.bach.mozart.activities.modes.listenmode;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ListenModeActivity_MembersInjector implements MembersInjector<ListenModeActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<Context> ctxProvider;
  private final Provider<ProgressDialog> progressDialogProvider;

  public ListenModeActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<Context> ctxProvider,
      Provider<ProgressDialog> progressDialogProvider) {
    // These null checks only run when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
    assert progressDialogProvider != null;
    this.progressDialogProvider = progressDialogProvider;
  }

  @Override
  public void injectMembers(ListenModeActivity instance) {
    // A null instance fails at once, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.ctx = ctxProvider.get();
    instance.progressDialog = progressDialogProvider.get();
  }

  /**
   * The static factory only forwards its three arguments to the constructor.
   */
  public static MembersInjector<ListenModeActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<Context> ctxProvider,
      Provider<ProgressDialog> progressDialogProvider) {
    return new ListenModeActivity_MembersInjector(
        supertypeInjector, ctxProvider, progressDialogProvider);
  }
}
