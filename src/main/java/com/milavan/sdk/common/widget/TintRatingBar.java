/*
 * A RatingBar created with the platform's small rating bar style and set as an indicator so users
 * cannot change it, with its progress stars tinted one fixed colour.
 */
package com.milavan.sdk.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.RatingBar;

/** A small, read-only star rating tinted in the SDK's star colour. */
public class TintRatingBar extends RatingBar {

    public TintRatingBar(Context context) {
        this(context, null);
    }

    public TintRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
        setIsIndicator(true);
        setProgressTintList(ColorStateList.valueOf(0xFFFFB300));
    }
}
