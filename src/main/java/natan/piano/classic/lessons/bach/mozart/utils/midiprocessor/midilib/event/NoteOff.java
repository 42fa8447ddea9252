/*
 * Note Off event of type 0x8. The constructor without a delta starts it at 0, and MidiTrack keeps
 * the delta up to date.
 */
package natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event;

public class NoteOff extends NoteEvent {

    public NoteOff(long tick, int channel, int note, int velocity) {
        this(tick, 0, channel, note, velocity);
    }

    public NoteOff(long tick, long delta, int channel, int note, int velocity) {
        super(tick, delta, NOTE_OFF, channel, note, velocity);
    }
}
