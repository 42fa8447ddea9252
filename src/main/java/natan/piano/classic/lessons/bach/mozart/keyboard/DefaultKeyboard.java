/*
 * Draws a scrollable piano strip with a letter on every white key and turns multi-touch gestures
 * into note starts and stops. onDraw paints the white keys and then the black keys over them. It
 * reads the shared keysPressed map, so each held key shows its pressed bitmap. onTouch resolves
 * each pointer to a key through findKey, records it in keysPressed, calls playNote or stopNote and
 * then invalidates. Drawing does nothing until setInstrument has marked the keyboard prepared, and
 * touches are handled only while the instrument is switched on.
 */
package natan.piano.classic.lessons.bach.mozart.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DefaultKeyboard extends Keyboard implements View.OnTouchListener {

    public DefaultKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Before setInstrument runs, keysPressed and the instrument are null, so drawing is
        // skipped entirely.
        if (!isPrepared) {
            return;
        }

        // regardless of the mode (letters or not we need to draw the keys first)
        try {
            // A NullPointerException from the white-key pass is swallowed here so that the black
            // keys are still drawn.
            drawWhiteKeysWithLetters(canvas);
        }

        catch (NullPointerException e){}

        // Black keys come second so that they overlap the white keys.
        drawBlackKeys(canvas);
    }

    private void drawWhiteKeysWithLetters(Canvas canvas) throws NullPointerException {
        // One key more than WHITE_KEYS_COUNT_TO_SHOW is drawn, to cover the pixels left over by
        // the integer division in changeKeysCount. For example, 1080 / 7 gives 154 px keys that
        // cover only 1078 px. Letters cycle through seven bitmaps by (CURRENT_POSITION +
        // LETTERS_START_POSITION + i) % 7 and are inset by half the letter padding, which centres
        // them.
        for (int i=0; i<WHITE_KEYS_COUNT_TO_SHOW + 1; ++i) {

            // A white key shows as pressed when some pointer in keysPressed holds the value
            // CURRENT_POSITION + i.
            if (keysPressed.containsValue(CURRENT_POSITION + i)) {
                canvas.drawBitmap(whiteKeyPressedBMP, i * WHITE_KEY_WIDTH, 0.0f, null);
            }

            else {
                canvas.drawBitmap(whiteKeyBMP, i * WHITE_KEY_WIDTH, 0.0f, null);
            }

            // draw letters
            canvas.drawBitmap(lettersBMP[(CURRENT_POSITION + LETTERS_START_POSITION + i) % 7],
                            i * WHITE_KEY_WIDTH + WHITE_KEY_LETTER_PADDING/2, WHITE_KEY_LETTER_Y, null);
        }
    }

    private void drawBlackKeys(Canvas canvas) {

        int i;
        int blackX;

        // At position 0 there is nothing to the left. Otherwise drawing starts one slot earlier at
        // a negative x, so a black key straddling the left edge is still partly drawn. Example:
        // with width 90 and base 63, position 5 starts at slot 4 with x = -27.
        if (CURRENT_POSITION == 0) {
            i = 0;
            blackX = BLACK_KEY_X_BASE;
        }

        else {
            i = CURRENT_POSITION - 1;
            blackX = BLACK_KEY_X_BASE - WHITE_KEY_WIDTH;
        }

        for (; i<CURRENT_POSITION + WHITE_KEYS_COUNT_TO_SHOW; ++i) {
            // Only slots present in the instrument's black-key map get a black key, but blackX
            // advances for every slot so that later keys stay aligned.
            if (mInstrument.getBlackKeys().containsKey(i)) {
                if (keysPressed.containsValue(mInstrument.getBlackKeys().get(i))) {
                    canvas.drawBitmap(blackKeyPressedBMP, blackX, 0.0f, null);
                }
                else {
                    canvas.drawBitmap(blackKeyBMP, blackX, 0.0f, null);
                }
            }

            blackX += WHITE_KEY_WIDTH;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {

        if (mInstrument != null && mInstrument.isOn()) {

            // The action index picks the pointer that went down or up; for move events every
            // pointer is read again below.
            int pointerIndex = ev.getActionIndex();
            int pointerId = ev.getPointerId(pointerIndex);
            int x = (int) ev.getX(pointerIndex);
            int y = (int) ev.getY(pointerIndex);
            int key;
            int action = ev.getActionMasked();

            // A NullPointerException from findKey means the touch did not resolve to a key, and
            // the event is then reported as not consumed.
            try {
                key = findKey(x, y);
            }

            catch(NullPointerException e) {
                return false;
            }

            switch (action) {

                case MotionEvent.ACTION_DOWN:

                    // A key already held by another finger is not started again, so each key
                    // sounds at most once at a time.
                    if (!keysPressed.containsValue(key)) {
                        keysPressed.put(pointerId, key);

                        playNote(pointerId, key);

                        invalidate();
                    }

                    break;

                case MotionEvent.ACTION_POINTER_DOWN:

                    if (!keysPressed.containsValue(key)) {

                        keysPressed.put(pointerId, key);

                        playNote(pointerId, key);

                        invalidate();
                    }

                    break;

                case MotionEvent.ACTION_POINTER_UP:

                    if (keysPressed.containsKey(pointerId)) {
                        stopNote(pointerId, keysPressed.remove(pointerId));
                    }

                    invalidate();

                    break;

                case MotionEvent.ACTION_CANCEL:

                    // Cancel releases every held key, notifying the instrument and the listener
                    // for each, before emptying the map.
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

                        // Nothing changes if the finger slides within the key it already holds or
                        // onto a key held by another finger. Otherwise this finger's old note
                        // stops, and put replaces its entry with the new key.
                        if (keysPressed.containsValue(key)) {
                            continue;
                        }

                        if (keysPressed.containsKey(pointerId)) {
                            stopNote(pointerId, keysPressed.get(pointerId));
                        }

                        keysPressed.put(pointerId, key);

                        playNote(pointerId, key);

                        invalidate();
                    }

                    break;


                // Up comes with the last finger lifted; only that pointer's note is stopped.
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
}
