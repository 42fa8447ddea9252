/*
 * Connects a PickDifficultyDialogFragment's layout to its four click handlers. Each difficulty
 * button, from very easy to pro, is found by id and given a debouncing listener that calls the
 * matching on...Click method.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import natan.piano.classic.lessons.bach.mozart.R;

// Generated code from Butter Knife. Do not modify!
public class PickDifficultyDialogFragment$$ViewBinder<T extends natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.dialogs.PickDifficultyDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout lacking any of the four button ids fails at bind time,
    // with the quoted method name in the message.
    view = finder.findRequiredView(source, R.id.pick_difficulty_dialog_very_easy_btn, "method 'onVeryLowClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onVeryLowClick();
      }
    });
    view = finder.findRequiredView(source, R.id.pick_difficulty_dialog_easy_btn, "method 'onLowClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onLowClick();
      }
    });
    view = finder.findRequiredView(source, R.id.pick_difficulty_dialog_normal_btn, "method 'onNormalClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onNormalClick();
      }
    });
    view = finder.findRequiredView(source, R.id.pick_difficulty_dialog_pro_btn, "method 'onHighClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onHighClick();
      }
    });
  }

  /**
   * There is nothing to release because bind assigns no fields on the target; it only sets click
   * listeners.
   */
  @Override public void unbind(T target) {
  }
}
