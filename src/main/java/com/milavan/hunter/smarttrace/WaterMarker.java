package com.milavan.hunter.smarttrace;

/**
 * The texts that ScreenShotHelper writes onto a screenshot: one along the left edge and one along
 * the right edge.
 */
public class WaterMarker {

    private String left;
    private String right;

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = right;
    }
}
