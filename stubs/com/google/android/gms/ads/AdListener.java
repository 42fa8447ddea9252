/* Stand-in for Google Mobile Ads' AdListener (no ad server here): the callbacks the app overrides or the
   stand-in ads deliver, all with empty bodies. */
package com.google.android.gms.ads;

/**
 * Lacks the library's onAdLoaded callback.
 */
public abstract class AdListener {

    /** A load brought no ad; errorCode 2 means a network error. */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** A full-screen ad is on screen. */
    public void onAdOpened() {
    }

    /** A full-screen ad was closed and the app is back in front. */
    public void onAdClosed() {
    }
}
