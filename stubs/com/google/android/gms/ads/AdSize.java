/* Stand-in for Google Mobile Ads' AdSize (no ad server here): only the BANNER size the app asks for. */
package com.google.android.gms.ads;

public final class AdSize {

    /** The standard phone banner, 320 x 50 dp. */
    public static final AdSize BANNER = new AdSize();

    /**
     * Holds no width or height.
     */
    private AdSize() {
    }
}
