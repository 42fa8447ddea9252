/*
 * Dagger factory for the ProgressDialog that PianoModule.provideDialog makes. The module is asked
 * again on every get, and a null answer is turned into a NullPointerException so no dependent
 * receives a null dialog.
 */
package natan.piano.classic.lessons.bach.mozart.dagger.di.Others;

import android.app.ProgressDialog;

import dagger.internal.Factory;

public final class PianoModule_ProvideDialogFactory implements Factory<ProgressDialog> {
  private final PianoModule module;

  public PianoModule_ProvideDialogFactory(PianoModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ProgressDialog get() {  
    ProgressDialog provided = module.provideDialog();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ProgressDialog> create(PianoModule module) {  
    return new PianoModule_ProvideDialogFactory(module);
  }
}
