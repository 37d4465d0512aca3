/*
 * Floating heads-up view that shows one push notification and dismisses itself after a countdown.
 * The constructor wraps an inflated container into this view and keeps its rootView;
 * setNotification stores the HeadsUp, starts a one-second tick on a Handler, and adds a title-only
 * or title-plus-message layout to rootView. The tick and the click handler share cutDown: when it
 * falls to zero or below, the Handler message runs cancel and WaybillHeadsUpManager's animDismiss,
 * while a click dismisses at once and hands off to notifyAction.
 */
package com.weldaro.rider.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IntDef;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_util.AppUtil;
import com.weldaro.rider.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用户自定义 浮动内容
 */
public class DispatchFloatView extends WaybillFloatView {
    /**
     * 使用@FloatViewType 注解声明样式sign
     */
    public static final int STYLE_NEW_ORDER_NOTIFICATION = 1;

    /**
     * Lint-time check that the style argument is one of the listed constants; SOURCE retention
     * keeps it out of the class file.
     */
    @IntDef({STYLE_NEW_ORDER_NOTIFICATION})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FloatViewType {
    }

    public static  WindowManager.LayoutParams winParams=new WindowManager.LayoutParams();

    public LinearLayout rootView;

    /**
     * Seconds left, taken from the HeadsUp duration and reduced by one on each tick; cancel and
     * the click handler set it to -1.
     */
    private long cutDown; // 倒计时
    private final LayoutInflater layoutInflater;
    private HeadsUp headsUp;

    public WaybillFloatView.NotifyAction notifyAction;

    private final int statusBarHeight;

    private Handler mHandle = null;

    public int originalLeft;//原始位置

    private CountDownRunnable countDownRunnable;

    public DispatchFloatView(Context context, @FloatViewType int style) {
        super(context, style);
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.notification_bg, null);
        rootView = (LinearLayout) inflate.findViewById(R.id.rootView);
        rootView.setPadding(50, 50, 50, 50);
        addView(inflate);
        layoutInflater = LayoutInflater.from(context);
        statusBarHeight = AppUtil.getStatusBarHeight(context);
    }


    @Override
    public void setCustomView(View view) {
        rootView.addView(view);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public HeadsUp getHeadsUp() {
        return headsUp;
    }

    @Override
    public void setNotification(HeadsUp headsUp) {
        this.headsUp = headsUp;
        if (headsUp.getBuilder() == null) {
            return;
        }

        // Handler() binds to the calling thread's looper, so ticks run on that thread after
        // setNotification returns, which is why cutDown can be assigned after the first post.
        mHandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                cancel();
                WaybillHeadsUpManager.getInstant(DispatchFloatView.this.getContext()).animDismiss();
            }
        };
        countDownRunnable = new CountDownRunnable();
        mHandle.postDelayed(countDownRunnable, 1000L);
        // With a duration of 3, ticks at 1s, 2s and 3s leave 2, 1 and 0, and the third sends the
        // dismiss message; a duration of 0 or less dismisses after the first tick.
        cutDown = headsUp.getDuration();
        String titleStr = headsUp.getTitleStr().toString();//will throw NullPointException
        String contentStr = headsUp.getMsgStr().toString();
        View layout = null;
        // An empty message picks the title-only layout; otherwise the layout with a content line
        // is used.
        if (TextUtils.isEmpty(contentStr)) {
            layout = layoutInflater.inflate(R.layout.dwd_push_layout, null);
            TextView pushTitle = (TextView) layout.findViewById(R.id.push_title);
            pushTitle.setText(titleStr);
        } else {
            layout = layoutInflater.inflate(R.layout.dwd_push_layout_with_content, null);
            TextView pushTitle = (TextView) layout.findViewById(R.id.push_title);
            pushTitle.setText(titleStr);
            TextView pushContent = (TextView) layout.findViewById(R.id.push_content);
            pushContent.setText(contentStr);
        }
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //立马响应，不管下面有没有 处理逻辑
                WaybillHeadsUpManager.getInstant(getContext()).animDismiss();
                // The tick stays posted; -1 becomes -2 on its next run, which is at most zero, so
                // it sends the dismiss message instead of reposting.
                cutDown = -1;

                String contentJson = "";
                notifyAction.gotoWeex(contentJson);
            }
        });
        rootView.addView(layout);
    }

    protected void cancel() {
        WaybillHeadsUpManager.getInstant(getContext()).animDismiss();
        cutDown = -1;

        // Removing the pending tick stops further decrements and messages.
        if (mHandle != null && countDownRunnable != null) {
            mHandle.removeCallbacks(countDownRunnable);
        }
    }


    private class CountDownRunnable implements Runnable {
        @Override
        public void run() {
            cutDown--;
            if (cutDown <= 0) {
                mHandle.sendEmptyMessage(0);
            } else {
                mHandle.postDelayed(this, 1000L);
            }
        }
    }
}
