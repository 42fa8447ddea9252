/*
 * Drives the learning, play and listen modes end to end, always starting from the piano screen's
 * song list and the first song. The helpers share one rule: real time (for the app's own threads)
 * and the main looper's clock are moved on together in small steps, and each wait polls a
 * condition between steps. Private state the screens do not show, such as the keys to press, the
 * falling squares or the lesson's flag, is read by reflection. Play and listen mode first pass
 * through the difficulty dialog, and the fake media player is told the accompaniment's length from
 * the MIDI file on disk. Results are checked through dialogs, the cash balance, started intents
 * and the MIDI messages sent.
 */
package natan.piano.classic.lessons.bach.mozart.activities.modes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.billthefarmer.mididriver.MidiDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.activities.modes.learningmode.LearningModeActivity;
import natan.piano.classic.lessons.bach.mozart.activities.modes.listenmode.ListenModeActivity;
import natan.piano.classic.lessons.bach.mozart.activities.modes.playmode.PlayModeActivity;
import natan.piano.classic.lessons.bach.mozart.activities.piano.PianoActivity;
import natan.piano.classic.lessons.bach.mozart.activities.piano.PianoActivityTest;
import natan.piano.classic.lessons.bach.mozart.globals.GPXSet;
import natan.piano.classic.lessons.bach.mozart.globals.Global;
import natan.piano.classic.lessons.bach.mozart.keyboard.Keyboard;
import natan.piano.classic.lessons.bach.mozart.keyboard.keysdispenser.KeysDispenser;
import natan.piano.classic.lessons.bach.mozart.preferences.Cash;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.MidiFile;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.MidiTrack;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.MidiEvent;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.meta.Tempo;
import natan.piano.classic.lessons.bach.mozart.utils.songloader.Song;

/**
 * The three modes, reached from PianoActivity's song list with the first very easy song (Twinkle Twinkle Little Star,
 * owned from the start; its melody starts on middle C, white key 23). The learning thread and the squares' timer run in
 * real time and post to the main looper, whose clock (the accompaniment's position, the delayed end) moves on as idled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class ModesTest {

    /**
     * Index of middle C among the white keys, the only key the first chord of the lesson is
     * expected to show.
     */
    private static final int MIDDLE_C = 23;

    /** Lets real time and the main looper's clock pass by the same steps until the condition holds (at most ~10 s). */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // At most 1000 rounds of 10 ms sleep, so about 10 s of real time; the condition is checked
        // before each step, and the final assertion fails if it still does not hold.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            step(10);
        }
        assertTrue(condition.call());
    }

    /** 10 ms of real time for the threads, then the main looper with its clock moved on by millis. */
    private static void step(int millis) throws InterruptedException {
        // The sleep is always 10 ms whatever millis is, so step(50) moves the looper clock 50 ms
        // while the threads get only 10 ms of real time.
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Looks the field up from the object's runtime class towards Object and returns the first
     * match, so a subclass field hides a superclass field of the same name; private fields are
     * opened with setAccessible.
     */
    private static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // The loop has no exit test of its own; once Object has been searched too, the
                // NoSuchFieldException is rethrown instead of stepping to a null superclass.
                if (c == Object.class) throw e;
            }
        }
    }

    /** The keys the keyboard shows to be pressed. */
    @SuppressWarnings("unchecked")
    private static List<Integer> shownKeys(Keyboard keyboard) throws Exception {
        // A copy, so callers can loop over the keys while their touches change the keyboard's own
        // list.
        return new ArrayList<>((List<Integer>) field(keyboard, "keysToBePressed"));
    }

    /** A finger touching the middle of white key keyId, low on the keyboard. */
    private static void touch(Keyboard keyboard, int action, int keyId) throws Exception {
        // Keys are spaced evenly by integer division; say a width of 64 and CURRENT_POSITION 23,
        // then keyId 25 gives x = 2 * 64 + 32 = 160, the middle of the third key shown.
        int width = GPXSet.SCREEN_WIDTH / keyboard.WHITE_KEYS_COUNT_TO_SHOW;
        float x = ((keyId - (Integer) field(keyboard, "CURRENT_POSITION")) * width) + width / 2f;
        // Five pixels above the bottom edge, below where the black keys reach, so the touch lands
        // on the white key.
        PianoActivityTest.touch(keyboard, action, x, keyboard.getHeight() - 5);
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        // Null when no fragment has this tag, which the tests use to check that a dialog is
        // closed.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void click(DialogFragment dialog, int buttonId) {
        dialog.getView().findViewById(buttonId).performClick();
        // Idling after the click lets the work the button posts run before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the song list from PianoActivity's toolbar (closing the first visits' tutorial) and clicks the first song's mode button. */
    private static PianoActivity pickFirstSong(int modeButton) throws Exception {
        final PianoActivity piano = PianoActivityTest.startPiano();
        piano.findViewById(R.id.toolbar_pick_song_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View close = piano.findViewById(R.id.pick_song_fragment_tutorial_close_ib);
        // The tutorial's close button is visible only on the first visits; closing it asks for
        // confirmation, which is answered yes.
        if (close.getVisibility() == View.VISIBLE) {
            close.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            click(dialog(piano, Global.CLOSE_TUTORIAL_TAG), R.id.close_tutorial_dialog_yes_btn);
        }
        final RecyclerView list = (RecyclerView) piano.findViewById(R.id.pick_song_fragment_rv);
        // The list's rows are created later than the click, so this waits until the first position
        // has a view holder before clicking into it.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return list.findViewHolderForAdapterPosition(0) != null; }
        });
        // modeButton selects which of the row's mode buttons is clicked, and so which mode's
        // activity intent the piano screen starts.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(modeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return piano;
    }

    /** Starts the lesson, checks it shows the first chord and waits for it, then presses the keys shown until done. */
    private static void learnUntil(LearningModeActivity learn, Callable<Boolean> done) throws Exception {
        final Keyboard keyboard = (Keyboard) learn.findViewById(R.id.learning_mode_activity_keyboard);
        // The lesson opens behind a dialog; the start button is pressed only after it has been
        // hidden.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return !ShadowDialog.getLatestDialog().isShowing(); }
        });
        learn.findViewById(R.id.learning_mode_activity_start_refresh_btn).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception { return !shownKeys(keyboard).isEmpty(); }
        });
        // About 300 ms more on both clocks before checking that the first chord is middle C alone,
        // which also shows the lesson waits for it rather than moving on.
        for (int i = 0; i < 30; i++) step(10);
        assertEquals(Arrays.asList(MIDDLE_C), shownKeys(keyboard));
        // Up to 2000 rounds: each presses and releases every key shown, then steps 10 ms; done is
        // checked before each round, so it stops as soon as the lesson reaches the wanted state.
        for (int i = 0; i < 2000 && !done.call(); i++) {
            for (int key : shownKeys(keyboard)) {
                touch(keyboard, MotionEvent.ACTION_DOWN, key);
                touch(keyboard, MotionEvent.ACTION_UP, key);
            }
            step(10);
        }
    }

    /** Learns the lesson to its end dialog. */
    private static DialogFragment learnToTheEnd(final LearningModeActivity learn) throws Exception {
        learnUntil(learn, new Callable<Boolean>() {
            public Boolean call() { return dialog(learn, Global.LEARN_COMPLETED_TAG) != null; }
        });
        // Fails here when 2000 rounds were not enough to reach the end dialog.
        assertNotNull(dialog(learn, Global.LEARN_COMPLETED_TAG));
        return dialog(learn, Global.LEARN_COMPLETED_TAG);
    }

    @Test
    public void learnModeMovesOnAsTheShownKeysArePressedPaysFiveNotesAndRestartsOrGoesOnToPlayMode() throws Exception {
        PianoActivity piano = pickFirstSong(R.id.entry_pick_song_learn_mode_ib);
        Intent intent = shadowOf(piano).getNextStartedActivity();
        LearningModeActivity learn = Robolectric.buildActivity(LearningModeActivity.class, intent).setup().get();
        // The balance before the lesson, so the payments are checked as differences rather than
        // absolute amounts.
        int cash = Cash.getInstance(learn).getCash();

        // The back button closes the completed dialog and restarts the lesson: five notes are paid
        // and the dialog is gone.
        click(learnToTheEnd(learn), R.id.completed_dialog_back_btn);
        assertEquals(cash + 5, Cash.getInstance(learn).getCash());
        assertNull(dialog(learn, Global.LEARN_COMPLETED_TAG));

        // restarted: the same lesson again, then on to play mode
        click(learnToTheEnd(learn), R.id.completed_dialog_ok_btn);
        // The second completion is paid again, ten notes in all since the start.
        assertEquals(cash + 10, Cash.getInstance(learn).getCash());
        Intent play = shadowOf(learn).getNextStartedActivity();
        assertEquals(PlayModeActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(intent.getStringExtra("song_file_name"), play.getStringExtra("song_file_name"));
        // The defaults differ, 0 and 1, so the check fails when the play intent carries no melody
        // extra of its own.
        assertEquals(intent.getIntExtra("song_melody", 0), play.getIntExtra("song_melody", 1));
        // Going on to play mode also finishes the lesson's activity.
        assertTrue(learn.isFinishing());
    }

    @Test
    public void leavingALessonStopsItAndItsEndIsNeitherShownNorPaid() throws Exception {
        PianoActivity piano = pickFirstSong(R.id.entry_pick_song_learn_mode_ib);
        ActivityController<LearningModeActivity> controller =
                Robolectric.buildActivity(LearningModeActivity.class, shadowOf(piano).getNextStartedActivity()).setup();
        final LearningModeActivity learn = controller.get();
        int cash = Cash.getInstance(learn).getCash();
        // to the song's end, which the lesson shows a second later
        learnUntil(learn, new Callable<Boolean>() {
            // Stops at the last notes, once isLearning is false, before the end dialog that
            // follows about a second later.
            public Boolean call() throws Exception { return !(Boolean) field(learn, "isLearning"); }
        });
        // Leaving runs the lifecycle through to destroy before that delayed end would show.
        controller.pause().stop().destroy();
        // 1.5 s on both clocks, past the one-second delay, so a still-scheduled end would have had
        // time to show a dialog and pay.
        for (int i = 0; i < 150; i++) step(10);
        assertNull(dialog(learn, Global.LEARN_COMPLETED_TAG));
        assertEquals(cash, Cash.getInstance(learn).getCash());
    }

    /** The host's part: MediaPlayer plays no MIDI here, so it is told how long the accompaniment file lasts. */
    private static void describeAccompaniment(final File file) {
        // The fake media player asks this provider for the file's duration; the source passed in
        // is ignored and the given file is read each time it is asked.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                try {
                    MidiFile midi = new MidiFile(file);
                    long ticks = 0;
                    int mpqn = Tempo.DEFAULT_MPQN;
                    for (MidiTrack track : midi.getTracks()) {
                        // The song lasts until the latest last event of any track, so the longest
                        // track decides.
                        ticks = Math.max(ticks, track.getEvents().last().getTick());
                        for (MidiEvent event : track.getEvents()) {
                            // Only one tempo is kept: the last Tempo event met across all tracks
                            // replaces any earlier one, and Tempo.DEFAULT_MPQN stays when there is
                            // none.
                            if (event instanceof Tempo) mpqn = ((Tempo) event).getMpqn();
                        }
                    }
                    // Duration in ms as ticks times microseconds per quarter, divided by the
                    // resolution, then by 1000; for example 1920 ticks at 500000 and resolution
                    // 480 give 1920 * 500000 / 480 / 1000 = 2000 ms, computed in long before the
                    // int cast.
                    return new ShadowMediaPlayer.MediaInfo((int) (ticks * mpqn / midi.getResolution() / 1000), 0);
                } catch (IOException e) {
                    // The provider cannot throw a checked exception, so a read failure fails the
                    // test as a RuntimeException.
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /** Picks the first song's play or listen mode and the pro difficulty in the dialog; gives the intent it starts. */
    private static Intent pickWithDifficulty(int modeButton) throws Exception {
        PianoActivity piano = pickFirstSong(modeButton);
        // The provider reads this file only when the player asks for the duration, by which time
        // the piano screen is expected to have written it.
        describeAccompaniment(new File(piano.getFilesDir(), "remainingsong.mid"));
        click(dialog(piano, Global.DIFFICULTY_TAG), R.id.pick_difficulty_dialog_pro_btn);
        Intent intent = shadowOf(piano).getNextStartedActivity();
        // The pro button is expected to set the difficulty to exactly two thirds, within 1e-9.
        assertEquals(2.0 / 3, intent.getDoubleExtra("song_difficulty", 0), 1e-9);
        return intent;
    }

    /** Starts the song and holds down the key shown (or presses nothing) until the end dialog; gives {percent, notes earned}. */
    private static int[] playToTheEnd(PlayModeActivity play, boolean pressing) throws Exception {
        final View start = play.findViewById(R.id.play_mode_activity_start_btn);
        // The start button appears only once the play screen has loaded, so the balance is read
        // and the button clicked only after that.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return start.getVisibility() == View.VISIBLE; }
        });
        int cash = Cash.getInstance(play).getCash();
        start.performClick();
        Keyboard keyboard = (Keyboard) play.findViewById(R.id.play_mode_activity_keyboard);
        KeysDispenser dispenser = (KeysDispenser) play.findViewById(R.id.play_mode_activity_keys_dispenser);
        int held = -1;
        int falling = 0;
        // At most 2000 rounds of 50 ms looper time, about 100 s of song time, ending as soon as
        // the completed dialog exists.
        for (int i = 0; i < 2000 && dialog(play, Global.PLAY_COMPLETED_TAG) == null; i++) {
            List<Integer> shown = shownKeys(keyboard);
            // Only the first key shown is held, and -1 stands for no key when not pressing or when
            // nothing is shown.
            int key = pressing && !shown.isEmpty() ? shown.get(0) : -1;
            // Touches are sent only when the wanted key changes: the old key is released before
            // the new one goes down, so at most one finger is ever down.
            if (key != held) {
                if (held != -1) touch(keyboard, MotionEvent.ACTION_UP, held);
                if (key != -1) touch(keyboard, MotionEvent.ACTION_DOWN, key);
                held = key;
            }
            // The largest number of squares seen falling at once; the assertion after the loop
            // proves squares were drawn at all.
            falling = Math.max(falling, ((List<?>) field(dispenser, "squaresToDraw")).size());
            step(50);
        }
        if (held != -1) touch(keyboard, MotionEvent.ACTION_UP, held);
        assertTrue(falling > 0);
        String info = ((TextView) dialog(play, Global.PLAY_COMPLETED_TAG).getView()
                .findViewById(R.id.completed_dialog_info_tv)).getText().toString();
        // The first number before a percent sign is the correctness and the next run of digits
        // after it the notes earned; for example "85% ... 25" gives 85 and 25.
        Matcher m = Pattern.compile("(\\d+)%\\D*(\\d+)").matcher(info);
        assertTrue(info, m.find());
        int earned = Integer.parseInt(m.group(2));
        // The balance must have grown by exactly the number the dialog shows.
        assertEquals(cash + earned, Cash.getInstance(play).getCash());
        return new int[]{Integer.parseInt(m.group(1)), earned};
    }

    @Test
    public void playModeScoresTheShownKeysPressedPaysForThemAndPlaysAgainOrFinishes() throws Exception {
        Intent intent = pickWithDifficulty(R.id.entry_pick_song_play_mode_ib);
        PlayModeActivity play = Robolectric.buildActivity(PlayModeActivity.class, intent).setup().get();

        int[] pressed = playToTheEnd(play, true);
        // Back closes the dialog and plays the song again on the same activity, this time without
        // pressing.
        click(dialog(play, Global.PLAY_COMPLETED_TAG), R.id.completed_dialog_back_btn);
        int[] idle = playToTheEnd(play, false);
        // Holding the shown keys must score more than 30 points above pressing nothing; the
        // message shows both percentages.
        assertTrue(pressed[0] + "% against " + idle[0] + "%", pressed[0] > idle[0] + 30);
        for (int[] score : new int[][]{pressed, idle}) {
            // notes earned: 30 x correctness, the correctness shown as a whole percentage
            assertTrue(score[1] >= 30 * score[0] / 100 && score[1] <= 30 * (score[0] + 1) / 100);
        }
        click(dialog(play, Global.PLAY_COMPLETED_TAG), R.id.completed_dialog_ok_btn);
        // OK ends the play screen instead of playing again.
        assertTrue(play.isFinishing());
    }

    @Test
    public void listenModeStartsFromTheDifficultyDialogAndPlaysTheSongByItself() throws Exception {
        Intent intent = pickWithDifficulty(R.id.entry_pick_song_listen_mode_ib);
        ListenModeActivity listen = Robolectric.buildActivity(ListenModeActivity.class, intent).setup().get();
        KeysDispenser dispenser = (KeysDispenser) listen.findViewById(R.id.listen_mode_activity_keys_dispenser);
        // Starts with an empty record so only the listen screen's own messages are counted.
        MidiDriver.clearReceived();
        List<Integer> played = new ArrayList<>();
        List<Double> heardAt = new ArrayList<>(); // the accompaniment's tick as each melody note sounds
        // seen marks how many received messages were already examined, so each is looked at once;
        // up to 3000 steps of 10 ms, stopping after 14 notes.
        for (int i = 0, seen = 0; i < 3000 && played.size() < 14; i++) {
            step(10);
            List<byte[]> received = MidiDriver.received();
            for (; seen < received.size(); seen++) {
                byte[] message = received.get(seen);
                // A Note On status in the high four bits with a non-zero velocity; by the MIDI
                // convention a zero velocity acts as a Note Off and is skipped.
                if ((message[0] & 0xF0) == 0x90 && message[2] != 0) {
                    played.add((int) message[1]);
                    MediaPlayer accompaniment = (MediaPlayer) field(dispenser, "mBackgroundMusicPlayer");
                    // The player's position in ms times the dispenser's TEMPO field gives the tick
                    // compared with the song's notes.
                    heardAt.add(accompaniment.getCurrentPosition() * (Double) field(dispenser, "TEMPO"));
                }
            }
        }
        // Twinkle, twinkle, little star, how I wonder what you are
        assertEquals(Arrays.asList(60, 60, 67, 67, 69, 69, 67, 65, 65, 64, 64, 62, 62, 60), played);
        // at a difficulty other than normal, each sounds in step with the accompaniment
        List<int[]> notes = ((Song) field(listen, "mSong")).notes;
        // Song entries whose second value is 1 are matched in order with the notes heard, and each
        // heard tick must lie within 100 of the entry's first value; on < played.size() stops the
        // matching when fewer notes were heard than the song holds.
        for (int i = 0, on = 0; i < notes.size(); i++) {
            if (notes.get(i)[1] == 1 && on < played.size())
                assertEquals(notes.get(i)[0], heardAt.get(on++), 100);
        }
        listen.onBackPressed();
        // Back on the listen screen finishes it.
        assertTrue(listen.isFinishing());
    }
}
