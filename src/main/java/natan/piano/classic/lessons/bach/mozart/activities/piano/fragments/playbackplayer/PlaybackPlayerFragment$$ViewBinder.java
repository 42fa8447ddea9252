/*
 * Wires a PlaybackPlayerFragment's inflated layout to its fields and toolbar handlers. bind looks
 * up each view by id in the source, casts three of them into the target's view fields, and hangs
 * debounced click listeners on four toolbar buttons that call the fragment's navigation methods.
 * unbind clears only the three view fields and leaves the click listeners on their views. The
 * fragment calls ButterKnife.bind in onCreateView, after inflating, and ButterKnife.unbind in
 * onDestroyView, so these fields are set only while the fragment has a view.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.playbackplayer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import natan.piano.classic.lessons.bach.mozart.R;

public class PlaybackPlayerFragment$$ViewBinder<T extends natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.playbackplayer.PlaybackPlayerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing, so a layout without
    // any of these ids breaks binding; the quoted text only labels the field in that failure
    // message.
    view = finder.findRequiredView(source, R.id.playback_player_fragment_tracks_rv, "field 'mTracksList'");
    // castView casts the found view to the field's declared type, here the RecyclerView that holds
    // the track rows.
    target.mTracksList = finder.castView(view, R.id.playback_player_fragment_tracks_rv, "field 'mTracksList'");
    view = finder.findRequiredView(source, R.id.playback_player_fragment_cash_ballance_tv, "field 'mCashBalanceTV'");
    target.mCashBalanceTV = finder.castView(view, R.id.playback_player_fragment_cash_ballance_tv, "field 'mCashBalanceTV'");
    view = finder.findRequiredView(source, R.id.toolbar_playback_btn, "field 'playbackButton'");
    target.playbackButton = finder.castView(view, R.id.toolbar_playback_btn, "field 'playbackButton'");
    // For a method binding the view is looked up only to attach a listener; no field keeps a
    // reference to it.
    view = finder.findRequiredView(source, R.id.toolbar_menu_btn, "method 'backToMenu'");
    // The debouncing listener collapses rapid repeated taps into one call, so a quick double tap
    // does not run backToMenu twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.backToMenu();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_pick_song_btn, "method 'openPickSongFragment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.openPickSongFragment();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_pick_instrument_btn, "method 'onPickInstrumentButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onPickInstrumentButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_background_music_btn, "method 'onBackgroundMusicBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onBackgroundMusicBtnClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the fragment outlive its view without holding on to destroyed
    // widgets.
    target.mTracksList = null;
    target.mCashBalanceTV = null;
    target.playbackButton = null;
  }
}
