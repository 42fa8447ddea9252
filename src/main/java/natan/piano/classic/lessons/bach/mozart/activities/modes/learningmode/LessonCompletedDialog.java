/*
 * Frameless dialog shown when a lesson ends; it reports the user's choice to its host through
 * Listener. onAttach() requires the host to implement Listener, and onCreateView() inflates and
 * binds the layout and writes the message with a note icon. onDestroyView() unbinds the view. A
 * back press inside the dialog is forwarded to the host's onBackPressed().
 */
package natan.piano.classic.lessons.bach.mozart.activities.modes.learningmode;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.globals.Global;

public class LessonCompletedDialog extends DialogFragment {
    @Bind(R.id.completed_dialog_info_tv              ) TextView mInfo;

    private Context ctx;
    private Listener callback;


    public interface Listener {
        void onLessonRestartAfterFinished();
        void onPlayModeAfterFinished();
    }

    /**
     * STYLE_NO_FRAME with theme 0 keeps the default theme for that style.
     */
    public static LessonCompletedDialog newInstance () {
        LessonCompletedDialog f = new LessonCompletedDialog();
        f.setStyle(STYLE_NO_FRAME, 0);
        return f;
    }

    @Override public void onAttach (Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement Listener fails here at attach time, with
            // Global.NO_LISTENER appended to the host's description.
            callback = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + Global.NO_LISTENER);
        }
    }

    @NonNull @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            // Back is handed to the activity, so LearningModeActivity's back handling closes the
            // whole screen rather than only this dialog.
            @Override public void onBackPressed () {
                getActivity().onBackPressed();
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = getActivity();
    }

    @Nullable @Override
    public View onCreateView (
            LayoutInflater inflater, ViewGroup container, Bundle savedInfoState) {
        View view = inflater.inflate(R.layout.dialog_lesson_or_play_completed, container, false);
        ButterKnife.bind(this, view);
        // The no-title feature must be requested before content is placed in the dialog's window,
        // which is why it happens here rather than later.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        fillTV();
        return view;
    }
    @Override public void onResume () {
        super.onResume();
    }
    @Override public void onPause () {
        super.onPause();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /*************************************************************************************************************
     * Filling the info TextView with the lesson message followed by a cash note icon
     */
    private void fillTV () {
        // The icon is sized to a square one text line high, so it matches the height of the
        // message.
        Drawable note = ctx.getResources().getDrawable(R.drawable.cash_note);
        note.setBounds(0, 0, mInfo.getLineHeight(), mInfo.getLineHeight());
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(ctx.getString(R.string.lesson_mode_info));
        builder.append("  ");
        // Two spaces are appended and the image covers the first of them. For a 10-character
        // message the span runs from index 10 to 11, leaving one plain space at the end.
        builder.setSpan(new ImageSpan(note, DynamicDrawableSpan.ALIGN_BASELINE),
                builder.length() - 2, builder.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mInfo.setText(builder);
    }

    /*************************************************************************************************************
     * OnClick listener for restart and play mode
     */
    @OnClick(R.id.completed_dialog_back_btn)
    public void onRestartLessonButtonClick() {
        // Dismissed before the callback, so the host's restart runs while the dialog is already
        // closing.
        dismiss();
        callback.onLessonRestartAfterFinished();
    }
    @OnClick(R.id.completed_dialog_ok_btn)
    public void onPlayModeButtonClick() {
        // The dialog is not dismissed here; the host's onPlayModeAfterFinished() finishes the
        // activity.
        callback.onPlayModeAfterFinished();
    }

}
