/*
 * Fills the @Inject fields of a PickInstrumentFragment: injectMembers runs the injector for the
 * Fragment supertype first, then sets ctx from the Context provider. create is a static factory
 * that builds the injector from those two dependencies.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.pickinstrument;

import android.content.Context;
import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PickInstrumentFragment_MembersInjector implements MembersInjector<PickInstrumentFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<Context> ctxProvider;

  public PickInstrumentFragment_MembersInjector(MembersInjector<Fragment> supertypeInjector, Provider<Context> ctxProvider) {  
    // These checks run only when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;  
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
  }

  @Override
  public void injectMembers(PickInstrumentFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are injected before this class's own field.
    supertypeInjector.injectMembers(instance);
    // get is called on every injection, so whether fragments share a Context depends on how the
    // provider is scoped.
    instance.ctx = ctxProvider.get();
  }

  public static MembersInjector<PickInstrumentFragment> create(MembersInjector<Fragment> supertypeInjector, Provider<Context> ctxProvider) {  
      return new PickInstrumentFragment_MembersInjector(supertypeInjector, ctxProvider);
  }
}
