/*
 * Draws a tag as one custom view. onMeasure sizes it from the text width, an icon as tall as the
 * text size, the gap between them, padding and border. onDraw paints the background and border as
 * rounded rectangles, then the icon and the text in a row. Every look comes from the current
 * Style. setTagStyle keeps the instance it is given, so setters such as setTagTextColor write into
 * the caller's object. Setters that can change the size call requestLayout as well as invalidate.
 */
package com.milavan.foundation.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A small tag: text with an optional icon on its left or right, inside a rounded border, drawn by
 * a Style.
 */
public class TagView extends View {

    /** How a tag looks. A negative borderRadius makes the ends fully round. */
    public static class Style {
        public int borderColor;
        /**
         * Opaque dark grey ARGB by default. The background and border colours default to 0, which
         * onDraw treats as not drawn.
         */
        public int textColor = 0xFF333333;
        public int backgroundColor;
        public int borderWidth;
        /**
         * In pixels. The TagView constructor replaces this default with 12sp converted for the
         * screen.
         */
        public float textSize = 24;
        public int paddingH;
        public int paddingV;
        /**
         * In pixels; a negative value means half the view's height.
         */
        public int borderRadius;
        public int spaceImageText;
        public boolean imgLeft = true;
    }

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private Style mStyle = new Style();
    private CharSequence mText = "";
    private Bitmap mImage;
    private boolean mFilterImg = true;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // At a scaled density of 2, for example, 12sp becomes 24 pixels, so a new tag follows the
        // user's font scale.
        mStyle.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics());
    }

    public void setText(CharSequence text) {
        // Null becomes empty, so measure and draw always have a string to work with.
        mText = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public CharSequence getText() {
        return mText;
    }

    public void setImage(Bitmap image) {
        mImage = image;
        requestLayout();
        invalidate();
    }

    public void setImage(int resId) {
        setImage(BitmapFactory.decodeResource(getResources(), resId));
    }

    /** Whether the icon is tinted with the text colour. */
    public void setFilterImg(boolean filterImg) {
        mFilterImg = filterImg;
        invalidate();
    }

    public void setImgLeft(boolean imgLeft) {
        mStyle.imgLeft = imgLeft;
        invalidate();
    }

    public void setTagStyle(Style style) {
        mStyle = style == null ? new Style() : style;
        requestLayout();
        invalidate();
    }

    public Style getTagStyle() {
        return mStyle;
    }

    public void setTagBorderColor(int color) {
        mStyle.borderColor = color;
        invalidate();
    }

    public void setTagTextColor(int color) {
        mStyle.textColor = color;
        invalidate();
    }

    private int imageSize() {
        // The icon is a square whose side is the text size truncated to an int, and it takes no
        // space when there is no image.
        return mImage == null ? 0 : (int) mStyle.textSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mTextPaint.setTextSize(mStyle.textSize);
        // Example: text 40px, icon 24px, spacing 4, paddingH 6 and border 1 give 40+24+4+12+2 =
        // 82. The spacing is added only when both the icon and the text have width.
        int textWidth = (int) Math.ceil(mTextPaint.measureText(mText.toString()));
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        int img = imageSize();
        int width = textWidth + img + (img > 0 && textWidth > 0 ? mStyle.spaceImageText : 0)
                + 2 * mStyle.paddingH + 2 * mStyle.borderWidth;
        // The height takes the taller of text and icon, plus padding and border on both sides.
        int height = Math.max(textHeight, img) + 2 * mStyle.paddingV + 2 * mStyle.borderWidth;
        // resolveSize keeps the result within an exact or at-most limit from the parent.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle is inset by half the border width because a stroke is centred on its path;
        // otherwise half the border would fall outside the view.
        float half = mStyle.borderWidth / 2f;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        float radius = mStyle.borderRadius < 0 ? getHeight() / 2f : mStyle.borderRadius;
        if (mStyle.backgroundColor != 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mStyle.backgroundColor);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }
        if (mStyle.borderWidth > 0 && mStyle.borderColor != 0) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mStyle.borderWidth);
            mPaint.setColor(mStyle.borderColor);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }
        mTextPaint.setTextSize(mStyle.textSize);
        mTextPaint.setColor(mStyle.textColor);
        int img = imageSize();
        float x = mStyle.paddingH + mStyle.borderWidth;
        if (mImage != null && mStyle.imgLeft) {
            drawImage(canvas, x, img);
            x += img + mStyle.spaceImageText;
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Centres the text vertically. Ascent is negative, so subtracting the mean of ascent and
        // descent puts the middle of the glyph box on the view's centre.
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(mText.toString(), x, baseline, mTextPaint);
        if (mImage != null && !mStyle.imgLeft) {
            // With the icon on the right, x moves past the drawn text width and the gap.
            x += mTextPaint.measureText(mText.toString()) + mStyle.spaceImageText;
            drawImage(canvas, x, img);
        }
    }

    private void drawImage(Canvas canvas, float x, int size) {
        // The icon is centred vertically on its own, independent of the text baseline.
        float top = (getHeight() - size) / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        // SRC_IN keeps the icon's alpha shape but fills it with the text colour. The filter is
        // cleared afterwards because mPaint also draws the background and border.
        mPaint.setColorFilter(mFilterImg ? new android.graphics.PorterDuffColorFilter(mStyle.textColor, android.graphics.PorterDuff.Mode.SRC_IN) : null);
        canvas.drawBitmap(mImage, null, new RectF(x, top, x + size, top + size), mPaint);
        mPaint.setColorFilter(null);
    }
}
