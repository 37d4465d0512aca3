/*
 * Sends each line passed to printlnOnEnable, unchanged, to logcat through xlog's AndroidPrinter.
 */
package com.milavan.android.log;

import com.elvishew.xlog.printer.AndroidPrinter;

/**
 * 打印到 logcat 的日志器
 */
public class LogcatPrinter extends ToggleablePrinter {

    /**
     * logcat 打印器
     */
    final AndroidPrinter printer = new AndroidPrinter();

    LogcatPrinter() {}

    @Override
    public void printlnOnEnable(int level, String tag, String msg) {
        printer.println(level, tag, msg);
    }

}
