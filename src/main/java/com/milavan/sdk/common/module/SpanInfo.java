package com.milavan.sdk.common.module;

/**
 * A coloured range of a text: start index, end index (exclusive) and the colour to paint it in.
 */
public class SpanInfo {

    private int startIndex;
    private int endIndex;
    private int color;

    public SpanInfo(int startIndex, int endIndex, int color) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.color = color;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public int getColor() {
        return color;
    }
}
