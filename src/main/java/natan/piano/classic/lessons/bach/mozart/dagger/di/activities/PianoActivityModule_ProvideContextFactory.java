/*
 * Dagger factory that supplies the Context of PianoActivityModule.provideContext. get asks the
 * module on each call and keeps nothing, and a null Context becomes a NullPointerException so the
 * dependent is never built with null.
 */
package natan.piano.classic.lessons.bach.mozart.dagger.di.activities;

import android.content.Context;

import dagger.internal.Factory;

public final class PianoActivityModule_ProvideContextFactory implements Factory<Context> {
  private final PianoActivityModule module;

  public PianoActivityModule_ProvideContextFactory(PianoActivityModule module) {  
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

  public static Factory<Context> create(PianoActivityModule module) {  
    return new PianoActivityModule_ProvideContextFactory(module);
  }
}
