/*
 * Tracks which learning songs the user owns as a semicolon-separated list of ids in private
 * SharedPreferences. A new instance is built per use rather than shared.
 */
package natan.piano.classic.lessons.bach.mozart.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;

public class SongsOwned {

    private static final String SONGS_OWN_PREFERENCES = "com.euvic.babypianobeats.userlearningsongs";
    private static final String SONGS_OWN_KEY = "SONGS";
    Context ctx;
    private SharedPreferences sharedPrefs;

    public SongsOwned(Context context) {
        ctx = context;
        sharedPrefs = ctx.getSharedPreferences(SONGS_OWN_PREFERENCES, Context.MODE_PRIVATE);
    }

    public ArrayList<String> getSongs() {
        // The split result is copied into a modifiable ArrayList. With nothing stored, the list
        // holds one empty string, and "a;b;" gives a and b, since trailing empty pieces are
        // dropped.
        ArrayList<String> res = new ArrayList<>(Arrays.asList(sharedPrefs.getString(SONGS_OWN_KEY, "").split(";")));
        return res;
    }
    public void addMultipleSongs(String[] songIds) {
        for (String s: songIds) {
            addSong(s);
        }
    }
    public void addSong(String songId) {
        ArrayList<String> songs = getSongs();
        if (songs == null) songs = new ArrayList<>();
        // An id already present is not added again, but the list is rewritten either way, with a
        // semicolon after each id.
        if (!songs.contains(songId)) songs.add(songId);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(SONGS_OWN_KEY, arrayListToSemicolonSeparatedString(songs));
        editor.apply();
    }

    /**
     * Needs an exact, case-sensitive match against a stored id.
     */
    public boolean isSongAvailable(String songId) {
        ArrayList <String> songs = getSongs();
        return songs.contains(songId);
    }
    private String arrayListToSemicolonSeparatedString(ArrayList<String> input) {
        String output = "";
        for (int i=0; i<input.size(); i++) {
            output += input.get(i) + ";";
        }
        return output;
    }
}
