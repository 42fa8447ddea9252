/*
 * Connects PlayModeActivity's layout views to its fields. bind looks up each view by id in the
 * source, fails if it is absent, casts it to the field's type and assigns it, and wires the start
 * button's clicks to onStartButtonClick. unbind clears the same five fields.
 */
package natan.piano.classic.lessons.bach.mozart.activities.modes.playmode;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import natan.piano.classic.lessons.bach.mozart.R;

public class PlayModeActivity$$ViewBinder<T extends PlayModeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not in the source, and the quoted text names the
    // field in its message, so a layout missing any of these views fails at bind time rather than
    // later on a null field.
    view = finder.findRequiredView(source, R.id.play_mode_activity_admob_rl, "field 'mADMOB'");
    target.mADMOB = finder.castView(view, R.id.play_mode_activity_admob_rl, "field 'mADMOB'");
    view = finder.findRequiredView(source, R.id.play_mode_activity_keyboard, "field 'mKeyboard'");
    target.mKeyboard = finder.castView(view, R.id.play_mode_activity_keyboard, "field 'mKeyboard'");
    view = finder.findRequiredView(source, R.id.play_mode_activity_keys_dispenser, "field 'mKeysDispenser'");
    target.mKeysDispenser = finder.castView(view, R.id.play_mode_activity_keys_dispenser, "field 'mKeysDispenser'");
    view = finder.findRequiredView(source, R.id.play_mode_activity_start_rl, "field 'mButtonLayout'");
    target.mButtonLayout = finder.castView(view, R.id.play_mode_activity_start_rl, "field 'mButtonLayout'");
    view = finder.findRequiredView(source, R.id.play_mode_activity_start_btn, "field 'mStartButton' and method 'onStartButtonClick'");
    target.mStartButton = finder.castView(view, R.id.play_mode_activity_start_btn, "field 'mStartButton'");
    // The debouncing listener ignores a click that comes while an earlier one is still being
    // handled, so a quick double tap calls onStartButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onStartButtonClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener set in bind stays on the start button view.
   */
  @Override public void unbind(T target) {
    target.mADMOB = null;
    target.mKeyboard = null;
    target.mKeysDispenser = null;
    target.mButtonLayout = null;
    target.mStartButton = null;
  }
}
