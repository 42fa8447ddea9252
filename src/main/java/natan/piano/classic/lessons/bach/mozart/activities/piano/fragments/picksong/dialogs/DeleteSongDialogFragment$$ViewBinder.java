/*
 * Wires a DeleteSongDialogFragment to its inflated layout. bind finds the question and price text
 * views and the yes and no buttons in source, stores the two text views in the target's fields,
 * and sends button clicks to onYesClick and onNoClick; unbind clears only the two view fields.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import natan.piano.classic.lessons.bach.mozart.R;

// Generated code from Butter Knife. Do not modify!
public class DeleteSongDialogFragment$$ViewBinder<T extends natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.dialogs.DeleteSongDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so the
    // layout must contain all four ids.
    view = finder.findRequiredView(source, R.id.buy_dialog_question_tv, "field 'mQuestionTV'");
    target.mQuestionTV = finder.castView(view, R.id.buy_dialog_question_tv, "field 'mQuestionTV'");
    view = finder.findRequiredView(source, R.id.buy_dialog_price_tv, "field 'mPriceTV'");
    target.mPriceTV = finder.castView(view, R.id.buy_dialog_price_tv, "field 'mPriceTV'");
    view = finder.findRequiredView(source, R.id.buy_dialog_yes_btn, "method 'onYesClick'");
    // The debouncing listener drops further clicks until the current one has been handled on the
    // main thread, so one quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onYesClick();
      }
    });
    view = finder.findRequiredView(source, R.id.buy_dialog_no_btn, "method 'onNoClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onNoClick();
      }
    });
  }

  @Override public void unbind(T target) {
    // Listeners set in bind stay on the views; only the field references are released here.
    target.mQuestionTV = null;
    target.mPriceTV = null;
  }
}
