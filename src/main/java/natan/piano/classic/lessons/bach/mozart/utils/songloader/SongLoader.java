package natan.piano.classic.lessons.bach.mozart.utils.songloader;

import android.content.Context;
import android.support.annotation.Nullable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import natan.piano.classic.lessons.bach.mozart.globals.Global;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.MidiEditor;

public class SongLoader {
    private final static int BASIC_RESOLUTION = 480;
    private static BufferedReader songReader;


    public SongLoader() {
    }

    /**
     * Names containing the MIDI extension go to loadMID; everything else is read as a BPB text
     * file. A BPB file is read from the app files directory when its path contains it, and from
     * assets otherwise.
     */
    public static Song loadSong(Context ctx, String song, @Nullable Double speed, int track) {
        Song result;
        if (song.contains(Global.MIDI_NOTES_EXTENSION)) {
            result = loadMID(ctx, song, speed,track);
        } else
            result = loadBPB(ctx, song, song.contains(ctx.getFilesDir().getPath()));
        return result;
    }

    private static Song loadBPB(Context ctx, String song, boolean isUserRecord) {
        int instrument = 0;
        long tempo = 0;
        ArrayList<int[]> notes = new ArrayList<>();
        try {
            if (!isUserRecord)
                songReader = new BufferedReader(new InputStreamReader(ctx.getAssets().open(song)));
            else
                songReader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(song))));
            instrument = Integer.valueOf(songReader.readLine());
            tempo = Long.valueOf(songReader.readLine());
            // If end of file comes before the "null" line, readLine returns null and the caught
            // exception ends the loop. The notes read so far are kept.
            while (true) {
                String str = songReader.readLine();
                if (str.equals("null")) break;
                // Fields are space-separated. Field 0 is an integer. Field 1 is "On" for 1,
                // anything else gives 0. Fields 3 and 4 are integers after dropping their first
                // two characters.
                String[] arr = str.split(" ");
                int[] e = new int[4];
                e[0] = Integer.valueOf(arr[0]);
                if (arr[1].equals("On")) e[1] = 1;
                else e[1] = 0;
                e[2] = Integer.valueOf(arr[3].substring(2));
                e[3] = Integer.valueOf(arr[4].substring(2));
                notes.add(e);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (songReader != null) {
                    songReader.close();
                    songReader = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // BPB songs have no background and always use resolution 480.
        return new Song(instrument, tempo, notes, null, BASIC_RESOLUTION);
    }

    private static Song loadMID(Context ctx, String song, Double speed, int track) {
        MidiEditor editor;

        // Recordings always use track 1, and downloads use the caller's track.
        if (song.contains(Global.RECORD_FILE_DIRECTORY)) {
            editor = new MidiEditor(ctx, song);
            return editor.getSongForTrack(1, speed);
        } else if (song.contains(Global.DOWNLOAD_MIDI_DIRECTORY)) {
            editor = new MidiEditor(ctx, song);
            return editor.getSongForTrack(track, speed);
        } else {
            // the track number is the third '_'-separated field of the file name part before '-'
            String songFileName = song.substring(song.lastIndexOf(File.separator), song.indexOf(Global.MIDI_NOTES_EXTENSION));
            String songDetails = songFileName.split("-")[0];
            String[] details = songDetails.split("_");

            editor = new MidiEditor(ctx, song);
            // For a name like "/a_b_2-c" before the extension, details is ["/a", "b", "2"], giving
            // track 2.
            return editor.getSongForTrack(Integer.valueOf(details[2]), speed);
        }

    }
}
