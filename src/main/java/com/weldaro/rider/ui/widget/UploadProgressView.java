/*
 * Draws an orange 3dp stroked arc that grows clockwise from twelve o'clock, with setProgress
 * giving the sweep angle in degrees. onMeasure sizes the view as a square half its measured height
 * and fixes the arc's 40dp box, so the view must be measured before it draws.
 */
package com.weldaro.rider.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.rider.R;

public class UploadProgressView extends View {
    private Paint mPaint;
    private int progres;
    RectF  tRect;
    int strokeWidth  ;
    private Context context;

    public UploadProgressView(Context context, AttributeSet attrs) {

        super(context, attrs);
        strokeWidth = 0;
        this.context = context;
        init();
    }

    private void init(){
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.orange_color));
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        strokeWidth = DisplayUtil.dip2px(context,3.f);
        mPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mHeight = (int)getMeasuredHeight();
        int mWidth = (int)getMeasuredWidth();
        int da = DisplayUtil.dip2px(context,20.f);
        // The box is centred on x = mHeight/4, the middle of the square, and starts strokeWidth
        // down so the top of the stroke stays inside: a 400px height gives a 200px square with the
        // arc centred at x = 100.
        tRect = new RectF(mHeight/4-da,strokeWidth,mHeight/4+da,strokeWidth+2*da);

        setMeasuredDimension(mHeight/2,mHeight/2);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(tRect,-90,progres,false,mPaint);
    }

    /**
     * The stored value only shows at the next onDraw; 360 closes the circle.
     */
    public void setProgress(int progress){
        progres = progress;
    }
}
