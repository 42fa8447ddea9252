/*
 * Dagger component that uses PianoModule to fill a ListenModeActivity's injected fields and
 * returns the same activity; DaggerListenModeActivityComponent implements it.
 */
package natan.piano.classic.lessons.bach.mozart.dagger.di.activities;

import dagger.Component;

import natan.piano.classic.lessons.bach.mozart.activities.modes.listenmode.ListenModeActivity;
import natan.piano.classic.lessons.bach.mozart.dagger.di.Others.PianoModule;

@Component(modules = PianoModule.class)
public interface ListenModeActivityComponent {

    ListenModeActivity inject(ListenModeActivity activity);
}
