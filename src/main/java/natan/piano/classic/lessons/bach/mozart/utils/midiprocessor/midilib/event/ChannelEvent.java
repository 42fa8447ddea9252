package natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A channel voice event (status 0x8n..0xEn). NoteOn, NoteOff and ProgramChange have their own classes;
 * the others (polyphonic aftertouch 0xA, controller 0xB, channel aftertouch 0xD, pitch bend 0xE) are kept as
 * plain ChannelEvents with their data bytes.
 */
public class ChannelEvent extends MidiEvent {

    public static final int NOTE_OFF = 0x8;
    public static final int NOTE_ON = 0x9;
    public static final int NOTE_AFTERTOUCH = 0xA;
    public static final int CONTROLLER = 0xB;
    public static final int PROGRAM_CHANGE = 0xC;
    public static final int CHANNEL_AFTERTOUCH = 0xD;
    public static final int PITCH_BEND = 0xE;

    protected final int mType;
    protected final int mChannel;
    protected int mParam1;
    protected int mParam2;

    public ChannelEvent(long tick, long delta, int type, int channel, int param1, int param2) {
        super(tick, delta);
        mType = type & 0x0F;
        mChannel = channel & 0x0F;
        mParam1 = param1 & 0x7F;
        mParam2 = param2 & 0x7F;
    }

    /** Builds the event of the right class for the given type (high nibble of the status byte). */
    public static ChannelEvent create(long tick, long delta, int type, int channel, int param1, int param2) {
        switch (type) {
            case NOTE_ON:
                return new NoteOn(tick, delta, channel, param1, param2);
            case NOTE_OFF:
                return new NoteOff(tick, delta, channel, param1, param2);
            case PROGRAM_CHANGE:
                return new ProgramChange(tick, delta, channel, param1);
            default:
                return new ChannelEvent(tick, delta, type, channel, param1, param2);
        }
    }

    /** Number of data bytes following the status byte for a channel event type. */
    public static int dataLength(int type) {
        return (type == PROGRAM_CHANGE || type == CHANNEL_AFTERTOUCH) ? 1 : 2;
    }

    public int getType() {
        return mType;
    }

    public int getChannel() {
        return mChannel;
    }

    public int getParam1() {
        return mParam1;
    }

    public int getParam2() {
        return mParam2;
    }

    @Override
    public int writeTo(OutputStream out, int runningStatus) throws IOException {
        int status = (mType << 4) | mChannel;
        if (status != runningStatus) {
            out.write(status);
        }
        out.write(mParam1);
        if (dataLength(mType) == 2) {
            out.write(mParam2);
        }
        return status;
    }

    @Override
    public String toString() {
        return super.toString() + " type=" + Integer.toHexString(mType) + " ch=" + mChannel
                + " " + mParam1 + (dataLength(mType) == 2 ? " " + mParam2 : "");
    }
}
