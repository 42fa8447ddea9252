/*
 * Records which instrument programs the user owns as one semicolon-separated string in private
 * SharedPreferences, reached through one lazily created instance. Every add reads the whole list,
 * appends to it and rewrites it.
 */
package natan.piano.classic.lessons.bach.mozart.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class InstrumentsOwned {

    private static InstrumentsOwned instance;
    private Context ctx;
    private static final String INST_OWN_PREFERENCES = "com.euvic.babypianobeats.userinstruments";
    private static final String INST_OWN_KEY = "INSTRUMENTS";
    private SharedPreferences sharedPrefs;

    public static InstrumentsOwned getInstance(Context context) {
        if (instance == null) {
            instance = new InstrumentsOwned(context);
        }
        return instance;
    }

    private InstrumentsOwned(Context context) {
        ctx = context;
        sharedPrefs = ctx.getSharedPreferences(INST_OWN_PREFERENCES, Context.MODE_PRIVATE);
    }

    public ArrayList<Integer> getInstruments() {
        ArrayList<Integer> res = new ArrayList<>();
        // Stored text such as "5;12;" splits into "5" and "12", because split drops trailing empty
        // pieces. Each piece must parse as an integer, or Integer.valueOf throws.
        for (String program: sharedPrefs.getString(INST_OWN_KEY, "").split(";")) {
            if(program != "") {
                res.add(Integer.valueOf(program));
            }
        }
        return res;
    }
    public void addMultipleInstruments(int[] tags) {
        for (int s: tags) {
            addInstrument(s);
        }
    }
    public void addInstrument(int instrument_tag) {
        ArrayList<Integer> instruments = getInstruments();
        if (instruments == null) instruments = new ArrayList<>();
        // Duplicates are skipped, so adding 5 twice keeps one entry, but the string is still
        // rewritten.
        if (!instruments.contains(instrument_tag)) instruments.add(instrument_tag);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(INST_OWN_KEY, arrayListToSemicolonSeparatedString(instruments));
        editor.apply();
    }
    /**
     * Every id gets a trailing semicolon, so {5, 12} becomes "5;12;" and an empty list becomes an
     * empty string.
     */
    private String arrayListToSemicolonSeparatedString(ArrayList<Integer> input) {
        String output = "";
        for (int i=0; i<input.size(); i++) {
            output += String.valueOf(input.get(i)) + ";";
        }
        return output;
    }

}
