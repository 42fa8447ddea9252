/*
 * Builds the object that injects a PickInstrumentFragment with a Context. The builder requires
 * both FragmentsModule and PickInstrumentFragmentModule before build succeeds. initialize wraps
 * FragmentsModule in a Context provider and passes it to the fragment's members injector, which
 * inject then runs on each call.
 */
package natan.piano.classic.lessons.bach.mozart.dagger.di.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.pickinstrument.PickInstrumentFragment;
import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.pickinstrument.PickInstrumentFragment_MembersInjector;
import natan.piano.classic.lessons.bach.mozart.dagger.di.Others.FragmentsModule;
import natan.piano.classic.lessons.bach.mozart.dagger.di.Others.FragmentsModule_ProvideContextFactory;

public final class DaggerPickInstrumentFragmentComponent implements PickInstrumentFragmentComponent {
  private Provider<Context> provideContextProvider;

  private MembersInjector<PickInstrumentFragment> pickInstrumentFragmentMembersInjector;

  /**
   * Reached only through Builder.build, after both modules are checked.
   */
  private DaggerPickInstrumentFragmentComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    this.provideContextProvider = FragmentsModule_ProvideContextFactory.create(builder.fragmentsModule);
    // noOp skips the Fragment superclass, so only the fragment's own Context field is set.
    this.pickInstrumentFragmentMembersInjector = PickInstrumentFragment_MembersInjector.create(MembersInjectors.<Fragment>noOp(), provideContextProvider);
  }

  @Override
  public PickInstrumentFragment inject(PickInstrumentFragment fragment) {
    // Delegates to the members injector and returns the same fragment instance it was given.
    pickInstrumentFragmentMembersInjector.injectMembers(fragment);
    return fragment;
  }

  public static final class Builder {
    private FragmentsModule fragmentsModule;

    private PickInstrumentFragmentModule pickInstrumentFragmentModule;

    private Builder() {  
    }

    /**
     * Throws IllegalStateException naming the first module that is still unset, checking
     * FragmentsModule first.
     */
    public PickInstrumentFragmentComponent build() {  
      if (fragmentsModule == null) {
        throw new IllegalStateException("fragmentsModule must be set");
      }
      if (pickInstrumentFragmentModule == null) {
        throw new IllegalStateException("pickInstrumentFragmentModule must be set");
      }
      return new DaggerPickInstrumentFragmentComponent(this);
    }

    /**
     * Null is rejected immediately with NullPointerException; a second call replaces the earlier
     * module.
     */
    public Builder fragmentsModule(FragmentsModule fragmentsModule) {
      if (fragmentsModule == null) {
        throw new NullPointerException("fragmentsModule");
      }
      this.fragmentsModule = fragmentsModule;
      return this;
    }

    /**
     * Same null check as fragmentsModule; the module is stored so build's completeness check
     * passes.
     */
    public Builder pickInstrumentFragmentModule(PickInstrumentFragmentModule pickInstrumentFragmentModule) {
      if (pickInstrumentFragmentModule == null) {
        throw new NullPointerException("pickInstrumentFragmentModule");
      }
      this.pickInstrumentFragmentModule = pickInstrumentFragmentModule;
      return this;
    }
  }
}
