/*
 * Asks the player whether to close the tutorial, with a checkbox to stop it appearing again. The
 * dialog cannot be cancelled with back or by touching outside, so it closes only through its
 * buttons or when the fragment pauses. When changeText is set, the question and both button labels
 * switch to end-of-tutorial wording, and the no button asks the listener to restart the tutorial.
 * Otherwise the no button simply closes the dialog.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.activities.piano.PianoActivity;
import natan.piano.classic.lessons.bach.mozart.views.TextButton;
import natan.piano.classic.lessons.bach.mozart.views.TitleTextView;

public class CloseTutorialDialogFragment extends DialogFragment {

    public interface TutorialListener{
        /**
         * showAgain is the inverse of the checkbox, so a checked box is passed as false.
         */
        void onTutorialClose(boolean showAgain);

        void onTutorialAgain();
    }

    Context ctx;
    TutorialListener callback;
    boolean changeText;

    @Bind(R.id.close_tutorial_dialog_question_tv)
    TitleTextView questionTv;
    @Bind(R.id.close_tutorial_dialog_yes_btn)
    TextButton yesBtn;
    @Bind(R.id.close_tutorial_dialog_no_btn)
    TextButton noBtn;
    @Bind(R.id.close_tutorial_dialog_checkbox)
    CheckBox checkBox;

    public CloseTutorialDialogFragment() {
    }

    public static CloseTutorialDialogFragment newInstance(Context ctx, TutorialListener callback, boolean changeText) {
        CloseTutorialDialogFragment dialogFragment = new CloseTutorialDialogFragment();
        dialogFragment.ctx = ctx;
        dialogFragment.setStyle(STYLE_NO_FRAME, 0);
        dialogFragment.callback = callback;
        // setCancelable(false) blocks the back button, and onCreateView also turns off closing by
        // an outside touch.
        dialogFragment.setCancelable(false);
        dialogFragment.changeText = changeText;
        return dialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_close_tutorial, container, false);
        ButterKnife.bind(this, view);

        ((PianoActivity)getActivity()).setActiveDialog(this);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        if (changeText){
            questionTv.setText(ctx.getString(R.string.end_tutorial));
            yesBtn.setText(ctx.getString(R.string.ok));
            noBtn.setText(ctx.getString(R.string.completed_dialog_again));
        }

        return view;
    }

    @OnClick(R.id.close_tutorial_dialog_yes_btn)
    public void onYes() {
        // With the box checked the listener gets onTutorialClose(false), and with it unchecked the
        // listener gets true.
        callback.onTutorialClose(!checkBox.isChecked());
        dismiss();
    }

    @OnClick(R.id.close_tutorial_dialog_no_btn)
    public void onNo() {
        // Without changeText the listener is not called at all, and the dialog just closes.
        if (changeText) callback.onTutorialAgain();
        dismiss();
    }

    @Override
    public void dismiss() {
        ((PianoActivity)getActivity()).setActiveDialog(null);
        super.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Lets the caller tell which wording and no-button behaviour this instance uses.
     */
    public boolean isChangeText() {
        return changeText;
    }


}
