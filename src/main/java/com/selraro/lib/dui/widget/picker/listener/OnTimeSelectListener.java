/*
 * Callback delivering a selected date together with a view.
 */
package com.selraro.lib.dui.widget.picker.listener;

import android.view.View;

import java.util.Date;

/**
 * CallBack
 */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
