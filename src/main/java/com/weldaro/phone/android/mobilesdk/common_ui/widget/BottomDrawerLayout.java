package com.weldaro.phone.android.mobilesdk.common_ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Panel that rests collapsed at the bottom of a screen and slides up over it when opened.
 */
public class BottomDrawerLayout extends FrameLayout {
    private static final long SLIDE_DURATION_MS = 250L;
    private boolean opened;

    public BottomDrawerLayout(Context context) {
        super(context);
    }

    public BottomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void open() {
        opened = true;
        setVisibility(VISIBLE);
        animate().translationY(0).setDuration(SLIDE_DURATION_MS).start();
    }

    public void close() {
        opened = false;
        animate().translationY(getHeight()).setDuration(SLIDE_DURATION_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (!opened) {
                    setVisibility(GONE);
                }
            }
        }).start();
    }

    public boolean isOpened() {
        return opened;
    }
}
