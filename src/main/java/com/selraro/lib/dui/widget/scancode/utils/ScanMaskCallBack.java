package com.selraro.lib.dui.widget.scancode.utils;

/**
 * Told when the user taps the scan view's mask.
 */
public interface ScanMaskCallBack {
    void scanMaskClick();
}
