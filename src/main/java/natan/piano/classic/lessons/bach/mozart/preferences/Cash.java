/*
 * Keeps the player's cash balance in private SharedPreferences behind one lazily created instance,
 * and builds a text label that pairs the balance with a note icon.
 */
package natan.piano.classic.lessons.bach.mozart.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.TextView;

import natan.piano.classic.lessons.bach.mozart.R;

public class Cash {
    private static Cash instance;
    private Context ctx;
    private static final String CASH_PREFERENCES = "com.euvic.babypianobeats.cashprefs";
    private static final String CASH_KEY = "cash";
    private SharedPreferences sharedPrefs;

    public static Cash getInstance(Context context) {
        if (instance == null) {
            instance = new Cash(context);
        }
        return instance;
    }

    private Cash(Context context) {
        ctx = context;
        sharedPrefs = ctx.getSharedPreferences(CASH_PREFERENCES, Context.MODE_PRIVATE);
    }

    public int getCash() {
        // A balance that was never stored reads as 300.
        return sharedPrefs.getInt(CASH_KEY, 300);
    }

    public void setCash(int amount) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(CASH_KEY, amount);
        // apply() updates the in-memory value at once and writes to disk in the background.
        editor.apply();
    }

    public void addCash(int amount) {
        // Reads the balance, adds the amount and writes it back, so a negative amount lowers the
        // balance.
        int cash = getCash();
        cash += amount;
        setCash(cash);
    }

    /**
     * The icon is sized to the TextView line height and spans the first of two trailing spaces: a
     * balance of 300 gives "300  " with the image at index 3.
     */
    public Spannable cashString(@NonNull TextView t) {
        String cash = "" + getCash();
        Drawable note = ctx.getResources().getDrawable(R.drawable.cash_note);
        note.setBounds(0, 0, t.getLineHeight(), t.getLineHeight());
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(cash);
        builder.append("  ");
        builder.setSpan(new ImageSpan(note, ImageSpan.ALIGN_BASELINE), builder.length() - 2, builder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
