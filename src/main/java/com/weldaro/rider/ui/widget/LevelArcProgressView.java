/*
 * Draws a 270-degree gauge: a grey background arc open at the bottom, an orange arc whose sweep is
 * the current progress as a share of maxProgress, a title below the arc's open ends, and a label
 * in the centre. The geometry comes from half the screen width and a fixed 130dp height, computed
 * in onMeasure and cached in a RectF on the first draw; it does not come from the measured size.
 * The fluent setters only store values. refresh() splits the unit string around bigText into top,
 * big and unit parts and then invalidates, which is what brings new values to the screen.
 */
package com.weldaro.rider.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.rider.R;

public class LevelArcProgressView extends View {

    private int circleRectWidth;//外圆(360度)矩形宽度
    private int circleRadius;    //外圆半径(360度)
    private RectF rectF;

    private Paint backArcPaint;//底部灰色弧线画笔
    private Paint fontArcPaint;//实际进度弧线画笔
    private Paint chartNamePaint;//绘制图表名称画笔
    private Paint currentProgressNumberPaint;//绘制中间当前进度数字画笔
    //边框宽度
    private float arcStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7,
            getContext().getResources().getDisplayMetrics());
    //文字大小
    private float chartNameTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
            getContext().getResources().getDisplayMetrics());
    /**
     * Like the two fields above, this initializer runs after the View constructor has set the
     * context, so getContext() is usable here; the 30sp size applies to the big centre number.
     */
    private float unitTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30,
            getContext().getResources().getDisplayMetrics());

    //外圆(360度:圆弧的半径=矩形的宽度/2)与内圆(270度:内半径=外半径*0.7)的半径比例
    private final float RADIUS_RATIO = 0.7f;

    //起始角度
    private final int START_ANGLE = 135;

    //内圆270度的角度
    private final int INNER_CIRCLE_SWEEP_ANGLE = 270;

    //内圆的边框颜色
    private final int INNER_CIRCLE_BORDER_COLOR = Color.parseColor("#e5e5e5");

    //外圆(实际进度圆弧)的边框颜色
    private final int FONT_CIRCLE_BORDER_COLOR = Color.parseColor("#fe751a");

    //背景颜色
    private final int BG_COLOR = Color.parseColor("#ffffff");

    //圆弧中心位置
    private int centerX, centerY;

    //默认中间表格名称
    private String chartName = "无标题";

    //绘制的当前进度
    private float currentProgress = 0;

    //默认当前进度的单位
    private String progressUnitString = "";
    private String bigText = "";
    /**
     * The attribute and setMaxProgress replace this default only with positive values, so the
     * sweep division in drawChart always has a positive divisor.
     */
    private float maxProgress = 8f;

    //自定义View的宽度
    private int width = 720;
    //自定义View的高度
    private int height = 260;

    //默认上下左右边距
    private int margin = 50;

    //unit text
    private String topText = "";
    private String unitText = "";
    private float unitTextWidth;

    //底部水平线坐标
    private float yPosBottomAlign;

    private boolean hasBigText = false;

    public LevelArcProgressView(Context context) {
        super(context);
        initScreen(context);
        init();
    }

    public LevelArcProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreen(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArcProgressView);

        float currentProgress = typedArray.getFloat(R.styleable.ArcProgressView_current_progress, 0);
        String chartName = typedArray.getString(R.styleable.ArcProgressView_chart_title);
        float maxProgress = typedArray.getFloat(R.styleable.ArcProgressView_max_progress, 0);
        String progressUnit = typedArray.getString(R.styleable.ArcProgressView_progress_unit);

        // Only positive attribute values replace the defaults, and the progress read here is not
        // clamped to maxProgress the way setCurrentProgress clamps it.
        if (currentProgress > 0)
            this.currentProgress = currentProgress;

        if (maxProgress > 0)
            this.maxProgress = maxProgress;

        if (!TextUtils.isEmpty(chartName))
            this.chartName = chartName;

        if (!TextUtils.isEmpty(progressUnit))
            this.progressUnitString = progressUnit;

        typedArray.recycle();

        init();
    }

    private void initScreen(Context context){
        // Gauge geometry uses half the screen width and fixed dp sizes, not the layout size; at
        // density 3 on a 1080px-wide screen this gives width 540, height 390 and margin 60.
        width = getResources().getDisplayMetrics().widthPixels / 2;
        height =  DisplayUtil.dip2px(context, 130);
        margin =  DisplayUtil.dip2px(context, 20);
    }

    /**
     * 初始化画笔
     */
    private void init() {

        //灰色圆弧画笔
        backArcPaint = new Paint();
        backArcPaint.setAntiAlias(true);
        backArcPaint.setColor(INNER_CIRCLE_BORDER_COLOR);
        backArcPaint.setStrokeWidth(arcStrokeWidth);
        backArcPaint.setStyle(Paint.Style.STROKE);
        backArcPaint.setStrokeCap(Paint.Cap.ROUND);

        //真实进度圆弧画笔
        fontArcPaint = new Paint();
        fontArcPaint.setAntiAlias(true);
        fontArcPaint.setColor(FONT_CIRCLE_BORDER_COLOR);
        fontArcPaint.setStrokeWidth(arcStrokeWidth);
        fontArcPaint.setStyle(Paint.Style.STROKE);
        fontArcPaint.setStrokeCap(Paint.Cap.ROUND);

        //设置绘制中间标题的画笔
        chartNamePaint = new Paint();
        chartNamePaint.setStyle(Paint.Style.FILL);
        chartNamePaint.setAntiAlias(true);
        chartNamePaint.setTextSize(chartNameTextSize);
        chartNamePaint.setColor(Color.parseColor("#666666"));

        unitTextWidth = chartNamePaint.measureText(progressUnitString);

        //设置绘制中间当前进度值的画笔
        currentProgressNumberPaint = new Paint();
        currentProgressNumberPaint.setStyle(Paint.Style.FILL);
        currentProgressNumberPaint.setAntiAlias(true);
        currentProgressNumberPaint.setTextSize(unitTextSize);
        currentProgressNumberPaint.setColor(Color.BLACK);
    }

    /**
     * 测量
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        //外圆矩形宽度(上方1/4个圆+左下方3/2个圆+底部平直线)
        circleRectWidth = width;

        //1/2个圆的半径(左下的内圆半径，按比例缩小)
        circleRadius = (int) (height / 2 * RADIUS_RATIO);

        //圆弧中心点坐标
        centerX = (circleRectWidth - height) / 2 + circleRadius;
        // With margin 60 this gives centerY 196. The arc's ends lie at 45 and 135 degrees, radius
        // * sin(45°) below the centre, which yPosBottomAlign stores: 196 + 136 * 0.707 ≈ 292.2.
        centerY = margin + circleRadius;

        //底部对齐坐标设置: Y+底部直线线段
        yPosBottomAlign = (float) (centerY + circleRadius * Math.sin(Math.PI / 4));

        // These locals shadow the width and height fields, so the geometry computed above is
        // unaffected by the size chosen below.
        int width;
        int height;

        //wrap_content :设置默认大小为 130 * 130 ，单位dp
        if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
            // When both specs are AT_MOST the view becomes a 130dp square; in any other case it
            // becomes a square whose side is the larger of the two spec sizes.
            width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130, getContext().getResources().getDisplayMetrics());
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130, getContext().getResources().getDisplayMetrics());

            setMeasuredDimension(Math.min(width, height), Math.min(width, height));//矩形
        }
        //match_parent或者给定dp值:设置精确尺寸,取长的一条边作为边长
        else {
            int sizeWidth = Math.max(widthSpecSize, heightSpecSize);

            width = sizeWidth;
            height = sizeWidth;

            setMeasuredDimension(Math.max(width, height), Math.max(width, height));//矩形
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /*
        1.参数1：表示这个圆弧所在的椭圆对象
        2.参数2：表示圆弧的起始角度(水平向右为x轴，垂直向下为y轴，则以相对于x轴正向开始计算)
        3.参数3：表示圆弧的角度
        4.参数4：如果为true，将会经过圆心和圆弧的起始点绘制扇形，如果为false，将会从圆弧起始处连接一条线段至圆弧终点
        5.参数5：属性对象
        */

        drawChart(canvas, currentProgress);

    }

    /**
     * Angles run clockwise from 3 o'clock. The background starts at 135 degrees and sweeps 270,
     * ending at 45. The progress arc sweeps 270 * progress / maxProgress from the same start, so
     * progress 4 of 8 sweeps 135 degrees and ends straight up.
     */
    private void drawChart(Canvas canvas, float progress) {
        // Built once and then reused, so the arcs keep the centre and radius from the first
        // measure pass even if a later pass changes them.
        if (rectF == null) {
            rectF = new RectF(centerX - circleRadius,
                    centerY - circleRadius,
                    centerX + circleRadius,
                    centerY + circleRadius);
        }
        //绘制背景色边框
        canvas.drawArc(rectF, START_ANGLE, INNER_CIRCLE_SWEEP_ANGLE, false, backArcPaint);
        //绘制当前进度边框
        if (maxProgress > 0)
            canvas.drawArc(rectF, START_ANGLE, ((INNER_CIRCLE_SWEEP_ANGLE * progress) / maxProgress), false, fontArcPaint);


        // An empty chart name returns before anything else is drawn, skipping the title and both
        // centre-label layouts.
        if (TextUtils.isEmpty(chartName)) return;
        float width = chartNamePaint.measureText(chartName);
        Paint.FontMetrics fm = chartNamePaint.getFontMetrics();
        // Used to place the title baseline one and a half line heights below the level of the
        // arc's open ends.
        float fontHeight = fm.descent - fm.ascent;
        //绘制图表名称
        canvas.drawText(chartName, centerX - (width / 2), (float) (yPosBottomAlign+fontHeight*1.5), chartNamePaint); // 需要注意的是 y 的位置

        if (hasBigText) {
            float topWidth = chartNamePaint.measureText(topText);
            float fontTopHeight = (chartNamePaint.getFontMetrics().bottom - chartNamePaint.getFontMetrics().top);

            float unitWidth = chartNamePaint.measureText(unitText);
            float fontUnitHeight = (chartNamePaint.getFontMetrics().bottom - chartNamePaint.getFontMetrics().top);

            float bigNumberTextillWidth = currentProgressNumberPaint.measureText(bigText);
            float bigNumberfontHeight = (currentProgressNumberPaint.getFontMetrics().bottom - currentProgressNumberPaint.getFontMetrics().top);

            // Shifts the centre group upward to balance the large number against the smaller top
            // line: big height 80, small height 32 and fontHeight 30 give (80 - 32) / 4 - 30 / 4 =
            // 4.5.
            float ddfSpacing = (bigNumberfontHeight - fontTopHeight)/ 4f-fontHeight/4f;
            // bigText is centred on centerX with its baseline half its line height below centerY.
            // unitText starts at bigText's right edge, raised by a sixth of the small font height,
            // and topText is centred above.
            canvas.drawText(bigText, centerX - (bigNumberTextillWidth / 2), centerY + (bigNumberfontHeight / 2) -ddfSpacing, currentProgressNumberPaint); // 需要注意的是 y 的位置
            canvas.drawText(unitText, centerX +  (bigNumberTextillWidth / 2), centerY  + (bigNumberfontHeight / 2) - ddfSpacing-fontHeight/6, chartNamePaint); // 需要注意的是 y 的位置
            //画上面-根据big大小的算法
            canvas.drawText(topText, centerX - (topWidth/2), centerY  -ddfSpacing-fontHeight/2,chartNamePaint); // 需要注意的是 y 的位置
        } else {
            //没有BigText
            if(TextUtils.isEmpty(progressUnitString)) return;
            //无BigText的大小
            float unitWidth = chartNamePaint.measureText(progressUnitString);
            float fontUnitHeight = (chartNamePaint.getFontMetrics().bottom - chartNamePaint.getFontMetrics().top);
            // Without a split, the whole unit string is centred horizontally, with its baseline
            // half a small line height below centerY.
            canvas.drawText(progressUnitString, centerX - (unitWidth / 2), centerY + (fontUnitHeight / 2), chartNamePaint); // 需要注意的是 y 的位置
        }

    }

    /**
     * 设置当前进度
     *
     * @param currentProgress
     * @return
     */
    public LevelArcProgressView setCurrentProgress(float currentProgress) {
        // Clamps to the range 0 to maxProgress using the maximum in force at the time of the call,
        // so set the maximum first: with max 8, a value of 10 is stored as 8 and stays 8 after the
        // max is raised to 20. This setter does not redraw.
        if (currentProgress < 0) {
            this.currentProgress = 0;
        } else {
            this.currentProgress = (currentProgress > maxProgress) ? maxProgress : currentProgress;
        }

        return this;
    }

    /**
     * 设置自定义图表名称
     *
     * @param chartName
     * @return
     */
    public LevelArcProgressView setChartName(String chartName) {
        // An empty or null name falls back to the default title, so chartName is never empty after
        // this call.
        if (!TextUtils.isEmpty(chartName))
            this.chartName = chartName;
        else
            this.chartName = "无标题";

        return this;
    }

    /**
     * 设置进度单位
     *
     * @param progressUnitString
     * @return
     */
    public LevelArcProgressView setProgressUnit(String progressUnitString) {
        if (!TextUtils.isEmpty(progressUnitString))
            this.progressUnitString = progressUnitString;
        else
            this.progressUnitString = "";

        return this;
    }

    /**
     * 设置大号数字内容
     *
     * @param progressUnitString
     * @return
     */
    public LevelArcProgressView setBigText(String progressUnitString) {
        // Storing bigText has no visible effect until refresh() splits progressUnitString around
        // it.
        if (!TextUtils.isEmpty(progressUnitString))
            this.bigText = progressUnitString;
        else
            this.bigText = "";

        return this;
    }

    /**
     * 设置圆弧最大进度
     *
     * @param maxProgress 最大进度值,不能小于当前值
     * @return
     */
    public LevelArcProgressView setMaxProgress(float maxProgress) {
        // Non-positive values are ignored, and a maximum below the current progress is raised to
        // match it.
        if (maxProgress <= 0) return this;

        if (maxProgress < this.currentProgress) {
            this.maxProgress = this.currentProgress;
        } else {
            this.maxProgress = maxProgress;
        }
        return this;
    }

    public void refresh() {
        // Splits progressUnitString around the first occurrence of bigText: the part before it
        // becomes topText and the part after it becomes unitText. For example, "Lv3级" with bigText
        // "3" gives "Lv" and "级". A part that would be empty becomes "". If bigText is not
        // found, hasBigText is false.
        if (TextUtils.isEmpty(bigText)) {
            hasBigText = false;
        } else {
            // When bigText does not occur in the unit string, drawChart falls back to drawing the
            // whole unit string in the centre.
            if (progressUnitString != null && progressUnitString.contains(bigText)) {
                hasBigText = true;

                int totalSize = progressUnitString.length();
                int bigStartIdx = progressUnitString.indexOf(bigText);
                int bigEndIdx = bigStartIdx + bigText.length();
                if (bigStartIdx > 0) {
                    topText = progressUnitString.substring(0, bigStartIdx);
                } else {
                    topText = "";
                }
                if (bigEndIdx < totalSize) {
                    unitText = progressUnitString.substring(bigEndIdx, totalSize);
                } else {
                    unitText = "";
                }
            } else {
                hasBigText = false;
            }
        }

        invalidate();
    }
}
