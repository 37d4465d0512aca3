/*
 * Draws one line of text that scrolls left when it is wider than the view's width minus four times
 * 20dp. A Handler on the main thread moves a horizontal offset and redraws the view. setText
 * measures the text, resets the offset and schedules the first step after 2000 ms. Each step moves
 * the text 2 px and posts the next step 30 ms later; once the offset passes the text width plus
 * 100, it resets to 0 and waits 2000 ms. Attaching to a window restarts this loop, detaching stops
 * it, and onDraw clips the text to the band between left_offset and 20dp from the right edge.
 */
package com.milavan.sdk.deliveryorderlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class MarqueeTextView extends TextView {


    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    // Only text wider than the width minus 80dp scrolls; otherwise nothing is
                    // posted again, so short text stays still until setText or re-attachment
                    // schedules a new step.
                    if (mTextWidth > getWidth() - dp_20 * 4) {
                        // Example: for a 500 px wide text, the offset reaches -602 after 301 steps
                        // of 2 px, about 9 s at 30 ms per step, and then jumps back to the start.
                        if (Math.abs(mCoordinateX) > mTextWidth + 100) {
                            mCoordinateX = 0;
                            invalidate();
                            if (!mStopMarquee) {
                                sendEmptyMessageDelayed(0, 2000);
                            }
                        } else {
                            mCoordinateX = mCoordinateX - 2;
                            invalidate();
                            if (!mStopMarquee) {
                                sendEmptyMessageDelayed(0, 30);
                            }
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private float mCoordinateX;
    private String mText;// 绘制的文本内容
    private float mTextWidth;// 绘制文本的宽度
    private float mTextHeight;// 绘制文本的高度

    /**
     * Set only by attach and detach, so a step already running when the view is detached does not
     * post another one.
     */
    private boolean mStopMarquee;

    private float dp_20;
    private float left_offset;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp_20 = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        left_offset = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
    }

    /**
     * The text is only stored here and drawn in onDraw, never handed to TextView; it must be
     * non-null because its length is read.
     */
    public void setText(String text) {

        mText = text;
        mCoordinateX = 0;

        mTextWidth = getPaint().measureText(mText);
        Rect r = new Rect();
        getPaint().getTextBounds(text, 0, text.length(), r);
        mTextHeight = r.height();
        invalidate();

        // Dropping any pending step keeps a single loop running; two loops would each move the
        // offset, doubling the scroll speed.
        if (mHandler.hasMessages(0)) {
            mHandler.removeMessages(0);
        }
        mHandler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * 在onAttachedToWindow()方法中启动滚动，在onDetachedFromWindow()方法中停止滚动
     */
    @Override
    protected void onAttachedToWindow() {

        mStopMarquee = false;
        mHandler.removeMessages(0);
        if (!TextUtils.isEmpty(mText))
            mHandler.sendEmptyMessageDelayed(0, 2000);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {

        mStopMarquee = true;
        if (mHandler.hasMessages(0)) {
            mHandler.removeMessages(0);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        if (!TextUtils.isEmpty(mText)) {
            canvas.save();
            canvas.clipRect(left_offset, 0, getWidth() - dp_20, getHeight());
            // The extra 20 is in raw pixels, not dp; the baseline (height + text height) / 2
            // roughly centres the glyph bounds vertically.
            canvas.drawText(mText, mCoordinateX + left_offset + 20, (getHeight() + mTextHeight) / 2,
                    getPaint());
            canvas.restore();
        }
    }

}
