/*
 * Sysex event kept as raw bytes. Any status other than 0xF7 is stored as 0xF0. The data is copied
 * on the way in and out, so callers cannot change it. Writing emits the status, a variable-length
 * byte count, then the data.
 */
package natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event;

import java.io.IOException;
import java.io.OutputStream;

import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.util.VarLen;

/** A sysex event (0xF0) or escape/continuation (0xF7), kept as its raw data. */
public class SystemExclusiveEvent extends MidiEvent {

    private final int mStatus;
    private final byte[] mData;

    public SystemExclusiveEvent(long tick, long delta, int status, byte[] data) {
        super(tick, delta);
        mStatus = status == 0xF7 ? 0xF7 : 0xF0;
        mData = data == null ? new byte[0] : data.clone();
    }

    public int getStatus() {
        return mStatus;
    }

    public byte[] getData() {
        return mData.clone();
    }

    @Override
    public int writeTo(OutputStream out, int runningStatus) throws IOException {
        out.write(mStatus);
        VarLen.write(out, mData.length);
        out.write(mData);
        // Returning 0 makes the next channel event write its status byte again instead of reusing
        // running status.
        return 0;
    }

    @Override
    public String toString() {
        return super.toString() + " " + Integer.toHexString(mStatus) + " " + java.util.Arrays.toString(mData);
    }
}
