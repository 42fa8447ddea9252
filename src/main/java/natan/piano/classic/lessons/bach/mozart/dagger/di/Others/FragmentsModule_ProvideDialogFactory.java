/*
 * Dagger factory for the ProgressDialog from FragmentsModule.provideDialog. Each get calls the
 * module again, so whether the same dialog comes back is up to the module. A null result fails at
 * once with a NullPointerException.
 */
package natan.piano.classic.lessons.bach.mozart.dagger.di.Others;

import android.app.ProgressDialog;

import dagger.internal.Factory;

public final class FragmentsModule_ProvideDialogFactory implements Factory<ProgressDialog> {
  private final FragmentsModule module;

  public FragmentsModule_ProvideDialogFactory(FragmentsModule module) {  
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

  public static Factory<ProgressDialog> create(FragmentsModule module) {  
    return new FragmentsModule_ProvideDialogFactory(module);
  }
}
