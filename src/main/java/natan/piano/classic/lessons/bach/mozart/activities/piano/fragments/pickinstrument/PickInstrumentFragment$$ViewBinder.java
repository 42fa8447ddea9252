/*
 * Wires a PickInstrumentFragment to its layout. bind stores the cash balance label, the categories
 * list and the pick-instrument toolbar button in the fragment's fields. It also attaches click
 * handlers to four other toolbar buttons, which call backToMenu, openPickSongFragment,
 * openPlaybackFragment and onBackgroundMusicBtnClick. unbind clears only the three stored fields,
 * since the click-only buttons are never kept in fields.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.pickinstrument;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import natan.piano.classic.lessons.bach.mozart.R;

public class PickInstrumentFragment$$ViewBinder<T extends natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.pickinstrument.PickInstrumentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every id looked up here, toolbar ids included, must be in the inflated layout; a missing one
    // makes findRequiredView throw with the quoted description.
    view = finder.findRequiredView(source, R.id.pick_instrument_fragment_cash_ballance_tv, "field 'mCashBalanceTV'");
    target.mCashBalanceTV = finder.<TextView>castView(view, R.id.pick_instrument_fragment_cash_ballance_tv, "field 'mCashBalanceTV'");
    view = finder.findRequiredView(source, R.id.pick_instrument_fragment_rv, "field 'mInstrumentsRV'");
    target.mInstrumentsRV = finder.<RecyclerView>castView(view, R.id.pick_instrument_fragment_rv, "field 'mInstrumentsRV'");
    view = finder.findRequiredView(source, R.id.toolbar_pick_instrument_btn, "field 'pickInstrumentButton'");
    target.pickInstrumentButton = finder.<ImageButton>castView(view, R.id.toolbar_pick_instrument_btn, "field 'pickInstrumentButton'");
    // The menu, song, playback and background music buttons are looked up only to attach
    // listeners, so the view local is reused and nothing is assigned to the target.
    view = finder.findRequiredView(source, R.id.toolbar_menu_btn, "method 'backToMenu'");
    // Each listener captures the final target, so clicks reach the fragment instance that was
    // bound; closely repeated taps are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToMenu();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_pick_song_btn, "method 'openPickSongFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPickSongFragment();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_playback_btn, "method 'openPlaybackFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPlaybackFragment();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_background_music_btn, "method 'onBackgroundMusicBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackgroundMusicBtnClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields leaves the listeners on their views.
    target.mCashBalanceTV = null;
    target.mInstrumentsRV = null;
    target.pickInstrumentButton = null;
  }
}
