/*
 * Looks up a list row's name label and its play and edit buttons by resource id and stores them in
 * the row holder's fields; unbind clears the same three fields. Each lookup is required, so a row
 * layout missing any of these ids fails at bind time.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.pickbackgroundmusic;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import natan.piano.classic.lessons.bach.mozart.R;

public class PickBackgroundMusicListAdapter$ViewHolder$$ViewBinder<T extends PickBackgroundMusicListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.entry_pick_background_music_song_namt_tv, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.entry_pick_background_music_song_namt_tv, "field 'name'");
    view = (View) finder.findRequiredView(source, R.id.entry_pick_background_music_play_ib, "field 'playButton'");
    target.playButton = (ImageButton) finder.castView(view, R.id.entry_pick_background_music_play_ib, "field 'playButton'");
    view = (View) finder.findRequiredView(source, R.id.entry_pick_background_music_edit_ib, "field 'editButton'");
    target.editButton = (ImageButton) finder.castView(view, R.id.entry_pick_background_music_edit_ib, "field 'editButton'");
  }

  /**
   * Clears references only; this binder sets no listeners, since the adapter attaches them on each
   * bind.
   */
  @Override public void unbind(T target) {
    target.name = null;
    target.playButton = null;
    target.editButton = null;
  }
}
