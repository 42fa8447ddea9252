/*
 * Edit text field that applies the shared info typeface as soon as it is inflated from a layout.
 */
package natan.piano.classic.lessons.bach.mozart.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import natan.piano.classic.lessons.bach.mozart.globals.Global;

public class SearchEditText extends EditText {


    /**
     * Only this layout-inflation constructor exists, so the font is applied just when the view is
     * built from XML attributes.
     */
    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        Typeface tf = TypeFace.get(getContext(), Global.INFO_FONT);
        setTypeface(tf);
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
    }
}
