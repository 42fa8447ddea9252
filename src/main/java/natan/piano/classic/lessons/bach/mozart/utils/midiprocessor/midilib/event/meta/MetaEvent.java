package natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.meta;

import java.io.IOException;
import java.io.OutputStream;

import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.MidiEvent;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.util.VarLen;

/** A meta event (0xFF type length data). */
public abstract class MetaEvent extends MidiEvent {

    public static final int END_OF_TRACK = 0x2F;
    public static final int TEMPO = 0x51;
    public static final int TIME_SIGNATURE = 0x58;

    protected final int mType;

    protected MetaEvent(long tick, long delta, int type) {
        super(tick, delta);
        mType = type & 0x7F;
    }

    /**
     * Builds the event of the right class from what was read. Tempo and TimeSignature are parsed when their
     * data has the expected length; anything else is kept as a GenericMetaEvent with its raw data.
     */
    public static MetaEvent create(long tick, long delta, int type, byte[] data) {
        if (type == END_OF_TRACK) {
            return new EndOfTrack(tick, delta);
        }
        if (type == TEMPO && data.length == 3) {
            return new Tempo(tick, delta, ((data[0] & 0xFF) << 16) | ((data[1] & 0xFF) << 8) | (data[2] & 0xFF));
        }
        if (type == TIME_SIGNATURE && data.length == 4 && (data[1] & 0xFF) < 31) {
            TimeSignature ts = new TimeSignature(tick, delta);
            ts.setRaw(data[0] & 0xFF, data[1] & 0xFF, data[2] & 0xFF, data[3] & 0xFF);
            return ts;
        }
        return new GenericMetaEvent(tick, delta, type, data);
    }

    public int getMetaType() {
        return mType;
    }

    /** The data bytes written after the length. */
    protected abstract byte[] getData();

    @Override
    public int writeTo(OutputStream out, int runningStatus) throws IOException {
        byte[] data = getData();
        out.write(0xFF);
        out.write(mType);
        VarLen.write(out, data.length);
        out.write(data);
        return 0;
    }
}
