/*
 * Note On event of type 0x9. The constructor without a delta starts it at 0, and MidiTrack keeps
 * the delta up to date.
 */
package natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event;

public class NoteOn extends NoteEvent {

    public NoteOn(long tick, int channel, int note, int velocity) {
        this(tick, 0, channel, note, velocity);
    }

    public NoteOn(long tick, long delta, int channel, int note, int velocity) {
        super(tick, delta, NOTE_ON, channel, note, velocity);
    }
}
