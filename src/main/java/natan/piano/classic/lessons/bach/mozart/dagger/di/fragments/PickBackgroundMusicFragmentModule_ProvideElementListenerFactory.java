/*
 * Adapts PickBackgroundMusicFragmentModule.provideElementListener to Dagger's Factory interface,
 * calling the module on each get and refusing null results.
 */
package natan.piano.classic.lessons.bach.mozart.dagger.di.fragments;

import dagger.internal.Factory;

import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicListAdapter;

public final class PickBackgroundMusicFragmentModule_ProvideElementListenerFactory implements Factory<PickBackgroundMusicListAdapter.ElementListener> {
  private final PickBackgroundMusicFragmentModule module;

  public PickBackgroundMusicFragmentModule_ProvideElementListenerFactory(PickBackgroundMusicFragmentModule module) {  
    // The assert runs only when assertions are enabled; otherwise a null module surfaces as a
    // NullPointerException in get.
    assert module != null;
    this.module = module;
  }

  @Override
  public PickBackgroundMusicListAdapter.ElementListener get() {  
    PickBackgroundMusicListAdapter.ElementListener provided = module.provideElementListener();
    // A null from the module, such as when it holds no fragment, fails here instead of reaching
    // the injected field.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PickBackgroundMusicListAdapter.ElementListener> create(PickBackgroundMusicFragmentModule module) {  
    return new PickBackgroundMusicFragmentModule_ProvideElementListenerFactory(module);
  }
}
