/*
 * Shows the result of a finished play and offers two choices, play again or finish. newInstance
 * stores the correctness and cash in the fragment arguments. onAttach requires the host to
 * implement Listener. onCreateView binds the views, turns the arguments into text with
 * readArguments and then builds the message with fillTV. Both buttons and the back key are passed
 * on to the host activity.
 */
package natan.piano.classic.lessons.bach.mozart.activities.modes.playmode;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.globals.Global;

/**
 * This class is a dialog which represents dialog showing after play was finished.
 * In this dialog user can choose one of two options: play again or finish
 *
 */

public class PlayCompletedDialog extends DialogFragment {
    // Callback references
    private Listener callback;
    /**
     * Set in onCreate from getActivity. fillTV uses it to load the drawable and strings.
     */
    private Context ctx;

    // Dialog UI references
    @Bind(R.id.completed_dialog_info_tv)
    TextView mInfo;
    @Bind(R.id.completed_dialog_back_btn)
    Button restartButton;
    @Bind(R.id.completed_dialog_ok_btn)
    Button doneButton;
    
    /**
     * Display text filled by readArguments. For example, a correctness of 0.876 becomes "87%" and
     * a cash of 15 becomes "15".
     */
    String correctness, cash;


    /**
     * Implementing restart button click listener method from ButterKnife library
     */
    @OnClick(R.id.completed_dialog_back_btn)
    public void onRestartButtonClick(){
        // The dialog closes first, and then the host is told to restart play.
        dismiss();
        callback.onPlayRestartAfterFinished();
    }

    /**
     * Implementing done button click listener method from ButterKnife library
     */
    @OnClick(R.id.completed_dialog_ok_btn)
    public void onDoneButtonClick(){
        // No dismiss call here; this only calls the host's onFinishAfterFinished.
        callback.onFinishAfterFinished();
    }
    


    /**
     * Static instance of this class
     * @return new instance
     */
    public static PlayCompletedDialog newInstance(double correctness, int cash){
        PlayCompletedDialog dialog = new PlayCompletedDialog();
        // STYLE_NO_FRAME drops the standard dialog frame, and theme 0 keeps the default theme for
        // that style.
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        // The values go through the arguments Bundle rather than fields, so they are still there
        // if the fragment is recreated.
        Bundle b = new Bundle();
        b.putDouble("correctness", correctness);
        b.putInt("cash_for_play", cash);
        dialog.setArguments(b);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement Listener fails here, at attach time. The new
            // exception's message is the context's text followed by Global.NO_LISTENER.
            callback = (PlayCompletedDialog.Listener) context;
        } catch (ClassCastException e){
            throw new ClassCastException(context.toString()
                    + Global.NO_LISTENER);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = getActivity();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The back key is forwarded to the activity's onBackPressed instead of only closing the
        // dialog.
        return new Dialog(getActivity(), getTheme()){
            @Override
            public void onBackPressed() {
                getActivity().onBackPressed();
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment adds the returned view to its container
        // itself.
        View view = inflater.inflate(R.layout.dialog_lesson_or_play_completed, container, false);
        ButterKnife.bind(this, view);
        // The no-title feature is requested here, before the view returned below is set on the
        // dialog's window.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Reading data for views
        readArguments();

        // This needs the strings filled by readArguments and the mInfo field bound above.
        fillTV();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the fragment's view is gone.
        ButterKnife.unbind(this);
    }



    /**
     * Reading data passed in newInstance()
     */
    private void readArguments(){
        Bundle b = getArguments();
        if(b.containsKey("correctness")) {
            // The int cast truncates toward zero, so 0.876 * 100 = 87.6 becomes 87.
            correctness = ((int) (b.getDouble("correctness") * 100)) + "%";
        }
        if(b.containsKey("cash_for_play")) {
            cash = b.getInt("cash_for_play") + "";
        }
    }

    /**
     * Filling text view with appropriate info
     */
    private void fillTV(){
        // Loads the cash icon shown after the amount.
        Drawable d = ctx.getResources().getDrawable(R.drawable.cash_note);
        // The icon is a square one text line high, so a 40 px line height gives 40 by 40 bounds.
        d.setBounds(0, 0, mInfo.getLineHeight(), mInfo.getLineHeight());
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(ctx.getString(R.string.play_mode_info1));
        sb.append(" ");
        sb.append(correctness);
        sb.append(" ");
        sb.append(ctx.getString(R.string.play_mode_info2));
        sb.append(" ");
        sb.append(cash);
        // Two trailing spaces are appended. The span covers only the first of them, replacing it
        // with the icon, so the icon follows the amount and one plain space follows the icon.
        sb.append("  ");
        sb.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE),
                sb.length() - 2, sb.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mInfo.setText(sb);
        // Both button labels are set in code rather than by the layout.
        restartButton.setText(getResources().getString(R.string.completed_dialog_again));
        doneButton.setText(getResources().getString(R.string.edit_background_done));
    }

    
    /**
     * Listener to be implemented by the hosting activity
     */
    public interface Listener{
        /**
         * Called after the dialog has dismissed itself.
         */
        void onPlayRestartAfterFinished();
        /**
         * Called while the dialog is still showing.
         */
        void onFinishAfterFinished();
    }
}
