/*
 * Dagger component that injects PickInstrumentFragment; its builder must be given both
 * FragmentsModule and PickInstrumentFragmentModule before it builds.
 */
package natan.piano.classic.lessons.bach.mozart.dagger.di.fragments;

import dagger.Component;

import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.pickinstrument.PickInstrumentFragment;
import natan.piano.classic.lessons.bach.mozart.dagger.di.Others.FragmentsModule;

@Component(modules = {FragmentsModule.class, PickInstrumentFragmentModule.class})
public interface PickInstrumentFragmentComponent {

    PickInstrumentFragment inject(PickInstrumentFragment fragment);

}
