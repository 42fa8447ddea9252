/*
 * Dagger factory for the analytics Tracker from PickSongFragmentModule.provideTracker. Each get
 * calls the module again with no caching, and a null Tracker throws a NullPointerException so a
 * fragment is never injected with null.
 */
package natan.piano.classic.lessons.bach.mozart.dagger.di.fragments;

import com.google.android.gms.analytics.Tracker;

import dagger.internal.Factory;

public final class PickSongFragmentModule_ProvideTrackerFactory implements Factory<Tracker> {
  private final PickSongFragmentModule module;

  public PickSongFragmentModule_ProvideTrackerFactory(PickSongFragmentModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Tracker get() {  
    Tracker provided = module.provideTracker();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Tracker> create(PickSongFragmentModule module) {  
    return new PickSongFragmentModule_ProvideTrackerFactory(module);
  }
}
