/*
 * Checks that opening the instrument picker and answering the rating prompt with "later" send one
 * screen view and two events to the analytics tracker, in that order. The main looper is idled
 * after each click so the posted work and dialogs run before the next step.
 */
package natan.piano.classic.lessons.bach.mozart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import natan.piano.classic.lessons.bach.mozart.activities.piano.PianoActivity;
import natan.piano.classic.lessons.bach.mozart.activities.piano.PianoActivityTest;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class AnalyticsTest {

    @Test
    public void screensAndRatingEventsReachTheTracker() throws Exception {
        PianoActivity activity = PianoActivityTest.startPiano();
        Tracker tracker = GoogleAnalytics.getInstance(activity).newTracker(R.xml.app_tracker);
        // Clearing first leaves only the hits caused by the clicks below, so hits sent while the
        // activity started are not compared.
        tracker.clearHits();

        activity.findViewById(R.id.toolbar_pick_instrument_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        activity.findViewById(R.id.piano_activity_rating_promo_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_us_dialog_later_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> hits = new ArrayList<>();
        for (Map<String, String> hit : tracker.getHits()) {
            // An event hit gives its action and any other hit its screen name, so each hit becomes
            // one string and the whole list is compared in order.
            hits.add(hit.get("type") + " " + (hit.get("type").equals("event") ? hit.get("action") : hit.get("screen")));
        }
        assertEquals(Arrays.asList("screenview PickInstrument Fragment", "event Opened", "event RateLater"), hits);
    }
}
