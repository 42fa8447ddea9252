/*
 * Dagger factory for the SimpleDateFormat from PianoActivityModule.provideFormat. Each get calls
 * the module again, and the pattern is chosen there. A null format stops injection with a
 * NullPointerException instead of leaving the dependent holding null.
 */
package natan.piano.classic.lessons.bach.mozart.dagger.di.activities;

import java.text.SimpleDateFormat;

import dagger.internal.Factory;

public final class PianoActivityModule_ProvideFormatFactory implements Factory<SimpleDateFormat> {
  private final PianoActivityModule module;

  public PianoActivityModule_ProvideFormatFactory(PianoActivityModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public SimpleDateFormat get() {  
    SimpleDateFormat provided = module.provideFormat();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SimpleDateFormat> create(PianoActivityModule module) {  
    return new PianoActivityModule_ProvideFormatFactory(module);
  }
}
