/*
 * Dagger factory that returns ApplicationModule.provideContext on every get, with no caching.
 * DaggerApplicationComponent.context goes through it. A null Context throws a NullPointerException
 * instead of being passed on.
 */
package natan.piano.classic.lessons.bach.mozart.dagger.di.application;

import android.content.Context;

import dagger.internal.Factory;

public final class ApplicationModule_ProvideContextFactory implements Factory<Context> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideContextFactory(ApplicationModule module) {  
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

  public static Factory<Context> create(ApplicationModule module) {  
    return new ApplicationModule_ProvideContextFactory(module);
  }
}
