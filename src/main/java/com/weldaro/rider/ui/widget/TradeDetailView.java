/*
 * Draws trade progress on a Canvas from three parallel string arrays set by setTitle, setText and
 * setTime, with setStatus choosing the layout. Status 1 draws a timeline in which each entry has a
 * title, a right-side time, a dot, a dashed connector to the previous dot and its text below.
 * Status 2 and 3 draw a heading from title[0] followed by a dotted list of every text entry; any
 * other status draws nothing. The title and text arrays must be set before the first draw, since
 * onDraw reads their lengths.
 */
package com.weldaro.rider.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.rider.R;

public class TradeDetailView extends View {
    private String[] title;
    private String[] text;
    private String[] time;
    private Paint tPaint;
    private TextPaint mPaint;
    private Context context;
    private int mHeight;
    private int mWidth;
    private int status;

    public TradeDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);

        tPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tPaint.setColor(context.getResources().getColor(R.color.gray_color));
        tPaint.setStyle(Paint.Style.FILL);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured width is kept for right-aligning the times in onDraw.
        mHeight = (int)getMeasuredHeight();
        mWidth = (int)getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(title.length ==0 || text.length==0){
            return;
        }

        if(status == 3){
            drawText(canvas);
            return;
        }

        if(status == 1){
            Rect titleRect = new Rect();
            Rect testRect = new Rect();
            int x = DisplayUtil.dip2px(context,10);
            int y = DisplayUtil.dip2px(context,36);
            // Title height is measured once, before the loop, using whatever text size the shared
            // paint last had; it then sets the vertical spacing of every row.
            mPaint.getTextBounds(title[0],0,title[0].length(),titleRect);

            int len = text.length;
            int temY = 0;
            // The loop runs over text.length, so title and time need at least that many entries.
            for(int i = 0;i<len;i++){
                mPaint.setTextSize(26.0f);
                mPaint.setColor(context.getResources().getColor(R.color.gray_color));
                canvas.drawText(title[i],x + DisplayUtil.dip2px(context,8),y,mPaint);

                mPaint.setTextSize(20.0f);
                // Every time is placed by the width of time[0]: with a view width of 600 and a
                // 100px-wide time, it starts at 600 - 120 = 480.
                mPaint.getTextBounds(time[0],0,time[0].length(),testRect);
                canvas.drawText(time[i],(float) (mWidth-testRect.width()*1.2),y,mPaint);
                mPaint.setColor(context.getResources().getColor(R.color.dark_gray_color));
                canvas.drawCircle(x + DisplayUtil.dip2px(context,2),(float) (y - titleRect.height()/2.1),DisplayUtil.dip2px(context,2),mPaint);

                // temY holds the previous dot's centre and is 0 only on the first row, so the
                // first dot gets no connector above it.
                if(temY != 0){
                    drawLinePath(canvas,x+DisplayUtil.dip2px(context, 2),temY,x+DisplayUtil.dip2px(context, 2),(int) (y - titleRect.height()/2.1));
                }
                temY = (int)(y - titleRect.height()/2.1);
                canvas.drawText(text[i],x+DisplayUtil.dip2px(context,12),(float) (y+titleRect.height()*2.5),mPaint);
                // Each row advances seven title heights: with a 20px title, rows sit 140px apart
                // and each text lies 50px below its title.
                y += titleRect.height()*7;
            }
        }else if(status == 2){
            drawText(canvas);
        }
    }

    private void drawLinePath(Canvas canvas,int sx,int sy,int ex,int ey){
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(context.getResources().getColor(R.color.dark_gray_color));
        Path path = new Path();
        // The line starts 8dp below the upper dot and ends 10dp above the lower one so it does not
        // touch either dot; the dash pattern draws 5px on and 5px off.
        path.moveTo(sx,sy+ DisplayUtil.dip2px(context,8));
        path.lineTo(ex,ey-DisplayUtil.dip2px(context,10));
        mPaint.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 2));
        canvas.drawPath(path, mPaint);
    }


    private void drawText(Canvas canvas){
        Rect rect = new Rect();
        mPaint.getTextBounds(title[0],0,title[0].length(),rect);
        mPaint.setTextSize(24.0f);
        mPaint.setColor(context.getResources().getColor(R.color.dark_gray_color));
        int x = DisplayUtil.dip2px(context,10);
        int y = DisplayUtil.dip2px(context,28);
        canvas.drawText(title[0],x,y,mPaint);
        mPaint.setTextSize(20.0f);
        // Bullet spacing comes from the bounds of text[0] alone, so every line advances by twice
        // that height.
        mPaint.getTextBounds(text[0],0,text[0].length(),rect);
        int len = text.length;
        for(int i = 0;i<len;i++){
            canvas.drawCircle(x+DisplayUtil.dip2px(context, 2),(float) (y+rect.height()*1.6),DisplayUtil.dip2px(context, 2),mPaint);
            canvas.drawText(text[i],x+DisplayUtil.dip2px(context,10),y+rect.height()*2,mPaint);
            y += rect.height()*2;
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String[]title){
        this.title = title;
    }

    public void setText(String[] text){
        this.text = text;
    }

    public void setTime(String [] time){
        this.time = time;
    }

}
