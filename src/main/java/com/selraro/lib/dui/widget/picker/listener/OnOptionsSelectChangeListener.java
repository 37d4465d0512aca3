/*
 * Callback reporting five option indices each time the option selection changes.
 */
package com.selraro.lib.dui.widget.picker.listener;

/**
 * CallBack
 */
public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int option2, int options3, int option4, int option5);
}
