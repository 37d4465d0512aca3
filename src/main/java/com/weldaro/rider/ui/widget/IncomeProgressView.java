/*
 * Draws one row of a bar chart: a full-width background rectangle, a progress rectangle in a
 * colour the caller supplies, a date label at the left, and a description label that ends at the
 * progress edge. Background colour, text colour and text size come from styled attributes.
 * setValue supplies the texts, the percentage and the progress colour, then triggers a redraw. The
 * progress bar starts from a fixed 145dp base width, and the percentage spreads only the width
 * that remains.
 */
package com.weldaro.rider.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.rider.R;

public class IncomeProgressView extends View {

    private Paint backgroundPaint;
    private Paint progressPaint;
    private Paint textPaint;
    private int progress_back_color;
    private int text_color;
    private static final int DEFAULT_BACK_COLOR = Color
            .parseColor("#ffffff");
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#ffffff");
    private static final int DEFAULT_PROGRESS_COLOR = Color.parseColor("#00ffff");
    private static final float DEFAULT_TEXT_SIZE = 50.0f;
    private static final float DEFAULT_PROGRESS_HEIGHT = 120.0f;

    private float progress;
    private float TEXT_SIZE;
    private int padding;


    /**
     * Stays 0 until setValue is called, which as an ARGB colour is fully transparent, so the
     * progress bar does not show before then.
     */
    private int progress_color;


    private float view_background_height;
    private int view_background_width;
    private Context context;
    private int marginRight;//进度宽度 右边缩进距离
    private int detaultWidth;//进度value==0的时候的宽度


    private String date = "";
    private String desc = "0.0";



    public IncomeProgressView(Context context) {
        this(context, null);
    }

    public IncomeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public IncomeProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * 初始化
     *
     * @param context
     * @param attrs
     */
    private void initView(Context context, AttributeSet attrs) {
        this.context = context;

        marginRight = DisplayUtil.dip2px(context, 5);
        // Width of the progress bar at 0 percent; at 100 percent the bar reaches the full view
        // width.
        detaultWidth = DisplayUtil.dip2px(context, 145);
        padding=DisplayUtil.dip2px(context,10);
        //实现这个方法可以确保view的onDraw方法触发
        setWillNotDraw(false);

        // Attributes absent from the layout fall back to white for both background and text, and
        // to 50px for the text size.
        TypedArray ta = this.context.obtainStyledAttributes(attrs, R.styleable.IncomeProgressView);
        progress_back_color = ta.getColor(R.styleable.IncomeProgressView_progress_backg_color
                , DEFAULT_BACK_COLOR);
        text_color = ta.getColor(R.styleable.IncomeProgressView_progress_text_color
                , DEFAULT_TEXT_COLOR);
        TEXT_SIZE = ta.getDimension(R.styleable.IncomeProgressView_progress_text_size
                , DEFAULT_TEXT_SIZE);
        ta.recycle();


        backgroundPaint = new Paint();
        backgroundPaint.setStrokeWidth(10);
        backgroundPaint.setColor(progress_back_color);
        backgroundPaint.setDither(true);
        backgroundPaint.setAntiAlias(true);


        progressPaint = new Paint();
        progressPaint.setStrokeWidth(10);
        progressPaint.setDither(true);
        progressPaint.setAntiAlias(true);


        textPaint = new Paint();
        textPaint.setStrokeWidth(10);
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(TEXT_SIZE);

    }

    public void setValue(String date,String desc,float percent,int color){
        this.date = date;
        this.desc = desc;
        // Values of 100 and above are clamped to 100 so the bar stops at the view's right edge;
        // lower values are stored as given.
        if(percent>=100){
            progress = 100;
        }else {
            progress = percent;
        }
        this.progress_color = color;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // The size is read from the measured dimensions on each draw, so the bar follows any
        // layout change.
        view_background_height = getMeasuredHeight();
        view_background_width = getMeasuredWidth();


        //背景条
        RectF rectF_background = new RectF();
        rectF_background.left = 0;
        rectF_background.top = 0;
        rectF_background.right = 0 + view_background_width;
        rectF_background.bottom = view_background_height;
        canvas.drawRect(rectF_background, backgroundPaint);


        //进度条
        RectF rectF_progress = new RectF();
        rectF_progress.left = 0 ;
        rectF_progress.top = 0;
        // Example: view width 1000, base 435 and progress 50 give 435 + 565 * 0.5 = 717.5.
        rectF_progress.right = 0 + detaultWidth + (((float)view_background_width - (float)detaultWidth) * progress / 100.0f);
        rectF_progress.bottom =  view_background_height;
        progressPaint.setColor(progress_color);
        canvas.drawRect(rectF_progress, progressPaint);


        //text
        textPaint.setColor(text_color);
        Rect dateBounds = new Rect();
        textPaint.getTextBounds(date, 0, date.length(), dateBounds);
        // dateBounds.top is negative, so (height - top) / 2 centres the glyphs vertically. For
        // example, height 120 and top -36 give baseline 78.
        canvas.drawText(date,padding, (view_background_height-dateBounds.top)/2,textPaint);


        Rect descBounds = new Rect();
        textPaint.getTextBounds(desc, 0, desc.length(), descBounds);
        // The description is right-aligned so that it ends padding pixels left of the progress
        // edge, and it uses the same vertical centring as the date.
        canvas.drawText(desc,rectF_progress.right-textPaint.measureText(desc)-padding, (view_background_height-descBounds.top)/2,textPaint);
    }

}
