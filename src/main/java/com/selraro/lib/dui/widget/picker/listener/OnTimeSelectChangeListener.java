package com.selraro.lib.dui.widget.picker.listener;

import java.util.Date;

/**
 * CallBack
 * 选中时间回调
 */
public interface OnTimeSelectChangeListener {
    /**
     * @param date 当前选中的时间
     */
    void onTimeSelectChanged(Date date);
}
