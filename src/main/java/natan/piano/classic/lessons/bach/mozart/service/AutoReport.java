/*
 * Sends an automatic error report for one song to the song service on an IO thread, without
 * blocking and without telling the caller the outcome. If the call fails because the token was
 * refused, it makes a new token and tries exactly once more. Replies and failures are only logged.
 */
package natan.piano.classic.lessons.bach.mozart.service;

import android.content.Context;
import android.util.Log;

import natan.piano.classic.lessons.bach.mozart.service.model.Message;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/** Fire-and-forget error report for a downloaded song the app could not use. */
public final class AutoReport {

    public static final String AUTO_REPORT_TEXT = "AUTO REPORT";

    private AutoReport() {
    }

    /** Sends an automatic report for the song; ids below 0 (songs not from the service) are ignored. */
    public static void autoReport(int songId, Context ctx) {
        send(songId, ctx, true);
    }

    private static void send(final int songId, final Context ctx, final boolean retryOnRefusedToken) {
        if (songId < 0) {
            return;
        }
        // The token is read when the request is built, so the retry that follows generateToken
        // carries the new token.
        ServiceGenerator.getInstance()
                .sendReport(songId, ServiceGenerator.getToken(), AUTO_REPORT_TEXT)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Message>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("AutoReport", "report for song " + songId + " failed: " + e);
                        // The retry passes false here, so a second refusal is only logged and the
                        // method does not loop.
                        if (retryOnRefusedToken && ErrorChecker.checkError(e.toString(), ctx)) {
                            ServiceGenerator.generateToken();
                            send(songId, ctx, false);
                        }
                    }

                    @Override
                    public void onNext(Message message) {
                        // A null reply is logged as null instead of being dereferenced.
                        Log.i("AutoReport", "song " + songId + " reported: "
                                + (message == null ? null : message.getMessage()));
                    }
                });
    }
}
