/*
 * Turns key presses and releases into timed Note On and Note Off events on one MidiTrack, then
 * writes them with a tempo track through MidiFile when stopped. startRecording must come first:
 * before it, and after stopRecording, the other calls return at once. Time is read from
 * SystemClock.elapsedRealtime, has the paused spans removed, and becomes ticks at a fixed tempo.
 * Each press stays in heldNotes until the same pointer lets go of the same key, or until the
 * recording stops.
 */
package natan.piano.classic.lessons.bach.mozart.recording;

import android.content.Context;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import natan.piano.classic.lessons.bach.mozart.globals.Global;
import natan.piano.classic.lessons.bach.mozart.instruments.midi.MidiNotes;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.MidiFile;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.MidiTrack;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.NoteOff;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.NoteOn;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.ProgramChange;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.meta.Tempo;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.meta.TimeSignature;

/**
 * Records the keys played into a MIDI file in files/records/, named after the start time: track 0 holds the tempo
 * and time signature, track 1 the program and the notes. Time spent paused is left out; a recording without any
 * note is not saved.
 */
public class Recorder {
    private static final int CHANNEL = 0;
    private static final int VELOCITY = 100;
    private static final int RESOLUTION = MidiFile.DEFAULT_RESOLUTION;  // ticks per quarter note
    private static final int MPQN = Tempo.DEFAULT_MPQN;                // microseconds per quarter note: 120 bpm, 0.96 ticks per millisecond

    private Context ctx;
    private boolean isRecording;
    private boolean isPaused;
    private Date startDate;
    /**
     * All three are elapsedRealtime milliseconds; pausedTime sums the finished pauses.
     */
    private long startTime, pauseStartTime, pausedTime;
    private MidiTrack notesTrack;
    /**
     * Counts presses, so a recording with no key pressed is never written.
     */
    private int notesCount;
    private ArrayList<long[]> heldNotes;  // {pointer, keyId, note, tick of the Note On}

    public Recorder(Context ctx) {
        this.ctx = ctx;
    }

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * A second call while recording is ignored and the current take goes on.
     */
    public void startRecording(int program) {
        if (isRecording) {
            return;
        }
        startDate = new Date();
        startTime = now();
        pausedTime = 0;
        isPaused = false;
        notesTrack = new MidiTrack();
        // Inserted before any note, so it leads the tick-0 events, because MidiTrack keeps
        // same-tick events in insertion order.
        notesTrack.insertEvent(new ProgramChange(0, CHANNEL, program));
        notesCount = 0;
        heldNotes = new ArrayList<>();
        isRecording = true;
    }

    /** Pauses or resumes the recording clock; keys pressed while paused are not recorded. */
    public void togglePause() {
        if (!isRecording) {
            return;
        }
        if (isPaused) {
            // Resuming adds the pause length, for example a pause from 5000 to 8000 ms adds 3000,
            // so a press at 9000 ms counts as 6000 ms.
            pausedTime += now() - pauseStartTime;
        } else {
            pauseStartTime = now();
        }
        isPaused = !isPaused;
    }

    public void recordPressed(int pointer, int keyId) {
        int note = MidiNotes.getNoteForKey(keyId);
        // note is -1 for key ids outside 0..87.
        if (!isRecording || isPaused || note < 0) {
            return;
        }
        long tick = currentTick();
        notesTrack.insertEvent(new NoteOn(tick, CHANNEL, note, VELOCITY));
        // Pointer and key are both kept so that two fingers on one key give two entries, each
        // closed by its own release.
        heldNotes.add(new long[]{pointer, keyId, note, tick});
        notesCount++;
    }

    /**
     * Releases are still recorded while paused, at the tick where the pause began, because
     * currentTick stops there.
     */
    public void recordUnpressed(int pointer, int keyId) {
        if (!isRecording) {
            return;
        }
        for (int i = 0; i < heldNotes.size(); i++) {
            if (heldNotes.get(i)[0] == pointer && heldNotes.get(i)[1] == keyId) {
                // A release without a matching press, such as one pressed while paused, finds no
                // entry and is dropped.
                release(heldNotes.remove(i), currentTick());
                return;
            }
        }
    }

    /** Releases the notes still held and saves the file. */
    public void stopRecording() {
        if (!isRecording) {
            return;
        }
        // Every note still held ends on this one tick.
        long tick = currentTick();
        for (long[] held : heldNotes) {
            release(held, tick);
        }
        isRecording = false;
        if (notesCount > 0) {
            save();
        }
        notesTrack = null;
        heldNotes = null;
    }

    /**
     * A press and release both at tick 10 put the Note Off at tick 11.
     */
    private void release(long[] held, long tick) {
        // a Note Off never shares the tick of its Note On
        notesTrack.insertEvent(new NoteOff(Math.max(tick, held[3] + 1), CHANNEL, (int) held[2], 0));
    }

    private void save() {
        MidiTrack tempoTrack = new MidiTrack();
        TimeSignature timeSignature = new TimeSignature();
        // 4/4 time, with 24 MIDI clocks per metronome click and 8 thirty-second notes per quarter.
        timeSignature.setTimeSignature(4, 4, 24, 8);
        tempoTrack.insertEvent(timeSignature);
        Tempo tempo = new Tempo();
        tempo.setMpqn(MPQN);
        tempoTrack.insertEvent(tempo);

        ArrayList<MidiTrack> tracks = new ArrayList<>();
        tracks.add(tempoTrack);
        tracks.add(notesTrack);

        File dir = new File(ctx.getFilesDir(), Global.RECORD_FILE_DIRECTORY);
        dir.mkdirs();
        // The name comes from startDate, the wall-clock time at start, not from the
        // elapsedRealtime clock.
        File file = new File(dir, new SimpleDateFormat(Global.RECORD_FILE_NAME_PATTERN).format(startDate)
                + Global.MIDI_NOTES_EXTENSION);
        try {
            new MidiFile(RESOLUTION, tracks).writeToFile(file);
        } catch (IOException e) {
            // On a write error only the trace is printed, and stopRecording then drops the track.
            e.printStackTrace();
        }
    }

    private long currentTick() {
        // While paused the clock stays frozen at the start of the pause.
        long end = isPaused ? pauseStartTime : now();
        // Milliseconds times 1000 give microseconds, divided by MPQN give quarters, times
        // RESOLUTION give ticks, for example 2000 ms × 480 × 1000 / 500000 = 1920.
        return (end - startTime - pausedTime) * RESOLUTION * 1000L / MPQN;
    }

    private static long now() {
        // elapsedRealtime keeps counting during deep sleep and does not move when the wall clock
        // is changed.
        return SystemClock.elapsedRealtime();
    }
}
