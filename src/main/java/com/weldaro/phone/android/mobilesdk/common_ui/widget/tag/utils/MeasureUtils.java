/*
 * Converts dp to pixels with the display density and returns the float unrounded; callers that
 * cast to int truncate, e.g. 4dp at density 2.625 is 10.5, cast to 10.
 */
package com.weldaro.phone.android.mobilesdk.common_ui.widget.tag.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp to pixels, unrounded.
 */
public class MeasureUtils {

    public static float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
