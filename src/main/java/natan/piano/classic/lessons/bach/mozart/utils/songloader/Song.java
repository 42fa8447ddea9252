/*
 * Holds one song's playback data: note arrays, instrument tag, tempo, resolution and a background
 * file.
 */
package natan.piano.classic.lessons.bach.mozart.utils.songloader;

import java.io.File;
import java.util.ArrayList;

public class Song {

    public ArrayList<int[]> notes;
    public int instrumentTag;
    public long tempo;
    public File background;
    public int resolution;

    public Song(int instrumentTag, long tempo, ArrayList<int[]> notes, File background, int resolution) {
        this.instrumentTag = instrumentTag;
        this.tempo = tempo;
        // Copies the caller's list so later adds or removes there leave this song unchanged; the
        // int arrays themselves are shared.
        this.notes = new ArrayList<>();
        this.notes.addAll(notes);
        this.background = background;
        this.resolution = resolution;
    }
}
