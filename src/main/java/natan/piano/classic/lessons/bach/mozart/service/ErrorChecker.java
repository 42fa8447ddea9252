package natan.piano.classic.lessons.bach.mozart.service;

import android.content.Context;
import android.util.Log;

import java.util.regex.Pattern;

/** Tells whether a failed call failed because the service refused the token (HTTP 401). */
public final class ErrorChecker {

    // Retrofit 1.9: RetrofitError.toString() of an HTTP error is
    // "retrofit.RetrofitError: <status> <reason>", e.g. "retrofit.RetrofitError: 401 Unauthorized"
    // (the reason may be empty or "null"). Network errors carry the IOException's message instead.
    private static final Pattern STATUS_401 = Pattern.compile("(?:^|[:\\s])401(?:\\s|$)");
    private static final Pattern UNAUTHORIZED = Pattern.compile("unauthori[sz]ed", Pattern.CASE_INSENSITIVE);

    private ErrorChecker() {
    }

    /**
     * @param errorText {@code toString()} of the error the Observable gave
     * @return true when the token was refused: the caller should call {@link ServiceGenerator#generateToken()}
     * and retry
     */
    public static boolean checkError(String errorText, Context ctx) {
        if (errorText == null) {
            return false;
        }
        boolean refused = STATUS_401.matcher(errorText).find() || UNAUTHORIZED.matcher(errorText).find();
        if (refused) {
            Log.w("ErrorChecker", "token refused: " + errorText);
        }
        return refused;
    }
}
