/*
 * Dagger component for PickBackgroundMusicFragment that merges FragmentsModule's shared providers
 * with the fragment-specific module, so both must be supplied when it is built.
 */
package natan.piano.classic.lessons.bach.mozart.dagger.di.fragments;

import dagger.Component;

import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicFragment;
import natan.piano.classic.lessons.bach.mozart.dagger.di.Others.FragmentsModule;

@Component(modules = {FragmentsModule.class, PickBackgroundMusicFragmentModule.class})
public interface PickBackgroundMusicFragmentComponent {

    PickBackgroundMusicFragment inject(PickBackgroundMusicFragment fragment);

}
