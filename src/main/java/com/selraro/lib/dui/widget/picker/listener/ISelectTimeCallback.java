/*
 * Callback with no arguments, fired after the selected time changes.
 */
package com.selraro.lib.dui.widget.picker.listener;

/**
 * CallBack
 * 选择时间后回调
 */
public interface ISelectTimeCallback {
    void onTimeSelectChanged();
}
