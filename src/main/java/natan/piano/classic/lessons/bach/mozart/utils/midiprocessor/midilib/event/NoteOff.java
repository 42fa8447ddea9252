package natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event;

public class NoteOff extends ChannelEvent {

    public NoteOff(long tick, int channel, int note, int velocity) {
        this(tick, 0, channel, note, velocity);
    }

    public NoteOff(long tick, long delta, int channel, int note, int velocity) {
        super(tick, delta, NOTE_OFF, channel, note, velocity);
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
