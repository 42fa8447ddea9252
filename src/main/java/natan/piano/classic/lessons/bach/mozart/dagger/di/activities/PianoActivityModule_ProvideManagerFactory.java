/*
 * Dagger factory that returns PianoActivityModule.provideManager on each get. There is no caching
 * here, so the module alone decides which FragmentManager comes back, and a null one makes get
 * throw a NullPointerException.
 */
package natan.piano.classic.lessons.bach.mozart.dagger.di.activities;

import android.support.v4.app.FragmentManager;

import dagger.internal.Factory;

public final class PianoActivityModule_ProvideManagerFactory implements Factory<FragmentManager> {
  private final PianoActivityModule module;

  public PianoActivityModule_ProvideManagerFactory(PianoActivityModule module) {  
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

  public static Factory<FragmentManager> create(PianoActivityModule module) {  
    return new PianoActivityModule_ProvideManagerFactory(module);
  }
}
