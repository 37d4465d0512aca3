/*
 * Draws a scan-overlay view: a translucent mask around a framing rectangle, four corner brackets
 * and a scan-line bitmap that moves down inside it, or, in black theme, a solid black fill with
 * the corners and a centred tip text. Builder creates the view with box size, top margin and mask
 * flag, and init() must then run to compute the half corner width, the framing rect and the
 * animation delay. onSizeChanged recomputes the rect from the measured size, and onDraw draws
 * nothing until that rect exists. In normal theme each onDraw moves the line one step and
 * schedules the next redraw, so the animation keeps itself going.
 */
package com.selraro.lib.dui.widget.scancode.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import com.selraro.lib.dui.R;
import com.selraro.lib.dui.widget.scancode.utils.BGAQRCodeUtil;

/**
 * 矫正扫描框view
 */
public class ScanBoxView extends View {

    /**
     * One shared paint for every draw step, so each draw method sets its own style and color
     * before drawing.
     */
    private Paint mPaint;

    private int mCornerColor; //扫描矫正框颜色
    private float mHalfCornerSize; //角线粗细的一半
    private int mCornerLength; //扫描矫正框角边长度
    private int mCornerSize; //扫描矫正框角度线粗细
    private int mScanLineSize; //扫描矫正线粗细
    private int mScanBoxWidth; //扫描取景框宽度
    private int mScanBoxHeight; //扫描取景框高度
    private Rect mFramingRect; //扫描取景框
    private int mTopOffset; //扫描矫正框距离屏幕上方距离
    private int mScanLineMargin; //扫描线扫描时的左侧间距
    private int mMaskColor;
    private int mBottomOffset; //扫描矫正框距屏幕底部最小距离，扫描矫正框不能高于此距离
    private int mLeftOffset; //扫描矫正框距屏幕左边最小距离，扫描矫正框不能窄于此距离
    private int mRightOffset; //扫描矫正框距屏幕右边最小距离，扫描矫正框不能窄于此距离
    private boolean isHideMask;

    /**
     * 扫描线移动相关
     */
    private int mMoveStepDistance; //扫描线每次移动距离
    /**
     * Y position of the scan line in view pixels; calFramingRect resets it to the box top and
     * moveScanLine advances it.
     */
    private float mScanLineTop; //扫描线顶部
    /**
     * Milliseconds between frames, derived in setCode from mAnimTime, the step size and the box
     * height.
     */
    private int mAnimDelayTime;     //扫描线移动延迟时间
    private int mAnimTime; //扫描线移动时间
    private boolean mIsScanLineReverse;  //扫描线是否不停的执行往返移动

    private Bitmap mScanLineBitmap; //扫描线bitmap
    private boolean mIsOnlyDecodeScanBoxArea; //是否只识别扫描框中的码
    private boolean mIsShowLocationPoint; //是否显示定位点
    private boolean isBlackTheme; //背景是否是黑色

    private ScanBoxView(Context context, int scanWidth, int scanHeight) {
        super(context);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        // The mask color's alpha keeps the camera preview visible through the mask.
        mMaskColor = Color.parseColor("#50000000");
        mCornerColor = Color.parseColor("#F35F1A");
        mCornerLength = BGAQRCodeUtil.dp2px(context, 20);
        mCornerSize = BGAQRCodeUtil.dp2px(context, 3);
        mScanLineSize = BGAQRCodeUtil.dp2px(context, 1);
        mBottomOffset = BGAQRCodeUtil.dp2px(context, 15);
        mLeftOffset = BGAQRCodeUtil.dp2px(context, 15);
        mRightOffset = BGAQRCodeUtil.dp2px(context, 15);
        mScanBoxWidth = scanWidth;
        mScanBoxHeight = scanHeight;

        mScanLineMargin = 0;
        mScanLineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qrcode_default_scan_line);

        mAnimTime = 1000;
        mMoveStepDistance = BGAQRCodeUtil.dp2px(context, 2);
        mIsScanLineReverse = false;
        mIsOnlyDecodeScanBoxArea = true;
        mIsShowLocationPoint = false;
    }

    void init() {
        afterInitCustom();
    }

    private void afterInitCustom() {
        // Half the stroke width, used to inset corner lines and the scan line so the stroke stays
        // inside the box; e.g. 3dp at density 3 is 9px, giving 4.5.
        mHalfCornerSize = 1.0f * mCornerSize / 2;

        // setCode reads mHalfCornerSize indirectly through the drawing code, so that value is set
        // first.
        setCode();
    }

    private void setTopMargin(int topOffset) {
        mTopOffset = topOffset;
    }

    public void setHideMask(boolean isHideMask) {
        this.isHideMask = isHideMask;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The rect is null until calFramingRect has run, so nothing is drawn before that.
        if (null == mFramingRect) {
            return;
        }
        if (!isBlackTheme) {
            clearCanvas(canvas);

            drawMask(canvas);
            drawCornerLine(canvas);
            drawScanLine(canvas);

            // Only the normal theme advances the line and schedules a redraw, so switching to
            // black theme stops the animation.
            moveScanLine();
        } else {
            clearCanvas(canvas);
            drawBlackMask(canvas);
            drawCornerLine(canvas);
            drawTipText(canvas);
        }
    }

    private void clearCanvas(Canvas canvas){
        // CLEAR mode wipes every pixel to transparent, so the previous frame's line does not stay
        // on screen.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
    }

    /**
     * Draw mask Rect
     */
    private void drawMask(Canvas canvas) {
        if (isHideMask) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // A mask color of zero turns the mask off.
        if (mMaskColor != 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mMaskColor);
            // Four rectangles cover above, below, left and right of the box, leaving the box
            // itself unmasked.
            canvas.drawRect(0, 0, width, mFramingRect.top, mPaint);
            canvas.drawRect(0, mFramingRect.bottom, width, height, mPaint);
            canvas.drawRect(0, mFramingRect.top, mFramingRect.left, mFramingRect.bottom, mPaint);
            canvas.drawRect(mFramingRect.right, mFramingRect.top, width, mFramingRect.bottom, mPaint);
        }
    }

    /**
     * Draw the corner of corner lines
     *
     * @param canvas
     */
    private void drawCornerLine(Canvas canvas) {
        if (mHalfCornerSize > 0) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mCornerColor);
            mPaint.setStrokeWidth(mCornerSize);
            // Insets by half the stroke so each stroke's outer edge lines up with the box edge
            // instead of straddling it.
            float top = mFramingRect.top + mHalfCornerSize;
            float left = mFramingRect.left + mHalfCornerSize;
            float right = mFramingRect.right - mHalfCornerSize;
            float bottom = mFramingRect.bottom - mHalfCornerSize;

            // Top left
            canvas.drawLine(mFramingRect.left, top, mFramingRect.left + mCornerLength, top, mPaint);
            canvas.drawLine(left, mFramingRect.top, left, mFramingRect.top + mCornerLength, mPaint);

            // Top right
            canvas.drawLine(mFramingRect.right - mCornerLength, top, mFramingRect.right, top, mPaint);
            canvas.drawLine(right, mFramingRect.top, right, mFramingRect.top + mCornerLength, mPaint);

            // Bottom left
            canvas.drawLine(left, mFramingRect.bottom - mCornerLength, left, mFramingRect.bottom, mPaint);
            canvas.drawLine(mFramingRect.left, bottom, mFramingRect.left + mCornerLength, bottom, mPaint);

            // Bottom right
            canvas.drawLine(right, mFramingRect.bottom - mCornerLength, right, mFramingRect.bottom, mPaint);
            canvas.drawLine(mFramingRect.right - mCornerLength, bottom, mFramingRect.right, bottom, mPaint);
        }
    }

    /**
     * Draw scan line
     *
     * @param canvas
     */
    private void drawScanLine(Canvas canvas) {
        if (null != mScanLineBitmap) {
            // The bitmap is stretched across the box width between the corner insets and keeps its
            // own height.
            RectF dst = new RectF(mFramingRect.left + mHalfCornerSize - (float) mScanLineMargin, mScanLineTop, mFramingRect.right - mHalfCornerSize, mScanLineTop + mScanLineBitmap.getHeight());
            canvas.drawBitmap(mScanLineBitmap, null, dst, mPaint);
        }
    }

    /**
     * Move scan line
     */
    private void moveScanLine() {
        mScanLineTop += mMoveStepDistance;
        int lineHeight = mScanLineSize;
        if (null != mScanLineBitmap) {
            lineHeight = mScanLineBitmap.getHeight();
        }

        if (mIsScanLineReverse) {
            // In reverse mode the step's sign flips once the line passes the bottom or top bound,
            // so it bounces between them.
            if (((mScanLineTop + lineHeight) > mFramingRect.bottom - mHalfCornerSize) || mScanLineTop < mFramingRect.top + mHalfCornerSize) {
                mMoveStepDistance = -mMoveStepDistance;
            }
        } else {
            if ((mScanLineTop + lineHeight) > mFramingRect.bottom - mHalfCornerSize) {
                // In one-way mode the line wraps back to just below the top inset once its bottom
                // passes the box bottom.
                mScanLineTop = mFramingRect.top + mHalfCornerSize + 0.5F;
            }
        }

        // Only the box area is invalidated, and after mAnimDelayTime ms, which triggers the next
        // onDraw and so the next step.
        postInvalidateDelayed(mAnimDelayTime, mFramingRect.left, mFramingRect.top, mFramingRect.right, mFramingRect.bottom);
    }

    private void drawBlackMask(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.BLACK);
        // Covers the whole view, unlike drawMask which leaves the box uncovered.
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), mPaint);
    }

    /**
     * Draw tip text
     *
     * @param canvas
     */
    private void drawTipText(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(BGAQRCodeUtil.dp2px(getContext(), 15));
        mPaint.setTypeface(Typeface.DEFAULT);
        // Stroke width is reset here because drawCornerLine leaves it at the corner size on the
        // shared paint.
        mPaint.setStrokeWidth(0.0F);

        Rect boxRect = new Rect(mFramingRect);
        float x = boxRect.exactCenterX();
        Paint.FontMetricsInt fontMetrics = this.mPaint.getFontMetricsInt();
        // Baseline that centres the text vertically: box middle minus half of (fm.top +
        // fm.bottom); e.g. box 100..300, fm.top -40, fm.bottom 10 gives (400 + 30) / 2 = 215.
        int y = (boxRect.bottom + boxRect.top - fontMetrics.bottom - fontMetrics.top) / 2;
        this.mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("点击扫描", x, y, this.mPaint);
    }

    void drawBlackTheme(boolean isBlack) {
        isBlackTheme = isBlack;
        // postInvalidate lets the theme switch be requested from any thread.
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        calFramingRect();
    }

    // 单位：px
    private void calFramingRect() {
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();

        //扫描取景框宽度处理
        int left;
        int right;
        // A custom width is used and centred only if it plus both side offsets fits; e.g. view
        // 1080, width 600, offsets 45: 690 < 1080 so left 240, right 840, while width 1000 gives
        // 1090 and falls back to 45..1035.
        if (mScanBoxWidth > 0 && mScanBoxWidth + mLeftOffset + mRightOffset < viewWidth) { // 扫描矫正框宽度小于view宽度，则扫描矫正框宽度自定义的，位置要居中
            left = (viewWidth - mScanBoxWidth) / 2;
            right = viewWidth - left;
        } else {
            left = mLeftOffset;
            right = viewWidth - mRightOffset;
        }

        //扫描取景框高度处理
        int top;
        int bottom;
        // Top is always mTopOffset; a custom height is kept only if it fits above the bottom
        // offset, otherwise the box stretches down to viewHeight minus mBottomOffset.
        if (mScanBoxHeight > 0 && mTopOffset + mScanBoxHeight + mBottomOffset < viewHeight) { // 扫描矫正框高度小于（view高度-顶部间距-底部间距），则扫描矫正框高度自定义的，从顶部间距处开始
            top = mTopOffset;
            bottom = top + mScanBoxHeight;
        } else {
            top = mTopOffset;
            bottom = viewHeight - mBottomOffset;
        }

        // Restarts the scan line at the box top whenever the rect is recomputed.
        mScanLineTop = top;
        mFramingRect = new Rect(left, top, right, bottom);
    }

    public Rect getScanBoxAreaRect(int previewWidth) {
        // Returns a copy of the box so callers cannot change mFramingRect; null when the whole
        // preview should be decoded or the view is not visible.
        if (mIsOnlyDecodeScanBoxArea && getVisibility() == View.VISIBLE) {
            return new Rect(mFramingRect);
        }
        return null;
    }

    /**
     * 扫描码
     */
    public void setCode() {
        calFramingRect();
        // Delay so a full pass takes about mAnimTime; e.g. step 6px and box height 600px give 1000
        // * 6 / 600 = 10ms per frame, 100 frames per pass.
        mAnimDelayTime = (int) (1.0f * mAnimTime * mMoveStepDistance / (mFramingRect.bottom - mFramingRect.top));
        postInvalidate();
    }

    public int getCornerColor() {
        return mCornerColor;
    }

    public boolean isShowLocationPoint() {
        return mIsShowLocationPoint;
    }

    /**
     * ScanBoxView 构建器
     */
    static class Builder {

        private Context context;
        private int scanWidth;
        private int scanHeight;
        /**
         * Defaults to 15dp; scan width and height stay 0 unless set, which makes calFramingRect
         * use the side and bottom offsets.
         */
        private int topMargin;
        private boolean isHideMask;

        public Builder(Context context) {
            this.context = context;
            this.topMargin = BGAQRCodeUtil.dp2px(context, 15);
        }

        public Builder setScanWidth(int scanWidth) {
            this.scanWidth = scanWidth;
            return this;
        }

        public Builder setScanHeight(int scanHeight) {
            this.scanHeight = scanHeight;
            return this;
        }

        public Builder setTopMargin(int topMargin) {
            this.topMargin = topMargin;
            return this;
        }

        public Builder setHideMask(boolean isHideMask) {
            this.isHideMask = isHideMask;
            return this;
        }

        public ScanBoxView build() {
            // The built view still needs init() before its framing rect and animation delay are
            // set.
            ScanBoxView scanBoxView = new ScanBoxView(context, scanWidth, scanHeight);
            scanBoxView.setTopMargin(topMargin);
            scanBoxView.setHideMask(isHideMask);
            return scanBoxView;
        }
    }
}
