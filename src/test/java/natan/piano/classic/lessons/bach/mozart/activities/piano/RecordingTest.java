/*
 * Robolectric tests, in a landscape 640 by 360 dp configuration, that drive the piano screen's
 * record and pause toolbar buttons with simulated key touches and check the MIDI file written
 * under files/records. The static helpers advance the main looper's clock by hand, so each timed
 * key hold or pause becomes an exact tick span in the file. Other test classes also import click
 * and idle. The first test reads the file's events back directly. The second follows the recording
 * into the playback list, the song picker, the three mode activities and the song loader.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.activities.modes.learningmode.LearningModeActivity;
import natan.piano.classic.lessons.bach.mozart.activities.modes.listenmode.ListenModeActivity;
import natan.piano.classic.lessons.bach.mozart.activities.modes.playmode.PlayModeActivity;
import natan.piano.classic.lessons.bach.mozart.globals.GPXSet;
import natan.piano.classic.lessons.bach.mozart.keyboard.DefaultKeyboard;
import natan.piano.classic.lessons.bach.mozart.preferences.Session;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.MidiFile;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.ChannelEvent;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.MidiEvent;
import natan.piano.classic.lessons.bach.mozart.utils.songloader.SongLoader;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class RecordingTest {

    /**
     * Moves the main looper's fake clock forward by millis and runs every task due up to then;
     * with 0 it only runs what is already due. Time passes for the recorder only through these
     * calls, so the tick values asserted below follow from them.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the click's handlers and then any tasks they posted at the current time, so the view
     * state is settled when the caller looks at it.
     */
    public static void click(View view) {
        view.performClick();
        idle(0);
    }

    /** Holds the key for 500 ms. */
    static void play(DefaultKeyboard keyboard, float x, float y) {
        PianoActivityTest.touch(keyboard, MotionEvent.ACTION_DOWN, x, y);
        // The hold length sets the note's span: 500 ms at 0.96 ticks a millisecond gives the 480
        // ticks between each NoteOn and its NoteOff.
        idle(500);
        PianoActivityTest.touch(keyboard, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Records, through the toolbar buttons, C4 for 500 ms, a pause of 10 s in which D4 is played, then after
     * 500 ms E4 for 500 ms; returns the file under files/records.
     */
    public static File record(PianoActivity activity) {
        DefaultKeyboard keyboard = activity.findViewById(R.id.piano_activity_keyboard);
        ((SeekBar) activity.findViewById(R.id.piano_activity_position_seekbar)).setProgress(23); // middle C leftmost
        // w is one white key's width on screen, so 0.5w, 1.5w and 2.5w are the centres of the
        // first three white keys from the left; low is 5 px above the keyboard's bottom edge.
        // Integer division drops any remainder of the width.
        int w = GPXSet.SCREEN_WIDTH / keyboard.WHITE_KEYS_COUNT_TO_SHOW, low = keyboard.getHeight() - 5;
        View record = activity.findViewById(R.id.toolbar_toogle_record_btn);
        View pause = activity.findViewById(R.id.toolbar_pause_record_btn);
        // The first click on the record toggle starts recording, and the second click, after E4,
        // stops it and writes the file.
        click(record);
        play(keyboard, 0.5f * w, low);  // C4
        click(pause);
        // The clock runs 10 s while paused, and that time and the D4 hold leave no trace in the
        // file. E4 therefore starts 1000 ms into the recording: 500 for C4 plus the 500 idled
        // after resuming, which is 960 ticks.
        idle(10000);
        play(keyboard, 1.5f * w, low);  // D4, while paused
        click(pause);
        idle(500);
        play(keyboard, 2.5f * w, low);  // E4
        click(record);
        // Exactly one file is expected, so the records folder must hold no earlier recording when
        // this runs.
        File[] records = new File(activity.getFilesDir(), "records").listFiles();
        assertEquals(1, records.length);
        return records[0];
    }

    /** Waits for the list's loader, lays the list out and returns the row. */
    public static View row(RecyclerView list, int position) throws InterruptedException {
        // Polls up to 500 times, sleeping 10 ms and running due tasks each round, until the
        // adapter exists and has more than position items. After about 5 s it gives up and lets
        // the lookup below fail.
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getItemCount() <= position); i++) {
            Thread.sleep(10);
            idle(0);
        }
        // The short idle lets the list lay out its rows; without it
        // findViewHolderForAdapterPosition can return null and the itemView access throws.
        idle(20);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theRecordingHoldsTheInstrumentAndTheNotesPlayedInOrderWithoutThePause() throws Exception {
        // Set before the activity starts so the recording opens with this program, which the
        // ProgramChange event asserted below carries.
        Session.getInstance(RuntimeEnvironment.getApplication()).setInstrumentProgram(40); // the violin, owned from the start
        PianoActivity activity = PianoActivityTest.startPiano();
        File file = record(activity);

        List<String> events = new ArrayList<>();
        // Track index 1 holds the recorded notes. Only channel events are kept, each written as
        // class name, tick and first parameter (the program or note number).
        for (MidiEvent event : new MidiFile(file).getTracks().get(1).getEvents()) {
            if (event instanceof ChannelEvent)
                events.add(event.getClass().getSimpleName() + "@" + event.getTick() + " " + ((ChannelEvent) event).getParam1());
        }
        // 0.96 ticks a millisecond; D4, played while paused, and the 10 s pause are left out
        assertEquals(Arrays.asList("ProgramChange@0 40", "NoteOn@0 60", "NoteOff@480 60", "NoteOn@960 64",
                "NoteOff@1440 64"), events);
    }

    @Test
    public void theRecordingIsListedForPlaybackAndInTheSongListWhoseModesUseItsNotes() throws Exception {
        PianoActivity activity = PianoActivityTest.startPiano();
        File file = record(activity);
        // The list entries show the file name without its extension, and both name checks below
        // compare against that.
        String name = file.getName().replace(".mid", "");

        click(activity.findViewById(R.id.toolbar_playback_btn));
        View row = row((RecyclerView) activity.findViewById(R.id.playback_player_fragment_tracks_rv), 0);
        assertEquals(name, ((TextView) row.findViewById(R.id.entry_playback_player_song_name_tv)).getText().toString());
        // Back closes the playback screen so the toolbar's song picker button can be reached.
        activity.onBackPressed();
        idle(0);

        click(activity.findViewById(R.id.toolbar_pick_song_btn));
        // The picker's tutorial may still be open on first use. Closing it and confirming in its
        // dialog clears the way to the records tab.
        if (activity.findViewById(R.id.pick_song_fragment_tutorial_nav_ll).getVisibility() == View.VISIBLE) {
            click(activity.findViewById(R.id.pick_song_fragment_tutorial_close_ib));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.close_tutorial_dialog_yes_btn));
        }
        click(activity.findViewById(R.id.pick_song_fragment_records_label_ib));
        row = row((RecyclerView) activity.findViewById(R.id.pick_song_fragment_rv), 0);
        assertEquals(name, ((TextView) row.findViewById(R.id.entry_pick_song_song_name_tv)).getText().toString());

        int[] modes = {R.id.entry_pick_song_learn_mode_ib, R.id.entry_pick_song_play_mode_ib, R.id.entry_pick_song_listen_mode_ib};
        List<Class<?>> activities = Arrays.<Class<?>>asList(LearningModeActivity.class, PlayModeActivity.class, ListenModeActivity.class);
        // Each mode button must start its own activity with the recording's full path in the
        // song_file_name extra. getNextStartedActivity takes the intents off in the order they
        // were started.
        for (int i = 0; i < 3; i++) {
            click(row.findViewById(modes[i]));
            if (i > 0) // play and listen ask for the difficulty first
                click(ShadowDialog.getLatestDialog().findViewById(R.id.pick_difficulty_dialog_normal_btn));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(activities.get(i).getName(), started.getComponent().getClassName());
            assertEquals(file.getPath(), started.getStringExtra("song_file_name"));
        }
        // what the modes load from the file: {tick, on, note, velocity}
        List<String> notes = new ArrayList<>();
        // The ticks match the file's own: the loader keeps them as they are and gives note-ons
        // velocity 100 and note-offs 0.
        for (int[] note : SongLoader.loadSong(activity, file.getPath(), null, -1).notes) notes.add(Arrays.toString(note));
        assertEquals(Arrays.asList("[0, 1, 60, 100]", "[480, 0, 60, 0]", "[960, 1, 64, 100]", "[1440, 0, 64, 0]"), notes);
    }
}
