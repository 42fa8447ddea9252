/*
 * Dagger factory for the Recorder from PianoActivityModule.provideRecorder. get calls the module
 * every time, so whether recorders are shared is up to the module, and a null Recorder is turned
 * into a NullPointerException before injection.
 */
package natan.piano.classic.lessons.bach.mozart.dagger.di.activities;

import natan.piano.classic.lessons.bach.mozart.recording.Recorder;

import dagger.internal.Factory;

public final class PianoActivityModule_ProvideRecorderFactory implements Factory<Recorder> {
  private final PianoActivityModule module;

  public PianoActivityModule_ProvideRecorderFactory(PianoActivityModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Recorder get() {  
    Recorder provided = module.provideRecorder();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Recorder> create(PianoActivityModule module) {  
    return new PianoActivityModule_ProvideRecorderFactory(module);
  }
}
