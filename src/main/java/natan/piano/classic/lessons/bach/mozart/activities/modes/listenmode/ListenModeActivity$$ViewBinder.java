/*
 * Connects the listen mode screen's views to the activity's fields and its start button to the
 * activity's click handler. bind looks up each of the five views by id in the source, casts it to
 * its field's type and writes it straight into the target's package-visible fields. unbind clears
 * those same fields.
 */
package natan.piano.classic.lessons.bach.mozart.activities.modes.listenmode;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.keyboard.ListenModeKeyboard;
import natan.piano.classic.lessons.bach.mozart.keyboard.keysdispenser.KeysDispenser;

public class ListenModeActivity$$ViewBinder<T extends ListenModeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call is given a text naming the field (and the method, for the start
   * button), so a missing view is reported by the field it was meant for.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.listen_mode_activity_admob_rl, "field 'mADMOB'");
    target.mADMOB = (RelativeLayout) finder.castView(view, R.id.listen_mode_activity_admob_rl, "field 'mADMOB'");
    view = (View) finder.findRequiredView(source, R.id.listen_mode_activity_keyboard, "field 'mKeyboard'");
    target.mKeyboard = (ListenModeKeyboard) finder.castView(view, R.id.listen_mode_activity_keyboard, "field 'mKeyboard'");
    view = (View) finder.findRequiredView(source, R.id.listen_mode_activity_keys_dispenser, "field 'mKeysDispenser'");
    target.mKeysDispenser = (KeysDispenser) finder.castView(view, R.id.listen_mode_activity_keys_dispenser, "field 'mKeysDispenser'");
    view = (View) finder.findRequiredView(source, R.id.listen_mode_activity_start_rl, "field 'mButtonLayout'");
    target.mButtonLayout = (RelativeLayout) finder.castView(view, R.id.listen_mode_activity_start_rl, "field 'mButtonLayout'");
    view = (View) finder.findRequiredView(source, R.id.listen_mode_activity_start_btn, "field 'mStartButton' and method 'onStartButtonClick'");
    target.mStartButton = (Button) finder.castView(view, R.id.listen_mode_activity_start_btn, "field 'mStartButton'");
    // The debouncing listener passes only the first of several clicks in quick succession to
    // onStartButtonClick, so the dispenser is not started twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStartButtonClick();
      }
    });
  }

  /**
   * Clears all five view references so the activity does not keep views from a layout that is
   * gone.
   */
  @Override public void unbind(T target) {
    target.mADMOB = null;
    target.mKeyboard = null;
    target.mKeysDispenser = null;
    target.mButtonLayout = null;
    target.mStartButton = null;
  }
}
