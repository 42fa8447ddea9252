package natan.piano.classic.lessons.bach.mozart.instruments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.TextView;

import natan.piano.classic.lessons.bach.mozart.R;

/**
 * An instrument the user can pick or buy: its name, its General MIDI program (key) and its price in cash notes.
 */
public class Instrument {
    public final String name;
    public final int key;
    public final int price;

    public Instrument(String name, int key, int price) {
        this.name = name;
        this.key = key;
        this.price = price;
    }

    /**
     * The price followed by the cash note image, sized to the line height of the given TextView (as Cash.cashString).
     */
    public Spannable getPriceString(Context ctx, @NonNull TextView t) {
        Drawable note = ctx.getResources().getDrawable(R.drawable.cash_note);
        note.setBounds(0, 0, t.getLineHeight(), t.getLineHeight());
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("" + price);
        builder.append("  ");
        builder.setSpan(new ImageSpan(note, ImageSpan.ALIGN_BASELINE), builder.length() - 2, builder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
