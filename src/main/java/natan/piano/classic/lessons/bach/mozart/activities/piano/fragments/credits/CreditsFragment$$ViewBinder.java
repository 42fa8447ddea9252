/*
 * Connects CreditsFragment to its layout. bind finds the credits RecyclerView and stores it in
 * mCreditsList, then finds five toolbar buttons and gives each a debouncing click listener that
 * calls the matching fragment method. Every view is required, so the layout must contain all six
 * ids.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.credits;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import natan.piano.classic.lessons.bach.mozart.R;

public class CreditsFragment$$ViewBinder<T extends CreditsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.credits_fragment_credits_rv, "field 'mCreditsList'");
    target.mCreditsList = finder.castView(view, R.id.credits_fragment_credits_rv, "field 'mCreditsList'");
    // DebouncingOnClickListener ignores further clicks until the main thread runs its reset, so a
    // quick double tap calls backToMenu once.
    view = finder.findRequiredView(source, R.id.toolbar_menu_btn, "method 'backToMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backToMenu();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_pick_song_btn, "method 'openPickSongFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openPickSongFragment();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_pick_instrument_btn, "method 'onPickInstrumentButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPickInstrumentButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_playback_btn, "method 'openPlaybackFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openPlaybackFragment();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_background_music_btn, "method 'onBackgroundMusicBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackgroundMusicBtnClick();
      }
    });
  }

  /**
   * Only the RecyclerView field is cleared; the toolbar buttons were never stored in fields, so
   * nothing else needs resetting.
   */
  @Override public void unbind(T target) {
    target.mCreditsList = null;
  }
}
