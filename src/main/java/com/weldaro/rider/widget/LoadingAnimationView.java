/*
 * Draws a loading indicator from four parts, positioned from the measured size: a background
 * bitmap, a solid orange circle, a pulsing circle that grows while it fades, and a pointer bitmap.
 * playAnimation starts an AnimatorSet whose listeners write the pulsing circle's radius and
 * opacity into fields. Every 50 ms a Handler runnable copies that opacity into the paint's color
 * and requests a redraw. pauseAnimation stops both. Bitmaps are decoded in the constructor and on
 * attach and recycled on detach, so the view can be detached and attached again.
 */
package com.weldaro.rider.widget;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;

public class LoadingAnimationView extends View {
    private static final String TAG = "LoadingAnimationView";

    private Bitmap backBitmap;
    private Bitmap pointerBitmap;
    private Paint paint;
    private Paint gradientPaint;

    private AnimatorSet animatorSet;
    private int radiusColor = Color.rgb(255, 143, 5);
    private int animCircleColor = radiusColor;
    /**
     * Ranges from 255 down to 0, is written by the opacity animator and is read by
     * circleAnimRunnable.
     */
    private int currentOpacity; //当前不透明度，作用于渐变小球
    private int circleRadius = 0;
    /**
     * Grows from 0 to half the background bitmap's width during each animation cycle.
     */
    private int animCircleRadius = 0;

    private int centerX;
    private int centerY;

    private int backBitmapStartX;
    private int backBitmapStartY;

    private int pointBitmapStartX;

    /**
     * Runs the redraw loop on the thread that created the view.
     */
    private Handler hander = new Handler();

    public LoadingAnimationView(Context context) {
        super(context);
        init();
    }

    public LoadingAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Decoding only when a bitmap is missing or recycled lets onAttachedToWindow restore the
        // bitmaps that onDetachedFromWindow recycled, without decoding them again on the first
        // attach.
        if (backBitmap == null || backBitmap.isRecycled()) {
            backBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dwd_loading_decoration);
        }
        if (pointerBitmap == null || pointerBitmap.isRecycled()) {
            pointerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dwd_loading_pointer);
        }

        // The paints are recreated on each init call, and gradientPaint takes whatever
        // animCircleColor holds at that moment.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(radiusColor);

        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradientPaint.setColor(animCircleColor);
        gradientPaint.setStyle(Paint.Style.FILL);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // With wrap_content (AT_MOST) in either dimension, the size becomes 80% of the screen
        // width by the full screen width; for example, a 1080px screen gives 864 x 1080. EXACTLY
        // and UNSPECIFIED keep the sizes from the specs.
        if (widthMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.AT_MOST) {
            widthSize = (int) (DwdRiderApplication.screenWidth * 0.8);
            heightSize = DwdRiderApplication.screenWidth;
        }
        setMeasuredDimension(widthSize, heightSize);

        centerX = widthSize / 2;
        centerY = heightSize / 2;
        // The solid circle's radius is a fifth of the background width; for example, a 300px-wide
        // bitmap gives a radius of 60px.
        circleRadius = backBitmap.getWidth() / 5;

        backBitmapStartX = (widthSize - backBitmap.getWidth()) / 2;
        backBitmapStartY = (heightSize - backBitmap.getHeight()) / 2;

        // The pointer's left edge sits one third of its width left of the center, and its top edge
        // is drawn at centerY.
        int pointerWidthS = pointerBitmap.getWidth() / 3;
        pointBitmapStartX = centerX - pointerWidthS;

        Log.e(TAG, "widthSize:" + widthSize + "   heightSize:" + heightSize);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制背景图片
        canvas.drawBitmap(backBitmap, backBitmapStartX, backBitmapStartY, paint);
        //绘制渐变小球
        canvas.drawCircle(centerX, centerY, circleRadius, paint);
        canvas.save();
        canvas.drawCircle(centerX, centerY, animCircleRadius, gradientPaint);
        canvas.restore();

        //绘制指针
        canvas.drawBitmap(pointerBitmap, pointBitmapStartX, centerY, paint);

    }

    public void playAnimation() {
        // The animators are built only once; later calls restart the same set.
        if(animatorSet == null) {
            animatorSet = new AnimatorSet();

            // The radius runs from 0 to half the background width while the opacity runs from 255
            // to 0 over the same 2 s, so the circle is fully transparent when it reaches its
            // largest size.
            ValueAnimator radiusAnimator = ValueAnimator.ofInt(0, backBitmap.getWidth() / 2);
            ValueAnimator opacityAnimator = ValueAnimator.ofInt(255, 0);

            //不透明动画和渐变小球动画一起播放
            animatorSet.playTogether(radiusAnimator, opacityAnimator);
            //重复次数为-1，无限循环
            radiusAnimator.setRepeatCount(ValueAnimator.INFINITE);
            opacityAnimator.setRepeatCount(ValueAnimator.INFINITE);

            radiusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    //渐变小球的半径动画
                    if (null != animation) {
                        animCircleRadius = (int) animation.getAnimatedValue();
                    }
                }
            });

            opacityAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    //渐变小球的改变不透明度动画
                    if (null != animation) {
                        currentOpacity = (int) animation.getAnimatedValue();
                    }
                }
            });
        }

        //动画时长2秒
        animatorSet.setDuration(2000).start();
        if(hander == null) {
            hander = new Handler();
        }
        hander.postDelayed(circleAnimRunnable, 50);

    }

    private Runnable circleAnimRunnable = new Runnable() {
        @Override
        public void run() {
            //渐变颜色随不透明度改变，达到渐变效果
            animCircleColor = Color.argb(currentOpacity, 255, 143, 5);
            // The color keeps radiusColor's RGB and takes its alpha from currentOpacity, so only
            // the transparency changes between redraws.
            gradientPaint.setColor(animCircleColor);
            //重绘
            postInvalidate();
            //重复执行自己
            hander.postDelayed(this, 50);
        }
    };

    public void pauseAnimation() {
        // The set is cancelled only while it runs, so calling this before playAnimation is
        // harmless.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        if (hander != null && circleAnimRunnable != null) {
            // removeCallbacks drops every pending post of this runnable, which ends the 50 ms
            // redraw loop.
            hander.removeCallbacks(circleAnimRunnable);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //销毁的时候将Bitmap回收
        if (backBitmap != null && !backBitmap.isRecycled()) {
            // Recycled bitmaps are decoded again by init when the view is attached again.
            backBitmap.recycle();
        }
        if (pointerBitmap != null && !pointerBitmap.isRecycled()) {
            pointerBitmap.recycle();
        }

        // Stops the handler loop so it no longer posts redraws for a detached view.
        pauseAnimation();

    }
}
