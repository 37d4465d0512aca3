/*
 * Draws a horizontal progress bar: a gray rounded stroke spanning the drawing width minus a side
 * margin, an orange stroke over it covering progress percent, a title left-aligned above the bar's
 * start and a tip right-aligned above its end. Everything is placed from the stored width and
 * height, not from the measured view size. The four-argument constructor computes the coordinates
 * at once. With the other constructors, or after any setter, refresh() must be called so init()
 * recomputes the coordinates and the view redraws. setTip can split the tip so that one substring
 * is drawn in a larger font.
 */
package com.weldaro.rider.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;

public class RewardLineView extends View {

    int orangeColor = Color.parseColor("#fe751a");
    int grayColor = Color.parseColor("#e5e5e5");
    /**
     * Every constructor calls initialize(), which replaces these two defaults with 7 dp and 4 dp
     * converted to pixels.
     */
    int lineHeight = 14;
    int intervalWidth = 8;//最左/右边距
    /**
     * Drawing area used by init(); it stays 720 by 100 until setWidthAndHeight or the
     * four-argument constructor changes it.
     */
    int width = 720;
    int height = 100;

    /**
     * These stay 0 until init() runs, so a view built with the one- or two-argument constructor
     * draws both lines at the origin until refresh() is called.
     */
    float grayStartX = 0;
    float grayStartY = 0;
    float grayEndX = 0;
    float grayEndY = 0;

    float orangeStartX = 0;
    float orangeStartY = 0;
    float orangeEndX = 0;
    float orangeEndY = 0;
    private Paint orangeLinePaint;
    private Paint grayLinePaint;
    private Paint titlePaint;
    private Paint bigTextPaint;
    private String title = "";
    private String tip = "";
    private String bigText = "";

    private String leftText = "";
    private String rightText = "";
    private boolean hasBigText = false;
    /**
     * Read by init() as a percentage, where 0 to 100 spans the gray line.
     */
    float progress;

    public RewardLineView(Context context) {
        super(context);
        initialize(context);
    }

    public RewardLineView(Context context, int width, int height, float progress) {
        super(context);
        this.width = width;
        this.height = height;
        this.progress = progress;
        initialize(context);
        init();
    }

    public RewardLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * Both line paints use lineHeight as their stroke width, and their round caps reach half that
     * width past each endpoint into the side margin.
     */
    private void initialize(Context context) {
        lineHeight = DisplayUtil.dip2px(context, 7);
        intervalWidth = DisplayUtil.dip2px(context, 4);

        orangeLinePaint = new Paint();
        orangeLinePaint.setAntiAlias(true);
        orangeLinePaint.setColor(orangeColor);
        orangeLinePaint.setStrokeWidth(lineHeight);
        orangeLinePaint.setStyle(Paint.Style.STROKE);
        orangeLinePaint.setStrokeCap(Paint.Cap.ROUND);

        grayLinePaint = new Paint();
        grayLinePaint.setAntiAlias(true);
        grayLinePaint.setColor(grayColor);
        grayLinePaint.setStrokeWidth(lineHeight);
        grayLinePaint.setStyle(Paint.Style.STROKE);
        grayLinePaint.setStrokeCap(Paint.Cap.ROUND);

        titlePaint = new Paint();
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(DisplayUtil.sp2px(context, 12));
        titlePaint.setColor(Color.BLACK);

        bigTextPaint = new Paint();
        bigTextPaint.setStyle(Paint.Style.FILL);
        bigTextPaint.setAntiAlias(true);
        bigTextPaint.setTextSize(DisplayUtil.sp2px(context, 30));
        bigTextPaint.setColor(Color.BLACK);
    }

    private void init() {
        grayStartX = intervalWidth;
        // The arithmetic is integer: height 100 gives 200 / 3 = 66 before the float conversion, so
        // the bar sits about two thirds of the way down.
        grayStartY = height * 2 / 3;

        // The bar runs from the left margin to width minus the margin, for example 8 to 712 for
        // width 720 and margin 8.
        grayEndX = width - intervalWidth;
        grayEndY = grayStartY;

        // The orange line shares the gray start and y. Its end lies progress percent of the way from
        // the gray start to the gray end: progress 50 with width 720 and margin 8 gives 360.
        orangeStartX = grayStartX;
        orangeStartY = grayStartY;

        //相当于求百分比计算
        orangeEndX = orangeStartX + (float) (progress * (grayEndX - grayStartX) / 100.0);
        orangeEndY = grayStartY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The gray line is drawn first so the orange stroke paints over it.
        canvas.drawLine(grayStartX, grayStartY, grayEndX, grayEndY, grayLinePaint);
        canvas.drawLine(orangeStartX, orangeStartY, orangeEndX, orangeEndY, orangeLinePaint);

        float textWidth = 0;
        float textWidthBig = 0;
        float textWidthRight = 0;
        float textHeight = 0;
        float textHeightBig = 0;
        float textHeightRight = 0;
        //标题
        if (!TextUtils.isEmpty(title)) {
            textWidth = titlePaint.measureText(title);
            // The height is bottom minus top of the 12 sp font, and the baseline passed to
            // drawText sits this far above the bar's y.
            textHeight = titlePaint.getFontMetrics().bottom - titlePaint.getFontMetrics().top;

            //文本左下角的x,y坐标
            float textX = grayStartX;
            //grayStartY 是线的y坐标，表示文字的最底部。
            float textY = grayStartY - textHeight;
            canvas.drawText(title, textX, textY, titlePaint);
        }

        //带了大号数字的文字
        if (hasBigText) {
            // The big part must be non-empty. Otherwise the method returns, drawing neither the
            // split text nor the plain tip.
            if (TextUtils.isEmpty(bigText))
                return;

            //分别计算三段文字的大小
            textWidth = titlePaint.measureText(leftText);
            textHeight = titlePaint.getFontMetrics().bottom - titlePaint.getFontMetrics().top;

            // The parts are measured separately because leftText and rightText use the 12 sp paint
            // and bigText uses the 30 sp paint.
            textWidthBig = bigTextPaint.measureText(bigText);
            textHeightBig = bigTextPaint.getFontMetrics().bottom - bigTextPaint.getFontMetrics().top;

            textWidthRight = titlePaint.measureText(rightText);
            textHeightRight = titlePaint.getFontMetrics().bottom - titlePaint.getFontMetrics().top;

            //文字左下角x,y坐标,以灰线终点为坐标,向左移动(字体宽度+数字字体宽度+字体宽度)距离的像素
            float textXLeft = grayEndX - (textWidth + textWidthBig + textWidthRight);
            //grayStartY 是灰线的y坐标，表示左边文字的最底部。
            float textYLeft = grayStartY - textHeight;
            // The segments are laid end to end so the right part ends at grayEndX. Widths 40, 60
            // and 20 with grayEndX 712 put the left part at 592, the big part at 632 and the right
            // part at 692.
            canvas.drawText(leftText, textXLeft, textYLeft, titlePaint);

            float textXBig = grayEndX - (textWidthBig + textWidthRight);
            // The big part uses the small font's height, so it shares the left part's baseline.
            float textYBig = grayStartY - textHeight;
            canvas.drawText(bigText, textXBig, textYBig, bigTextPaint);

            float textXRight = grayEndX - textWidthRight;
            float textYRight = grayStartY - textHeightRight;
            canvas.drawText(rightText, textXRight, textYRight, titlePaint);

        } else {
            // With no big part, an empty tip ends drawing here, after the title above has already
            // been drawn.
            if (TextUtils.isEmpty(tip))
                return;
            textWidth = titlePaint.measureText(tip);
            textHeight = titlePaint.getFontMetrics().bottom - titlePaint.getFontMetrics().top;

            //文字左下角x,y坐标,以灰线终点为坐标,向左移动字体宽度的像素
            float textX = grayEndX - textWidth;
            //grayStartY 是线的y坐标，表示文字的最底部。
            float textY = grayStartY - textHeight;
            canvas.drawText(tip, textX, textY, titlePaint);
        }
    }

    /**
     * Only stores the size; refresh() recomputes the coordinates from it.
     */
    public RewardLineView setWidthAndHeight(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * Only stores the value; it takes effect on the next refresh().
     */
    public RewardLineView setProgress(float progress) {
        this.progress = progress;
        return this;
    }

    /**
     * null and empty input both become "", which onDraw skips.
     */
    public RewardLineView setTitle(String text) {
        if (TextUtils.isEmpty(text)) {
            this.title = "";
        } else {
            this.title = text;
        }
        return this;
    }

    /**
     * null arguments become "" so that the contains and indexOf calls below always get strings.
     * For example, text "Earn 30 now" with bigString "30" gives index 5 and end 7, so leftText is
     * "Earn " and rightText is " now". When the big part is not found, the whole tip is drawn in
     * the small font. leftText and rightText then keep their old values, but they are read only
     * while hasBigText is true.
     */
    public RewardLineView setTip(String text, String bigString) {
        if (text == null) {
            text = "";
        }
        if (bigString == null) {
            bigString = "";
        }
        this.tip = text;
        this.bigText = bigString;
        // The first occurrence of bigString splits the text. When it sits at the start or end,
        // leftText or rightText becomes "".
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(bigString) || !text.contains(bigString)) {
            hasBigText = false;
        } else {
            //带了大号数字的文字
            hasBigText = true;

            int textLength = text.length();
            int bigTextIndex = text.indexOf(bigString);
            int bigTextEndIndex = bigTextIndex + bigString.length();

            if (bigTextIndex > 0) {
                leftText = text.substring(0, bigTextIndex);
            } else {
                leftText = "";
            }
            if (bigTextEndIndex < textLength) {
                rightText = text.substring(bigTextEndIndex, textLength);
            } else {
                rightText = "";
            }
        }
        return this;
    }

    /**
     * init() must run before invalidate() so that the onDraw it schedules uses the new
     * coordinates.
     */
    public void refresh() {
        init();
        invalidate();
    }
}
