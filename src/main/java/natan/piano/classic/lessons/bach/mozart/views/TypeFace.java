/*
 * Loads asset typefaces through one static map keyed by path, so later calls for the same path
 * reuse the first Typeface. The synchronized method keeps concurrent callers on a single map.
 */
package natan.piano.classic.lessons.bach.mozart.views;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Typefaces from the assets, each made once per path.
 */
public class TypeFace {

    private static final HashMap<String, Typeface> cache = new HashMap<>();

    public static synchronized Typeface get(Context ctx, String assetPath) {
        Typeface typeface = cache.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(ctx.getAssets(), assetPath);
            cache.put(assetPath, typeface);
        }
        return typeface;
    }
}
