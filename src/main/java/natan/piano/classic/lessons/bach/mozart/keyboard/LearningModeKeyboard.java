/*
 * Draws the same piano strip as the default keyboard while highlighting target keys, and reports
 * once when the held keys match those targets. The calling code fills keysToBePressed through the
 * add, remove and clear methods. onDraw shows a held key as pressed; otherwise a target white key
 * is drawn blue and a target black key green. onTouch tracks fingers in keysPressed as the default
 * keyboard does and, after each new press, calls keysPressedChanged to compare the held keys with
 * the targets and notify the learning listener. Letters appear only while isShowingLetters is set.
 */
package natan.piano.classic.lessons.bach.mozart.keyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.utils.BitmapProcessor;

public class LearningModeKeyboard extends Keyboard implements View.OnTouchListener {

    private Bitmap greenKeyBMP;
    private Bitmap blueKeyBMP;

    /**
     * Key ids that should be pressed; order does not matter and duplicates are kept and counted.
     */
    protected ArrayList<Integer> keysToBePressed;

    private LearningKeyboardListener learningCallback;

    /**
     * Set to true after onMatchingPressed fires and blocks further calls; nothing in this class
     * sets it back to false.
     */
    public boolean called;

    public interface LearningKeyboardListener {
        void onMatchingPressed();
    }

    public LearningModeKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
        keysToBePressed = new ArrayList<Integer>();
    }

    public void setLearningKeyboardListener(LearningKeyboardListener listener) {
        learningCallback = listener;
    }

    public void addKeyToBePressed(int keyPosition) {
        keysToBePressed.add(keyPosition);
    }

    public void removeKeyToBePressed(int keyPosition) {
        // The cast to Integer makes ArrayList remove the first matching value rather than the
        // element at that index.
        keysToBePressed.remove((Integer) keyPosition);
    }

    public void clearKeysToBePressed() {
        keysToBePressed.clear();
    }

    @Override
    public void changeKeysCount(int nrOfKeys) {
        super.changeKeysCount(nrOfKeys);
        // The highlight bitmaps depend on the sizes the parent has just set, so they load
        // afterwards, decoded from resources again on each call.
        loadAdditionalBitmaps();
    }

    private void loadAdditionalBitmaps() {
        blueKeyBMP = BitmapProcessor.resizeWhiteKey(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.
                blue_key), WHITE_KEY_WIDTH, HEIGHT, ctx);
        greenKeyBMP = BitmapProcessor.resizeBlackKey(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.
                green_key), BLACK_KEY_WIDTH, BLACK_KEY_HEIGHT, ctx);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (!isPrepared) {
            return;
        }

        // regardless of the mode (letters or not we need to draw the keys first)
        drawWhiteKeysWithLetters(canvas);
        // Black keys are drawn after the white keys so that they cover them.
        drawBlackKeys(canvas);

    }

    private void drawWhiteKeysWithLetters(Canvas canvas) {
        for (int i=0; i<WHITE_KEYS_COUNT_TO_SHOW + 1; ++i) {

            // Pressed takes priority over target, so a correctly held key shows pressed rather
            // than blue.
            if (keysPressed.containsValue(CURRENT_POSITION + i)) {
                canvas.drawBitmap(whiteKeyPressedBMP, i * WHITE_KEY_WIDTH, 0, null);
            }

            else if (keysToBePressed.contains(CURRENT_POSITION + i)) {
                canvas.drawBitmap(blueKeyBMP, i * WHITE_KEY_WIDTH, 0, null);
            }

            else {
                canvas.drawBitmap(whiteKeyBMP, i * WHITE_KEY_WIDTH, 0, null);
            }

            // draw letters
            if (isShowingLetters) {
                // Letters are drawn at the key's left edge, without a half-padding inset.
                canvas.drawBitmap(lettersBMP[(CURRENT_POSITION + LETTERS_START_POSITION + i) % 7],
                        i * WHITE_KEY_WIDTH, WHITE_KEY_LETTER_Y, null);
            }
        }
    }

    private void drawBlackKeys(Canvas canvas) {

        int i;
        int blackX;

        // At positions above 0, drawing starts one slot to the left at a negative x, so a black
        // key cut by the left edge still appears.
        if (CURRENT_POSITION == 0) {
            i = 0;
            blackX = BLACK_KEY_X_BASE;
        }

        else {
            i = CURRENT_POSITION - 1;
            blackX = BLACK_KEY_X_BASE - WHITE_KEY_WIDTH;
        }

        for (; i<CURRENT_POSITION + WHITE_KEYS_COUNT_TO_SHOW; ++i) {
            if (mInstrument.getBlackKeys().containsKey(i)) {
                if (keysPressed.containsValue(mInstrument.getBlackKeys().get(i))) {
                    canvas.drawBitmap(blackKeyPressedBMP, blackX, 0, null);
                }
                else if (keysToBePressed.contains(mInstrument.getBlackKeys().get(i))) {
                    canvas.drawBitmap(greenKeyBMP, blackX, 0, null);
                }
                else {
                    canvas.drawBitmap(blackKeyBMP, blackX, 0, null);
                }
            }

            blackX += WHITE_KEY_WIDTH;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {

        if (mInstrument != null && mInstrument.isOn()) {

            int pointerIndex = ev.getActionIndex();
            int pointerId = ev.getPointerId(pointerIndex);
            int x = (int) ev.getX(pointerIndex);
            int y = (int) ev.getY(pointerIndex);
            int key;
            int action = ev.getActionMasked();

            try {
                key = findKey(x, y);
            }

            catch(NullPointerException e) {
               // Touches that do not resolve to a key are reported as not consumed.
               return false;
            }

            switch (action) {

                case MotionEvent.ACTION_DOWN:

                    // A key already held by another finger is ignored, so it is neither replayed
                    // nor rechecked.
                    if (!keysPressed.containsValue(key)) {
                        keysPressed.put(pointerId, key);

                        playNote(pointerId, key);

                        invalidate();
                        // A match is checked only after presses; releases and cancels never
                        // trigger the check.
                        keysPressedChanged();
                    }

                    break;

                case MotionEvent.ACTION_POINTER_DOWN:

                    if (!keysPressed.containsValue(key)) {

                        keysPressed.put(pointerId, key);

                        playNote(pointerId, key);

                        invalidate();
                        keysPressedChanged();
                    }

                    break;

                case MotionEvent.ACTION_POINTER_UP:

                    if (keysPressed.containsKey(pointerId)) {
                        stopNote(pointerId, keysPressed.remove(pointerId));
                    }

                    invalidate();

                    break;

                case MotionEvent.ACTION_CANCEL:

                    // Cancel stops every held note and then empties the map.
                    for (int prevPointerId : keysPressed.keySet()) {
                        stopNote(prevPointerId, keysPressed.get(prevPointerId));
                    }

                    keysPressed.clear();

                    invalidate();

                    break;

                case MotionEvent.ACTION_MOVE:

                    // a move event carries every finger down, each of which may have slid
                    for (int p = 0; p < ev.getPointerCount(); p++) {
                        pointerId = ev.getPointerId(p);
                        try {
                            key = findKey((int) ev.getX(p), (int) ev.getY(p));
                        }

                        catch(NullPointerException e) {
                            continue;
                        }

                        // Sliding onto a key that is already held changes nothing; otherwise the
                        // finger's old note stops and the new key replaces it.
                        if (keysPressed.containsValue(key)) {
                            continue;
                        }

                        if (keysPressed.containsKey(pointerId)) {
                            stopNote(pointerId, keysPressed.get(pointerId));
                        }

                        keysPressed.put(pointerId, key);

                        playNote(pointerId, key);

                        invalidate();
                        keysPressedChanged();
                    }

                    break;

                case MotionEvent.ACTION_UP:

                    if (keysPressed.containsKey(pointerId)) {
                        stopNote(pointerId, keysPressed.remove(pointerId));
                    }

                    invalidate();

                    break;
            }
        }

        // Returns true even while the instrument is off, so the gesture is still consumed.
        return true;
    }


    public void keysPressedChanged() {

        // The sizes must be equal, so an extra finger blocks a match. Example: targets 30 and 34
        // held by pointers 0 and 1 give a size of 2 with both found, so onMatchingPressed fires. A
        // third finger makes the size 3, and nothing fires.
        if (keysToBePressed.size() == keysPressed.size()) {

            boolean keysMatching = true;

            for (int key : keysToBePressed) {
                if (!keysPressed.containsValue(key)) {
                    keysMatching = false;
                    break;
                }
            }

            if (keysMatching && !called) {
                // setLearningKeyboardListener must have been called before a match can occur.
                learningCallback.onMatchingPressed();
                called = true;
            }

        }
    }

}
