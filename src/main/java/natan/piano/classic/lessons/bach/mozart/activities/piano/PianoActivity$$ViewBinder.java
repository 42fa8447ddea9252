/*
 * Finds the piano screen's views in a layout source, stores them in the activity's fields and
 * attaches click handlers that forward to activity methods. bind must run once the layout exists,
 * and unbind later clears the stored references. The same local variable is reused for each
 * lookup, so each listener is attached to the view found just before it. Views bound only for
 * clicks get a listener but no field.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.gms.plus.PlusOneButton;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.keyboard.DefaultKeyboard;
import natan.piano.classic.lessons.bach.mozart.views.InfoTextView;

/**
 * Typed on T so that any subclass of PianoActivity can be bound with the same field and method
 * assignments.
 */
public class PianoActivity$$ViewBinder<T extends PianoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The plus-one button is looked up as optional. A layout without it leaves the field null
    // instead of failing, because casting null in Java yields null.
    view = (View) finder.findOptionalView(source, R.id.plus_one_button, null);
    target.mPlusOneButton = (PlusOneButton) finder.castView(view, R.id.plus_one_button, "field 'mPlusOneButton'");
    // Required lookups fail when the id is missing from the layout. The description string names
    // the field and method so the error message identifies which binding broke.
    view = (View) finder.findRequiredView(source, R.id.piano_activity_admob_rl, "field 'mADMOB'");
    target.mADMOB = (RelativeLayout) finder.castView(view, R.id.piano_activity_admob_rl, "field 'mADMOB'");
    view = (View) finder.findRequiredView(source, R.id.piano_activity_keyboard, "field 'mKeyboard'");
    target.mKeyboard = (DefaultKeyboard) finder.castView(view, R.id.piano_activity_keyboard, "field 'mKeyboard'");
    view = (View) finder.findRequiredView(source, R.id.piano_activity_size_seekbar, "field 'mSizeSeekBar'");
    target.mSizeSeekBar = (SeekBar) finder.castView(view, R.id.piano_activity_size_seekbar, "field 'mSizeSeekBar'");
    view = (View) finder.findRequiredView(source, R.id.piano_activity_position_seekbar, "field 'mPositionSeekBar'");
    target.mPositionSeekBar = (SeekBar) finder.castView(view, R.id.piano_activity_position_seekbar, "field 'mPositionSeekBar'");
    view = (View) finder.findRequiredView(source, R.id.toolbar_background_music_btn, "field 'backgroundMusic' and method 'onBackgroundMusicBtnClick'");
    target.backgroundMusic = (ImageButton) finder.castView(view, R.id.toolbar_background_music_btn, "field 'backgroundMusic'");
    // The debouncing listener ignores rapid repeat taps, so one double tap does not run the
    // handler twice. It calls the target's method with no arguments, and the clicked view is not
    // used.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackgroundMusicBtnClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.toolbar_pause_record_btn, "field 'mPauseRecordingBtn' and method 'pauseRecording'");
    target.mPauseRecordingBtn = (ImageButton) finder.castView(view, R.id.toolbar_pause_record_btn, "field 'mPauseRecordingBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pauseRecording();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.toolbar_toogle_record_btn, "field 'mToggleRecordingBtn' and method 'toggleRecording'");
    target.mToggleRecordingBtn = (ImageButton) finder.castView(view, R.id.toolbar_toogle_record_btn, "field 'mToggleRecordingBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toggleRecording();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.toolbar_menu_btn, "field 'mMenuBtn'");
    target.mMenuBtn = (ImageButton) finder.castView(view, R.id.toolbar_menu_btn, "field 'mMenuBtn'");
    // The rating promo text is both kept in a field and made clickable, and a click opens the
    // rating flow.
    view = (View) finder.findRequiredView(source, R.id.piano_activity_rating_promo_tv, "field 'promoTv' and method 'openRate'");
    target.promoTv = (InfoTextView) finder.castView(view, R.id.piano_activity_rating_promo_tv, "field 'promoTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openRate();
      }
    });
    // The song, instrument, playback and credits buttons are only click targets. No field keeps a
    // reference to them, so unbind has nothing to clear for them.
    view = (View) finder.findRequiredView(source, R.id.toolbar_pick_song_btn, "method 'openPickSongFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openPickSongFragment();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.toolbar_pick_instrument_btn, "method 'onPickInstrumentButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPickInstrumentButtonClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.toolbar_playback_btn, "method 'openPlaybackFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openPlaybackFragment();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.piano_activity_credits_ib, "method 'onCreditsBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCreditsBtnClick();
      }
    });
  }

  /**
   * Nulls the ten view fields assigned in bind so the target stops holding the views. The click
   * listeners set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.mPlusOneButton = null;
    target.mADMOB = null;
    target.mKeyboard = null;
    target.mSizeSeekBar = null;
    target.mPositionSeekBar = null;
    target.backgroundMusic = null;
    target.mPauseRecordingBtn = null;
    target.mToggleRecordingBtn = null;
    target.mMenuBtn = null;
    target.promoTv = null;
  }
}
