package natan.piano.classic.lessons.bach.mozart.activities.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

import org.billthefarmer.mididriver.MidiDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.globals.GPXSet;
import natan.piano.classic.lessons.bach.mozart.keyboard.DefaultKeyboard;
import natan.piano.classic.lessons.bach.mozart.preferences.Session;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class PianoActivityTest {

    /** Starts the launcher activity and waits until the keyboard has laid out and loaded its instrument. */
    public static PianoActivity startPiano() throws InterruptedException {
        PianoActivity activity = Robolectric.buildActivity(PianoActivity.class).setup().get();
        // the instrument loads in an AsyncTask behind a progress dialog
        for (int i = 0; i < 500 && (ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().isShowing()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        DefaultKeyboard keyboard = activity.findViewById(R.id.piano_activity_keyboard);
        assertTrue(keyboard.getInstrument().isOn());
        return activity;
    }

    static void touch(DefaultKeyboard keyboard, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        keyboard.dispatchTouchEvent(event);
        event.recycle();
    }

    private static List<String> messages() {
        List<String> result = new ArrayList<>();
        for (byte[] message : MidiDriver.received()) {
            StringBuilder text = new StringBuilder();
            for (byte b : message) text.append(String.format("%02X ", b & 0xFF));
            result.add(text.toString().trim());
        }
        return result;
    }

    @Test
    public void touchingAWhiteAndABlackKeyPlaysTheirNotesWithTheChosenInstrument() throws Exception {
        PianoActivity activity = startPiano();
        int program = Session.getInstance(activity).getInstrumentProgram();
        assertTrue(messages().contains(String.format("C0 %02X", program)));

        DefaultKeyboard keyboard = activity.findViewById(R.id.piano_activity_keyboard);
        SeekBar position = activity.findViewById(R.id.piano_activity_position_seekbar);
        position.setProgress(23); // the leftmost key shown is white key 23, middle C
        int whiteWidth = GPXSet.SCREEN_WIDTH / keyboard.WHITE_KEYS_COUNT_TO_SHOW;
        MidiDriver.clearReceived();

        touch(keyboard, MotionEvent.ACTION_DOWN, whiteWidth / 2, keyboard.getHeight() - 5);
        touch(keyboard, MotionEvent.ACTION_UP, whiteWidth / 2, keyboard.getHeight() - 5);
        // the black key right of middle C starts past the middle of the white key, at the top
        touch(keyboard, MotionEvent.ACTION_DOWN, whiteWidth * 0.8f, 5);
        touch(keyboard, MotionEvent.ACTION_UP, whiteWidth * 0.8f, 5);

        List<String> sent = messages();
        assertEquals(4, sent.size());
        assertTrue(sent.get(0).startsWith("90 3C"));
        assertTrue(sent.get(1).startsWith("80 3C"));
        assertTrue(sent.get(2).startsWith("90 3D"));
        assertTrue(sent.get(3).startsWith("80 3D"));
    }
}
