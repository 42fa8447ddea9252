/*
 * Stores the display's longer side in pixels, the same in either orientation; SCREEN_WIDTH is 0
 * until calculateAll runs.
 */
package natan.piano.classic.lessons.bach.mozart.globals;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Calculates dimension of display regardless of orientation
 */

public class GPXSet {
    public static double BLACK_TO_WHITE_RATIO = 0.9;
    public static int SCREEN_WIDTH;

    static public void calculateAll() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // A 1080 by 1920 display gives 1920 either way round.
        SCREEN_WIDTH = (metrics.widthPixels > metrics.heightPixels) ? metrics.widthPixels : metrics.heightPixels;
    }
}
