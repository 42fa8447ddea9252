/*
 * Dagger factory that returns PianoModule.provideContext on every get call. Nothing is cached
 * here, and a null Context stops injection with a NullPointerException instead of being handed to
 * the object being injected.
 */
package natan.piano.classic.lessons.bach.mozart.dagger.di.Others;

import android.content.Context;

import dagger.internal.Factory;

public final class PianoModule_ProvideContextFactory implements Factory<Context> {
  private final PianoModule module;

  public PianoModule_ProvideContextFactory(PianoModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {  
    Context provided = module.provideContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(PianoModule module) {  
    return new PianoModule_ProvideContextFactory(module);
  }
}
