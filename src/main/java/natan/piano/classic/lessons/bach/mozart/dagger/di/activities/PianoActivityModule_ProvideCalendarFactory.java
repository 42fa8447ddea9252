/*
 * Dagger factory for the Calendar from PianoActivityModule.provideCalendar. Every get calls the
 * module afresh, so a new Calendar each time depends only on the module. A null result throws a
 * NullPointerException before injection continues.
 */
package natan.piano.classic.lessons.bach.mozart.dagger.di.activities;

import java.util.Calendar;

import dagger.internal.Factory;

public final class PianoActivityModule_ProvideCalendarFactory implements Factory<Calendar> {
  private final PianoActivityModule module;

  public PianoActivityModule_ProvideCalendarFactory(PianoActivityModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Calendar get() {  
    Calendar provided = module.provideCalendar();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Calendar> create(PianoActivityModule module) {  
    return new PianoActivityModule_ProvideCalendarFactory(module);
  }
}
