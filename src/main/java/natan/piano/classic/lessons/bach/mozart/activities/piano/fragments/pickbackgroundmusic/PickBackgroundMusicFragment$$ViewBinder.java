/*
 * Connects the fragment's layout to its fields and toolbar handlers. bind looks up each required
 * view in the source by resource id, then casts the text view, the list and the image button into
 * the fragment's fields. It attaches debouncing click listeners to four toolbar buttons that call
 * the matching fragment methods. unbind clears only the three view fields and leaves the click
 * listeners on their views. Each lookup is required, so every id listed here must exist in the
 * inflated layout or binding fails.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.pickbackgroundmusic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import natan.piano.classic.lessons.bach.mozart.R;

public class PickBackgroundMusicFragment$$ViewBinder<T extends PickBackgroundMusicFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; the quoted string names the target member and only
    // appears in error messages.
    View view;
    view = (View) finder.findRequiredView(source, R.id.pick_background_music_fragment_cash_ballance_tv, "field 'mCashBalanceTV'");
    target.mCashBalanceTV = (TextView) finder.castView(view, R.id.pick_background_music_fragment_cash_ballance_tv, "field 'mCashBalanceTV'");
    view = (View) finder.findRequiredView(source, R.id.pick_background_music_fragment_list_rv, "field 'mSongsList'");
    target.mSongsList = (RecyclerView) finder.castView(view, R.id.pick_background_music_fragment_list_rv, "field 'mSongsList'");
    view = (View) finder.findRequiredView(source, R.id.toolbar_background_music_btn, "field 'pickBackgroundMusicBtn'");
    target.pickBackgroundMusicBtn = (ImageButton) finder.castView(view, R.id.toolbar_background_music_btn, "field 'pickBackgroundMusicBtn'");
    view = (View) finder.findRequiredView(source, R.id.toolbar_menu_btn, "method 'backToMenu'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a fast double tap cannot navigate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backToMenu();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.toolbar_pick_song_btn, "method 'openPickSongFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openPickSongFragment();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.toolbar_pick_instrument_btn, "method 'onPickInstrumentButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPickInstrumentButtonClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.toolbar_playback_btn, "method 'openPlaybackFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openPlaybackFragment();
      }
    });
  }

  /**
   * Runs when the fragment calls ButterKnife.unbind; the listeners set in bind are not removed
   * here.
   */
  @Override public void unbind(T target) {
    target.mCashBalanceTV = null;
    target.mSongsList = null;
    target.pickBackgroundMusicBtn = null;
  }
}
