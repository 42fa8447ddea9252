/*
 * Lets a PickBackgroundMusicFragment serve as its own list element listener: the module holds the
 * fragment and hands it back whenever an ElementListener is requested.
 */
package natan.piano.classic.lessons.bach.mozart.dagger.di.fragments;

import dagger.Module;
import dagger.Provides;

import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicFragment;
import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicListAdapter;

@Module
public class PickBackgroundMusicFragmentModule {

    private PickBackgroundMusicFragment fragment;

    public PickBackgroundMusicFragmentModule(PickBackgroundMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Provides
    PickBackgroundMusicListAdapter.ElementListener provideElementListener() {
        // The fragment must implement ElementListener; a null fragment makes the factory throw.
        return fragment;
    }
}
