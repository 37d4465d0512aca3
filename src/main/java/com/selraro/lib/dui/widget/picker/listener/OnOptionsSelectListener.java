/*
 * Callback reporting five chosen option indices together with a view.
 */
package com.selraro.lib.dui.widget.picker.listener;

import android.view.View;

/**
 * CallBack
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int option2, int options3, int option4, int option5, View v);
}
