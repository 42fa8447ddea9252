package natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Variable-length quantities as used by Standard MIDI Files (7 bits per byte, high bit = "more follows").
 */
public final class VarLen {

    private VarLen() {
    }

    /**
     * Reads a variable-length quantity of at most 4 bytes from buf starting at pos[0], advancing pos[0].
     * Returns -1 if the data ends before the quantity does.
     */
    public static long read(byte[] buf, int[] pos, int end) {
        long value = 0;
        for (int i = 0; i < 4; i++) {
            if (pos[0] >= end) {
                return -1;
            }
            int b = buf[pos[0]++] & 0xFF;
            value = (value << 7) | (b & 0x7F);
            if ((b & 0x80) == 0) {
                break;
            }
        }
        return value;
    }

    public static void write(OutputStream out, long value) throws IOException {
        if (value < 0) {
            value = 0;
        }
        value &= 0x0FFFFFFFL;
        int shift = 21;
        while (shift > 0 && (value >> shift) == 0) {
            shift -= 7;
        }
        for (; shift > 0; shift -= 7) {
            out.write((int) ((value >> shift) & 0x7F) | 0x80);
        }
        out.write((int) (value & 0x7F));
    }
}
