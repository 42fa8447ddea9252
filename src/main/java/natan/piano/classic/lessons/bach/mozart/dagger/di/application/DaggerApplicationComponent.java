/*
 * Dagger component for the application scope. Builder requires an ApplicationModule and build
 * fails without one. The component then wires a single Context provider from that module, which
 * context() uses on each call. injectApplication injects nothing into the application and returns
 * the instance it was given.
 */
package natan.piano.classic.lessons.bach.mozart.dagger.di.application;

import android.content.Context;

import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import natan.piano.classic.lessons.bach.mozart.PianoApplication;

public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<Context> provideContextProvider;

  private DaggerApplicationComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // The factory keeps the module, not a Context, so each context() call asks the module again.
    this.provideContextProvider = ApplicationModule_ProvideContextFactory.create(builder.applicationModule);
  }

  @Override
  public PianoApplication injectApplication(PianoApplication application) {  
    // The no-op injector leaves every field of the application as it is; the call only hands the
    // instance back.
    MembersInjectors.<PianoApplication>noOp().injectMembers(application);
    return application;
  }

  @Override
  public Context context() {  
    return provideContextProvider.get();
  }

  public static final class Builder {
    private ApplicationModule applicationModule;
  
    private Builder() {  
    }
  
    public ApplicationComponent build() {  
      // Without this check the component would be built around a null module and fail later, at
      // the first context() call.
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerApplicationComponent(this);
    }
  
    public Builder applicationModule(ApplicationModule applicationModule) {  
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
  }
}
