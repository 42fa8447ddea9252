package natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.meta;

/**
 * Time Signature: numerator, denominator (stored as the power of two, as in the file), MIDI clocks per
 * metronome click ("meter") and 32nd notes per quarter note ("division"). Defaults to 4/4, 24, 8.
 */
public class TimeSignature extends MetaEvent {

    private int mNumerator;
    private int mDenominator;
    private int mMeter;
    private int mDivision;

    public TimeSignature() {
        this(0, 0, 4, 4, 24, 8);
    }

    /** @param den the real denominator (4 for 3/4) */
    public TimeSignature(long tick, long delta, int num, int den, int meter, int div) {
        super(tick, delta, TIME_SIGNATURE);
        setTimeSignature(num, den, meter, div);
    }

    TimeSignature(long tick, long delta) {
        super(tick, delta, TIME_SIGNATURE);
    }

    void setRaw(int num, int denPower, int meter, int div) {
        mNumerator = num;
        mDenominator = denPower;
        mMeter = meter;
        mDivision = div;
    }

    /** @param den the real denominator (4 for 3/4); a value that is not a power of two is rounded down to one */
    public void setTimeSignature(int num, int den, int meter, int div) {
        setRaw(num & 0xFF, den > 0 ? 31 - Integer.numberOfLeadingZeros(den) : 2, meter & 0xFF, div & 0xFF);
    }

    public int getNumerator() {
        return mNumerator;
    }

    /** The denominator as stored in the file: the power of two (2 for a quarter). */
    public int getDenominatorValue() {
        return mDenominator;
    }

    public int getRealDenominator() {
        return 1 << mDenominator;
    }

    public int getMeter() {
        return mMeter;
    }

    public int getDivision() {
        return mDivision;
    }

    @Override
    protected byte[] getData() {
        return new byte[]{(byte) mNumerator, (byte) mDenominator, (byte) mMeter, (byte) mDivision};
    }

    @Override
    public String toString() {
        return super.toString() + " " + mNumerator + "/" + getRealDenominator() + " " + mMeter + " " + mDivision;
    }
}
