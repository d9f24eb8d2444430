/*
 * A button that sets the default typeface in bold after each constructor, so it is bold whether it
 * is inflated or built in code, and any XML typeface or style is replaced.
 */
package com.solmeria.customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class ButtonBold extends AppCompatButton {

    public ButtonBold(Context context) {
        super(context);
        init();
    }

    public ButtonBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ButtonBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    }
}
