/*
 * Callback fired when a window is dismissed, receiving an untyped object.
 */
package com.selraro.lib.dui.widget.picker.listener;

/**
 * 关闭窗口回调
 * Event
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}
