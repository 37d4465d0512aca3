/*
 * Seek bar that can forbid dragging the thumb forward, backward or both, judged only when the
 * finger lifts. A touch-down records the starting progress. On release the new progress is
 * compared with it, and in a banned direction the thumb is put back and the release is kept from
 * the base class. Its own change listener is installed in every constructor and forwards each
 * callback to the SeekBarListener set by the caller, which also hears when a banned direction was
 * tried.
 */
package com.milavan.wireless.simulate_operation.media.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class BanSeekBar extends AppCompatSeekBar {
    /**
     * Both flags start false, so until one is enabled every drag is undone on release.
     */
    private boolean slideForward;
    private boolean slideBack;
    private SeekBarListener mBanSeekBarChangeListener;
    /**
     * Progress at the last ACTION_DOWN, the baseline each release is compared against.
     */
    int downProgress = 0;
    private Rect mRect;

    public BanSeekBar(Context context) {
        super(context);
        setListener();
    }

    public BanSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setListener();
    }

    public BanSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setListener();
    }

    public void slideForward(boolean forward){
        slideForward = forward;
    }

    public void slideBack(boolean back){
        slideBack = back;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downProgress = getProgress();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                int progress = getProgress();
                // With both directions banned, the thumb is put back to the down position and
                // tracking is ended through a cancel event.
                if (!slideForward && !slideBack) {
                    setProgress(downProgress);
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                // 只允许一个方向拖动时，把反方向的拖动回退到按下时的位置
                if (!slideForward || !slideBack) {
                    // Example with only backward allowed and downProgress 40: a release at 30
                    // passes to the base class, while one at 40 or 60 snaps back to 40 and reports
                    // forceSlideForward.
                    if (slideBack && progress < downProgress) {
                        break;
                    }
                    if( slideBack && progress >= downProgress){
                        setProgress(downProgress);
                        if (mBanSeekBarChangeListener != null) {
                            mBanSeekBarChangeListener.forceSlideForward();
                        }
                        return true;
                    }
                    if( slideForward && progress > downProgress ){
                        break;
                    }
                    // An unmoved release, equal to downProgress, also counts as the banned
                    // direction here.
                    if( slideForward && progress <= downProgress){
                        setProgress(downProgress);
                        if (mBanSeekBarChangeListener != null) {
                            mBanSeekBarChangeListener.forceSlideBack();
                        }
                        return true;
                    }

                }
                break;
            default:
                break;
        }
        // Reached for down, move, a permitted release and, when both flags are true, every
        // release.
        return super.onTouchEvent(event);
    }


    /**
     * Calling setOnSeekBarChangeListener from outside would replace this forwarder and cut off the
     * SeekBarListener; setSeekBarListener is the hook to use.
     */
    private void setListener() {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mBanSeekBarChangeListener != null) mBanSeekBarChangeListener.onStopTrackingTouch(seekBar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mBanSeekBarChangeListener != null) mBanSeekBarChangeListener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresult, boolean fromUser) {
                if (mBanSeekBarChangeListener != null) mBanSeekBarChangeListener.onProgressChanged(seekBar, progresult, fromUser);
            }
        });
    }

    /**
     * May be null; each forward checks for that before calling.
     */
    public void setSeekBarListener(SeekBarListener seekBarChangeListener) {
        mBanSeekBarChangeListener = seekBarChangeListener;
    }


    /**
     * The last two methods fire only from onTouchEvent, when a release in a banned direction is
     * rolled back.
     */
    public interface SeekBarListener{
        void onStopTrackingTouch(SeekBar seekBar);
        void onStartTrackingTouch(SeekBar seekBar);
        void onProgressChanged(SeekBar seekBar, int fractionProgress, boolean fromUser);
        void forceSlideForward();
        void forceSlideBack();
    }
}
