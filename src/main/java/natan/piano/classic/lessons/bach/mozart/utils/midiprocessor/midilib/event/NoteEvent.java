package natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event;

/** What Note On and Note Off share: the note and its velocity. */
public abstract class NoteEvent extends ChannelEvent {

    protected NoteEvent(long tick, long delta, int type, int channel, int note, int velocity) {
        super(tick, delta, type, channel, note, velocity);
    }

    public int getNoteValue() {
        return mParam1;
    }

    public int getVelocity() {
        return mParam2;
    }

    public void setVelocity(int velocity) {
        mParam2 = Math.max(0, Math.min(127, velocity));
    }
}
