/*
 * Dagger component that fills the injectable fields of a PianoActivity from PianoActivityModule.
 */
package natan.piano.classic.lessons.bach.mozart.dagger.di.activities;

import dagger.Component;

import natan.piano.classic.lessons.bach.mozart.activities.piano.PianoActivity;

@Component(modules = PianoActivityModule.class)
public interface PianoActivityComponent {

    PianoActivity inject(PianoActivity activity);

}
