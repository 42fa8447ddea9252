/*
 * Application-level Dagger component that injects the PianoApplication and exposes the Context
 * from ApplicationModule to callers.
 */
package natan.piano.classic.lessons.bach.mozart.dagger.di.application;

import android.content.Context;

import dagger.Component;

import natan.piano.classic.lessons.bach.mozart.PianoApplication;

@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {

  PianoApplication injectApplication(PianoApplication application);
  Context context();

}
