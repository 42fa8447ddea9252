/*
 * Hides the soft keyboard for an activity, using the window token of a given view or, when none is
 * given, of the activity's decor view.
 */
package natan.piano.classic.lessons.bach.mozart.keyboard.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard.
 */
public class KeyboardUtil {

    public static void hideKeyboard(Activity activity, @Nullable View view) {
        // A null view is allowed because any view attached to the window carries the same token
        // the input method needs.
        if (view == null)
            view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
