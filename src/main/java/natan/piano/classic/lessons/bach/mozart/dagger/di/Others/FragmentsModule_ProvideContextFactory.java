/*
 * Dagger factory that calls FragmentsModule.provideContext on every get, with no caching, and
 * throws a NullPointerException instead of passing a null Context on to injection.
 */
package natan.piano.classic.lessons.bach.mozart.dagger.di.Others;

import android.content.Context;

import dagger.internal.Factory;

public final class FragmentsModule_ProvideContextFactory implements Factory<Context> {
  private final FragmentsModule module;

  public FragmentsModule_ProvideContextFactory(FragmentsModule module) {  
    // This check runs only with assertions enabled; otherwise a null module fails at the first
    // get.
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

  public static Factory<Context> create(FragmentsModule module) {  
    return new FragmentsModule_ProvideContextFactory(module);
  }
}
