package com.milavan.wireless.im.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Panel shown over the chat while a voice message is being recorded; hidden otherwise.
 */
public class RecordDialog extends FrameLayout {

    public RecordDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }
}
