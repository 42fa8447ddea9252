/*
 * Hooks a SendErrorDialogFragment to its layout. It binds the question text view and message
 * field, makes an editor action in the field call onEnter and return its result, and sends
 * yes-button clicks to onYesClick.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.dialogs;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import natan.piano.classic.lessons.bach.mozart.R;

// Generated code from Butter Knife. Do not modify!
public class SendErrorDialogFragment$$ViewBinder<T extends natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.dialogs.SendErrorDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.error_dialog_question_tv, "field 'mQuestionTV'");
    target.mQuestionTV = finder.castView(view, R.id.error_dialog_question_tv, "field 'mQuestionTV'");
    // The same view is both the messageEt field and the source of editor actions, hence the
    // combined description used if it is missing.
    view = finder.findRequiredView(source, R.id.error_dialog_message_et, "field 'messageEt' and method 'onEnter'");
    target.messageEt = finder.<EditText>castView(view, R.id.error_dialog_message_et, "field 'messageEt'");
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(
        TextView p0,
        int p1,
        KeyEvent p2) {
        // The action id and key event are ignored, so any editor action submits; the returned true
        // marks the action as handled.
        return target.onEnter();
      }
    });
    view = finder.findRequiredView(source, R.id.error_dialog_yes_btn, "method 'onYesClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onYesClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mQuestionTV = null;
    target.messageEt = null;
  }
}
