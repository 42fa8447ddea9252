/*
 * Connects LessonCompletedDialog's view to its code. mInfo is looked up and cast to its field
 * type, and the back and ok buttons get click listeners that call onRestartLessonButtonClick() and
 * onPlayModeButtonClick().
 */
package natan.piano.classic.lessons.bach.mozart.activities.modes.learningmode;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import natan.piano.classic.lessons.bach.mozart.R;

public class LessonCompletedDialog$$ViewBinder<T extends LessonCompletedDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.completed_dialog_info_tv, "field 'mInfo'");
    target.mInfo = finder.castView(view, R.id.completed_dialog_info_tv, "field 'mInfo'");
    // The buttons are looked up only to attach listeners and are not stored in fields, which is
    // why unbind() clears mInfo alone.
    view = finder.findRequiredView(source, R.id.completed_dialog_back_btn, "method 'onRestartLessonButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRestartLessonButtonClick();
      }
    });
    // The ok button leads to play mode; the back button above leads to a lesson restart.
    view = finder.findRequiredView(source, R.id.completed_dialog_ok_btn, "method 'onPlayModeButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPlayModeButtonClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mInfo = null;
  }
}
