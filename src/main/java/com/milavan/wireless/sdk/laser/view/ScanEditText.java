/*
 * An EditText that ignores out-of-range selection requests and logs, rather than rethrows,
 * exceptions from selection and accessibility actions.
 */
package com.milavan.wireless.sdk.laser.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 对 setSelection 越界及异常做保护的输入框
 */

public class ScanEditText extends EditText {

    public ScanEditText(Context context) {
        super(context);
    }

    public ScanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScanEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Accepts indices from 0 to length inclusive. With text length 5, index 5 puts the cursor at
     * the end and index 6 is ignored.
     */
    @Override
    public void setSelection(int index) {
        if (getText() == null) {
            return;
        }
        if (index < 0) {
            return;
        }
        if (index > getText().length()) {
            return;
        }
        try {
            super.setSelection(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each end is checked against 0 and length, but their order is not; a reversed range such as
     * 4,2 is passed on unchanged.
     */
    @Override
    public void setSelection(int start, int stop) {
        if (getText() == null) {
            return;
        }
        if (start > getText().length() || stop > getText().length() || start < 0 || stop < 0) {
            return;
        }
        // An empty range places a bare cursor through setSelection(index).
        if (start == stop) {
            // Routes through this class's single-index override, so its checks and exception
            // handling apply.
            setSelection(start);
            return;
        }
        try {
            super.setSelection(start, stop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On an exception, false reports the action as not performed.
     */
    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        try {
            return super.performAccessibilityAction(action, arguments);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
