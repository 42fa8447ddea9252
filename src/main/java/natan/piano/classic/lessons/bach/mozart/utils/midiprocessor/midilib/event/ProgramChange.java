/*
 * Program Change event with one data byte. The program is stored in param1 and masked to 0..127.
 * param2 is fixed at 0 and never written.
 */
package natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event;

public class ProgramChange extends ChannelEvent {

    public ProgramChange(long tick, int channel, int program) {
        this(tick, 0, channel, program);
    }

    public ProgramChange(long tick, long delta, int channel, int program) {
        super(tick, delta, PROGRAM_CHANGE, channel, program, 0);
    }

    public int getProgramNumber() {
        return mParam1;
    }
}
