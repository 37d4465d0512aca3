// Stand-in for the Tencent (GDT) ad SDK (com.qq.e.ads.nativ.ADSize): size of a native ad view.
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;
    public final int width;
    public final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
