package com.brivivel.android.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button with an optional icon before its text and a background colour set from code.
 */
public class BrivivelButton extends Button {

    public BrivivelButton(Context context) {
        super(context);
    }

    public BrivivelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrivivelButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the icon at the start of the button; null removes it.
     */
    public void setImageDrawable(Drawable drawable) {
        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * Fills a shape background with the colour (keeping its corners); any other background is
     * replaced by the plain colour.
     */
    public void setBackgroundDrawableColor(int color) {
        Drawable background = getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(color);
        } else {
            setBackgroundColor(color);
        }
    }
}
