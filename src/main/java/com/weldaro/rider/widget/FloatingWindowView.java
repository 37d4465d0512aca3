/*
 * A LinearLayout that hands back key events to its key listener during dispatch, before any
 * focused child sees them.
 */
package com.weldaro.rider.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

public class FloatingWindowView extends LinearLayout {
    View.OnKeyListener mOnKeyListener = null;
    public FloatingWindowView(Context context) {
        super(context);
    }

    public FloatingWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * With a listener set, matching events are passed as KEYCODE_BACK and consumed whatever the
     * listener returns; this happens for both down and up events, so the listener sees each press
     * twice unless it checks event.getAction(). Without a listener the event takes the normal
     * dispatch path.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // key code 176 is reported to the listener as a BACK key as well
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()  ||
                176 == event.getKeyCode()) {
            if (mOnKeyListener != null) {
                mOnKeyListener.onKey(this, KeyEvent.KEYCODE_BACK, event);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The field feeds dispatchKeyEvent, and the super call also registers the listener on the
     * normal View key path.
     */
    public void setOnKeyListener(OnKeyListener listener) {
        mOnKeyListener = listener;
        super.setOnKeyListener(listener);
    }


}
