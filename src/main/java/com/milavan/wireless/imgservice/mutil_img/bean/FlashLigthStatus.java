/*
 * Four flash modes in declaration order; next() cycles through them and valueOf(int) turns an
 * ordinal back into a mode.
 */
package com.milavan.wireless.imgservice.mutil_img.bean;

public enum FlashLigthStatus {
    LIGHT_AUTO,//自动
    LIGHT_ON,//闪光灯
    LIGHT_OPEN,
    LIGTH_OFF;//关闭
    public FlashLigthStatus next() {
        int curIndex = ordinal();
        // The modulo wraps the last mode, ordinal 3, back to ordinal 0.
        int nextIndex = (curIndex + 1) % (values().length);
        return values()[nextIndex];
    }
    /**
     * Overloads the generated valueOf(String); any int outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static FlashLigthStatus valueOf(int value) {
        return values()[value];
    }
}
