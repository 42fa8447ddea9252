/*
 * Dagger component that injects PickSongFragment with dependencies from FragmentsModule plus the
 * Tracker supplied by PickSongFragmentModule.
 */
package natan.piano.classic.lessons.bach.mozart.dagger.di.fragments;

import dagger.Component;

import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.PickSongFragment;
import natan.piano.classic.lessons.bach.mozart.dagger.di.Others.FragmentsModule;

@Component(modules = {FragmentsModule.class, PickSongFragmentModule.class})
public interface PickSongFragmentComponent {

    PickSongFragment inject(PickSongFragment fragment);

}
