package natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.meta;

import java.util.Arrays;

/** Any meta event this library does not parse (text, track name, key signature, SMPTE offset...): raw data. */
public class GenericMetaEvent extends MetaEvent {

    private final byte[] mData;

    public GenericMetaEvent(long tick, long delta, int type, byte[] data) {
        super(tick, delta, type);
        mData = data == null ? new byte[0] : data.clone();
    }

    @Override
    public byte[] getData() {
        return mData.clone();
    }

    @Override
    public String toString() {
        return super.toString() + " meta=" + Integer.toHexString(mType) + " " + Arrays.toString(mData);
    }
}
