/*
 * Holds a Standard MIDI File fully in memory. A file or stream is read into one byte array, the
 * MThd header gives the type, track count and resolution, and each MTrk chunk body is handed to
 * MidiTrack.read. Writing builds the header and every track chunk in a buffer before anything
 * reaches the output. The track list is shared with callers through getTracks, and type 0 is
 * written as format 1 whenever more than one track is present.
 */
package natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** A Standard MIDI File (format 0 or 1): the resolution and the tracks. */
public class MidiFile {

    public static final int DEFAULT_RESOLUTION = 480;

    private int mType;
    private int mResolution;
    private final ArrayList<MidiTrack> mTracks = new ArrayList<>();

    public MidiFile() {
        this(DEFAULT_RESOLUTION, new ArrayList<MidiTrack>());
    }

    public MidiFile(int resolution, List<MidiTrack> tracks) {
        // The header stores resolution in two bytes, so it is masked to 16 bits; 70000 becomes
        // 4464.
        mResolution = resolution & 0xFFFF;
        if (tracks != null) {
            mTracks.addAll(tracks);
        }
        // No tracks or one track gives format 0.
        mType = mTracks.size() > 1 ? 1 : 0;
    }

    public MidiFile(File file) throws IOException {
        // The stream is closed in finally, so it is released even when parse throws.
        InputStream in = new FileInputStream(file);
        try {
            parse(readAll(in));
        } finally {
            in.close();
        }
    }

    /** Reads the whole stream (it is not closed). */
    public MidiFile(InputStream in) throws IOException {
        parse(readAll(in));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Reads size bytes as a big-endian value; 0x01 0xE0 with size 2 gives 480. With size 4 and the
     * high bit set the int is negative.
     */
    private static int readInt(byte[] b, int p, int size) {
        int value = 0;
        for (int i = 0; i < size; i++) {
            value = (value << 8) | (b[p + i] & 0xFF);
        }
        return value;
    }

    /**
     * Callers must ensure four bytes exist at p; parse checks this first.
     */
    private static boolean isChunk(byte[] b, int p, String id) {
        for (int i = 0; i < 4; i++) {
            if (b[p + i] != id.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    private void parse(byte[] b) throws IOException {
        // Fourteen bytes are the 8-byte chunk header plus the 6 bytes read below.
        if (b.length < 14 || !isChunk(b, 0, "MThd")) {
            throw new IOException("Not a MIDI file");
        }
        int headerLength = readInt(b, 4, 4);
        if (headerLength < 6) {
            throw new IOException("Bad MIDI header");
        }
        mType = readInt(b, 8, 2);
        int trackCount = readInt(b, 10, 2);
        mResolution = readInt(b, 12, 2);

        // Starting past headerLength skips any header bytes beyond the six fields read.
        long pos = 8L + headerLength;
        // Stops after trackCount tracks or when no full 8-byte chunk header remains, so a short
        // file yields fewer tracks without an error.
        while (pos + 8 <= b.length && mTracks.size() < trackCount) {
            int p = (int) pos;
            // Masked to unsigned so a length with the top bit set stays positive.
            long length = readInt(b, p + 4, 4) & 0xFFFFFFFFL;
            if (isChunk(b, p, "MTrk")) {
                // The end is clamped to the data, so a truncated last chunk is read up to the end
                // of the array.
                mTracks.add(MidiTrack.read(b, p + 8, (int) Math.min(b.length, p + 8 + length)));
            }
            // pos is a long, so a huge length cannot wrap around; it just ends the loop.
            pos += 8 + length; // unknown chunks are skipped
        }
    }

    public int getType() {
        return mType;
    }

    /** Ticks per quarter note. */
    public int getResolution() {
        return mResolution;
    }

    public int getTrackCount() {
        return mTracks.size();
    }

    /** The tracks themselves: changes to this list change the file. */
    public ArrayList<MidiTrack> getTracks() {
        return mTracks;
    }

    public void addTrack(MidiTrack track) {
        mTracks.add(track);
    }

    public void removeTrack(int position) {
        // Out-of-range positions are ignored.
        if (position >= 0 && position < mTracks.size()) {
            mTracks.remove(position);
        }
    }

    /** Writes the file (format 1 when it has more than one track); returns true once written. */
    public boolean writeToFile(File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            writeTo(out);
        } finally {
            out.close();
        }
        // Failures propagate as IOException, so false is never returned.
        return true;
    }

    private void writeTo(OutputStream out) throws IOException {
        // Only the written value is promoted; mType itself is unchanged.
        int type = mType == 0 && mTracks.size() > 1 ? 1 : mType;
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // The header length is always written as 6, whatever length was read.
        file.write(new byte[]{'M', 'T', 'h', 'd', 0, 0, 0, 6});
        writeInt(file, type, 2);
        writeInt(file, mTracks.size(), 2);
        writeInt(file, mResolution, 2);
        // Each body is buffered first because its length must precede it; reset reuses one buffer
        // for all tracks.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (MidiTrack track : mTracks) {
            body.reset();
            track.write(body);
            file.write(new byte[]{'M', 'T', 'r', 'k'});
            writeInt(file, body.size(), 4);
            body.writeTo(file);
        }
        // Nothing reaches out if any track fails to write.
        file.writeTo(out);
    }

    /**
     * Writes the low size bytes big-endian; 480 with size 2 gives 0x01 0xE0.
     */
    private static void writeInt(OutputStream out, int value, int size) throws IOException {
        for (int i = size - 1; i >= 0; i--) {
            out.write((value >> (8 * i)) & 0xFF);
        }
    }
}
