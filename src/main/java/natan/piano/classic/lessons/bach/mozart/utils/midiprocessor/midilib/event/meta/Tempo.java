/*
 * Set Tempo meta event holding microseconds per quarter note. It is written as three big-endian
 * bytes and can be converted to and from beats per minute.
 */
package natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.meta;

/** Set Tempo: microseconds per quarter note (default 500000, i.e. 120 bpm). */
public class Tempo extends MetaEvent {

    public static final int DEFAULT_MPQN = 500000;

    private int mMpqn;

    public Tempo() {
        this(0, 0, DEFAULT_MPQN);
    }

    public Tempo(long tick, long delta, int mpqn) {
        super(tick, delta, TEMPO);
        setMpqn(mpqn);
    }

    public int getMpqn() {
        return mMpqn;
    }

    /** Clamped to what the 3 data bytes can hold (1..0xFFFFFF). */
    public void setMpqn(int mpqn) {
        mMpqn = Math.max(1, Math.min(0xFFFFFF, mpqn));
    }

    public float getBpm() {
        return 60000000f / mMpqn;
    }

    public void setBpm(float bpm) {
        // A non-positive bpm falls back to the default; 90 bpm gives round(666666.67) = 666667.
        setMpqn(bpm > 0 ? Math.round(60000000f / bpm) : DEFAULT_MPQN);
    }

    @Override
    protected byte[] getData() {
        // Top byte first; 500000 (0x07A120) is written as 07 A1 20.
        return new byte[]{(byte) (mMpqn >> 16), (byte) (mMpqn >> 8), (byte) mMpqn};
    }

    @Override
    public String toString() {
        return super.toString() + " mpqn=" + mMpqn;
    }
}
