/*
 * Button that applies the shared title typeface as soon as it is inflated from a layout.
 */
package natan.piano.classic.lessons.bach.mozart.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import natan.piano.classic.lessons.bach.mozart.globals.Global;

public class TextButton extends Button {


    /**
     * Only this layout-inflation constructor exists, so the font is applied just when the view is
     * built from XML attributes.
     */
    public TextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        Typeface tf = TypeFace.get(getContext(), Global.TITLE_FONT);
        setTypeface(tf);
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
    }
}
