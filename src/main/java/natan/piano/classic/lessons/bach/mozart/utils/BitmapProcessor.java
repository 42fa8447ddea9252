/*
 * Scales key and letter bitmaps to target pixel sizes with a Matrix, all through one resize
 * routine. A zero target counts toward a shared global error counter; past the limit it reports,
 * closes the calling activity and returns null.
 */
package natan.piano.classic.lessons.bach.mozart.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;
import android.util.Pair;

import natan.piano.classic.lessons.bach.mozart.globals.Global;
import natan.piano.classic.lessons.bach.mozart.service.AutoReport;

public class BitmapProcessor {
    public static Bitmap resizeWhiteKey(Bitmap bm, int widthBase, int heightBase, Context ctx) {
        return resize(bm, widthBase, heightBase, ctx);
    }
    public static Bitmap resizeBlackKey(Bitmap bm, int widthBase, int heightBase, Context ctx) {
        return resize(bm, widthBase, heightBase, ctx);
    }
    public static Bitmap resizeLetter(Bitmap bm, int widthHeightBase, Context ctx) {
        return resize(bm, widthHeightBase, widthHeightBase, ctx);
    }
    private static Bitmap resize(Bitmap bm, int widthBase, int heightBase, Context ctx) {
        Bitmap resizedBitmap = null;
        // Only an exact zero counts here; a negative base skips this block but is still clamped to
        // 1 below.
        if(widthBase==0 || heightBase==0) {
            Log.i("RESIZE", "There was a 0-ish base dimension. Replaced by 1.");
            Global.ERROR_COUNTER++;
            if(Global.ERROR_COUNTER>Global.ERROR_MAX) {
                Log.e("ERROR SONG", "Song report:");
                Global.ERROR_COUNTER = 0;
                // ctx must be an Activity, since it is cast to one and finished; ERROR_INFO then
                // keeps its second part and gets true as its first.
                AutoReport.autoReport(Global.ERROR_ID, ctx);
                String s = Global.ERROR_INFO.second;
                //close the calling activity
                ((Activity) ctx).finish();
                Global.ERROR_INFO = new Pair<>(true, s);
                return null;
            }
        }
        int newWidth = (widthBase>0)?widthBase:1;
        int newHeight = (heightBase>0)?heightBase:1;

        int width = bm.getWidth();
        int height = bm.getHeight();
        // A 200x400 source with base 100x100 gives factors 0.5 and 0.25, producing a 100x100
        // bitmap.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // "RECREATE" THE NEW BITMAP
        width = (width>0)? width : 1;
        height = (height>0)? height : 1;
        try {
            resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        }
        catch(IllegalArgumentException iae) {
            Log.e("IllegalArgument", iae.toString());
        }
        // Null also comes back when createBitmap threw IllegalArgumentException, which is only
        // logged.
        return resizedBitmap;
    }
}
