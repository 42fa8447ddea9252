/*
 * Fills the eight view fields of PickSongListAdapter.ViewHolder from a song row: the name text and
 * the buy, learn, play, listen, favourite, delete and error buttons. Each view is looked up by id
 * in the source and cast to its field's type. A missing id ends binding with an error that quotes
 * the field description. unbind sets every field back to null.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import natan.piano.classic.lessons.bach.mozart.R;

public class PickSongListAdapter$ViewHolder$$ViewBinder<T extends PickSongListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookups run in field order, so fields before a missing id are already assigned when the
    // error is raised.
    view = finder.findRequiredView(source, R.id.entry_pick_song_song_name_tv, "field 'name'");
    target.name = finder.castView(view, R.id.entry_pick_song_song_name_tv, "field 'name'");
    view = finder.findRequiredView(source, R.id.entry_pick_song_buy_ib, "field 'buyButton'");
    target.buyButton = finder.castView(view, R.id.entry_pick_song_buy_ib, "field 'buyButton'");
    view = finder.findRequiredView(source, R.id.entry_pick_song_learn_mode_ib, "field 'learnButton'");
    target.learnButton = finder.castView(view, R.id.entry_pick_song_learn_mode_ib, "field 'learnButton'");
    view = finder.findRequiredView(source, R.id.entry_pick_song_play_mode_ib, "field 'playButton'");
    target.playButton = finder.castView(view, R.id.entry_pick_song_play_mode_ib, "field 'playButton'");
    view = finder.findRequiredView(source, R.id.entry_pick_song_listen_mode_ib, "field 'listenButton'");
    target.listenButton = finder.castView(view, R.id.entry_pick_song_listen_mode_ib, "field 'listenButton'");
    view = finder.findRequiredView(source, R.id.entry_pick_song_favourites_iv, "field 'favouritesButton'");
    target.favouritesButton = finder.castView(view, R.id.entry_pick_song_favourites_iv, "field 'favouritesButton'");
    view = finder.findRequiredView(source, R.id.entry_pick_song_delete_ib, "field 'deleteButton'");
    target.deleteButton = finder.castView(view, R.id.entry_pick_song_delete_ib, "field 'deleteButton'");
    view = finder.findRequiredView(source, R.id.entry_pick_song_error_btn, "field 'errorButton'");
    target.errorButton = finder.castView(view, R.id.entry_pick_song_error_btn, "field 'errorButton'");
  }

  /**
   * Clears all eight fields assigned in bind, so the holder keeps no view references.
   */
  @Override public void unbind(T target) {
    target.name = null;
    target.buyButton = null;
    target.learnButton = null;
    target.playButton = null;
    target.listenButton = null;
    target.favouritesButton = null;
    target.deleteButton = null;
    target.errorButton = null;
  }
}
