/*
 * Connects the play-completed dialog's info text and two buttons to its fields. Each button also
 * gets a debouncing click listener that calls the matching dialog method. unbind later clears the
 * three fields.
 */
package natan.piano.classic.lessons.bach.mozart.activities.modes.playmode;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import natan.piano.classic.lessons.bach.mozart.R;

public class PlayCompletedDialog$$ViewBinder<T extends PlayCompletedDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.completed_dialog_info_tv, "field 'mInfo'");
    target.mInfo = (TextView) finder.castView(view, R.id.completed_dialog_info_tv, "field 'mInfo'");
    // The restart field is bound to the view with the back-button id, and its listener calls
    // onRestartButtonClick.
    view = (View) finder.findRequiredView(source, R.id.completed_dialog_back_btn, "field 'restartButton' and method 'onRestartButtonClick'");
    target.restartButton = (Button) finder.castView(view, R.id.completed_dialog_back_btn, "field 'restartButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRestartButtonClick();
      }
    });
    // The done field is bound to the ok-button id and calls onDoneButtonClick.
    view = (View) finder.findRequiredView(source, R.id.completed_dialog_ok_btn, "field 'doneButton' and method 'onDoneButtonClick'");
    target.doneButton = (Button) finder.castView(view, R.id.completed_dialog_ok_btn, "field 'doneButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDoneButtonClick();
      }
    });
  }

  /**
   * The dialog's onDestroyView calls this through ButterKnife.unbind.
   */
  @Override public void unbind(T target) {
    target.mInfo = null;
    target.restartButton = null;
    target.doneButton = null;
  }
}
