/*
 * Offers four difficulty buttons in a frameless, titleless dialog and reports the chosen one to a
 * listener as a double before closing. The values fall as the level rises: 2.0 for very easy,
 * 4.0/3 for easy, 1.0 for normal, and 0.6666666666666667 (the double closest to 2/3) for pro.
 * newInstance stores the listener. The dialog registers itself as the PianoActivity's active
 * dialog while its view exists and closes itself on pause.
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

import butterknife.ButterKnife;
import butterknife.OnClick;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.activities.piano.PianoActivity;

public class PickDifficultyDialogFragment extends DialogFragment {


    /**
     * Receives the chosen value and is called before the dialog dismisses itself.
     */
    public interface DifficultyListener {
        void onDifficultyPicked(double difficulty);
    }

    Context ctx;
    DifficultyListener callback;


    @OnClick(R.id.pick_difficulty_dialog_very_easy_btn)
    public void onVeryLowClick() {
        callback.onDifficultyPicked(2.0);
        this.dismiss();
    }

    @OnClick(R.id.pick_difficulty_dialog_easy_btn)
    public void onLowClick() {
        // Written as 4.0/3 so the division is done in double; 4/3 in int arithmetic would give 1.
        callback.onDifficultyPicked((4.0/3));
        this.dismiss();
    }

    @OnClick(R.id.pick_difficulty_dialog_normal_btn)
    public void onNormalClick() {
        callback.onDifficultyPicked(1.0);
        this.dismiss();
    }

    @OnClick(R.id.pick_difficulty_dialog_pro_btn)
    public void onHighClick() {
        callback.onDifficultyPicked(0.6666666666666667);
        this.dismiss();
    }


    public static PickDifficultyDialogFragment newInstance(Context ctx, DifficultyListener callback) {
        PickDifficultyDialogFragment dialog = new PickDifficultyDialogFragment();
        dialog.ctx = ctx;
        dialog.callback = callback;
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_pick_difficulty, container, false);
        ButterKnife.bind(this, view);
        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().setCanceledOnTouchOutside(true);
        ((PianoActivity) getActivity()).setActiveDialog(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void dismiss() {
        ((PianoActivity) getActivity()).setActiveDialog(null);
        super.dismiss();
    }
}
