/*
 * Draws a level ladder along a quadratic Bézier curve: a dark curve spans the view from lower left
 * to upper right, a yellow curve covers the stretch already reached, and each level is a labelled
 * circle placed on it. All geometry is computed once, from the constructor through initialize,
 * using the width and height passed in rather than the measured size; onDraw only reads the stored
 * points and paints them. A tap on a circle moves the selection ring and reports that level's
 * index to the listener. onDestory recycles the decoded bitmaps.
 */
package com.weldaro.rider.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.rider.R;

import java.util.ArrayList;

public class DegreeView extends View {

    Context context;

    int isNewComer = 0; // 0.普通用户  1.新人

    //设置颜色 红色
    int redColor = Color.parseColor("#e65c00");
    int orangeColor = Color.parseColor("#fe751a");

    int redSelectColor = Color.parseColor("#50e65c00");
    int darkSelectColor = Color.parseColor("#3a3a40");
    int lightDarkColor = Color.parseColor("#484850");

    int yellowSelectColor = Color.parseColor("#50ffe400");
    int yellowColor = Color.parseColor("#ffe400");

    /**
     * Taken from the constructor, not from measurement; initialize places the curve and every
     * point from these two values.
     */
    private float width;
    private float height;
    int degreeTextSize = 18;    //等级数字字体大小

    /**
     * Replaced in initialize with 4dp and 3dp in pixels: 4dp is the unit for curve heights and
     * icon offsets, 3dp is how far a selection ring reaches past its circle.
     */
    float height4dp = 8;
    float height3dp = 6;
    float centerLineLeft = 0;    //等级线 左边点
    float centerLineTop = 166;
    float centerLineRight = 720;
    float centerLineBottom = 108;

    /**
     * 当前等级距离左边线条的距离
     */
    float headViewX = 0;
    /**
     * headViewX and headViewY are the avatar's top-left corner, set in initialize to 26dp left of
     * and above the current point's centre.
     */
    float headViewY = 0;
    float headViewXx = 0;
    float headViewYy = 0;

    /**
     * 头像对应的图片
     */
    Bitmap headBitmap;

    /**
     * 等级图标对应的icon
     */
    Bitmap degreeBitmap;

    /**
     * 没有等级勋章对应的icon
     */
    Bitmap newerBitmap;

    /**
     * 选中等级图标对应的icon
     */
    Bitmap degreeSelectBitmap;


    /**
     * Replaced in initialize by 30dp and 52dp; a point's radius is half of one of them, so
     * ordinary points get 15dp and the current level of a non-newcomer gets 26dp.
     */
    float smallCircle = 60;      //未得到的等级竖线
    float largeCircle = 104;     //已得到的等级竖线
    float degreeIconHeight = 32; //等级图标高度
    float degreeIconWidth = 68;  //等级图标宽度

    float newerIconHeight = 32;  //新人高度
    float newerIconWidth = 68;  //新人宽度

    float selectArrowX = 0;
    float selectArrowY = 313;
    float selectArrowWidth = 28;   //选中箭头宽度

    //等级的二线贝塞尔曲线1
    float startX = 0;
    /**
     * Start, end and control point of the dark curve; initialize sets them and middleX is derived
     * from the other five.
     */
    float startY = 0;
    float endX = 0;
    float endY = 0;
    float middleX;
    float middleY = 0;

    private Paint mPaint;//等级提示内部
    private Paint selectPaint;//等级提示选择框
    private Paint chartNamePaint;//文字设置
    private Paint degreePaint; //二阶贝塞尔曲线

    //二线贝塞尔曲线
    private Path degreePath;

    /**
     * End point of the yellow progress curve; middleXx and middleYy below are its control point.
     */
    float addEndX = 0;
    float addEndY = 0;

    float middleXx;
    float middleYy;

    /**
     * Set from the list size, so it stays 0 when the list is null and no points are built.
     */
    private int totalDegree = 0;//总共多少个等级爵位;

    /**
     * Zero-based index into levelTextArray; a value matching no index leaves every point marked
     * reached and draws the avatar and badge near the top-left corner.
     */
    private int currentDegreeIndex = 0; //当前等级爵位

    /**
     * Fraction of one level spacing the yellow curve reaches past the current level.
     */
    float addDegreeT = 0; //当前添加等级爵位 0 ~ 1

    //等级信息的集合
    ArrayList<DwdDegreePoint> degreePoint;
    //等级信息数组
    private ArrayList<String> levelTextArray;

    /**
     * Each level comes from levelTextArray in order; degree picks the current one and addDegree
     * over totalDegree sets how far the progress reaches toward the next level.
     */
    public DegreeView(Context context,float width,float height,int degree,int addDegree,int totalDegree,ArrayList<String> levelTextArray,int isNewComer) {
        super(context);
        this.context = context;
        this.width = width;
        this.height = height;
        this.levelTextArray = levelTextArray;
        this.isNewComer = isNewComer;

        if(this.levelTextArray != null){
            this.totalDegree = levelTextArray.size();
        }
        this.currentDegreeIndex = degree;
        // This compares against the totalDegree argument, which shadows the field set from the
        // list size; addDegree 3 of 6 gives 0.5, and 6 or more gives 1.
        if(addDegree < totalDegree){
            this.addDegreeT =addDegree*1.0f/(totalDegree*1.0f);
        }else {
            this.addDegreeT = 1.0f;
        }
        // Runs last because it reads width, height, isNewComer, totalDegree and addDegreeT set
        // above.
        initialize(context);
    }

    /**
     * Optional; setSelectDegree checks it for null before calling.
     */
    DegreeChanageListener degreeChanageListener;
    public interface DegreeChanageListener{
        void onChanage(int index);
    }

    public void setDegreeChanageListener(DegreeChanageListener listener){
        this.degreeChanageListener = listener;
    }

    protected void initialize(Context context) {
        chartNamePaint = new Paint();
        chartNamePaint.setStyle(Paint.Style.FILL);
        chartNamePaint.setAntiAlias(true);
        chartNamePaint.setTextSize(DisplayUtil.sp2px(context,9));
        chartNamePaint.setColor(orangeColor);
        chartNamePaint.setFakeBoldText(true);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        selectPaint = new Paint();
        selectPaint.setAntiAlias(true);
        selectPaint.setStyle(Paint.Style.FILL);

        height4dp = DisplayUtil.dip2px(context,4);
        height3dp = DisplayUtil.dip2px(context,3);
        degreeTextSize = DisplayUtil.sp2px(context,9);


        centerLineTop = (height - height4dp)/2;
        centerLineRight = width;
        centerLineBottom = (height4dp + height)/2;

        selectArrowY = height - DisplayUtil.dip2px(context,7.5f);
        selectArrowWidth = DisplayUtil.dip2px(context,14);   //选中箭头宽度
        degreeIconHeight = DisplayUtil.dip2px(context,16); //等级图标高度
        degreeIconWidth = DisplayUtil.dip2px(context,34);  //等级图标宽度

        newerIconHeight = DisplayUtil.dip2px(context,22);  //新人高度
        newerIconWidth = DisplayUtil.dip2px(context,46);  //新人宽度

        smallCircle = DisplayUtil.dip2px(context,30);      //未得到的等级竖线
        largeCircle = DisplayUtil.dip2px(context,52);     //已得到的等级竖线

        initBitmap(context.getResources());


        //画线
        degreePaint = new Paint();
        degreePaint.setAntiAlias(true);
        degreePaint.setColor(Color.YELLOW);
        // Stroke width is 10 raw pixels, while the other sizes here are converted from dp.
        degreePaint.setStrokeWidth(10);
        degreePaint.setStyle(Paint.Style.STROKE);

        degreePath = new Path();
        //第一条等级线
        startX = 0; //开始左边点
        // Screen y grows downward, so the curve starts 24dp above the bottom at the left edge and
        // ends 12dp below the top at the right edge.
        startY = height - 6*height4dp;
        endX = width;
        endY = 0+3*height4dp;
        middleY = height - 7*height4dp;

        // Putting the control point on the perpendicular bisector of start and end at middleY
        // makes the curve bulge evenly between its ends.
        middleX = getMiddleX(startX,startY,endX,endY,middleY);


        //创建所有的线点
        degreePoint = new ArrayList<>();

        // The avatar's offset from the current point's centre, used for headViewX and headViewY.
        float bigoffset = DisplayUtil.dip2px(context,26);



        // Spreads the levels over t from 0.1 to 0.9: with 5 levels the step is 0.2, giving t =
        // 0.1, 0.3, 0.5, 0.7, 0.9; a single level sits at t = 0.1.
        float avage = totalDegree > 1 ? 0.8f/(totalDegree-1) : 0;
        // Stays true until the current index is met, so only points before the current one count
        // as reached.
        boolean hasGet = true;
        float slideTemp = 0;
        for (int i = 0; i < totalDegree; i++) {
            float temp = avage*i + 0.1f;
            float y = getBezierY(temp,startY,endY,middleY);
            float x = getBezierX(temp,startX,endX,middleX);

            float radius;
            boolean isCurrent = false;
            boolean isSelect = false;
            if(i == currentDegreeIndex){
                isSelect = true;
                if(isNewComer == 1){
                    radius = smallCircle/2; //新人
                }else {
                    radius = largeCircle/2;
                }
                isCurrent = true;

                // Cleared before the current point is built, so the current point itself counts as
                // not reached.
                hasGet = false;

                //已达成部分曲线的中点参数
                slideTemp = (temp + avage*addDegreeT)/2;
                headViewX = x - bigoffset;
                headViewXx = x;
                headViewY = y - bigoffset;
                headViewYy = y;
            }else {
                radius = smallCircle/2;
            }
            // get(i) stays in range because the loop runs to the list size.
            DwdDegreePoint point = new DwdDegreePoint(x,y,radius,isCurrent,hasGet,isSelect,"Lv." + levelTextArray.get(i));
            degreePoint.add(point);
        }

        //二线贝塞尔曲线
        float mainTemp = slideTemp; //已达成部分的中点
        // The point on the dark curve halfway through the reached stretch, which the yellow curve
        // must pass through.
        float mainY = getBezierY(mainTemp,startY,endY,middleY);
        float mainX = getBezierX(mainTemp,startX,endX,middleX);

        float addEndTemp = slideTemp*2; //已达成部分的终点
        addEndY = getBezierY(addEndTemp,startY,endY,middleY);
        addEndX = getBezierX(addEndTemp,startX,endX,middleX);

        // Solving for the control point that puts mainX/mainY at t = 0.5 makes the yellow curve
        // follow the dark one exactly from t = 0 to 2·slideTemp, since that piece of a quadratic
        // Bézier is itself a quadratic through B(slideTemp) at its midpoint; when no point is
        // current, slideTemp is 0 and the curve shrinks to the start point.
        middleXx = getBezierBX(0.5f,startX,addEndX,mainX);
        middleYy = getBezierBY(0.5f,startY,addEndY,mainY);

    }

    private void initBitmap(Resources resources) {
        headBitmap = BitmapFactory.decodeResource(resources, R.drawable.dwd_degree_head);
        degreeBitmap = BitmapFactory.decodeResource(resources, R.drawable.dwd_degree_icon);
        degreeSelectBitmap = BitmapFactory.decodeResource(resources, R.drawable.dwd_degree_select_arrow);
        newerBitmap = BitmapFactory.decodeResource(resources, R.drawable.dwd_newer_without_gift);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // One paint and one path serve both curves, so the colour is set and the path reset before
        // each one.
        degreePaint.setColor(darkSelectColor);
        degreePath.reset();
        degreePath.moveTo(startX,startY);
        degreePath.quadTo(middleX, middleY, endX, endY);//按控制点1画弧线1
        canvas.drawPath(degreePath,degreePaint);

        //画黄色向上的线
        degreePaint.setColor(yellowColor);
        degreePath.reset();
        degreePath.moveTo(startX,startY);
        degreePath.quadTo(middleXx, middleYy, addEndX, addEndY);//按控制点1画弧线1
        canvas.drawPath(degreePath,degreePaint);

        int size = degreePoint.size();
        float headX = 0;
        String currentLevelText = "";
        float headY = 0;
        float newerY = 0;
        for (int i = 0; i < size; i++) {

            // The current point draws a circle here only for newcomers; otherwise it just records
            // positions for the avatar and badge drawn after the loop.
            if(degreePoint.get(i).isCurrent){
                headX = degreePoint.get(i).x;
                // The badge's bottom edge sits 4dp below the bottom of the current circle.
                headY = degreePoint.get(i).y + degreePoint.get(i).radius
                        - degreeIconHeight + height4dp;
                newerY = degreePoint.get(i).y + height4dp;
                currentLevelText = degreePoint.get(i).levelText;
                if(isNewComer == 1){
                    //画大的实心
                    mPaint.setColor(yellowColor);
                    canvas.drawCircle(degreePoint.get(i).x, degreePoint.get(i).y,
                            degreePoint.get(i).radius, mPaint);

                    //画文字
                    float textLength = chartNamePaint.measureText(degreePoint.get(i).levelText);
                    // Shifting the baseline down by a quarter of the font height puts the text
                    // roughly on the circle's centre.
                    float textHeight = chartNamePaint.getFontMetrics().bottom - chartNamePaint.getFontMetrics().top;

                    // This ring is translucent and drawn over the filled circle.
                    if(degreePoint.get(i).isSelect){ // 画选中状态
                        selectPaint.setColor(yellowSelectColor);
                        canvas.drawCircle(degreePoint.get(i).x, degreePoint.get(i).y,
                                degreePoint.get(i).radius+height3dp, selectPaint);
                    }

                    chartNamePaint.setColor(orangeColor);
                    canvas.drawText(degreePoint.get(i).levelText,
                            degreePoint.get(i).x-textLength/2,
                            degreePoint.get(i).y+textHeight/4, chartNamePaint);
                }
            }else {

                // Here the ring is drawn before the fill, so the fill covers its middle and leaves
                // a 3dp band around the circle.
                if(degreePoint.get(i).isSelect){ // 画选中状态
                    if(degreePoint.get(i).hasGet){
                        selectPaint.setColor(yellowSelectColor);
                    }else {
                        selectPaint.setColor(redSelectColor);
                    }

                    canvas.drawCircle(degreePoint.get(i).x, degreePoint.get(i).y,
                            degreePoint.get(i).radius+height3dp, selectPaint);
                }

                //画实心
                //画文字
                if(degreePoint.get(i).hasGet){
                    mPaint.setColor(yellowColor);
                    chartNamePaint.setColor(orangeColor);
                }else {
                    mPaint.setColor(darkSelectColor);
                    chartNamePaint.setColor(lightDarkColor);
                }

                canvas.drawCircle(degreePoint.get(i).x, degreePoint.get(i).y,
                        degreePoint.get(i).radius, mPaint);

                //画文字
                float textLength = chartNamePaint.measureText(degreePoint.get(i).levelText);
                float textHeight = chartNamePaint.getFontMetrics().bottom - chartNamePaint.getFontMetrics().top;

                canvas.drawText(degreePoint.get(i).levelText,
                        degreePoint.get(i).x-textLength/2,
                        degreePoint.get(i).y+textHeight/4, chartNamePaint);
            }

            if(degreePoint.get(i).isSelect){
                selectArrowX = degreePoint.get(i).x - selectArrowWidth/2;
            }
        }

        // Newcomers get one icon centred under the current point; other users get the avatar plus
        // the level badge with its text.
        if(isNewComer == 1){
            canvas.drawBitmap(newerBitmap, headX - newerIconWidth/2, newerY, mPaint);
        }else {
            //头像
            canvas.drawBitmap(headBitmap, headViewX, headViewY, mPaint);
            //等级图标
            canvas.drawBitmap(degreeBitmap, headX - degreeIconWidth/2, headY, mPaint);

            //画文字
            float textLength = chartNamePaint.measureText(currentLevelText);
            float textHeight = chartNamePaint.getFontMetrics().bottom - chartNamePaint.getFontMetrics().top;
            chartNamePaint.setColor(orangeColor);
            // Baseline at the badge's middle plus a sixth of the font height centres the text on
            // the badge.
            canvas.drawText(currentLevelText,
                    headX-textLength/2,
                    headY + degreeIconHeight/2+textHeight/6, chartNamePaint);
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            // 手指按下
            case MotionEvent.ACTION_DOWN: {
                int size = degreePoint.size();
                for (int i = 0; i < size; i++) {
                    DwdDegreePoint point = degreePoint.get(i);
                    // Hit testing uses the circle's bounding square with strict edges; when
                    // squares overlap, the first point in list order wins.
                    float left = point.x - point.radius;
                    float top = point.y - point.radius;
                    float right = point.x + point.radius;
                    float bottom = point.y + point.radius;

                    if(x > left && x < right
                            && y > top && y < bottom){
                        // Selection happens on finger down; the event is consumed and the view
                        // redrawn with the new ring.
                        setSelectDegree(i+1);
                        invalidate();
                        return true;
                    }
                }
                break;
            }

        }
        // Every other event, or a down outside all circles, goes to the default View handling.
        return super.onTouchEvent(event);
    }



    //选中某个爵位
    private void setSelectDegree(int selectDegree){
        if(degreeChanageListener != null){
            degreeChanageListener.onChanage(selectDegree-1);
        }
        int size = degreePoint.size();
        for (int i = 0; i < size; i++) {
            if(selectDegree == i+1){
                degreePoint.get(i).isSelect = true;
            }else {
                degreePoint.get(i).isSelect = false;
            }
        }
    }



    /**
     * Call only once the view will no longer draw, because onDraw draws headBitmap, degreeBitmap
     * and newerBitmap.
     */
    public void onDestory(){
        destoryBitmap(headBitmap);
        destoryBitmap(degreeBitmap);
        destoryBitmap(degreeSelectBitmap);
        destoryBitmap(newerBitmap);
    }

    private void destoryBitmap(Bitmap item){
        if(item != null && !item.isRecycled()){
            item.recycle();
        }
    }


    /**
     * 用二阶贝塞尔算二阶控制点b点的X坐标
     * @param t 当前点占总长的值
     * @param startX 起点X
     * @param endX 终点X
     * @param conX 控制点c的X
     * @return 点b的X
     */
    private float getBezierBX(float t, float startX,float endX, float conX) {
        // Inverts the Bézier formula to find the control point that puts the curve at conX when it
        // reaches t; at t = 0.5 this is 2·conX − 0.5·(startX + endX). t must not be 0 or 1, where
        // the divisor is zero.
        return (conX - (1 - t) * (1 - t) * startX - t * t * endX) / (2 * t * (1 - t));
    }

    /**
     * 用二阶贝塞尔算二阶控制点b点的Y坐标
     * @param t 当前点占总长的值
     * @return 点b的Y
     */
    private float getBezierBY(float t, float startY, float endY, float conY) {
        return (conY - (1 - t) * (1 - t) * startY - t * t * endY) / (2 * t * (1 - t));
    }


    /**
     * 用二阶贝塞尔算当前点的X坐标
     * @param t 当前点占总长的值
     * @param startX 起点X
     * @param endX 终点X
     * @param y1 控制点X
     * @return 当前点的X
     */
    private float getBezierX(float t, float startX, float endX, float y1) {
        // At t = 0.5 this weighs start, control and end as 0.25, 0.5 and 0.25.
        return (1-t) * (1-t) * startX + 2 * t * (1-t) * y1 + t * t * endX;
    }

    /**
     * 用二阶贝塞尔算当前点的Y坐标
     * @param t 当前点占总长的值
     * @return 当前点的Y
     */
    private float getBezierY(float t, float startY, float endY, float conY) {
        return (1-t) * (1-t) * startY + 2 * t * (1-t) * conY + t * t * endY;
    }


    /**
     * 求二阶贝塞尔控制点：两点连线的中垂线上纵坐标为tempY的点的X坐标
     *
     * @param tempY 控制点Y
     * @return 控制点X
     */
    private float getMiddleX(float startX,float startY,float endX,float endY,float tempY) {
        //两点间距的中点
        float centerX = (startX + endX)/2;
        // The bisector through the midpoint with slope −1/k gives x = centerX + (tempY −
        // centerY)/verticalK; the start and end must differ in both x and y so k is finite and
        // non-zero.
        float centerY = (startY + endY)/2;

        //两点所呈直线的斜率
        float k = (startY - endY)/(startX - endX);

        //垂直于两点所呈直线的斜率
        float verticalK = -1 / k;

        //求垂线公式所得出的X坐标
        float middleX = (tempY - (centerY + centerX / k)) / verticalK;

        return middleX;
    }

    /**
     * 求二阶贝塞尔控制点
     *
     * @param tempX 输入值
     * @return 原样返回输入值
     */
    private float getMiddleY(float tempX) {
        return tempX;
    }



    /**
     * Position, radius, reached state and text are fixed once initialize builds a point; only
     * isSelect changes later, through setSelectDegree.
     */
    class DwdDegreePoint{
        float x;
        float y;
        float radius;
        boolean isCurrent;  // 是否是当前等级
        boolean hasGet;     // 是否达到了这个爵位
        boolean isSelect;   // 是否是选中爵位
        String levelText; // 选择爵位显示的信息

        public DwdDegreePoint(float x, float y, float radius, boolean isCurrent,boolean hasGet,boolean isSelect,String levelText) {
            this.x = x;
            this.y = y;
            this.radius = radius;
            this.isCurrent = isCurrent;
            this.hasGet = hasGet;
            this.isSelect = isSelect;
            this.levelText = levelText;
        }
    }
}
