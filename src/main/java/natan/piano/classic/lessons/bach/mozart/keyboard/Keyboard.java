/*
 * Holds the state and geometry that the keyboard views share: the instrument, the pointer-to-key
 * map keysPressed, the scroll position, the key sizes and the scaled bitmaps. setKeyboardListener
 * installs a one-time layout callback that reads the view height, computes sizes through
 * changeKeysCount and reports onKeyboardCreated. setInstrument then resets the pressed map and the
 * position and marks the view prepared. Subclasses draw from these fields, translate touches
 * through findKey and report notes through playNote and stopNote, which forward each note to both
 * the instrument and the listener.
 */
package natan.piano.classic.lessons.bach.mozart.keyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.globals.GPXSet;
import natan.piano.classic.lessons.bach.mozart.instruments.midi.MidiInstrument;
import natan.piano.classic.lessons.bach.mozart.utils.BitmapProcessor;

public abstract class Keyboard extends SurfaceView implements View.OnTouchListener {

    /**
     * When the instrument has at least this many white keys, getKeysCountRange returns
     * WHITE_KEYS_MAX_RANGE.
     */
    public static final int WHITE_KEYS_MAX_COUNT_SHOW = 20;
    public static final int WHITE_KEYS_MAX_RANGE = 12;
    /**
     * For smaller instruments this is subtracted from the white-key count to give the key-count
     * range.
     */
    public static final int WHITE_KEYS_MIN_COUNT_SHOW = 8;

    protected MidiInstrument mInstrument;

    protected boolean isPrepared;
    protected boolean isShowingLetters;

    protected KeyboardListener callback;
    /**
     * Maps a pointer id to the key id that pointer holds; drawing checks its values to choose
     * pressed bitmaps. setInstrument recreates it, and it is null before that call.
     */
    protected HashMap<Integer, Integer> keysPressed;
    protected Context ctx;

    /**
     * View height in pixels, read once in the layout callback; all key heights and the letter
     * position derive from it.
     */
    protected int HEIGHT;

    /**
     * Index of the leftmost visible white key, set by changePosition and reset to 0 by
     * setInstrument.
     */
    protected int CURRENT_POSITION;
    /**
     * Offset into the seven letter bitmaps for white key 0, taken from the instrument.
     */
    protected int LETTERS_START_POSITION = 0;

    public int WHITE_KEYS_COUNT_TO_SHOW = WHITE_KEYS_MAX_RANGE;
    protected int BLACK_KEY_HEIGHT;
    protected int WHITE_KEY_WIDTH = 0;
    protected int WHITE_KEY_LETTER_Y = 0;
    protected int WHITE_KEY_LETTER_PADDING = 20;
    protected int BLACK_KEY_WIDTH;
    /**
     * Horizontal offset of a black key from the left edge of its white-key slot.
     */
    protected int BLACK_KEY_X_BASE;

    /**
     * Each scaled bitmap has an original that is decoded once; the scaled copies are rebuilt
     * whenever the key count changes.
     */
    protected Bitmap whiteKeyBMP;
    protected Bitmap originalWhiteKeyBMP;

    protected Bitmap whiteKeyPressedBMP;
    protected Bitmap originalWhiteKeyPressedBMP;

    protected Bitmap blackKeyBMP;
    protected Bitmap originalBlackKeyBMP;

    protected Bitmap blackKeyPressedBMP;
    protected Bitmap originalBlackKeyPressedBMP;

    protected Bitmap[] lettersBMP;
    protected Bitmap[] originalLettersBMP;

    public interface KeyboardListener {
        void onKeyboardCreated();
        void onKeyPressed(int pointerId, int keyId);
        void onKeyUnpressed(int pointerId, int keyId);
    }

    public Keyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;

        init();
    }

    private void init() {
        // The surface is drawn on top with a transparent format. setWillNotDraw(false) is needed,
        // or a SurfaceView never calls onDraw.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        setWillNotDraw(false);
    }

    public void setKeyboardListener(KeyboardListener listener) {

        callback = listener;

        // Sizing waits for the first global layout, since getHeight returns zero before the view
        // is laid out.
        ViewTreeObserver vto = getViewTreeObserver();

        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so that sizing runs only once; the removal method
                // differs before and after Jelly Bean.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                else {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                HEIGHT = getHeight();
                changeKeysCount(WHITE_KEYS_COUNT_TO_SHOW);
                // The listener must be non-null here, and playNote and stopNote use it as well.
                callback.onKeyboardCreated();
            }
        });
    }

    public void setInstrument(MidiInstrument instrument) {
        // isPrepared stays false while the fields are swapped, so onDraw skips drawing in the
        // meantime.
        isPrepared = false;

        // The previous instrument is switched off and cleared before it is replaced.
        if (mInstrument != null) {
            mInstrument.off();
            mInstrument.clear();
        }

        mInstrument = instrument;

        // A fresh map drops any keys held on the old instrument, and the view scrolls back to the
        // leftmost key.
        keysPressed = new HashMap<Integer, Integer>();
        CURRENT_POSITION = 0;
        LETTERS_START_POSITION = instrument.getLettersStart();

        isPrepared = true;
    }

    public MidiInstrument getInstrument() {
        return mInstrument;
    }

    public void startInstrument() {
        if (mInstrument != null && !mInstrument.isOn()) {
            mInstrument.on();
        }
    }

    public void stopInstrument() {
        if (mInstrument != null) {
            mInstrument.off();
        }

        // Held keys are dropped without calling stopNote, so the listener receives no
        // onKeyUnpressed for them.
        if (keysPressed != null) {
            keysPressed.clear();
        }

        invalidate();
    }

    public void clearInstrument() {
        // Stopping first drops the held keys and turns the sound off before the instrument is
        // cleared.
        stopInstrument();

        if (mInstrument != null) {
            mInstrument.clear();
        }
    }

    public int getKeysCountRange() {
        // Example: 52 white keys give 12, and 15 white keys give 15 - 8 = 7.
        return mInstrument.getWhiteKeys().size() >= Keyboard.WHITE_KEYS_MAX_COUNT_SHOW ? Keyboard.WHITE_KEYS_MAX_RANGE :
                        mInstrument.getWhiteKeys().size() - Keyboard.WHITE_KEYS_MIN_COUNT_SHOW;
    }

    public int getKeysPositionRange() {
        // Number of scroll steps available. For example, 52 white keys with 12 shown allow
        // positions 0 through 40.
        return mInstrument.getWhiteKeys().size() - WHITE_KEYS_COUNT_TO_SHOW;
    }

    protected void playNote(int pointerId, int keyId) {
        // The instrument sounds first, and the listener is told afterwards.
        mInstrument.playSound(pointerId, keyId);
        callback.onKeyPressed(pointerId, keyId);
    }

    protected void stopNote(int pointerId, int keyId) {
        mInstrument.stopSound(pointerId, keyId);
        callback.onKeyUnpressed(pointerId, keyId);
    }

    public void changeKeysCount(int nrOfKeys) {

        // Example: with a screen width of 1080 and 12 keys, white keys are 90 px wide and letters
        // sit 135 px above the bottom. Black keys fill the top half of the height, and the
        // black-key offset is 90 * (1 - ratio / 2). HEIGHT must already be set.
        WHITE_KEYS_COUNT_TO_SHOW = nrOfKeys;

        WHITE_KEY_WIDTH = GPXSet.SCREEN_WIDTH / nrOfKeys;

        WHITE_KEY_LETTER_Y = HEIGHT - (int) (WHITE_KEY_WIDTH * 1.5);

        BLACK_KEY_WIDTH = (int) (WHITE_KEY_WIDTH * GPXSet.BLACK_TO_WHITE_RATIO);
        BLACK_KEY_HEIGHT = HEIGHT/2;
        BLACK_KEY_X_BASE = (int) (WHITE_KEY_WIDTH * (1 - GPXSet.BLACK_TO_WHITE_RATIO/2));

        // The bitmaps depend on the widths just computed, so they must be loaded after them.
        loadBitmaps();

        invalidate();
    }

    public void changePosition(int position) {
        CURRENT_POSITION = position;
        invalidate();
    }

    protected void loadBitmaps() {

        // The originals are decoded only while the black-key original is still null; later calls
        // only rescale.
        if (originalBlackKeyBMP == null) {
            originalWhiteKeyBMP = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.white_key);
            originalWhiteKeyPressedBMP = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.white_key_pressed);
            originalBlackKeyBMP = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.black_key);
            originalBlackKeyPressedBMP = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.black_key_pressed);
            originalLettersBMP = new Bitmap[7];
            originalLettersBMP[0] = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.letter_a);
            originalLettersBMP[1] = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.letter_h);
            originalLettersBMP[2] = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.letter_c);
            originalLettersBMP[3] = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.letter_d);
            originalLettersBMP[4] = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.letter_e);
            originalLettersBMP[5] = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.letter_f);
            originalLettersBMP[6] = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.letter_g);

        }

        whiteKeyBMP = BitmapProcessor.resizeWhiteKey(originalWhiteKeyBMP, WHITE_KEY_WIDTH, HEIGHT, ctx);
        whiteKeyPressedBMP = BitmapProcessor.resizeWhiteKey(originalWhiteKeyPressedBMP, WHITE_KEY_WIDTH, HEIGHT, ctx);
        blackKeyBMP = BitmapProcessor.resizeBlackKey(originalBlackKeyBMP, BLACK_KEY_WIDTH, BLACK_KEY_HEIGHT, ctx);
        blackKeyPressedBMP = BitmapProcessor.resizeBlackKey(originalBlackKeyPressedBMP, BLACK_KEY_WIDTH,
                BLACK_KEY_HEIGHT, ctx);

        // Letters are scaled to the key width minus WHITE_KEY_LETTER_PADDING, for example 90 - 20
        // = 70 px.
        lettersBMP = new Bitmap[7];
        lettersBMP[0] = BitmapProcessor.resizeLetter(originalLettersBMP[0], WHITE_KEY_WIDTH - WHITE_KEY_LETTER_PADDING, ctx);
        lettersBMP[1] = BitmapProcessor.resizeLetter(originalLettersBMP[1], WHITE_KEY_WIDTH - WHITE_KEY_LETTER_PADDING, ctx);
        lettersBMP[2] = BitmapProcessor.resizeLetter(originalLettersBMP[2], WHITE_KEY_WIDTH - WHITE_KEY_LETTER_PADDING, ctx);
        lettersBMP[3] = BitmapProcessor.resizeLetter(originalLettersBMP[3], WHITE_KEY_WIDTH - WHITE_KEY_LETTER_PADDING, ctx);
        lettersBMP[4] = BitmapProcessor.resizeLetter(originalLettersBMP[4], WHITE_KEY_WIDTH - WHITE_KEY_LETTER_PADDING, ctx);
        lettersBMP[5] = BitmapProcessor.resizeLetter(originalLettersBMP[5], WHITE_KEY_WIDTH - WHITE_KEY_LETTER_PADDING, ctx);
        lettersBMP[6] = BitmapProcessor.resizeLetter(originalLettersBMP[6], WHITE_KEY_WIDTH - WHITE_KEY_LETTER_PADDING, ctx);

    }


    /**
     * Below the black-key height only white keys exist. Above it a black key is tried first, and
     * in the gaps between black keys the white key under the finger is used.
     */
    protected int findKey(int x, int y) throws NullPointerException {

        int foundKey;

        if (y > BLACK_KEY_HEIGHT) {
            foundKey = findWhiteKeyId(x);
        }

        else {
            foundKey = findBlackKeyId(x);
            if (foundKey == -1)
                foundKey = findWhiteKeyId(x);
        }

        return foundKey;
    }

    protected int findWhiteKeyId(int x) {

        // The screen slot x / WHITE_KEY_WIDTH plus the scroll position gives the white-key index;
        // indices above 51 are shifted down by one before the lookup.
        int currentId = CURRENT_POSITION + (x/WHITE_KEY_WIDTH);

        if (currentId > 51) {
            currentId--;
        }

        // Callers catch only NullPointerException from this lookup and treat it as no key.
        return mInstrument.getWhiteKeys().get(currentId);
    }

    protected int findBlackKeyId(int x) {

        // A black key lies across the boundary between two slots, so both the slot under the
        // finger and the one to its left are checked.
        int currentId = CURRENT_POSITION + (x / WHITE_KEY_WIDTH);

        // check if the current key is a black key
        if (mInstrument.getBlackKeys().containsKey(currentId)) {
            // Example: with width 90, base 63 and black width 54, slot 0's black key spans 63 to
            // 117. A touch at x = 100 lands in slot 1 and misses that slot's range, which starts
            // at 153, so it matches the previous slot's key.
            int left = ((x/WHITE_KEY_WIDTH) * WHITE_KEY_WIDTH) + BLACK_KEY_X_BASE;
            int right = left + BLACK_KEY_WIDTH;

            // The bounds are exclusive, so a touch exactly on a black key's edge falls through to
            // the white key.
            if (x > left && x < right) {
                return mInstrument.getBlackKeys().get(currentId);
            }
        }

        // maybe it's the previous
        if (mInstrument.getBlackKeys().containsKey(currentId - 1)) {
            int left = ((x/WHITE_KEY_WIDTH - 1) * WHITE_KEY_WIDTH) + BLACK_KEY_X_BASE;
            int right = left + BLACK_KEY_WIDTH;

            if (x > left && x < right) {
                return mInstrument.getBlackKeys().get(currentId - 1);
            }
        }

        // -1 tells findKey to fall back to the white key.
        return -1;
    }

}
