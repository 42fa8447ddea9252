/*
 * Picks the window of piano keys needed to play a list of notes. getNotesMinAndMax finds the
 * lowest and highest pitch. getKeysPositionAndCount maps them to key positions through MidiNotes
 * and pads the span, returning the first key at POSITION_ID and the key count at COUNT_ID.
 */
package natan.piano.classic.lessons.bach.mozart.keyboard.utils;

import android.content.Context;

import java.util.ArrayList;

import natan.piano.classic.lessons.bach.mozart.instruments.midi.MidiNotes;

public class RangeDeterminerForMidiSynth {
    public static final int POSITION_ID = 0;
    public static final int COUNT_ID = 1;


    /**
     * Pitch is read from index 2 of each note array. When MidiNotes reports a new extreme as
     * black, it is moved one step outward. An empty list returns the seeds unchanged, as {100, 0}.
     */
    public static int[] getNotesMinAndMax(ArrayList<int[]> notes, Context ctx) {
        int maxNote = 0;
        int minNote = 100;

        for (int[] note : notes) {
            if (note[2] > maxNote) {
                if (MidiNotes.isNoteBlack(note[2], ctx)) {
                    maxNote = note[2] + 1;
                } else {
                    maxNote = note[2];
                }
            }
            if (note[2] < minNote){
                if (MidiNotes.isNoteBlack(note[2], ctx)) {
                    minNote = note[2] - 1;
                } else {
                    minNote = note[2];
                }
            }
        }
        return new int[]{minNote, maxNote};
    }

    public static int[] getKeysPositionAndCount(ArrayList<int[]> notes, Context ctx) {
        int[] result = new int[2];
        int maxNote;
        int countRange;
        int minNote;

        int[] notesRange = getNotesMinAndMax(notes, ctx);
        maxNote = MidiNotes.getPositionForNote(notesRange[1], ctx);
        minNote = MidiNotes.getPositionForNote(notesRange[0], ctx);
        countRange = maxNote - minNote + 1;

        // Narrow range: show 8 keys around the notes
        if (countRange < 8) {
            result[COUNT_ID] = 8;
            // Spans under 8 keys get a centred window of 8: minNote 10 with range 4 pads by 2 and
            // starts at 8, and a minNote above 44 starts at 44.
            if (minNote >= (8 - countRange) / 2 && minNote <= 44) {
                result[POSITION_ID] = minNote - (8 - countRange)/2;
            } else if(minNote < 8 - countRange) {
                result[POSITION_ID] = minNote - minNote / 2;
            } else if (minNote > 44 ){
                result[POSITION_ID] = 44;
            }
        } else if (countRange > 18) {
            result[COUNT_ID] = countRange;
            result[POSITION_ID] = minNote;
        } else {
            // Add one spare key on each side where possible
            result[COUNT_ID] = countRange + 2;
            // Spans of 8 to 18 keys get one spare key on each side, so minNote 20 with range 10
            // gives 12 keys from 19. At minNote 0, or above 51 minus the range, only one spare is
            // added.
            if (minNote == 0) {
                result[COUNT_ID] --;
                result[POSITION_ID] = minNote;
            } else if (minNote > 0 && minNote <= 51 - countRange) {
                result[POSITION_ID] = minNote - 1 ;
            } else if (minNote > 51 - countRange) {
                result[COUNT_ID] --;
                result[POSITION_ID] = minNote ;
            }
        }


        return result;

    }
}
