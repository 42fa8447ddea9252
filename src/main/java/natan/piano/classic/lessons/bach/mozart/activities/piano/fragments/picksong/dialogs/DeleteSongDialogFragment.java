/*
 * Shows a frameless, titleless dialog asking whether to delete a named song; on yes it passes the
 * stored file path and list type to the listener, then closes. newInstance sets the song name,
 * path, type and callback directly on the fields that onCreateView and onYesClick read. While the
 * view exists the hosting PianoActivity holds this dialog as its active dialog, and dismiss clears
 * that.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.activities.piano.PianoActivity;
import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.ListType;

public class DeleteSongDialogFragment extends DialogFragment {

    /**
     * Implemented by the caller to carry out the deletion; the dialog itself removes nothing.
     */
    public interface DeletedListener {
        void onSongDeleted(String filePath, ListType type);
    }

    @Bind(R.id.buy_dialog_question_tv)
    TextView mQuestionTV;
    @Bind(R.id.buy_dialog_price_tv)
    TextView mPriceTV;

    Context ctx;
    String songName, filePath;
    Boolean recorder;
    ListType type;
    DeletedListener callback;


    @OnClick(R.id.buy_dialog_yes_btn)
    public void onYesClick(){
        callback.onSongDeleted(filePath, type);
        this.dismiss();
    }

    @OnClick(R.id.buy_dialog_no_btn)
    public void onNoClick(){
        this.dismiss();
    }


    public static DeleteSongDialogFragment newInstance(Context ctx, String songName, String path, DeletedListener listener,
                                                       ListType type) {
        DeleteSongDialogFragment dialog = new DeleteSongDialogFragment();
        dialog.ctx = ctx;
        dialog.songName = songName;
        dialog.filePath = path;
        dialog.recorder = false;
        dialog.callback = listener;
        dialog.type = type;
        // STYLE_NO_FRAME with theme 0 drops the dialog frame and keeps the default theme for that
        // style.
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_buy, container, false);
        // Binding right after inflating fills mQuestionTV and mPriceTV, which fillTV below needs
        // to be non-null.
        ButterKnife.bind(this, view);
        // requestFeature must run before the dialog's content is set, so it is called here while
        // the view is still being built.
        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().setCanceledOnTouchOutside(true);
        fillTV();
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
        // Closes the dialog whenever the activity pauses instead of keeping it across the pause.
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

    private void fillTV(){
        // Hides the price line and builds the question from the two string resources around the
        // song name, joined by single spaces, e.g. info1 + " Etude " + info2.
        mPriceTV.setVisibility(View.GONE);
        mQuestionTV.setText(getString(R.string.delete_song_info1) + " " + songName + " " +
                getString(R.string.delete_song_info2));
    }


}
