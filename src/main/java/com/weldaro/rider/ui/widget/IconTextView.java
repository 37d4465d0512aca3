/*
 * Draws a one-line label: a bitmap icon on the left, a coloured strip behind the text, and the
 * text itself. The icon comes from the iconSrc attribute or from setTextViewDrawable. onMeasure
 * and onDraw do their own work only when the text is non-empty and an icon is loaded; otherwise
 * the view measures as a plain View and draws nothing. The strip and icon share one height, the
 * paint's text size plus twice paddingVertical, and onMeasure derives the width from that height,
 * the icon's aspect ratio and the text bounds.
 */
package com.weldaro.rider.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.rider.R;

public class IconTextView extends View {

    private String text;
    private Rect mBound;
    private Paint tPaint;
    private Paint backgroundPaint;
    private Bitmap bitmap;
    private int textSize;
    private int textColor;
    private int bgColor;


    /**
     * Every constructor calls initDraw, which overwrites these starting values with dp
     * conversions, so the numbers written here are never used for drawing.
     */
    private int paddingVertical = 2;
    private int paddingHor = 5;
    private int marginVertical = 5;
    private int paddingLeft = 2;


    public IconTextView(Context context) {
        super(context);
        initDraw(context);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context,attrs);
        initDraw(context);
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context,attrs);
        initDraw(context);
    }

    private void initAttrs(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.iconTextView);
        int iconSrc = typedArray.getResourceId(R.styleable.iconTextView_iconSrc,0);
        // A missing attribute yields resource id 0, which leaves bitmap null, so nothing is drawn
        // until setTextViewDrawable supplies an icon.
        if(iconSrc>0){
            bitmap = BitmapFactory.decodeResource(getResources(), iconSrc);
        }
        typedArray.recycle();
    }

    private void initDraw(Context context) {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setDither(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(getResources().getColor(R.color.c6_dwd));

        tPaint = new Paint();
        tPaint.setAntiAlias(true);
        // No constructor sets textSize before this call, so 0 is passed here; the size used for
        // layout and drawing is the one later given to setDrawTextSize.
        tPaint.setTextSize(textSize);
        tPaint.setColor(getResources().getColor(R.color.red_color));

        mBound = new Rect();

        paddingVertical = DisplayUtil.dip2px(context,2);
        paddingHor = DisplayUtil.dip2px(context,2);
        marginVertical = DisplayUtil.dip2px(context,2);
        paddingLeft = DisplayUtil.dip2px(context,1);
    }

    public void setTextViewDrawable(int typeImgId){
       if(typeImgId>0){
           bitmap = BitmapFactory.decodeResource(getResources(), typeImgId);
       }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(!TextUtils.isEmpty(text) && bitmap!=null){
            Rect rect = new Rect();

            int textheigth = (int) tPaint.getTextSize();

            rect.left = 0;
            rect.top = 0;
            rect.bottom = textheigth+paddingVertical*2;
            // Scales the icon to the strip height and keeps its aspect ratio: text size 30 with
            // paddingVertical 4 gives bottom 38, and a 20x10 bitmap then gives right 76.
            rect.right = (int) (rect.bottom *((float)bitmap.getWidth()/(float)bitmap.getHeight()));


            //背景
            if(android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.KITKAT_WATCH){
                // The float-coordinate drawRoundRect overload exists only from API 21, hence the
                // SDK check; older devices get square corners. The strip starts at half the icon
                // width, so the icon overlaps its left end.
                canvas.drawRoundRect(rect.right/2, 0, getMeasuredWidth(), rect.bottom,5,5,backgroundPaint);
            }else {
                canvas.drawRect(rect.right/2, 0, getMeasuredWidth(), rect.bottom,backgroundPaint);
            }

            //icon
            canvas.drawBitmap(bitmap, null, rect, new Paint());
            //vertical center
            Paint.FontMetricsInt fontMetricsInt = tPaint.getFontMetricsInt();
            // Centres the font's top-to-bottom box in the measured height: with height 38, top -28
            // and bottom 7, (38 - 7 - 28) / 2 = 1, so the baseline is 1 + 28 = 29.
            int baseline = (getMeasuredHeight() - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;

            //text
            canvas.drawText(text, rect.right+paddingLeft, baseline, tPaint);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(!TextUtils.isEmpty(text) && bitmap!=null){
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

            int height = heightSpecSize;
            int width = widthSpecSize;
            //高度
            if (heightSpecMode != MeasureSpec.EXACTLY) {
                // The same height that onDraw gives the strip and the icon.
                height = (int) tPaint.getTextSize()+paddingVertical*2;
            }
            //宽度
            if (widthSpecMode != MeasureSpec.EXACTLY) {
                tPaint.getTextBounds(text, 0, text.length(), mBound);
                // Recomputes the icon width the way onDraw does, but from the measured height,
                // which under an EXACTLY height spec can differ from the strip height onDraw uses.
                int drawWith = (int) ((float)height*((float)bitmap.getWidth()/(float)bitmap.getHeight()));
                // Example: icon width 76, text width 60, paddingHor 6 and paddingLeft 3 give 76 +
                // 60 + 12 + 3 = 151.
                width = drawWith+mBound.width()+paddingHor*2+paddingLeft;
            }
            setMeasuredDimension(width, height);
        }else {
            super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        }
    }

    public void setText(String text){
        this.text = text;
        // The measured size depends on the text, so a layout pass is requested as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    public void setDrawTextSize(int textSize) {
        this.textSize = textSize;
        this.tPaint.setTextSize(textSize);
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int textColor) {
        tPaint.setColor(textColor);
        this.textColor = textColor;
        invalidate();
    }


    public void setPaddingVertical(int paddingVertical) {
        this.paddingVertical = paddingVertical;
    }

    public void setPaddingHor(int paddingHor) {
        this.paddingHor = paddingHor;
    }

    public void setMarginVertical(int marginVertical) {
        this.marginVertical = marginVertical;
    }

    /**
     * Recolours the strip paint instead of setting the View background, so the colour appears only
     * under the drawn strip.
     */
    @Override
    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        this.bgColor = color;
        invalidate();
    }
}
