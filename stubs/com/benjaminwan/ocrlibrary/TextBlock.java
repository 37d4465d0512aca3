// Stand-in for the RapidOCR library's TextBlock (com.benjaminwan.ocrlibrary): one recognised line and its score.
package com.benjaminwan.ocrlibrary;

public class TextBlock {
    private final String text;
    private final float boxScore;

    public TextBlock(String text, float boxScore) {
        this.text = text;
        this.boxScore = boxScore;
    }

    public String getText() {
        return text;
    }

    public float getBoxScore() {
        return boxScore;
    }
}
