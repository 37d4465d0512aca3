package com.weldaro.videoplayer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rider app's build of the seek bar that can refuse forward or backward drags, the same as
 * the media service's.
 */
public class BanSeekBar extends com.milavan.wireless.simulate_operation.media.view.BanSeekBar {

    public BanSeekBar(Context context) {
        super(context);
    }

    public BanSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
