package com.milavan.wireless.mediaservice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar that can refuse dragging forward and/or backward: a refused drag snaps back to where
 * it started and tells the listener (forceSlideForward / forceSlideBack).
 */
public class BanSeekBar extends SeekBar {

    public interface SeekBarListener {
        void forceSlideForward();

        void forceSlideBack();

        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    private boolean allowForward = true;
    private boolean allowBack = true;
    private int startProgress;
    private SeekBarListener listener;

    public BanSeekBar(Context context) {
        this(context, null);
    }

    public BanSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startProgress = seekBar.getProgress();
                if (listener != null) {
                    listener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int end = seekBar.getProgress();
                if (end > startProgress && !allowForward) {
                    seekBar.setProgress(startProgress);
                    if (listener != null) {
                        listener.forceSlideForward();
                    }
                    return;
                }
                if (end < startProgress && !allowBack) {
                    seekBar.setProgress(startProgress);
                    if (listener != null) {
                        listener.forceSlideBack();
                    }
                    return;
                }
                if (listener != null) {
                    listener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }

    public void setAllowForward(boolean allowForward) {
        this.allowForward = allowForward;
    }

    public void setAllowBack(boolean allowBack) {
        this.allowBack = allowBack;
    }

    public void setSeekBarListener(SeekBarListener listener) {
        this.listener = listener;
    }
}
