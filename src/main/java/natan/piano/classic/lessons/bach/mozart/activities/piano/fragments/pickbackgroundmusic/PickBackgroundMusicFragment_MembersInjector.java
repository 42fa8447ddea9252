/*
 * Fills the fragment's injected fields from providers. injectMembers first runs the Fragment
 * supertype injector, then sets ctx, progressDialog and callbackPickBackgroundMusic from each
 * provider's get(). The create factory and the constructor take the same four dependencies.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.pickbackgroundmusic;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PickBackgroundMusicFragment_MembersInjector
    implements MembersInjector<PickBackgroundMusicFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<Context> ctxProvider;
  private final Provider<ProgressDialog> progressDialogProvider;
  private final Provider<PickBackgroundMusicListAdapter.ElementListener>
      callbackPickBackgroundMusicProvider;

  public PickBackgroundMusicFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<Context> ctxProvider,
      Provider<ProgressDialog> progressDialogProvider,
      Provider<PickBackgroundMusicListAdapter.ElementListener>
          callbackPickBackgroundMusicProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is accepted
    // here and fails later in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
    assert progressDialogProvider != null;
    this.progressDialogProvider = progressDialogProvider;
    assert callbackPickBackgroundMusicProvider != null;
    this.callbackPickBackgroundMusicProvider = callbackPickBackgroundMusicProvider;
  }

  @Override
  public void injectMembers(PickBackgroundMusicFragment instance) {
    // The explicit check makes a null target fail with a message that names the cause.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype injection goes first, so Fragment-level members are in place before this class's
    // own fields are set.
    supertypeInjector.injectMembers(instance);
    instance.ctx = ctxProvider.get();
    instance.progressDialog = progressDialogProvider.get();
    instance.callbackPickBackgroundMusic = callbackPickBackgroundMusicProvider.get();
  }

  /**
   * Takes the same four dependencies, in the same order, as the constructor.
   */
  public static MembersInjector<PickBackgroundMusicFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<Context> ctxProvider,
      Provider<ProgressDialog> progressDialogProvider,
      Provider<PickBackgroundMusicListAdapter.ElementListener>
          callbackPickBackgroundMusicProvider) {
    return new PickBackgroundMusicFragment_MembersInjector(
        supertypeInjector, ctxProvider, progressDialogProvider, callbackPickBackgroundMusicProvider);
  }
}
