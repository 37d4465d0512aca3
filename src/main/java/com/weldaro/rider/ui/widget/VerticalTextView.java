/*
 * Cycles through a list of strings one line at a time, sliding each new line in from the bottom
 * while the old one leaves at the top. Self-reposting FLIP_MSG messages on mHandler drive the
 * cycle: each advances currentPosition, wrapping at the end, and shows that string. setData must
 * come before startFlipping, and detaching from the window drops the pending message and stops the
 * cycle.
 */
package com.weldaro.rider.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.weldaro.rider.R;

import java.util.ArrayList;

/**
 * 作用：上下飞入飞出的垂直轮翻器
 * 继承：TextSwitcher 其实它就是一个FrameLayout
 * 原理：内置两个TextView,并在它们之间来回切换
 */

public class VerticalTextView extends TextSwitcher {
    private int currentPosition = 0;//item当前位置
    //设置默认的间时间
    private static final int DEFAULT_INTERVAL = 2000;
    private ArrayList<String> mData;//存放数据的集合
    private int mFlipInterval = DEFAULT_INTERVAL;//动画间隔时间
    private final int FLIP_MSG = 1;//动画标记

    public VerticalTextView(Context context) {
        this(context, null);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //这里返回的TextView，就是我们看到的View
        setFactory(new ViewFactory() {

            // TextSwitcher calls this factory for each of the two views it alternates between;
            // each one fills the switcher, stays on a single white centred line and ends with an
            // ellipsis when too long.
            @Override
            public View makeView() {
                TextView textView = new TextView(getContext());
                textView.setTextSize(14);
                textView.setSingleLine(true);
                textView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));

                //设置文本字体的停靠方位
                textView.setGravity(Gravity.CENTER);
                //设置文字的编辑格式
                textView.setEllipsize(TextUtils.TruncateAt.END);

                textView.setTextColor(Color.WHITE);
                return textView;
            }
        });

        //设置动画进入效果,IN：进入的动画
        setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flip_slide_in_bottom));
        //设置动画退出效果,OUT：从窗口出去的动画
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flip_slide_out_top));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHandler != null) {
            //remove掉未处理的任务
            mHandler.removeMessages(FLIP_MSG);
        }
    }

    //开始翻转动画
    public void startFlipping() {
        //启动动画翻转
        updateRunning();
    }

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FLIP_MSG) {
                // The index advances before the text is shown, so with data a, b, c the first
                // message shows b at once, then c after 2000 ms, then a.
                currentPosition++;
                //刷新position的位置
                if (currentPosition >= mData.size()) {
                    currentPosition = 0;
                }

                if (mData != null && mData.size() > 0) {
                    //显示滚动的文字
                    setText(mData.get(currentPosition));
                }
                // With one item the first message shows it and queues no further message, so
                // nothing flips.
                if (mData.size() > 1) {
                    //重新设置定时器
                    sendMessageDelayed(obtainMessage(FLIP_MSG), mFlipInterval);
                }
            }
        }
    };

    //重新启动动画
    private void updateRunning() {
        if (mData.size() < 1)
            return;
        // Each handled message schedules the next one, so any pending flip is dropped first and
        // only one chain of flips runs.
        mHandler.removeMessages(FLIP_MSG);
        // The first message is sent with no delay, so a string appears as soon as flipping starts.
        Message msg = mHandler.obtainMessage(FLIP_MSG);
        mHandler.sendMessage(msg);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Accessibility services are told that this view is a ViewFlipper.
        return ViewFlipper.class.getName();
    }


    /**
     * 添加数据源用来翻转
     *
     * @param datas
     */
    public void setData(ArrayList<String> datas) {
        // Changing the data neither resets currentPosition nor restarts the cycle; a running cycle
        // picks up the new list on its next message.
        this.mData = datas;
    }

}
