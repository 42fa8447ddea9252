/*
 * Tests the free-play piano screen by sending touch events to its keyboard and comparing the MIDI
 * messages recorded by the driver, as two-digit hex strings, and the pixels the keyboard draws.
 * startPiano and touch are shared with the other screen tests, which rely on the screen having
 * loaded its instrument first. fingers builds multi-pointer events so several keys and slides can
 * be played, and drawn renders the keyboard into a bitmap to read the pressed and released
 * colours.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.billthefarmer.mididriver.MidiDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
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
        // setup runs the activity through create, start and resume, as when it is launched.
        PianoActivity activity = Robolectric.buildActivity(PianoActivity.class).setup().get();
        // the instrument loads in an AsyncTask behind a progress dialog
        for (int i = 0; i < 500 && (ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().isShowing()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        DefaultKeyboard keyboard = activity.findViewById(R.id.piano_activity_keyboard);
        // Fails the caller at once when the instrument never came on within the wait.
        assertTrue(keyboard.getInstrument().isOn());
        return activity;
    }

    /**
     * A single-pointer event with the same down and event time; it is recycled after dispatch
     * since obtain takes it from a shared pool.
     */
    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A touch event of several fingers (pointer ids 0, 1, ...) at the given x, y pairs. */
    static void fingers(DefaultKeyboard keyboard, int action, float... xy) {
        // xy holds x, y pairs, so five values give two fingers and the odd last value is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow the argument order, so a finger keeps its id across calls only by
            // keeping its place in the list.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // No meta or button state, precision 1 in x and y, and zero device, edge flags, source and
        // flags.
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        keyboard.dispatchTouchEvent(event);
        event.recycle();
    }

    private static Bitmap drawn(DefaultKeyboard keyboard) {
        Bitmap bitmap = Bitmap.createBitmap(keyboard.getWidth(), keyboard.getHeight(), Bitmap.Config.ARGB_8888);
        keyboard.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static List<String> messages() {
        List<String> result = new ArrayList<>();
        for (byte[] message : MidiDriver.received()) {
            StringBuilder text = new StringBuilder();
            // Each byte is masked to 0..255 and written as two upper-case hex digits; 0x90, 0x3C,
            // 0x64 become "90 3C 64".
            for (byte b : message) text.append(String.format("%02X ", b & 0xFF));
            result.add(text.toString().trim());
        }
        return result;
    }

    @Test
    public void touchingAWhiteAndABlackKeyPlaysTheirNotesWithTheChosenInstrument() throws Exception {
        PianoActivity activity = startPiano();
        int program = Session.getInstance(activity).getInstrumentProgram();
        // The chosen instrument is sent as a program change on channel 0 while the screen starts.
        assertTrue(messages().contains(String.format("C0 %02X", program)));

        DefaultKeyboard keyboard = activity.findViewById(R.id.piano_activity_keyboard);
        SeekBar position = activity.findViewById(R.id.piano_activity_position_seekbar);
        position.setProgress(23); // the leftmost key shown is white key 23, middle C
        int whiteWidth = GPXSet.SCREEN_WIDTH / keyboard.WHITE_KEYS_COUNT_TO_SHOW;
        // Clearing here leaves only the four messages of the touches below.
        MidiDriver.clearReceived();

        // The middle of the leftmost white key, near the bottom: note 0x3C, 60, middle C.
        touch(keyboard, MotionEvent.ACTION_DOWN, whiteWidth / 2, keyboard.getHeight() - 5);
        touch(keyboard, MotionEvent.ACTION_UP, whiteWidth / 2, keyboard.getHeight() - 5);
        // the black key right of middle C starts past the middle of the white key, at the top
        touch(keyboard, MotionEvent.ACTION_DOWN, whiteWidth * 0.8f, 5);
        touch(keyboard, MotionEvent.ACTION_UP, whiteWidth * 0.8f, 5);

        List<String> sent = messages();
        // Exactly four messages, so no other note was sounded; only the prefixes are compared,
        // leaving the velocity bytes unchecked.
        assertEquals(4, sent.size());
        assertTrue(sent.get(0).startsWith("90 3C"));
        assertTrue(sent.get(1).startsWith("80 3C"));
        assertTrue(sent.get(2).startsWith("90 3D"));
        assertTrue(sent.get(3).startsWith("80 3D"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void severalFingersAndSlidingPlayTheirKeysAndDrawThemPressed() throws Exception {
        PianoActivity activity = startPiano();
        DefaultKeyboard keyboard = activity.findViewById(R.id.piano_activity_keyboard);
        ((SeekBar) activity.findViewById(R.id.piano_activity_position_seekbar)).setProgress(23); // middle C leftmost
        int w = GPXSet.SCREEN_WIDTH / keyboard.WHITE_KEYS_COUNT_TO_SHOW;
        // Two thirds down the keys, below where the black keys reach, so these touches land on
        // white keys.
        int low = keyboard.getHeight() * 2 / 3;
        int blackMiddle = 4 * w - 2; // the black key between white keys 3 and 4 (F#4)
        MidiDriver.clearReceived();

        // The index of the second finger, shifted into the action's pointer-index bits, says which
        // pointer went down or up.
        int pointer1 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // 1.5 widths is the middle of the second white key, D4, note 0x3E.
        fingers(keyboard, MotionEvent.ACTION_DOWN, 1.5f * w, low);                                 // D4
        fingers(keyboard, MotionEvent.ACTION_POINTER_DOWN | pointer1, 1.5f * w, low, blackMiddle, 5); // + F#4
        Bitmap both = drawn(keyboard);
        fingers(keyboard, MotionEvent.ACTION_MOVE, 2.5f * w, low, blackMiddle, 5);                 // D4 slides to E4
        Bitmap slid = drawn(keyboard);
        fingers(keyboard, MotionEvent.ACTION_MOVE, 2.5f * w, low, 4.5f * w, low);                  // F#4 slides to G4
        fingers(keyboard, MotionEvent.ACTION_POINTER_UP | pointer1, 2.5f * w, low, 4.5f * w, low);
        fingers(keyboard, MotionEvent.ACTION_UP, 2.5f * w, low);

        // Sliding releases the old note before sounding the new one; notes go on with velocity
        // 0x64 and off with 00, and lifting sends only the Note Off of the key still held.
        assertEquals(Arrays.asList("90 3E 64", "90 42 64", "80 3E 00", "90 40 64", "80 42 00", "90 43 64", "80 43 00", "80 40 00"),
                messages());
        int white = 0xFFFFFFFF, whitePressed = 0xFFC8C8C8, black = 0xFF000000, blackPressed = 0xFF505050;
        // While both fingers are down, D4 and the black key draw in their pressed colours and E4
        // stays white.
        assertEquals(whitePressed, both.getPixel(w + w / 2, low));
        assertEquals(white, both.getPixel(2 * w + w / 2, low));
        assertEquals(blackPressed, both.getPixel(blackMiddle, 5));
        // After the slide D4 is drawn released and E4 pressed.
        assertEquals(white, slid.getPixel(w + w / 2, low));
        assertEquals(whitePressed, slid.getPixel(2 * w + w / 2, low));
        // Once every finger is up, E4 and the black key are drawn in their normal colours again.
        assertEquals(white, drawn(keyboard).getPixel(2 * w + w / 2, low));
        assertEquals(black, drawn(keyboard).getPixel(blackMiddle, 5));
    }

    @Test
    public void theSizeAndPositionBarsChangeHowManyKeysShowAndWhich() throws Exception {
        PianoActivity activity = startPiano();
        DefaultKeyboard keyboard = activity.findViewById(R.id.piano_activity_keyboard);
        SeekBar size = activity.findViewById(R.id.piano_activity_size_seekbar);
        SeekBar position = activity.findViewById(R.id.piano_activity_position_seekbar);
        int low = keyboard.getHeight() - 5;

        // The size bar at 0 shows 8 white keys.
        size.setProgress(0);
        assertEquals(8, keyboard.WHITE_KEYS_COUNT_TO_SHOW);
        // At the last position the right edge of the keyboard is the piano's last key, so a touch
        // 5 px from it plays note 0x6C, 108.
        position.setProgress(position.getMax()); // the last of the 8 keys is the piano's last, C8
        MidiDriver.clearReceived();
        touch(keyboard, MotionEvent.ACTION_DOWN, GPXSet.SCREEN_WIDTH - 5, low);
        touch(keyboard, MotionEvent.ACTION_UP, GPXSet.SCREEN_WIDTH - 5, low);

        size.setProgress(size.getMax()); // 20 keys: the position moves back so they fit, from white key 32 (E5)
        assertEquals(20, keyboard.WHITE_KEYS_COUNT_TO_SHOW);
        // Five pixels from the left edge is the leftmost key shown, E5, note 0x4C, 76.
        touch(keyboard, MotionEvent.ACTION_DOWN, 5, low);
        touch(keyboard, MotionEvent.ACTION_UP, 5, low);
        // The record was cleared only before the first pair of touches, so it holds both pairs in
        // order.
        assertEquals(Arrays.asList("90 6C 64", "80 6C 00", "90 4C 64", "80 4C 00"), messages());
    }
}
