/*
 * Holds the PickInstrumentFragment for its component; it declares no provider methods, so the
 * fragment's dependencies come from FragmentsModule.
 */
package natan.piano.classic.lessons.bach.mozart.dagger.di.fragments;

import dagger.Module;

import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.pickinstrument.PickInstrumentFragment;

@Module
public class PickInstrumentFragmentModule {

    private PickInstrumentFragment fragment;

    public PickInstrumentFragmentModule(PickInstrumentFragment fragment) {
        this.fragment = fragment;
    }
}
