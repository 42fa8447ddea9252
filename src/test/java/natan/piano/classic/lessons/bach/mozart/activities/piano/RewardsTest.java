/*
 * Robolectric tests of the rewards paths on the piano screen: an interstitial ad offered on return
 * or over the bare keyboard, and the rate-us dialog reached through the rating promo. Each test
 * reads the Cash and Session singletons before and after, then checks which fragment sits in the
 * activity's container and whether the keyboard still sounds. offerAd must run before watchAd,
 * because watchAd clicks the open button that the commercial fragment shows. The @After hook turns
 * ad availability off again so the next test starts with no ad to be had.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;

import com.google.android.gms.ads.InterstitialAd;

import java.time.Duration;

import org.billthefarmer.mididriver.MidiDriver;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.commercial.CommercialFragment;
import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.pickinstrument.PickInstrumentFragment;
import natan.piano.classic.lessons.bach.mozart.keyboard.DefaultKeyboard;
import natan.piano.classic.lessons.bach.mozart.preferences.Cash;
import natan.piano.classic.lessons.bach.mozart.preferences.Session;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class RewardsTest {

    @After
    public void noAd() {
        // Resets the availability that offerAd turns on, whether the test passed or failed.
        InterstitialAd.setAvailable(false);
    }

    /**
     * Returns the fragment now in the container, or null when only the keyboard shows.
     */
    private static Fragment shown(PianoActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.piano_activity_fragment_container);
    }

    /** Starts the app and, with an ad to be had, offers it: over the instrument picker by leaving and returning,
     *  or over the bare keyboard as the inactivity timer's task does. */
    private static PianoActivity offerAd(ActivityController<PianoActivity> controller, boolean overAScreen) throws Exception {
        // setup runs create, start and resume before the activity is returned.
        PianoActivity activity = controller.setup().get();
        // Polls up to about 5 s, running due tasks each round, until a dialog has been shown and
        // then closed again. The ad is offered only after that startup dialog is out of the way.
        for (int i = 0; i < 500 && (ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().isShowing()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // With overAScreen the instrument picker is opened first, so the ad lands on top of it and
        // closing the ad should return to the picker.
        if (overAScreen)
            activity.findViewById(R.id.toolbar_pick_instrument_btn).performClick();
        InterstitialAd.setAvailable(true);
        // the ad loader counts an ad as ready only once time has passed since it started
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        if (overAScreen)
            controller.pause().resume();
        else
            activity.openInterstitialAdIfAvailable(); // the timer waits 27 hours of inactivity
        // Runs the tasks that show the commercial fragment before the caller checks the container.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Watches the offered ad: it covers the app while it plays, and closing it brings the app back. */
    private static void watchAd(ActivityController<PianoActivity> controller) {
        controller.get().findViewById(R.id.commercial_fragment_open_ad_btn).performClick();
        // The pause and resume around the idle stand for the ad covering the app and then closing.
        // The callers check the 10-note reward and the screen the app returns to.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void rate(PianoActivity activity, int buttonId) {
        activity.findViewById(R.id.piano_activity_rating_promo_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The promo click must open the dialog and the chosen button must close it, so each call
        // leaves no dialog over the next one.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void watchingTheAdOfferedOnReturnAdds10NotesAndGoesBack() throws Exception {
        ActivityController<PianoActivity> controller = Robolectric.buildActivity(PianoActivity.class);
        PianoActivity activity = offerAd(controller, true);
        assertTrue(shown(activity) instanceof CommercialFragment);

        // Cash is read right before watching so the +10 check counts only the ad's reward.
        int cash = Cash.getInstance(activity).getCash();
        watchAd(controller);
        assertEquals(cash + 10, Cash.getInstance(activity).getCash());
        assertTrue(shown(activity) instanceof PickInstrumentFragment);

        // the rating dialog, as the inactivity timer opens it next, leaves the picker under it
        Session.getInstance(activity).setShowRating(true);
        activity.openRateUsDialogIfPossible();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown(activity) instanceof PickInstrumentFragment);
    }

    @Test
    public void afterTheAdOfferedOverTheBareKeyboardTheKeysSoundAgain() throws Exception {
        ActivityController<PianoActivity> controller = Robolectric.buildActivity(PianoActivity.class);
        PianoActivity activity = offerAd(controller, false);
        assertTrue(shown(activity) instanceof CommercialFragment);

        int cash = Cash.getInstance(activity).getCash();
        watchAd(controller);
        assertEquals(cash + 10, Cash.getInstance(activity).getCash());
        assertNull(shown(activity));
        DefaultKeyboard keyboard = activity.findViewById(R.id.piano_activity_keyboard);
        // Clears the driver's received messages so the check below sees only what this touch
        // sends. An empty list would mean the keys stayed mute after the ad.
        MidiDriver.clearReceived();
        // The touch lands at x = 5 and 5 px above the bottom, on the lower part of the leftmost
        // key.
        PianoActivityTest.touch(keyboard, MotionEvent.ACTION_DOWN, 5, keyboard.getHeight() - 5);
        assertFalse(MidiDriver.received().isEmpty());
    }

    @Test
    public void rateNowAndNeverPay10NotesAndStopTheDialogLaterPaysNothing() throws Exception {
        PianoActivity activity = PianoActivityTest.startPiano();
        Session session = Session.getInstance(activity);
        Cash cash = Cash.getInstance(activity);
        int notes = cash.getCash();
        session.setShowRating(true); // as on a fresh install

        // Later pays nothing and keeps the flag, so the dialog may come again. Never pays 10 and
        // clears the flag. Rate now pays another 10, for 20 in all, clears the flag too and starts
        // a VIEW intent for the market: URI with the app's package id.
        rate(activity, R.id.rate_us_dialog_later_button);
        assertEquals(notes, cash.getCash());
        assertTrue(session.getShowRating());

        rate(activity, R.id.rate_us_dialog_never_button);
        assertEquals(notes + 10, cash.getCash());
        assertFalse(session.getShowRating());

        session.setShowRating(true); // again, to see rate now stop it too
        rate(activity, R.id.rate_us_dialog_rate_button);
        assertEquals(notes + 20, cash.getCash());
        assertFalse(session.getShowRating());
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=natan.piano.classic.lessons.bach.mozart", market.getDataString());
    }

    @Test
    public void afterAnAdTheRatingDialogReturnsToAPlayingKeyboard() throws Exception {
        ActivityController<PianoActivity> controller = Robolectric.buildActivity(PianoActivity.class);
        PianoActivity activity = offerAd(controller, true);
        watchAd(controller);
        // Back closes the instrument picker shown after the ad, so the rating dialog opens over
        // the keyboard.
        activity.onBackPressed();

        rate(activity, R.id.rate_us_dialog_later_button);
        DefaultKeyboard keyboard = activity.findViewById(R.id.piano_activity_keyboard);
        // After the dialog closes, the keyboard's instrument must be on again, which is what lets
        // the keys sound.
        assertTrue(keyboard.getInstrument().isOn());
    }
}
