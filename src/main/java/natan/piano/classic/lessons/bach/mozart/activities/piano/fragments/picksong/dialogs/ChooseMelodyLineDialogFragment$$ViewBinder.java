/*
 * Connects ChooseMelodyLineDialogFragment to its layout. bind finds the track list, the info text
 * view and the done button and stores each in the fragment's fields. It routes clicks on the done
 * button to doneButton through ButterKnife's debouncing listener. Each view is looked up by ID and
 * cast to its field's type, so a missing ID or a wrong view type fails at bind time. unbind nulls
 * all three fields.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.dialogs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.views.InfoTextView;

public class ChooseMelodyLineDialogFragment$$ViewBinder<T extends ChooseMelodyLineDialogFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source,  R.id.edit_background_music_dialog_tracks_rv, "field 'mRV'");
        target.mRV = (RecyclerView) finder.castView(view, R.id.edit_background_music_dialog_tracks_rv, "field 'mRV'");
        view = (View) finder.findRequiredView(source,  R.id.edit_background_music_dialog_info_tv, "field 'questionTv'");
        target.questionTv = (InfoTextView) finder.castView(view, R.id.edit_background_music_dialog_info_tv, "field 'questionTv'");
        // A single lookup serves both the doneBtn field and its click handler, which is why the
        // description names both.
        view = (View) finder.findRequiredView(source,  R.id.edit_background_music_dialog_done_btn, "field 'doneBtn' and method 'doneButton'");
        target.doneBtn = (Button) finder.castView(view, R.id.edit_background_music_dialog_done_btn, "field 'doneBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doneButton();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mRV = null;
        target.questionTv = null;
        target.doneBtn = null;
    }

}
