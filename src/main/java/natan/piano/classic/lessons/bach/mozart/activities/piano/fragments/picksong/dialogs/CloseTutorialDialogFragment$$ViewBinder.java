/*
 * Connects CloseTutorialDialogFragment to its layout. bind finds the question title, the yes and
 * no text buttons and the checkbox, and stores them in the fragment's fields. It sends taps on the
 * two buttons to onYes and onNo through ButterKnife's debouncing listener, which drops rapid
 * repeated taps. findRequiredView fails if an ID is missing from the layout, and castView fails if
 * the view is not of the field's type. unbind nulls all four fields.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.dialogs;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.views.TextButton;
import natan.piano.classic.lessons.bach.mozart.views.TitleTextView;

public class CloseTutorialDialogFragment$$ViewBinder<T extends CloseTutorialDialogFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.close_tutorial_dialog_question_tv, "field 'questionTv'");
        target.questionTv = (TitleTextView) finder.castView(view, R.id.close_tutorial_dialog_question_tv, "field 'questionTv'");
        // The yes button is both a field and a click target, so a single lookup serves both and
        // the description names both.
        view = (View) finder.findRequiredView(source, R.id.close_tutorial_dialog_yes_btn, "field 'yesBtn' and method 'onYes'");
        target.yesBtn = (TextButton) finder.castView(view, R.id.close_tutorial_dialog_yes_btn, "field 'yesBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onYes();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.close_tutorial_dialog_no_btn, "field 'noBtn' and method 'onNo'");
        target.noBtn = (TextButton) finder.castView(view, R.id.close_tutorial_dialog_no_btn, "field 'noBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNo();
            }
        });
        // The checkbox gets no listener, because onYes reads its state directly when the button is
        // pressed.
        view = (View) finder.findRequiredView(source, R.id.close_tutorial_dialog_checkbox, "field 'checkBox'");
        target.checkBox = (CheckBox) finder.castView(view, R.id.close_tutorial_dialog_checkbox, "field 'checkBox'");
    }

    @Override
    public void unbind(T target) {
        target.questionTv = null;
        target.yesBtn = null;
        target.noBtn = null;
        target.checkBox = null;
    }

}
