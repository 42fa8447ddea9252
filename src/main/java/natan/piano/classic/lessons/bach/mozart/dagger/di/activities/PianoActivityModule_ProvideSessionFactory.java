/*
 * Dagger factory that hands out the Session from PianoActivityModule.provideSession. The module is
 * called on each get, with nothing kept here, and a null Session throws a NullPointerException
 * rather than reaching the object being injected.
 */
package natan.piano.classic.lessons.bach.mozart.dagger.di.activities;

import natan.piano.classic.lessons.bach.mozart.preferences.Session;

import dagger.internal.Factory;

public final class PianoActivityModule_ProvideSessionFactory implements Factory<Session> {
  private final PianoActivityModule module;

  public PianoActivityModule_ProvideSessionFactory(PianoActivityModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Session get() {  
    Session provided = module.provideSession();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Session> create(PianoActivityModule module) {  
    return new PianoActivityModule_ProvideSessionFactory(module);
  }
}
