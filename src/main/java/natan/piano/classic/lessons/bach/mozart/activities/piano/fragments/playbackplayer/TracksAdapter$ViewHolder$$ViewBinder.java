/*
 * Binds one track row's name label, play button and delete button into a TracksAdapter.ViewHolder
 * by id, and clears those three fields in unbind. Each lookup is required, so a row layout that
 * lacks one of these ids fails to bind. The ViewHolder constructor triggers this through
 * ButterKnife.bind, so the fields are set as soon as a holder exists.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.playbackplayer;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import natan.piano.classic.lessons.bach.mozart.R;

public class TracksAdapter$ViewHolder$$ViewBinder<T extends natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.playbackplayer.TracksAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.entry_playback_player_song_name_tv, "field 'name'");
    target.name = finder.castView(view, R.id.entry_playback_player_song_name_tv, "field 'name'");
    view = finder.findRequiredView(source, R.id.entry_playback_player_play_btn, "field 'playButton'");
    target.playButton = finder.castView(view, R.id.entry_playback_player_play_btn, "field 'playButton'");
    view = finder.findRequiredView(source, R.id.entry_playback_player_delete_btn, "field 'deleteButton'");
    target.deleteButton = finder.castView(view, R.id.entry_playback_player_delete_btn, "field 'deleteButton'");
  }

  @Override
  public void unbind(T target) {
    target.name = null;
    target.playButton = null;
    target.deleteButton = null;
  }
}
