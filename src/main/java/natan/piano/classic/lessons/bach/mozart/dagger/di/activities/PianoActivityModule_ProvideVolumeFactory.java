/*
 * Dagger factory for the AudioManager that PianoActivityModule.provideVolume returns. Each get
 * asks the module again, and a null AudioManager stops injection with a NullPointerException so
 * dependents never hold null.
 */
package natan.piano.classic.lessons.bach.mozart.dagger.di.activities;

import android.media.AudioManager;

import dagger.internal.Factory;

public final class PianoActivityModule_ProvideVolumeFactory implements Factory<AudioManager> {
  private final PianoActivityModule module;

  public PianoActivityModule_ProvideVolumeFactory(PianoActivityModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public AudioManager get() {  
    AudioManager provided = module.provideVolume();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AudioManager> create(PianoActivityModule module) {  
    return new PianoActivityModule_ProvideVolumeFactory(module);
  }
}
