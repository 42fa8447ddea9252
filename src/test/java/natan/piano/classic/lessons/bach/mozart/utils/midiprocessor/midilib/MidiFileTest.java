package natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.MidiEvent;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.NoteOff;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.NoteOn;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.ProgramChange;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.meta.Tempo;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.meta.TimeSignature;

public class MidiFileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A format 1 file: a tempo track and a track written with running status. */
    private static byte[] smf() {
        // 0x07A120 is 500000 microseconds a quarter (120 bpm); the time signature's 0x02 is a
        // power of two, 2^2 = 4.
        int[] tempoTrack = {
                0x00, 0xFF, 0x51, 0x03, 0x07, 0xA1, 0x20,             // tempo 500000
                0x00, 0xFF, 0x58, 0x04, 0x03, 0x02, 0x18, 0x08,       // 3/4
                0x00, 0xFF, 0x2F, 0x00};
        // Deltas are variable-length: 0x60 is 96 ticks and 0x81 0x40 is 1*128 + 64 = 192, so the
        // notes fall at ticks 0, 96, 192 and 384.
        int[] noteTrack = {
                0x00, 0xFF, 0x03, 0x03, 'P', 'n', 'o',                // track name
                0x00, 0xC0, 0x28,                                     // program 40
                0x00, 0xB0, 0x07, 0x64,                               // volume controller
                0x00, 0x90, 0x3C, 0x50,                               // C4 on
                0x60, 0x40, 0x50,                                     // running status: E4 on
                0x60, 0x3C, 0x00,                                     // running status: C4 velocity 0
                0x81, 0x40, 0x80, 0x40, 0x40,                         // E4 off after 192 ticks
                0x00, 0xFF, 0x2F, 0x00};
        List<Integer> bytes = new ArrayList<>();
        // Header: length 6, format 1, two tracks, 0x01E0 = 480 ticks a quarter.
        for (int b : new int[]{'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 1, 0, 2, 0x01, 0xE0}) bytes.add(b);
        for (int[] track : new int[][]{tempoTrack, noteTrack}) {
            // The track length goes in its last byte only, which holds while a track stays under
            // 256 bytes.
            for (int b : new int[]{'M', 'T', 'r', 'k', 0, 0, 0, track.length}) bytes.add(b);
            for (int b : track) bytes.add(b);
        }
        byte[] result = new byte[bytes.size()];
        // (int) unboxes first; the byte cast then wraps values over 127, such as 0xFF to -1.
        for (int i = 0; i < result.length; i++) result[i] = (byte) (int) bytes.get(i);
        return result;
    }

    private static List<String> events(MidiFile file) {
        List<String> all = new ArrayList<>();
        for (MidiTrack track : file.getTracks())
            for (MidiEvent event : track.getEvents())
                all.add(event.toString());
        return all;
    }

    @Test
    public void readsRunningStatusAndMetaEventsAndWritesEveryEventBack() throws Exception {
        MidiFile read = new MidiFile(new ByteArrayInputStream(smf()));
        assertEquals(2, read.getTrackCount());
        assertEquals(480, read.getResolution());

        List<MidiEvent> tempoEvents = new ArrayList<>(read.getTracks().get(0).getEvents());
        assertEquals(500000, ((Tempo) tempoEvents.get(0)).getMpqn());
        assertEquals(3, ((TimeSignature) tempoEvents.get(1)).getNumerator());
        assertEquals(4, ((TimeSignature) tempoEvents.get(1)).getRealDenominator());

        List<MidiEvent> notes = new ArrayList<>(read.getTracks().get(1).getEvents());
        assertEquals(40, ((ProgramChange) notes.get(1)).getProgramNumber());
        NoteOn e4 = (NoteOn) notes.get(4);
        assertEquals(96, e4.getTick());
        assertEquals(64, e4.getNoteValue());
        // A NoteOn with velocity 0 stays a NoteOn; it is not read as a NoteOff.
        NoteOn c4Released = (NoteOn) notes.get(5);
        assertEquals(192, c4Released.getTick());
        assertEquals(0, c4Released.getVelocity());
        NoteOff e4Off = (NoteOff) notes.get(6);
        assertEquals(384, e4Off.getTick());
        assertEquals(64, e4Off.getNoteValue());

        File copy = folder.newFile("copy.mid");
        assertTrue(read.writeToFile(copy));
        // Events are compared by toString, so the round trip must keep whatever toString shows.
        assertEquals(events(read), events(new MidiFile(copy)));
    }
}
