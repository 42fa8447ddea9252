/*
 * Dagger factory that hands out the FragmentManager from PianoModule.provideManager. Each get asks
 * the module again with no caching, and a null manager makes get throw a NullPointerException
 * instead of injecting null.
 */
package natan.piano.classic.lessons.bach.mozart.dagger.di.Others;

import android.support.v4.app.FragmentManager;

import dagger.internal.Factory;

public final class PianoModule_ProvideManagerFactory implements Factory<FragmentManager> {
  private final PianoModule module;

  public PianoModule_ProvideManagerFactory(PianoModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public FragmentManager get() {  
    FragmentManager provided = module.provideManager();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FragmentManager> create(PianoModule module) {  
    return new PianoModule_ProvideManagerFactory(module);
  }
}
