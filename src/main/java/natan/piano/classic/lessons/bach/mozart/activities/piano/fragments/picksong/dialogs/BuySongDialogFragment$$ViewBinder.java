/*
 * Connects BuySongDialogFragment to its inflated layout. bind looks up the price and question text
 * views and stores them in the fragment. It then wires the yes and no buttons to onYesClick and
 * onNoClick through ButterKnife's debouncing listener, which drops rapid repeated taps. unbind
 * nulls the two text view fields.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import natan.piano.classic.lessons.bach.mozart.R;

public class BuySongDialogFragment$$ViewBinder<T extends BuySongDialogFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the ID is absent from the layout, and the quoted text names
        // the field in that error message.
        view = (View) finder.findRequiredView(source, R.id.buy_dialog_price_tv, "field 'mPriceTV'");
        target.mPriceTV = (TextView) finder.castView(view, R.id.buy_dialog_price_tv, "field 'mPriceTV'");
        view = (View) finder.findRequiredView(source, R.id.buy_dialog_question_tv, "field 'mQuestionTv'");
        target.mQuestionTv = (TextView) finder.castView(view, R.id.buy_dialog_question_tv, "field 'mQuestionTv'");
        view = (View) finder.findRequiredView(source,  R.id.buy_dialog_yes_btn, "method 'onYesClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onYesClick();
            }
        });
        view = (View) finder.findRequiredView(source,  R.id.buy_dialog_no_btn, "method 'onNoClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNoClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // unbind clears only the field references, while the button listeners set in bind stay on
        // the views.
        target.mPriceTV = null;
        target.mQuestionTv = null;
    }

}
