/*
 * Fills a PianoActivity's injected fields from providers. The constructor stores a supertype
 * injector and seven providers, and create is a static factory that only forwards to it.
 * injectMembers runs the supertype injector first, then calls get() once on each provider and
 * assigns the result to the matching field. Whether two activities share an instance therefore
 * depends on each provider, not on this class.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano;

import android.content.Context;
import android.media.AudioManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import dagger.MembersInjector;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.inject.Provider;

import natan.piano.classic.lessons.bach.mozart.preferences.Session;
import natan.piano.classic.lessons.bach.mozart.recording.Recorder;

public final class PianoActivity_MembersInjector implements MembersInjector<PianoActivity> {
  private final MembersInjector<FragmentActivity> supertypeInjector;
  private final Provider<Context> ctxProvider;
  private final Provider<Session> mSessionProvider;
  private final Provider<FragmentManager> mFragmentManagerProvider;
  private final Provider<Recorder> mRecorderProvider;
  private final Provider<AudioManager> mVOLUMEProvider;
  private final Provider<SimpleDateFormat> formatterProvider;
  private final Provider<Calendar> calendarProvider;

  public PianoActivity_MembersInjector(
      MembersInjector<FragmentActivity> supertypeInjector,
      Provider<Context> ctxProvider,
      Provider<Session> mSessionProvider,
      Provider<FragmentManager> mFragmentManagerProvider,
      Provider<Recorder> mRecorderProvider,
      Provider<AudioManager> mVOLUMEProvider,
      Provider<SimpleDateFormat> formatterProvider,
      Provider<Calendar> calendarProvider) {
    // These asserts only run when Java assertions are enabled. Otherwise a null provider is stored
    // and fails later, when injectMembers calls get() on it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
    assert mSessionProvider != null;
    this.mSessionProvider = mSessionProvider;
    assert mFragmentManagerProvider != null;
    this.mFragmentManagerProvider = mFragmentManagerProvider;
    assert mRecorderProvider != null;
    this.mRecorderProvider = mRecorderProvider;
    assert mVOLUMEProvider != null;
    this.mVOLUMEProvider = mVOLUMEProvider;
    assert formatterProvider != null;
    this.formatterProvider = formatterProvider;
    assert calendarProvider != null;
    this.calendarProvider = calendarProvider;
  }

  @Override
  public void injectMembers(PianoActivity instance) {
    // A null target is rejected before any provider is asked for a value, so nothing is created
    // for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // FragmentActivity's own injections are applied before the subclass fields, so the supertype's
    // members are set first.
    supertypeInjector.injectMembers(instance);
    // Each provider is asked once per injection. Injecting the same activity twice replaces every
    // field with whatever the providers return the second time.
    instance.ctx = ctxProvider.get();
    instance.mSession = mSessionProvider.get();
    instance.mFragmentManager = mFragmentManagerProvider.get();
    instance.mRecorder = mRecorderProvider.get();
    instance.mVOLUME = mVOLUMEProvider.get();
    instance.formatter = formatterProvider.get();
    instance.calendar = calendarProvider.get();
  }

  public static MembersInjector<PianoActivity> create(
      MembersInjector<FragmentActivity> supertypeInjector,
      Provider<Context> ctxProvider,
      Provider<Session> mSessionProvider,
      Provider<FragmentManager> mFragmentManagerProvider,
      Provider<Recorder> mRecorderProvider,
      Provider<AudioManager> mVOLUMEProvider,
      Provider<SimpleDateFormat> formatterProvider,
      Provider<Calendar> calendarProvider) {
      return new PianoActivity_MembersInjector(
          supertypeInjector,
          ctxProvider,
          mSessionProvider,
          mFragmentManagerProvider,
          mRecorderProvider,
          mVOLUMEProvider,
          formatterProvider,
          calendarProvider);
  }
}
