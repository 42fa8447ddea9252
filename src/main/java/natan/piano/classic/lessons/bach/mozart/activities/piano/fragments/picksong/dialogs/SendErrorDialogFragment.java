/*
 * Collects an optional note in a frameless dialog and sends an error report for the given id
 * through the app's service, using the stored token. Pressing yes, or an editor action in the note
 * field, starts the request on an io thread and handles the outcome on the main thread. Success
 * and failure both dismiss the dialog and reset the global loading flag. The PianoActivity holds
 * the dialog as active from view creation until onDismiss, and a pause dismisses it.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.activities.piano.PianoActivity;
import natan.piano.classic.lessons.bach.mozart.globals.Global;
import natan.piano.classic.lessons.bach.mozart.service.ErrorChecker;
import natan.piano.classic.lessons.bach.mozart.service.ServiceGenerator;
import natan.piano.classic.lessons.bach.mozart.service.model.Message;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SendErrorDialogFragment extends DialogFragment {

    @Bind(R.id.error_dialog_question_tv)
    TextView mQuestionTV;
    @Bind(R.id.error_dialog_message_et)
    EditText messageEt;

    int id;
    Context context;


    @OnClick(R.id.error_dialog_yes_btn)
    public void onYesClick() {
        // Set before the request and reset in onNext or onError, so it stays true while the report
        // is in flight.
        Global.IS_LOADING = true;
        // The toast is shown as soon as the report is started, not after the server replies.
        Toast.makeText(context, getResources().getString(R.string.error_reported) ,
                Toast.LENGTH_SHORT).show();
        String text = "";
        // Notes of three characters or fewer are sent as an empty string: "abc" sends "", while
        // "abcd" is sent as typed.
        if(messageEt.getText().toString().length() > 3)
            text = messageEt.getText().toString();
        Observable<Message> call = ServiceGenerator.getInstance().sendReport(
                id, ServiceGenerator.getToken(), text
        );
        // subscribeOn runs the network call on the io scheduler, and observeOn moves the callbacks
        // to the main thread so they can dismiss the dialog.
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Message>() {
                    @Override
                    public void onCompleted() {
                        Log.e("completed", "service");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When ErrorChecker judges that the error text calls for it, a new token
                        // is generated for later calls; this report is not retried.
                        if(ErrorChecker.checkError(e.toString(), context)) {
                            ServiceGenerator.generateToken();
                        }
                        Log.e("myERROR", e.toString());
                        SendErrorDialogFragment.this.dismiss();
                        Global.IS_LOADING = false;
                    }

                    @Override
                    public void onNext(Message msg){
                        Global.IS_LOADING = false;
                        SendErrorDialogFragment.this.dismiss();
                    }
                });
    }

    @OnEditorAction(R.id.error_dialog_message_et)
    public boolean onEnter(){
        onYesClick();
        return true;
    }


    public static SendErrorDialogFragment newInstance(int id, Context ctx) {
        SendErrorDialogFragment dialog = new SendErrorDialogFragment();
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        dialog.context = ctx;
        dialog.id = id;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_send_error, container, false);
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

    /**
     * Clearing the active dialog in onDismiss covers every way the dialog closes, including a
     * touch outside it, not only explicit dismiss calls.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        ((PianoActivity) getActivity()).setActiveDialog(null);
        super.onDismiss(dialog);
    }
}
