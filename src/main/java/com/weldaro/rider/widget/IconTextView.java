/*
 * Draws an icon bitmap scaled to the height of one line of text, a filled strip behind it and the
 * text to the right of the icon. The strip starts at the icon's horizontal middle and runs to the
 * right edge of the view. onMeasure and onDraw do this only when the text is non-empty and an icon
 * is set; otherwise the view measures as a plain View and draws nothing. The icon comes from the
 * iconSrc attribute or from setTextViewDrawable, and the text, size and colors come from setters.
 */
package com.weldaro.rider.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.rider.R;

public class IconTextView extends View {

    private Bitmap icon;

    private String text;
    private int textSize;
    private int textColor;
    private int backgroundColor;
    private Paint bgPaint;
    private Paint textPaint;
    private int paddingVertical = 2;  //文字和背景之间的padding
    private int paddingHorizontal = 5;
    private int marginVertical = 5;
    private Rect textBounds;

    private int iconMargin = 2;    //和文字的间距

    public IconTextView(Context context, AttributeSet attrs){
        super(context, attrs);
        initAttributes(context, attrs);
        initPaints(context);
    }

    public IconTextView(Context context) {
        super(context);
        initPaints(context);
    }

    public IconTextView(Context context, AttributeSet attrs,int defStyle){
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
        initPaints(context);

    }

    private void initAttributes(Context context, AttributeSet attrs){
        // A resource id of 0 means the attribute is absent, so the icon stays null until
        // setTextViewDrawable supplies one.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.iconTextView);
        int resId =  a.getResourceId(R.styleable.iconTextView_iconSrc, 0);
        if(resId > 0){
            this.icon = BitmapFactory.decodeResource(getResources(), resId);
        }
        // The TypedArray goes back to the pool right after the one read it needs.
        a.recycle();
    }

    private void initPaints(Context context) {
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setDither(true);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(getResources().getColor(R.color.c6_dwd));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(getResources().getColor(R.color.red_color));

        textBounds = new Rect();

        // These convert fixed values through PhoneUtils.dipToPixel when the view is built; the
        // setters further down store their arguments unconverted.
        paddingVertical = PhoneUtils.dipToPixel(context, paddingVertical);
        paddingHorizontal = PhoneUtils.dipToPixel(context, 2);
        marginVertical = PhoneUtils.dipToPixel(context, 2);
        iconMargin = PhoneUtils.dipToPixel(context, 1);
    }

    public void setTextViewDrawable(int iconResId){
        if(iconResId > 0){
            this.icon = BitmapFactory.decodeResource(getResources(), iconResId);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without both text and an icon nothing is drawn, which matches onMeasure falling back to
        // the default size.
        if(!TextUtils.isEmpty(text) && icon != null){
            //画背景
            Rect bgRect = new Rect();
            int fontSize = (int) textPaint.getTextSize();
            bgRect.left = 0;
            bgRect.top = 0;
            // The icon box is one line of text tall, and its width keeps the bitmap's aspect
            // ratio; for example, a text size of 30, a vertical padding of 6 and a 64x32 icon give
            // a 42-tall, 84-wide box.
            bgRect.bottom = fontSize + paddingVertical * 2;
            bgRect.right = (int)(bgRect.bottom * (((float)icon.getWidth())/icon.getHeight()));
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
                // The strip starts at half the icon width, 42 in the example, so the icon's right
                // half overlaps it; rounded corners need the Lollipop overload.
                canvas.drawRoundRect(bgRect.right/2,0,getMeasuredWidth(),bgRect.bottom,5,5,bgPaint);
            }else{
                canvas.drawRect(bgRect.right/2,0, getMeasuredWidth(), bgRect.bottom, bgPaint);
            }

            //画图标
            Paint paint = new Paint();
            // A null source rectangle draws the whole bitmap scaled into bgRect.
            canvas.drawBitmap(icon, null, bgRect, paint);

            //画文字
            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            // Centers the font's top-to-bottom box in the measured height; for example, a height
            // of 42 with top -32 and bottom 8 gives (42 - 8 - 32) / 2 + 32 = 33.
            int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 -
                    fontMetrics.top;
            canvas.drawText(text, bgRect.right + iconMargin, baseline, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(!TextUtils.isEmpty(text) && icon != null){
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            if(heightMode != MeasureSpec.EXACTLY){
                // The same height that onDraw gives the icon and the background strip.
                heightSize = (int) textPaint.getTextSize() + paddingVertical * 2;
            }

            if(widthMode != MeasureSpec.EXACTLY){
                textPaint.getTextBounds(text, 0, text.length(), textBounds);
                // Scales the icon width by the bitmap's aspect ratio, using the height chosen
                // above, so a 42-tall view with a 64x32 icon reserves 84 px.
                int iconWidth = (int)(heightSize * (((float)icon.getWidth())/icon.getHeight()));  //适配icon的高度，保持宽高比
                // For example, text bounds 60 wide, a horizontal padding of 4, an 84 px icon and
                // an icon margin of 2 give 60 + 8 + 84 + 2 = 154.
                widthSize = textBounds.width() + paddingHorizontal * 2 + iconWidth + iconMargin;
            }
            setMeasuredDimension(widthSize, heightSize);
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setText(String text) {
        this.text = text;
        // A change of text can change the measured width, so a new layout is requested as well as
        // a redraw.
        requestLayout();
        invalidate();
    }

    public void setDrawTextSize(int textSize) {
        // Takes effect at the next measure or draw pass.
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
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
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setPaddingVertical(int paddingVertical) { this.paddingVertical = paddingVertical; }

    public void setPaddingHor(int paddingHorizontal) { this.paddingHorizontal = paddingHorizontal; }

    public void setMarginVertical(int marginVertical) { this.marginVertical = marginVertical; }

    /**
     * Colors only the strip paint; super is not called, so the View's own background is left
     * unchanged.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        bgPaint.setColor(backgroundColor);
        invalidate();
    }
}
