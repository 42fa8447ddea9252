/*
 * Builds the object that injects a PickBackgroundMusicFragment. The builder must receive both
 * FragmentsModule and PickBackgroundMusicFragmentModule before build. initialize then wraps each
 * module in a factory provider for a Context, a ProgressDialog and the list's ElementListener, and
 * combines them into one members injector. inject only delegates to that injector, so every call
 * asks the providers anew.
 */
package natan.piano.classic.lessons.bach.mozart.dagger.di.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicFragment;
import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicFragment_MembersInjector;
import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicListAdapter;
import natan.piano.classic.lessons.bach.mozart.dagger.di.Others.FragmentsModule;
import natan.piano.classic.lessons.bach.mozart.dagger.di.Others.FragmentsModule_ProvideContextFactory;
import natan.piano.classic.lessons.bach.mozart.dagger.di.Others.FragmentsModule_ProvideDialogFactory;

public final class DaggerPickBackgroundMusicFragmentComponent implements PickBackgroundMusicFragmentComponent {
  private Provider<Context> provideContextProvider;

  private Provider<ProgressDialog> provideDialogProvider;

  private Provider<PickBackgroundMusicListAdapter.ElementListener> provideElementListenerProvider;

  private MembersInjector<PickBackgroundMusicFragment> pickBackgroundMusicFragmentMembersInjector;

  /**
   * Private: instances come only from Builder.build, which has already checked that both modules
   * are set.
   */
  private DaggerPickBackgroundMusicFragmentComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // Context and ProgressDialog both come from the same FragmentsModule instance.
    this.provideContextProvider = FragmentsModule_ProvideContextFactory.create(builder.fragmentsModule);
    this.provideDialogProvider = FragmentsModule_ProvideDialogFactory.create(builder.fragmentsModule);
    this.provideElementListenerProvider = PickBackgroundMusicFragmentModule_ProvideElementListenerFactory.create(builder.pickBackgroundMusicFragmentModule);
    // The noOp injector means nothing is injected into the Fragment superclass; only the three
    // providers feed the fragment's own fields.
    this.pickBackgroundMusicFragmentMembersInjector = PickBackgroundMusicFragment_MembersInjector.create(MembersInjectors.<Fragment>noOp(), provideContextProvider, provideDialogProvider, provideElementListenerProvider);
  }

  @Override
  public PickBackgroundMusicFragment inject(PickBackgroundMusicFragment fragment) {
    // Fields are filled in place and the same fragment is returned, so callers may chain on it.
    pickBackgroundMusicFragmentMembersInjector.injectMembers(fragment);
    return fragment;
  }

  public static final class Builder {
    private FragmentsModule fragmentsModule;

    private PickBackgroundMusicFragmentModule pickBackgroundMusicFragmentModule;

    private Builder() {  
    }

    /**
     * Fails with IllegalStateException rather than building with a missing module, since
     * initialize would otherwise hand null modules to the factories.
     */
    public PickBackgroundMusicFragmentComponent build() {  
      if (fragmentsModule == null) {
        throw new IllegalStateException("fragmentsModule must be set");
      }
      if (pickBackgroundMusicFragmentModule == null) {
        throw new IllegalStateException("pickBackgroundMusicFragmentModule must be set");
      }
      return new DaggerPickBackgroundMusicFragmentComponent(this);
    }

    /**
     * Rejects null at once with NullPointerException; calling it twice keeps the last module.
     */
    public Builder fragmentsModule(FragmentsModule fragmentsModule) {
      if (fragmentsModule == null) {
        throw new NullPointerException("fragmentsModule");
      }
      this.fragmentsModule = fragmentsModule;
      return this;
    }

    public Builder pickBackgroundMusicFragmentModule(PickBackgroundMusicFragmentModule pickBackgroundMusicFragmentModule) {
      if (pickBackgroundMusicFragmentModule == null) {
        throw new NullPointerException("pickBackgroundMusicFragmentModule");
      }
      this.pickBackgroundMusicFragmentModule = pickBackgroundMusicFragmentModule;
      return this;
    }
  }
}
