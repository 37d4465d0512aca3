/*
 * Callback that hands a view to the caller for building a custom layout.
 */
package com.selraro.lib.dui.widget.picker.listener;

import android.view.View;

/**
 * 功能：自定义布局
 * 如：增加一些头部按钮等
 */
public interface CustomListener {
    void customLayout(View v);
}
