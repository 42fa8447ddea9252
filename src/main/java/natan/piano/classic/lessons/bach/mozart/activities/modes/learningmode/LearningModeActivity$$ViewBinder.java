/*
 * Wires LearningModeActivity's layout to its fields. bind() looks up each required view by id,
 * casts it to the field's type and, for the start/refresh button, attaches a click listener that
 * calls onStartRefreshBtnClick(); unbind() nulls the same three fields.
 */
package natan.piano.classic.lessons.bach.mozart.activities.modes.learningmode;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import natan.piano.classic.lessons.bach.mozart.R;

public class LearningModeActivity$$ViewBinder<T extends LearningModeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so each of
    // these views must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.learning_mode_activity_admob_rl, "field 'mADMOB'");
    target.mADMOB = finder.castView(view, R.id.learning_mode_activity_admob_rl, "field 'mADMOB'");
    view = finder.findRequiredView(source, R.id.learning_mode_activity_keyboard, "field 'mKeyboard'");
    target.mKeyboard = finder.castView(view, R.id.learning_mode_activity_keyboard, "field 'mKeyboard'");
    view = finder.findRequiredView(source, R.id.learning_mode_activity_start_refresh_btn, "field 'startRefreshBtn' and method 'onStartRefreshBtnClick'");
    target.startRefreshBtn = finder.castView(view, R.id.learning_mode_activity_start_refresh_btn, "field 'startRefreshBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStartRefreshBtnClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener stays on the button view.
   */
  @Override public void unbind(T target) {
    target.mADMOB = null;
    target.mKeyboard = null;
    target.startRefreshBtn = null;
  }
}
