/*
 * Draws a ring chart: coloured segments around a circle, a legend of dots with "label:value" rows
 * to its right, and a value with a title centred inside the ring. Callers supply percent (used as
 * sweep angles in degrees), descriptions, colors, title and value through the setters before the
 * view is drawn. onDraw recomputes the radius from the measured height, draws the ring, then each
 * legend row, then the centre text. Legend layout shares state: getMaxLength sets describe,
 * textRect and perText, and drawText reads them along with the running textPosition.
 */
package com.weldaro.rider.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.common_util.StringUtils;

/**
 * 环形图
 */

public class AccountView extends View {
    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    private Context context;
    private int padding = 0;
    /**
     * Ring radius in pixels, recomputed from the height on every draw; every legend x coordinate
     * is also built on it.
     */
    private int radio = 0;
    private String[] descriptions; // 数据描述
    private String title; // 标题
    private String value; // 值

    /**
     * 数据对应的百分比
     */
    private Float[] percent;

    /**
     * 环形图颜色
     */
    private int[] colors;

    private RectF rectF;
    private TextPaint tPaint;
    private Rect tRect;
    /**
     * Baseline y of the current legend row; onDraw advances it by 26dp after each row and drawText
     * reads it.
     */
    private int textPosition;

    public AccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        tPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        tPaint.setDither(true);
        tPaint.setColor(Color.parseColor("#000000"));
        tPaint.setStyle(Paint.Style.FILL);
        sPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sPaint.setDither(true);
        sPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Must run before anything reads radio, rectF or tRect, since all of them depend on the
        // latest mHeight.
        initParamter();
        super.onDraw(canvas);

        if (percent == null || percent.length <= 0) {
            return;
        }

        textPosition = DisplayUtil.dip2px(context, 45f);
        // With exactly three rows the first row starts at 75dp instead of 45dp. descriptions must
        // be set whenever percent is non-empty, and colors needs at least as many entries as both
        // descriptions and percent.
        if(descriptions.length == 3){
            textPosition = DisplayUtil.dip2px(context, 75f);
        }

        drawCircle(canvas);

        // drawCircle can leave mPaint reset to its default fill style, so the stroke style is set
        // again here before the legend dots.
        mPaint.setStrokeWidth(DisplayUtil.dip2px(context, 15));
        mPaint.setStyle(Paint.Style.STROKE);
        tPaint.setTextSize(DisplayUtil.dip2px(context, 14));
        // Measures the labels at the 14dp size set just above; drawText then draws them at 12dp,
        // but the spacing is still based on this measurement.
        getMaxLength(descriptions);
        for (int i = 0; i < descriptions.length; i++) {
            mPaint.setColor(colors[i]);
            mPaint.setStrokeWidth(DisplayUtil.dip2px(context, 1));
            // Each dot is a 3dp-radius outline drawn with a 1dp stroke, 82.5dp plus the ring
            // diameter plus padding from the left, on the row's textPosition.
            canvas.drawCircle(DisplayUtil.dip2px(context, 82.5f) + radio * 2 + padding, textPosition, DisplayUtil.dip2px(context, 3), mPaint);
            drawText(descriptions[i], canvas);
            textPosition += DisplayUtil.dip2px(context, 26);
        }
        // 绘制值

        tPaint.setTextSize(DisplayUtil.dip2px(context, 21));

        value = StringUtils.dealStr(value);
        tPaint.getTextBounds(value, 0, value.length(), tRect);
        int textSize = 20;
        // Shrinks the value until it fits within the ring diameter less 3dp; the first pass drops
        // from 21dp to 19dp because --textSize starts from 20.
        while (tRect.width() > radio * 2 - DisplayUtil.dip2px(context, 3)) {
            tPaint.setTextSize(DisplayUtil.dip2px(context, --textSize));
            tPaint.getTextBounds(value, 0, value.length(), tRect);
        }
        // padding + 45dp + radio is the ring centre x, so subtracting half the text width centres
        // the value; it sits below the vertical middle and the title above it.
        canvas.drawText(value, radio + DisplayUtil.dip2px(context, 45f) - tRect.width() / 2 + padding, mHeight / 2 + tRect.height(), tPaint);
        //绘制描述文字
        tPaint.setTextSize(DisplayUtil.dip2px(context, 12));
        tPaint.setColor(Color.parseColor("#666666"));
        tPaint.getTextBounds(title, 0, title.length(), tRect);
        canvas.drawText(title, radio + DisplayUtil.dip2px(context, 45f) - tRect.width() / 2 + padding, mHeight / 2 - tRect.height(), tPaint);

    }

    private void initParamter() {
        // Leaves 15dp plus twice 30dp of the height outside the ring; e.g. if mHeight minus those
        // insets is 125 px, integer division gives radio 62.
        radio = (mHeight - DisplayUtil.dip2px(context, 15) - DisplayUtil.dip2px(context, 30) * 2) / 2;
        // Box of the ring's centre line: left edge 45dp plus padding, top 37.5dp, sides twice
        // radio long.
        rectF = new RectF(padding + DisplayUtil.dip2px(context, 45f), DisplayUtil.dip2px(context, 37.5f), DisplayUtil.dip2px(context, 45f) + radio * 2 + padding, DisplayUtil.dip2px(context, 37.5f) + radio * 2);
        tRect = new Rect();
    }

    private String describe = "";
    Rect textRect;
    int perText;

    /**
     * Runs only when the first entry has a colon; otherwise describe, textRect and perText keep
     * earlier values. Finds the longest label before the colon (a later label of equal length
     * wins) and measures it; perText is its average character width, e.g. 4 characters measuring
     * 56 px give 14.
     */
    private void getMaxLength(String[] mStr) {
        if (mStr[0].contains(":")) {
            describe = mStr[0].split(":")[0];
            for (int i = 1; i < mStr.length; i++) {
                if (mStr[i].split(":")[0].length() >= describe.length()) {
                    describe = mStr[i].split(":")[0];
                }
            }
            textRect = new Rect();
            tPaint.getTextBounds(describe, 0, describe.length(), textRect);
            perText = textRect.width() / describe.length();
        }
    }

    private void drawText(String text, Canvas canvas) {
        // Rows with no colon, or nothing after it (split drops trailing empty parts, so "Fee:"
        // yields one part), get only their dot.
        if (!(text.contains(":"))) {
            return;
        }
        if (text.split(":").length == 1) {
            return;
        }
        String tName = text.split(":")[0];
        String tValue = text.split(":")[1];
        int margin = 0;
        // Spreads shorter labels to the width of the longest: with width 56, perText 14 and a
        // 2-character label, margin is (56 - 28) / 1 = 28, so the characters start 42 px apart.
        // Single-character labels get no margin.
        if (!(tName.length() == describe.length()) && tName.length() > 1) {
            margin = (textRect.width() - tName.length() * perText) / (tName.length() - 1);
        }
        int originX = DisplayUtil.dip2px(context, 82.5f) + radio * 2 + DisplayUtil.dip2px(context, 16f);
        tPaint.setTextSize(DisplayUtil.dip2px(context, 12));
        tPaint.setColor(Color.parseColor("#666666"));
        for (int i = 0; i < tName.length(); i++) {
            canvas.drawText(tName.substring(i, i + 1), originX + padding, textPosition + DisplayUtil.dip2px(context, 3), tPaint);
            originX = originX + perText + margin;
        }
        tPaint.setColor(Color.parseColor("#000000"));
        // The value column starts 15dp after the label column, whose width is the longest label's
        // measured width, so all values line up.
        canvas.drawText(tValue, DisplayUtil.dip2px(context, 82.5f) + radio * 2 + DisplayUtil.dip2px(context, 31f) + padding + textRect.width(), textPosition + DisplayUtil.dip2px(context, 3), tPaint);
    }

    private Paint sPaint;

    private boolean drawMethod;

    /**
     * Draws the segments along the centre line of rectF; angles start at 3 o'clock and run
     * clockwise, so percent {90, 270} draws 0 to 90 and then 90 to 360.
     */
    private void drawCircle(Canvas canvas) {
        if (percent == null) {
            return;
        }
        int startPercent = 0;

        Path path = new Path();
        // Ring centre, matching the centre of rectF; stroke is half the 15dp ring width.
        int originX = padding + DisplayUtil.dip2px(context, 45f) + radio;
        int originY = DisplayUtil.dip2px(context, 37.5f) + radio;
        RectF oval;
        int stroke = DisplayUtil.dip2px(context, 7.5f);

        int len = percent.length;
        for (int i = 0; i < len; i++) {
            // Any single entry of exactly 360 switches to whole 15dp stroked circles, one per
            // positive entry, each later colour painted over the earlier ones.
            if (percent[i] == 360) {
                drawMethod = true;
            }
        }

        if (drawMethod) {
            for (int i = 0; i < percent.length; i++) {
                if (percent[i] > 0) {
                    mPaint.setColor(colors[i]);
                    mPaint.setStrokeJoin(Paint.Join.ROUND);
                    mPaint.setStrokeCap(Paint.Cap.ROUND);
                    mPaint.setStrokeWidth(DisplayUtil.dip2px(context, 15));
                    mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                    canvas.drawArc(rectF, 0, 360, false, mPaint);
                }
            }
        } else {
            // Each positive segment becomes one filled outline: a round cap of radius stroke at
            // the start angle, the outer arc, a round cap at the end angle, then the inner arc
            // back.
            for (int i = 0; i < percent.length; i++) {
                if (percent[i] > 0) {
                    mPaint.setColor(colors[i]);
                    // 画半圆
                    double rad = startPercent * Math.PI / 180;
                    path.arcTo(new RectF((float) (originX + radio * Math.cos(rad) - stroke), (float) (originY + radio * Math.sin(rad) - stroke), (float) (originX + radio * Math.cos(rad) + stroke), (float) (originY + radio * Math.sin(rad) + stroke)), startPercent + 180, -180, false);


                    // 画大弧
                    oval = new RectF(originX - radio - stroke, originY - radio - stroke, originX + radio + stroke, originY + radio + stroke);
                    path.arcTo(oval, startPercent, percent[i], false);

                    // The compound assignment narrows to int, so fractional degrees are dropped
                    // from the next start angle, e.g. 90.7 leaves startPercent at 90.
                    startPercent += percent[i];

                    // 画半圆
                    rad = startPercent * Math.PI / 180;
                    path.arcTo(new RectF((float) (originX + radio * Math.cos(rad) - stroke), (float) (originY + radio * Math.sin(rad) - stroke), (float) (originX + radio * Math.cos(rad) + stroke), (float) (originY + radio * Math.sin(rad) + stroke)), startPercent, 180, false);

                    // 画小弧
                    path.arcTo(new RectF(originX - radio + stroke, originY - radio + stroke, originX + radio - stroke, originY + radio - stroke), startPercent, -1 * percent[i], false);

                    //设置填充
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawPath(path, mPaint);
                    // reset() also clears the antialias and dither flags, so they are set again;
                    // the path is cleared so the next segment does not include this one.
                    mPaint.reset();
                    path.reset();
                    mPaint.setAntiAlias(true);
                    mPaint.setDither(true);
                }
            }
        }
        // drawMethod is a field, so it is cleared here; otherwise one 360 entry would keep
        // full-circle mode for later draws.
        drawMethod = false;
    }


    /**
     * The setters only store the given reference and do not request a redraw.
     */
    public void setPercent(Float[] percent) {
        this.percent = percent;
    }

    public void setDescriptions(String[] descriptions) {
        this.descriptions = descriptions;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Added to every x coordinate, shifting the ring, legend and centre text to the right.
     */
    public void setLeftPadding(int padding) {
        this.padding = padding;
    }
}
