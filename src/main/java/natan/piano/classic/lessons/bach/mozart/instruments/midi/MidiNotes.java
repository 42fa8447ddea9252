package natan.piano.classic.lessons.bach.mozart.instruments.midi;

import android.content.Context;

/**
 * Maps MIDI notes to the key ids of an 88-key piano, A0 (MIDI 21) to C8 (MIDI 108): white keys are 0..51 from the
 * left, black keys 52..87 from the left (as KeysFactory.WhiteKeys(52) and KeysFactory.BlackKeys(36, 52, null) number them).
 */
public class MidiNotes {
    public static final int LOWEST_NOTE = 21;
    public static final int HIGHEST_NOTE = 108;
    public static final int WHITE_KEYS_COUNT = 52;
    public static final int BLACK_KEYS_COUNT = 36;

    // pitch classes from C: C C# D D# E F F# G G# A A# B
    private static final boolean[] BLACK = {false, true, false, true, false, false, true, false, true, false, true, false};

    private static final int[] NOTE_FOR_KEY = new int[WHITE_KEYS_COUNT + BLACK_KEYS_COUNT];
    private static final int[] KEY_FOR_NOTE = new int[HIGHEST_NOTE - LOWEST_NOTE + 1];

    static {
        int white = 0, black = WHITE_KEYS_COUNT;
        for (int note = LOWEST_NOTE; note <= HIGHEST_NOTE; note++) {
            int key = isNoteBlack(note, null) ? black++ : white++;
            NOTE_FOR_KEY[key] = note;
            KEY_FOR_NOTE[note - LOWEST_NOTE] = key;
        }
    }

    public static boolean isNoteBlack(int note, Context ctx) {
        return BLACK[((note % 12) + 12) % 12];
    }

    /**
     * Key id of the note. Notes outside the piano are moved by octaves onto it.
     */
    public static int getPositionForNote(int note, Context ctx) {
        while (note < LOWEST_NOTE) note += 12;
        while (note > HIGHEST_NOTE) note -= 12;
        return KEY_FOR_NOTE[note - LOWEST_NOTE];
    }

    /**
     * MIDI note of the key id, or -1 if there is no such key.
     */
    public static int getNoteForKey(int keyId) {
        return keyId >= 0 && keyId < NOTE_FOR_KEY.length ? NOTE_FOR_KEY[keyId] : -1;
    }
}
