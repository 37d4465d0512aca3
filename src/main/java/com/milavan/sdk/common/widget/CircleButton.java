/*
 * Draws a blue oval behind white, centred text. Both constructors end in the two-argument one, so
 * buttons made in XML and in code look the same.
 */
package com.milavan.sdk.common.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

/** A round button (its background is an oval of the button's colour). */
public class CircleButton extends Button {

    public CircleButton(Context context) {
        this(context, null);
    }

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        // The colours are ARGB with full alpha. These calls run after super has applied the XML
        // attributes, so they replace any background or text colour set there.
        oval.setColor(0xFF1E88E5);
        setBackground(oval);
        setTextColor(0xFFFFFFFF);
        setGravity(Gravity.CENTER);
    }
}
