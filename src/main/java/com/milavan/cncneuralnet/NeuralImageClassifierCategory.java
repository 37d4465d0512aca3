/*
 * Immutable value for one class in a classifier's output, built only through create. Score and
 * index can be read through getters, while label and display name appear only in toString.
 */
package com.milavan.cncneuralnet;

/**
 * One class of a classifier result: its label, display name, score and index in the label list.
 */
public class NeuralImageClassifierCategory {

    private final String label;
    private final String displayName;
    private final float score;
    private final int index;

    private NeuralImageClassifierCategory(String label, String displayName, float score, int index) {
        this.label = label;
        this.displayName = displayName;
        this.score = score;
        this.index = index;
    }

    /**
     * Passes the values through unchanged; no range check is made on score or index.
     */
    public static NeuralImageClassifierCategory create(String label, String displayName, float score, int index) {
        return new NeuralImageClassifierCategory(label, displayName, score, index);
    }

    public float getScore() {
        return score;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return "NeuralImageClassifierCategory{label=" + label + ", displayName=" + displayName
                + ", score=" + score + ", index=" + index + "}";
    }
}
