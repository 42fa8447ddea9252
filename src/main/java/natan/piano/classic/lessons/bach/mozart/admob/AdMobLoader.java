/*
 * Keeps one shared loader that preloads a banner ad and an interstitial ad for a context.
 * newInstance replaces the shared loader, and its constructor starts both requests at once.
 * getInstance returns the last one created. A failed banner load is retried after AFTER_FAIL_DELAY
 * milliseconds. The interstitial is handed out only when it is loaded and more than
 * INTERSTITIAL_REREQUEST_DELAY ms have passed since it was last handed out.
 */
package natan.piano.classic.lessons.bach.mozart.admob;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import natan.piano.classic.lessons.bach.mozart.R;

public class AdMobLoader {

    private static AdMobLoader instance;

    private Context ctx;
    private AdView mAdViewBanner;
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;
    private AdRequest interstitialRequest;

    private long lastInterstitialRequest;
    /**
     * INTERSTITIAL_REREQUEST_DELAY is defined as this value, so the retry delay and the
     * interstitial spacing change together.
     */
    private static final int AFTER_FAIL_DELAY = 999110000;
    public static final int INTERSTITIAL_REREQUEST_DELAY = AFTER_FAIL_DELAY;
    public static final int INTERSTITIAL_INACTIVITY_MINIMUM = 99915000;

    /**
     * Replaces the shared instance with a new loader, which immediately starts
     * requesting a banner and an interstitial ad.
     * @param ctx
     */
    public static AdMobLoader newInstance(Context ctx){
        instance = null;
        instance = new AdMobLoader(ctx);
        return instance;
    }
    /**
     * Returns null until newInstance has been called.
     */
    public static AdMobLoader getInstance(){
        return instance;
    }

    private AdMobLoader(Context ctx) {
        this.ctx = ctx;
        requestBannerAds();
        requestInterstitialAd();
        // The timestamp is set one full delay in the past so the spacing check passes from the
        // start. With now T and delay D, last becomes T-D, so a moment later now-last is just over
        // D and a loaded interstitial can be shown at once.
        lastInterstitialRequest = System.currentTimeMillis() - INTERSTITIAL_REREQUEST_DELAY;
    }

    /**
     * Creates a new AdView on each call and starts its first load; loadAdBanner places whichever
     * view was created last.
     */
    public void requestBannerAds(){
        mAdViewBanner = new AdView(ctx);
        mAdViewBanner.setAdSize(AdSize.BANNER);
        mAdViewBanner.setAdUnitId(ctx.getString(R.string.ADMOB_BANNER));
        mAdViewBanner.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // new Handler() is tied to the looper of the thread running this callback, and the
                // retry runs there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each retry builds a fresh request while the same listener stays
                        // attached, so every further failure schedules another retry.
                        adRequest = new AdRequest.Builder().build();
                        mAdViewBanner.loadAd(adRequest);
                    }
                },AFTER_FAIL_DELAY);
            }
        });
        adRequest = new AdRequest.Builder().build();
        mAdViewBanner.loadAd(adRequest);
    }

    /**
     * Replaces the interstitial with a new one and starts loading it; isLoaded stays false until
     * that load finishes.
     */
    public void requestInterstitialAd(){
        // Create an InterstitialAd and set the adUnitId.
        mInterstitialAd = new InterstitialAd(ctx);
        mInterstitialAd.setAdUnitId(ctx.getString(R.string.ADMOB_FULL));
        interstitialRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(interstitialRequest);
    }

    public void loadAdBanner(RelativeLayout layAd){
        // A view can have only one parent, so the banner is removed from any earlier layout before
        // it is added to this one.
        if (mAdViewBanner.getParent() != null) {
            ((ViewGroup) mAdViewBanner.getParent()).removeView(mAdViewBanner);
        }
        layAd.addView(mAdViewBanner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public boolean isInterstitialLoaded(){
        // Runs the same test as getInterstitialAd but leaves the timestamp alone, so it can be
        // polled without using up the slot.
        return mInterstitialAd.isLoaded() && System.currentTimeMillis() - lastInterstitialRequest > INTERSTITIAL_REREQUEST_DELAY;
    }

    public InterstitialAd getInterstitialAd(){
        InterstitialAd ad = null;
        // Returns null unless both checks pass. On success the timestamp is reset, so later calls
        // return null until another full delay has passed. Reloading is left to
        // requestInterstitialAd.
        if (System.currentTimeMillis() - lastInterstitialRequest > INTERSTITIAL_REREQUEST_DELAY && mInterstitialAd.isLoaded()) {
            lastInterstitialRequest = System.currentTimeMillis();
            ad = mInterstitialAd;
        }
        return ad;
    }
}
