package natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An event of a track: its absolute tick and its delta (ticks since the previous event of the track,
 * kept up to date by MidiTrack when the event is read or inserted).
 */
public abstract class MidiEvent {

    protected final long mTick;
    protected long mDelta;

    protected MidiEvent(long tick, long delta) {
        mTick = tick < 0 ? 0 : tick;
        mDelta = delta < 0 ? 0 : delta;
    }

    public long getTick() {
        return mTick;
    }

    public long getDelta() {
        return mDelta;
    }

    /** Used by MidiTrack to keep the delta consistent with the track the event lives in. */
    public void setDelta(long delta) {
        mDelta = delta < 0 ? 0 : delta;
    }

    /**
     * Writes the event without its delta time.
     * @param runningStatus the status byte in effect (0 for none)
     * @return the status byte in effect after this event (0 for none)
     */
    public abstract int writeTo(OutputStream out, int runningStatus) throws IOException;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "@" + mTick + "(+" + mDelta + ")";
    }
}
