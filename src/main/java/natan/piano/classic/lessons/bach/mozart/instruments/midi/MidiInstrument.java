package natan.piano.classic.lessons.bach.mozart.instruments.midi;

import android.content.Context;

import org.billthefarmer.mididriver.MidiDriver;

import java.util.ArrayList;
import java.util.HashMap;

import natan.piano.classic.lessons.bach.mozart.keyboard.utils.KeysFactory;
import natan.piano.classic.lessons.bach.mozart.keyboard.utils.RangeDeterminerForMidiSynth;

/**
 * A General MIDI program played on the device's MIDI synthesizer over the 88 keys of a piano (key ids as MidiNotes).
 * All instruments share one MidiDriver, started by the first instrument and stopped when the last one is cleared.
 * Only one instrument is meant to be on at a time: on() sets the channel's program.
 */
public class MidiInstrument {
    private static final int CHANNEL = 0;
    private static final int VELOCITY = 100;

    // Free play: C3..C5, middle C in the centre
    private static final int DEFAULT_POSITION = 16;
    private static final int DEFAULT_KEYS_COUNT = 15;
    private static final int MIN_KEYS_COUNT = 8;
    private static final int MAX_KEYS_COUNT = 20;

    private static MidiDriver sDriver;
    private static int sUsers;

    private Context ctx;
    private int program;
    private int[] notesRange;
    private MidiDriver driver;
    private boolean isOn;
    private HashMap<Integer, Integer> soundingNotes = new HashMap<>();
    private HashMap<Integer, Integer> whiteKeys;
    private HashMap<Integer, Integer> blackKeys;

    public MidiInstrument(Context ctx, int program) {
        this(ctx, program, null);
    }

    /**
     * @param notesRange the lowest and highest (white) MIDI notes of the song, as RangeDeterminerForMidiSynth.getNotesMinAndMax
     */
    public MidiInstrument(Context ctx, int program, int[] notesRange) {
        this.ctx = ctx;
        this.program = Math.max(0, Math.min(127, program));
        this.notesRange = notesRange != null && notesRange[0] <= notesRange[1] ? notesRange : null;
        whiteKeys = KeysFactory.WhiteKeys(MidiNotes.WHITE_KEYS_COUNT);
        blackKeys = KeysFactory.BlackKeys(MidiNotes.BLACK_KEYS_COUNT, MidiNotes.WHITE_KEYS_COUNT, null);
        driver = acquireDriver();
    }

    private static synchronized MidiDriver acquireDriver() {
        if (sDriver == null) {
            sDriver = new MidiDriver();
            sDriver.start();
        }
        sUsers++;
        return sDriver;
    }

    private static synchronized void releaseDriver() {
        if (--sUsers == 0) {
            sDriver.stop();
            sDriver = null;
        }
    }

    public HashMap<Integer, Integer> getWhiteKeys() {
        return whiteKeys;
    }

    public HashMap<Integer, Integer> getBlackKeys() {
        return blackKeys;
    }

    /** White key 0 is an A (letters: A H C D E F G). */
    public int getLettersStart() {
        return 0;
    }

    public int getTag() {
        return program;
    }

    public int getDefaultWhiteKeysCountToShow() {
        if (notesRange == null) {
            return DEFAULT_KEYS_COUNT;
        }
        return Math.max(MIN_KEYS_COUNT, Math.min(MAX_KEYS_COUNT, getRangePositionAndCount()[RangeDeterminerForMidiSynth.COUNT_ID]));
    }

    public int getDefaultPosition() {
        if (notesRange == null) {
            return DEFAULT_POSITION;
        }
        int position = getRangePositionAndCount()[RangeDeterminerForMidiSynth.POSITION_ID];
        return Math.max(0, Math.min(MidiNotes.WHITE_KEYS_COUNT - getDefaultWhiteKeysCountToShow(), position));
    }

    // What the modes show for a song with this range
    private int[] getRangePositionAndCount() {
        ArrayList<int[]> bounds = new ArrayList<>();
        bounds.add(new int[]{0, 1, notesRange[0], VELOCITY});
        bounds.add(new int[]{0, 1, notesRange[1], VELOCITY});
        return RangeDeterminerForMidiSynth.getKeysPositionAndCount(bounds, ctx);
    }

    public synchronized boolean isOn() {
        return isOn;
    }

    public synchronized void on() {
        if (driver == null) {
            driver = acquireDriver();
        }
        send(0xC0 | CHANNEL, program);
        isOn = true;
    }

    /** Silences the notes still sounding; further playSound calls do nothing until on(). */
    public synchronized void off() {
        isOn = false;
        for (int note : soundingNotes.keySet()) {
            send(0x80 | CHANNEL, note, 0);
        }
        soundingNotes.clear();
    }

    /** Turns off and lets go of the synthesizer. */
    public synchronized void clear() {
        off();
        if (driver != null) {
            driver = null;
            releaseDriver();
        }
    }

    public synchronized void playSound(int pointerId, int keyId) {
        int note = MidiNotes.getNoteForKey(keyId);
        if (!isOn || note < 0) {
            return;
        }
        Integer holders = soundingNotes.get(note);
        soundingNotes.put(note, holders == null ? 1 : holders + 1);
        send(0x90 | CHANNEL, note, VELOCITY);
    }

    /** The note stops when the last key press holding it is released. */
    public synchronized void stopSound(int pointerId, int keyId) {
        int note = MidiNotes.getNoteForKey(keyId);
        Integer holders = soundingNotes.get(note);
        if (holders == null) {
            return;
        }
        if (holders > 1) {
            soundingNotes.put(note, holders - 1);
        } else {
            soundingNotes.remove(note);
            send(0x80 | CHANNEL, note, 0);
        }
    }

    private void send(int... message) {
        if (driver == null) {
            return;
        }
        byte[] bytes = new byte[message.length];
        for (int i = 0; i < message.length; i++) {
            bytes[i] = (byte) message[i];
        }
        driver.write(bytes);
    }
}
