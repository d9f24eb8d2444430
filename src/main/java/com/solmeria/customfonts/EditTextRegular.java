/*
 * An edit text that resets to the default typeface at normal weight after each constructor, so any
 * typeface or text style set in XML or a style is replaced.
 */
package com.solmeria.customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class EditTextRegular extends AppCompatEditText {

    public EditTextRegular(Context context) {
        super(context);
        init();
    }

    public EditTextRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
    }
}
