/*
 * Draws a scrollable piano keyboard that highlights the keys a player is expected to hold and
 * plays notes from multi-finger touch. Callers mark expected keys without any sound; those keys
 * are drawn blue or green unless they are currently held. Each finger's key is recorded in the
 * inherited keysPressed map by pointer id, which drives both sound and drawing. isCorrect compares
 * that map with the expected list to judge whether the player is holding the right keys.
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

/**
 * Touch-listener version for the Keyboard
 *
 */
public class PlayModeKeyboard extends Keyboard implements View.OnTouchListener {

    private PlayKeyboardListener playCallback;
    private Bitmap blueKeyBMP, greenKeyBMP;

    /**
     * Expected keys, numbered like the values of keysPressed: a white key by its white index, a
     * black key by the value getBlackKeys maps it to. Adding or removing one only redraws; it
     * plays nothing.
     */
    protected ArrayList<Integer> keysToBePressed;

    public PlayModeKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);

        //set a callback for touch listener (this class itself)
        setOnTouchListener(this);

        keysToBePressed = new ArrayList<>();
    }

    public void setPlayKeyboardListener(PlayKeyboardListener callback) {
        playCallback = callback;
    }
    public void addKeyToBePressed(int key) {
        keysToBePressed.add(key);
        invalidate();
    }

    public void removeKeyToBePressed(int key) {
        // Casting to Integer calls remove(Object), dropping the first matching entry instead of
        // treating key as a list index.
        keysToBePressed.remove((Integer) key);
        invalidate();
    }

    public void clearKeysToBePressed() {
        keysToBePressed.clear();
    }


    @Override
    public void changeKeysCount(int keysCount) {
        super.changeKeysCount(keysCount);
        // The superclass update comes first, so the blue and green bitmaps are scaled to the key
        // sizes it leaves.
        loadAdditionalBitmaps();
    }

    private void loadAdditionalBitmaps() {
        blueKeyBMP = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.blue_key);
        blueKeyBMP = BitmapProcessor.resizeWhiteKey(blueKeyBMP, WHITE_KEY_WIDTH, HEIGHT, ctx);

        greenKeyBMP = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.green_key);
        greenKeyBMP = BitmapProcessor.resizeBlackKey(greenKeyBMP, BLACK_KEY_WIDTH, BLACK_KEY_HEIGHT, ctx);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // White keys are drawn first so the black keys paint over them; nothing is drawn until the
        // superclass marks itself prepared.
        if(isPrepared) {
            drawWhiteKeysWithLetters(canvas);
            drawBlackKeys(canvas);
        }
    }


    private void drawWhiteKeysWithLetters(Canvas canvas) {
        // A held key is drawn as pressed even if it is also expected. The extra iteration fills a
        // partly visible key at the right edge.
        for(int i = 0; i < WHITE_KEYS_COUNT_TO_SHOW + 1; ++i) {

            //white key
            if(keysPressed.containsValue(CURRENT_POSITION + i))
                canvas.drawBitmap(whiteKeyPressedBMP, i * WHITE_KEY_WIDTH, 0, null);
            else if (keysToBePressed.contains(CURRENT_POSITION + i))
                canvas.drawBitmap(blueKeyBMP, i * WHITE_KEY_WIDTH, 0, null);
            else
                canvas.drawBitmap(whiteKeyBMP, i * WHITE_KEY_WIDTH, 0, null);

            //letter
            if(isShowingLetters)
                canvas.drawBitmap(lettersBMP[(CURRENT_POSITION + LETTERS_START_POSITION + i) % 7],
                        i * WHITE_KEY_WIDTH,
                        WHITE_KEY_LETTER_Y,
                        null);
        }
    }


    private void drawBlackKeys(Canvas canvas) {
        // When scrolled, the loop begins one white index left of the view, at x shifted one white
        // width left, so a black key cut by the left edge is drawn.
        int i = CURRENT_POSITION == 0 ? 0 : CURRENT_POSITION - 1;
        int x  = CURRENT_POSITION == 0 ? BLACK_KEY_X_BASE : BLACK_KEY_X_BASE - WHITE_KEY_WIDTH;
        for (; i < CURRENT_POSITION + WHITE_KEYS_COUNT_TO_SHOW; ++i) {
            if (mInstrument.getBlackKeys().containsKey(i)) {
                if (keysPressed.containsValue(mInstrument.getBlackKeys().get(i)))
                    canvas.drawBitmap(blackKeyPressedBMP, x, 0, null);
                else if (keysToBePressed.contains(mInstrument.getBlackKeys().get(i)))
                    canvas.drawBitmap(greenKeyBMP, x, 0, null);
                else
                    canvas.drawBitmap(blackKeyBMP, x, 0, null);
            }
            x += WHITE_KEY_WIDTH;
        }

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // With no instrument, or one that is off, touches are consumed silently.
        if(mInstrument == null)
            return true;
        if(!mInstrument.isOn())
            return true;

        int pointerIndex = event.getActionIndex();
        int pointerId = event.getPointerId(pointerIndex);
        int x = (int) event.getX(pointerIndex);
        int y = (int) event.getY(pointerIndex);
        int key;

        //getting the pressed key
        try {
            // findKey throwing NullPointerException marks a touch outside the keys, and the event
            // is left unconsumed.
            key = findKey(x, y);
        }
        catch (NullPointerException e) {
            return false;
        }

        switch(event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:

                //if such a key is not already pressed, regardless of finger it was pressed with
                if (!keysPressed.containsValue(key)) {
                    // Only the first finger on a key is recorded; a second finger on that key gets
                    // no entry, so its UP only redraws.
                    keysPressed.put(pointerId, key);
                    playNote(pointerId, key);
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:

                if(keysPressed.containsKey(pointerId)) {
                    // remove returns the key this finger held, which is the note to stop.
                    stopNote(pointerId, keysPressed.remove(pointerId));
                }
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:

                //a move event carries every finger down, each of which may have slid
                for (int p = 0; p < event.getPointerCount(); p++) {
                    // Each finger is resolved separately; a finger off every key is skipped and
                    // keeps sounding.
                    pointerId = event.getPointerId(p);
                    try {
                        key = findKey((int) event.getX(p), (int) event.getY(p));
                    }
                    catch (NullPointerException e) {
                        continue;
                    }

                    //if such a key is not already pressed, regardless of finger it was pressed with
                    //THIS ALLOWS SLIDEABLE PLAYING BETWEEN PRECISE DOWN/UP EVENTS
                    if (!keysPressed.containsValue(key)) {

                        //if this finger already pressed a key, then stop its note
                        if (keysPressed.containsKey(pointerId)) {
                            // The old note stops before the finger is remapped, so sliding across
                            // keys plays them in turn. Sliding onto a key already held by another
                            // finger leaves this finger on its previous key.
                            stopNote(pointerId, keysPressed.get(pointerId));
                        }

                        keysPressed.put(pointerId, key);
                        playNote(pointerId, key);
                        invalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // The map is cleared after the loop, because modifying it during keySet iteration
                // would throw ConcurrentModificationException.
                for(int ptr : keysPressed.keySet()) {
                    stopNote(ptr, keysPressed.get(ptr));
                }
                keysPressed.clear();
                invalidate();
                break;
        }
        return true;
    }


    public boolean isCorrect() {

        // The counts must match and every expected key must be held. With expected [3, 10],
        // fingers holding 3 and 10 give true; holding only 3 fails the count check; holding 3 and
        // 7 fails the lookup for 10.
        if(keysToBePressed.size() == keysPressed.size()) {
            for(int k : keysToBePressed) {
                if(! keysPressed.containsValue(k))
                    return false;
            }
            return true;
        }
        return false;
    }


    public interface PlayKeyboardListener {
    }


}
