/*
 * Holds one Option per load setting, each a flag plus an untyped value, so a setting left unset is
 * told apart from one set to null or false.
 */
package com.alibaba.android.anyimageview;

/**
 * The options of one load into an AnyImageView; only the options that are set apply.
 */
public class PendingLoad {
    public final Option source = new Option();
    public final Option borderColors = new Option();
    public final Option borderWidth = new Option();
    public final Option roundAsCircle = new Option();
    public final Option cornerTopLeft = new Option();
    public final Option cornerTopRight = new Option();
    public final Option cornerBottomRight = new Option();
    public final Option cornerBottomLeft = new Option();
    public final Option cornerRadiiAll = new Option();
    public final Option scaleTypeIndex = new Option();
    public final Option placeholderResId = new Option();
    public final Option placeholderDrawable = new Option();
    public final Option deferPlaceholder = new Option();
    public final Option fit = new Option();
    public final Option errorResId = new Option();
    public final Option errorDrawable = new Option();
    /**
     * Unlike the options, the transformation has no isSet flag; only its value is carried.
     */
    public Object transformation;

    /**
     * value applies only when isSet is true, and the reader casts it to the type that option
     * expects.
     */
    public static class Option {
        public boolean isSet;
        public Object value;
    }
}
