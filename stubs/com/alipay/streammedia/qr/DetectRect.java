/** Stand-in for the Alipay scan engine's DetectRect (com.alipay.streammedia.qr): the region of a frame to decode; only the members the code calls. */
package com.alipay.streammedia.qr;

public class DetectRect {
    private int x;
    private int y;
    public int w;
    public int h;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
