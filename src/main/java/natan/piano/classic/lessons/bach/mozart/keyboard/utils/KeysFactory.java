package natan.piano.classic.lessons.bach.mozart.keyboard.utils;

import android.support.annotation.Nullable;

import java.util.HashMap;

public class KeysFactory {

    public static int MODE_7_8 = 100001;

    /**
     * Creates map of white keys. Key is position of key in SimpleKeyboard and value is position in note array of KeyEvent
     * @param nrOfKeys Number of keys
     * @return Map of pairs key - note array position
     */
    public static HashMap<Integer, Integer> WhiteKeys(int nrOfKeys) {
        // Identity mapping: key i plays note i. Zero or negative nrOfKeys gives an empty map.
        HashMap<Integer, Integer> keys = new HashMap<>();
        for (int i=0; i<nrOfKeys; i++) {
            keys.put(i, i);
        }
        return keys;
    }

    /**
     * Creates map of black keys. Key is position of key in SimpleKeyboard and value is position in note array of KeyEvent
     * @param nrOfKeys Number of keys
     * @param nrOfWhiteKeys Number of white keys, need to know when black keys start in note array of KeyEvent
     * @param mode Create black keys in setting numbers
     * @return Map of pairs key - note array position
     */
    public static HashMap<Integer, Integer> BlackKeys(int nrOfKeys, int nrOfWhiteKeys, @Nullable Integer mode) {
        HashMap<Integer, Integer> keys = new HashMap<>();
        int noteArrayPos = nrOfWhiteKeys;
        int generated = 0, position = 0;
        // The first black key always sits at position 0 and takes note index nrOfWhiteKeys,
        // whatever the mode. A nrOfKeys of 0 leaves the map empty.
        if(generated < nrOfKeys) {
            keys.put(position, noteArrayPos);
            noteArrayPos++;
            generated++;
        }
        // A mode that is neither null nor MODE_7_8 yields only that first key.
        if (mode != null) {
            if(mode == MODE_7_8) {
                // MODE_7_8 places black keys at consecutive positions 0, 1, 2 and so on.
                while(generated < nrOfKeys) {
                    position++;
                    keys.put(position, noteArrayPos);
                    noteArrayPos++;
                    generated++;
                }
            }
        } else {
            while(generated < nrOfKeys) {
                // Skip a position after the 2nd and 4th key of every group of five, so positions
                // run 0, 2, 3, 5, 6, 7, 9, 10, 12 and so on.
                switch (generated % 5) {
                    case 1:
                        position += 2;
                        break;
                    case 3:
                        position += 2;
                        break;
                    default:
                        position ++;
                }
                keys.put(position, noteArrayPos);
                noteArrayPos++;
                generated++;
            }
        }
        return keys;
    }
}
