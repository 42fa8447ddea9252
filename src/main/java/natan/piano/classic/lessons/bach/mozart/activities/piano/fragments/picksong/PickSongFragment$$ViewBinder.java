/*
 * Connects PickSongFragment to the views of its layout. bind stores each required view in a field
 * of the fragment and attaches listeners that forward clicks and search-box events to the
 * fragment's own methods; unbind nulls those fields again. Every lookup goes through
 * findRequiredView followed by castView, so a missing id or a view of the wrong type stops binding
 * with an exception naming the quoted field or method. target is final because each anonymous
 * listener keeps a reference to it.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.views.SearchEditText;

public class PickSongFragment$$ViewBinder<T extends PickSongFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each castView and setOnClickListener must act on
    // the view fetched just before it.
    View view;
    view = finder.findRequiredView(source, R.id.pick_song_fragment_rv, "field 'mSongsList'");
    target.mSongsList = finder.castView(view, R.id.pick_song_fragment_rv, "field 'mSongsList'");
    view = finder.findRequiredView(source, R.id.pick_song_fragment_cash_ballance_tv, "field 'mCashBalanceTV'");
    target.mCashBalanceTV = finder.castView(view, R.id.pick_song_fragment_cash_ballance_tv, "field 'mCashBalanceTV'");
    view = finder.findRequiredView(source, R.id.pick_song_fragment_very_easy_label_ib, "field 'veryEasyLabel' and method 'onVeryEasyBtnClick'");
    target.veryEasyLabel = finder.castView(view, R.id.pick_song_fragment_very_easy_label_ib, "field 'veryEasyLabel'");
    // DebouncingOnClickListener passes one click through and drops further clicks until a reset
    // posted to the view has run, so a quick double tap on this label calls onVeryEasyBtnClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVeryEasyBtnClick();
      }
    });
    // The other level labels follow the same find, cast and debounce pattern; note that proLabel
    // forwards to onHardBtnClick.
    view = finder.findRequiredView(source, R.id.pick_song_fragment_easy_label_ib, "field 'easyLabel' and method 'onEasyBtnClick'");
    target.easyLabel = finder.castView(view, R.id.pick_song_fragment_easy_label_ib, "field 'easyLabel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEasyBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.pick_song_fragment_normal_label_ib, "field 'normalLabel' and method 'onNormalBtnClick'");
    target.normalLabel = finder.castView(view, R.id.pick_song_fragment_normal_label_ib, "field 'normalLabel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNormalBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.pick_song_fragment_pro_label_ib, "field 'proLabel' and method 'onHardBtnClick'");
    target.proLabel = finder.castView(view, R.id.pick_song_fragment_pro_label_ib, "field 'proLabel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHardBtnClick();
      }
    });
    // The downloads, records and favourites labels each forward to their own handler; the records
    // label is stored in mySongsLabel.
    view = finder.findRequiredView(source, R.id.pick_song_fragment_downloads_label_ib, "field 'downloadsLabel' and method 'onDownloadsClick'");
    target.downloadsLabel = finder.castView(view, R.id.pick_song_fragment_downloads_label_ib, "field 'downloadsLabel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.pick_song_fragment_records_label_ib, "field 'mySongsLabel' and method 'onRecordsClick'");
    target.mySongsLabel = finder.castView(view, R.id.pick_song_fragment_records_label_ib, "field 'mySongsLabel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecordsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.pick_song_fragment_favourites_label_ib, "field 'favouritesLabel' and method 'onFavoritesClick'");
    target.favouritesLabel = finder.castView(view, R.id.pick_song_fragment_favourites_label_ib, "field 'favouritesLabel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFavoritesClick();
      }
    });
    // cornerColorer and pickSongBtn are only stored here; this binder gives them no listener.
    view = finder.findRequiredView(source, R.id.pick_song_fragment_background_colorer_iv, "field 'cornerColorer'");
    target.cornerColorer = finder.castView(view, R.id.pick_song_fragment_background_colorer_iv, "field 'cornerColorer'");
    view = finder.findRequiredView(source, R.id.toolbar_pick_song_btn, "field 'pickSongBtn'");
    target.pickSongBtn = finder.castView(view, R.id.toolbar_pick_song_btn, "field 'pickSongBtn'");
    // This single lookup carries three bindings, so its description names the field and both
    // methods and a missing view reports all of them.
    view = finder.findRequiredView(source, R.id.pick_song_fragment_search_et, "field 'searchEditText', method 'onEditor', and method 'onText'");
    target.searchEditText = finder.castView(view, R.id.pick_song_fragment_search_et, "field 'searchEditText'");
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
          // onEditor's result goes straight back to the framework: true marks the editor action as
          // handled, false lets the default action run.
          return target.onEditor();
        }
      });
    ((TextView) view).addTextChangedListener(
      new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
          // Runs on every text change, e.g. once per typed or deleted character; onText takes no
          // arguments, so it receives none of the changed text.
          target.onText();
        }

        // TextWatcher requires all three callbacks, but only onTextChanged forwards anything; this
        // one and afterTextChanged stay empty.
        @Override
        public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
        }

        @Override
        public void afterTextChanged(Editable p0) {
        }
      });
    view = finder.findRequiredView(source, R.id.pick_song_fragment_tutorial_nav_ll, "field 'navTutorialLl'");
    target.navTutorialLl = finder.castView(view, R.id.pick_song_fragment_tutorial_nav_ll, "field 'navTutorialLl'");
    // Close and next are the only tutorial views that get click handlers in this binder.
    view = finder.findRequiredView(source, R.id.pick_song_fragment_tutorial_close_ib, "field 'closeTutorialIb' and method 'onClickCloseTutorial'");
    target.closeTutorialIb = finder.castView(view, R.id.pick_song_fragment_tutorial_close_ib, "field 'closeTutorialIb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseTutorial();
      }
    });
    view = finder.findRequiredView(source, R.id.pick_song_fragment_tutorial_next_ib, "field 'nextTutorialIb' and method 'onClickNextTutorial'");
    target.nextTutorialIb = finder.castView(view, R.id.pick_song_fragment_tutorial_next_ib, "field 'nextTutorialIb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNextTutorial();
      }
    });
    // The remaining tutorial views, from the report item to the search item, are stored without
    // listeners.
    view = finder.findRequiredView(source, R.id.pick_song_fragment_tutorial_report_ib, "field 'reportTutorialIv'");
    target.reportTutorialIv = finder.castView(view, R.id.pick_song_fragment_tutorial_report_ib, "field 'reportTutorialIv'");
    view = finder.findRequiredView(source, R.id.pick_song_fragment_tutorial_addfav_ib, "field 'addFavTutorialIb'");
    target.addFavTutorialIb = finder.castView(view, R.id.pick_song_fragment_tutorial_addfav_ib, "field 'addFavTutorialIb'");
    view = finder.findRequiredView(source, R.id.pick_song_fragment_tutorial_downloads_ib, "field 'downloadTutorialIb'");
    target.downloadTutorialIb = finder.castView(view, R.id.pick_song_fragment_tutorial_downloads_ib, "field 'downloadTutorialIb'");
    view = finder.findRequiredView(source, R.id.pick_song_fragment_tutorial_levels_ib, "field 'levelsTutorialIb'");
    target.levelsTutorialIb = finder.castView(view, R.id.pick_song_fragment_tutorial_levels_ib, "field 'levelsTutorialIb'");
    view = finder.findRequiredView(source, R.id.pick_song_fragment_tutorial_favlist_ib, "field 'favListTutorialIb'");
    target.favListTutorialIb = finder.castView(view, R.id.pick_song_fragment_tutorial_favlist_ib, "field 'favListTutorialIb'");
    view = finder.findRequiredView(source, R.id.pick_song_fragment_tutorial_rec_ib, "field 'recListTutorialIb'");
    target.recListTutorialIb = finder.castView(view, R.id.pick_song_fragment_tutorial_rec_ib, "field 'recListTutorialIb'");
    view = finder.findRequiredView(source, R.id.pick_song_fragment_tutorial_modes_ib, "field 'modesTutorialIb'");
    target.modesTutorialIb = finder.castView(view, R.id.pick_song_fragment_tutorial_modes_ib, "field 'modesTutorialIb'");
    view = finder.findRequiredView(source, R.id.pick_song_fragment_tutorial_search_ib, "field 'searchTutorialIb'");
    target.searchTutorialIb = finder.castView(view, R.id.pick_song_fragment_tutorial_search_ib, "field 'searchTutorialIb'");
    // This toolbar button and the ones after it, plus the online search button, are bound only for
    // clicks; no field keeps them, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.toolbar_menu_btn, "method 'backToMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToMenu();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_pick_instrument_btn, "method 'onPickInstrumentButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickInstrumentButtonClick();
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
    view = finder.findRequiredView(source, R.id.pick_song_fragment_search_ib, "method 'searchOnline'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchOnline();
      }
    });
  }

  /**
   * Only the fields are nulled; the listeners set in bind stay on the views and still reference
   * the target.
   */
  @Override
  public void unbind(T target) {
    target.mSongsList = null;
    target.mCashBalanceTV = null;
    target.veryEasyLabel = null;
    target.easyLabel = null;
    target.normalLabel = null;
    target.proLabel = null;
    target.downloadsLabel = null;
    target.mySongsLabel = null;
    target.favouritesLabel = null;
    target.cornerColorer = null;
    target.pickSongBtn = null;
    target.searchEditText = null;
    target.navTutorialLl = null;
    target.closeTutorialIb = null;
    target.nextTutorialIb = null;
    target.reportTutorialIv = null;
    target.addFavTutorialIb = null;
    target.downloadTutorialIb = null;
    target.levelsTutorialIb = null;
    target.favListTutorialIb = null;
    target.recListTutorialIb = null;
    target.modesTutorialIb = null;
    target.searchTutorialIb = null;
  }
}
