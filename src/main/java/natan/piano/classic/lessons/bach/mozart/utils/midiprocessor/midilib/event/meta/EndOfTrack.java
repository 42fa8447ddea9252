/*
 * End of Track meta event (0x2F). Its data is always empty, so it is written as FF 2F 00.
 */
package natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.meta;

public class EndOfTrack extends MetaEvent {

    public EndOfTrack(long tick, long delta) {
        super(tick, delta, END_OF_TRACK);
    }

    @Override
    protected byte[] getData() {
        return new byte[0];
    }
}
