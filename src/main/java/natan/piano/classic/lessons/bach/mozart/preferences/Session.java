/*
 * Stores per-install flags and counters in private SharedPreferences through one lazily created
 * instance: the rating and ad prompts, the instrument program, two timestamps, tutorial state and
 * the last melody line per song. One editor is made in the constructor, and every setter puts a
 * single value on it and calls apply.
 */
package natan.piano.classic.lessons.bach.mozart.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class Session {

    private static Session instance;
    private Context ctx;
    private static final String SESSION_PREFERENCES = "com.euvic.instrument_piano.session_preferences";
    private static final String KEY_AdWasShown = "addWasShown";
    private static final String KEY_SessionStatus = "sessionstatus";
    private static final String KEY_RatingWasShown = "rating";
    private static final String KEY_ShowRating = "showRating";
    private static final String KEY_Program = "program";
    private static final String KEY_LastBackgroundsIndexingDate = "lastbackgroundsindexingdate";
    private static final String KEY_LastFileChangeDate = "lastfilechangedate";
    private static final String KEY_Tutorial = "keyTutorial";
    private static final String KEY_Tutorial_Counter = "keyTutorialCounter";

    private SharedPreferences sharedPrefs;
    /**
     * Shared by all setters, and each apply commits whatever has been put on it so far.
     */
    private SharedPreferences.Editor editor;

    public static Session getInstance(Context context) {
        if (instance == null) {
            instance = new Session(context);
        }
        return instance;
    }

    private Session(Context context) {
        ctx = context;
        sharedPrefs = ctx.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPrefs.edit();
    }

    public boolean getSessionStatus() {
        return sharedPrefs.getBoolean(KEY_SessionStatus, false);
    }

    public void setSessionStatus(boolean status) {
        editor.putBoolean(KEY_SessionStatus, status);
        editor.apply();
    }

    public boolean getRatingWasShown() {
        return sharedPrefs.getBoolean(KEY_RatingWasShown, false);
    }

    public void setRatingWasShown(boolean ratingShown) {
        editor.putBoolean(KEY_RatingWasShown, ratingShown);
        editor.apply();
    }

    public boolean getAdWasShown() {
        return sharedPrefs.getBoolean(KEY_AdWasShown, false);
    }

    public void setAdWasShown(boolean adWasShown) {
        editor.putBoolean(KEY_AdWasShown, adWasShown);
        editor.apply();
    }

    public boolean getShowRating() {
        // Unlike the other flags, the rating prompt stays enabled until it is set to false.
        return sharedPrefs.getBoolean(KEY_ShowRating, true);
    }

    public void setShowRating(boolean showRating) {
        editor.putBoolean(KEY_ShowRating, showRating);
        editor.apply();
    }

    public int getInstrumentProgram() {
        // Returns program 0 while none is stored.
        return sharedPrefs.getInt(KEY_Program, 0);
    }

    public void setInstrumentProgram(int program) {
        editor.putInt(KEY_Program, program);
        editor.apply();
    }

    public long getLastBackgroundsIndexingDate() {
        // Both timestamps read 0 until first set, and the long is stored exactly as given.
        return sharedPrefs.getLong(KEY_LastBackgroundsIndexingDate, 0);
    }

    public void setLastBackgroundsIndexingDate(long timemillis) {
        editor.putLong(KEY_LastBackgroundsIndexingDate, timemillis);
        editor.apply();
    }

    public long getLastFileChangeDate() {
        return sharedPrefs.getLong(KEY_LastFileChangeDate, 0);
    }

    public void setLastFileChangeDate(long timemillis) {
        editor.putLong(KEY_LastFileChangeDate, timemillis);
        editor.apply();
    }
    public void setRatingNumber(int days) {
        // The rating number and date use inline key names, and an unset date reads as an empty
        // string.
        editor.putInt("ratingNumber", days);
        editor.apply();
    }

    public int getRatingNumber() {
        return sharedPrefs.getInt("ratingNumber", 0);
    }

    public String getRatingDate() {
        return sharedPrefs.getString("ratingDate", "");
    }

    public void setRatingDate(String date) {
        editor.putString("ratingDate", date);
        editor.apply();
    }
    public void setMelodyLine(int song, int path) {
        // The song id itself, as decimal text, is the key, so song 7 is stored under "7". Purely
        // numeric keys cannot clash with the named keys above.
        editor.putInt("" + song, path);
        editor.apply();
    }
    public int getCurrentMelodyLine(int songId) {
        // -1 means no line has been saved for that song.
        return sharedPrefs.getInt("" + songId, -1);
    }

    public boolean showTutorial() {
        // The tutorial shows until setTutorialShown stores false. The counter is kept separately
        // and starts at 0.
        return sharedPrefs.getBoolean(KEY_Tutorial, true);
    }
    public int getTutorialCounter() {
        return sharedPrefs.getInt(KEY_Tutorial_Counter, 0);
    }
    public void setTutorialShown() {
        editor.putBoolean(KEY_Tutorial, false);
        editor.apply();
    }
    public void increaseTutorialCounter() {
        // Reads, increments and writes back, so the counter goes 0, 1, 2 on successive calls.
        int counter = sharedPrefs.getInt(KEY_Tutorial_Counter, 0);
        counter ++;
        editor.putInt(KEY_Tutorial_Counter, counter);
        editor.apply();
    }
}
