/* Stand-in for Google Mobile Ads' InterstitialAd (no ad server here): a full-screen ad counts as loaded only
   while a test's own call setAvailable(true) says so. Otherwise loadAd brings no ad and the listener hears
   onAdFailedToLoad(2). show() of a loaded ad tells the listener, later on the main thread, onAdOpened() and then
   onAdClosed(), as if the user watched the ad and closed it; the listener is the one set at delivery time
   (the app sets it right after show()). A shown ad is used up: isLoaded() is false until the next loadAd. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private static final int ERROR_CODE_NETWORK_ERROR = 2;

    /** Whether an interstitial is to be had. False unless a test's own call sets it. */
    private static volatile boolean available;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean shown;

    /** Test hook: only a test's own call sets this. True makes every InterstitialAd count as loaded (until shown). */
    public static void setAvailable(boolean isAvailable) {
        available = isAvailable;
    }

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        shown = false;
        if (!available) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    AdListener listener = adListener;
                    if (listener != null) {
                        listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
                    }
                }
            });
        }
    }

    public boolean isLoaded() {
        return available && !shown;
    }

    /** Shows a loaded ad: onAdOpened(), then onAdClosed(), each posted to the main thread. Does nothing if not loaded. */
    public void show() {
        if (!isLoaded()) {
            return;
        }
        shown = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (listener != null) {
                    listener.onAdOpened();
                }
            }
        });
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
    }
}
