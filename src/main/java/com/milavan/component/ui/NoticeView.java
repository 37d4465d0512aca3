/*
 * Shows a rotating banner of notices, one at a time, in a horizontal row of icon, marquee text,
 * optional tip and an arrow or close button. setNoticeItems stores the list, and start posts
 * noticeRunnable on the handler. Each run advances currentNoticeIndex and fills the row from that
 * notice; when more than one notice exists, it reposts itself after five seconds. The click
 * handlers read the shown notice through getCurrent, so they rely on currentNoticeIndex staying in
 * step with the list. Attaching to a window restarts the rotation from the first notice, and
 * detaching cancels it.
 */
package com.milavan.component.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.milavan.component.R;
import com.milavan.component.bean.sub.NoticeInfo;
import com.milavan.component.util.OrderUtil;
import com.milavan.foundation.util.DisplayUtil;

import java.util.List;

/**
 * Clicks on the whole row go to onClick, which acts on whichever notice is shown at that moment.
 */
public class NoticeView extends LinearLayout implements View.OnClickListener {

    /**
     * Held as given rather than copied, so closing a notice also removes it from the list the
     * caller passed in.
     */
    private List<NoticeInfo> noticeInfos;
    private TextView noticeContent;
    private TextView noticeTip;
    private ImageView noticeIcon;
    private ImageView noticeArrow;
    /**
     * 当前展示的通知位置
     */
    private int currentNoticeIndex = -1;
    /**
     * Created once in init; stop cancels queued runs by passing this same instance to
     * removeCallbacks.
     */
    private Runnable noticeRunnable;
    /**
     * Created with no looper argument, so it binds to the looper of the thread that constructs the
     * view, and the runnable runs there.
     */
    private Handler handler = new Handler();
    private TextView tagView;

    public NoticeView(Context context) {
        super(context);
        init(context);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context ctx) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setOnClickListener(this);
        setBackgroundResource(R.drawable.dwd_cangpei_banner_orange_bg);

        setPadding(DisplayUtil.dip2px(10), 0, DisplayUtil.dip2px(10), 0);
        noticeIcon = new ImageView(ctx);
        LinearLayout.LayoutParams iconParams = new LayoutParams(DisplayUtil.dip2px(25), ViewGroup.LayoutParams.WRAP_CONTENT);
        iconParams.rightMargin = DisplayUtil.dip2px(10);
        noticeIcon.setLayoutParams(iconParams);
        addView(noticeIcon);

        noticeContent = new TextView(ctx);
        // Zero width with weight 1 lets the text take all the space left over by the icon, tip and
        // arrow.
        LayoutParams textParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        noticeContent.setLayoutParams(textParams);
        noticeContent.setTextColor(0xFFFFFFFF);
        noticeContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        noticeContent.setGravity(Gravity.CENTER_VERTICAL);
        noticeContent.setSingleLine();
        noticeContent.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        noticeContent.setMarqueeRepeatLimit(-1);
        noticeContent.setHorizontallyScrolling(true);
        // A MARQUEE TextView only scrolls while selected or focused; with a repeat limit of -1 it
        // keeps scrolling without end.
        noticeContent.setSelected(true);
        noticeContent.setPadding(0,0,DisplayUtil.dip2px(10),0);
        addView(noticeContent);

        noticeTip = new TextView(ctx);
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        noticeTip.setGravity(Gravity.RIGHT);
        // Hidden until a notice with non-empty tip text is shown.
        noticeTip.setVisibility(GONE);
        noticeTip.setLayoutParams(tipParams);
        noticeTip.setTextColor(0xFFFFFFFF);
        noticeTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        noticeTip.setGravity(Gravity.CENTER_VERTICAL);
        noticeTip.setSingleLine();
        noticeTip.setPadding(0,0,DisplayUtil.dip2px(10),0);
        addView(noticeTip);

        noticeArrow = new ImageView(ctx);
        LayoutParams arrorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(18));
        noticeArrow.setLayoutParams(arrorParams);
        noticeArrow.setImageResource(R.drawable.dwd_goto_evaluate_arrow_white);
        addView(noticeArrow);
        noticeArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeInfo noticeInfo = getCurrent();
                // On a closable notice the arrow shows a close icon and removes that notice;
                // otherwise the arrow behaves like a click on the whole row.
                if (noticeInfo != null && noticeInfo.getCanClose() == 1) {
                    // Cancel the queued rotation first, so that only the repost below picks the
                    // next notice.
                    stop();
                    noticeInfos.remove(currentNoticeIndex);
                    if(noticeInfos.size() > 0){
                        // Reset to -1 so the runnable's increment lands on 0; for example, closing
                        // item 2 of 3 shows item 0 next.
                        currentNoticeIndex = -1;
                        handler.post(noticeRunnable);
                    }else {
                        // Nothing is left to show, so the whole banner is hidden and no run is
                        // posted.
                        setVisibility(GONE);
                    }
                    // The close callback runs after the list and the view have already been
                    // updated.
                    if(noticeInfo.getOnClose() != null){
                        noticeInfo.getOnClose().onAction(v);
                    }
                } else {
                    NoticeView.this.onClick(NoticeView.this);
                }
            }
        });

        noticeRunnable = new Runnable() {
            @Override
            public void run() {
                // With a null or empty list a run does nothing, and the row keeps whatever it
                // showed last.
                if (noticeInfos != null && noticeInfos.size() > 0) {
                    // With 3 notices the first run turns -1 into 0, and after index 2 the next run
                    // wraps back to 0.
                    currentNoticeIndex = (++currentNoticeIndex) % noticeInfos.size(); // 下一个notice，如果超出列表则再从头开始循环

                    NoticeInfo notice = noticeInfos.get(currentNoticeIndex);

                    // A non-empty URL is loaded with the white banner icon as placeholder;
                    // otherwise that icon is shown directly.
                    if(notice.getImageUrl() != null && !notice.getImageUrl().isEmpty()){
                        Glide.with(getContext()).load(notice.getImageUrl()).apply(new RequestOptions().placeholder(R.drawable.banner_icon_white)).into(noticeIcon);
                    }else {
                        noticeIcon.setImageResource(R.drawable.banner_icon_white);
                    }

                    if (notice.getCanClose() == 1) {
                        noticeArrow.setImageResource(R.drawable.icon_close_white);
                        noticeArrow.setVisibility(VISIBLE);
                    }else {
                        // The arrow is hidden when the notice has neither a redirect URL nor a
                        // click listener, since onClick would then do nothing for it.
                        if(TextUtils.isEmpty(notice.getRedirectUrl()) && notice.getOnClickListener() == null){
                            noticeArrow.setVisibility(GONE);
                        }else {
                            noticeArrow.setImageResource(R.drawable.dwd_goto_evaluate_arrow_white);
                            noticeArrow.setVisibility(VISIBLE);
                        }
                    }

                    noticeContent.setText(notice.getContent());

                    // 循环展示，下一个notice
                    if(noticeInfos.size() > 1){
                        // A single notice is shown once and stays; the 5000 ms repost happens only
                        // when there is another notice to rotate to.
                        handler.postDelayed(this, 5000);
                    }

                    if(!TextUtils.isEmpty(notice.getTipDesc())){
                        noticeTip.setVisibility(VISIBLE);
                        noticeTip.setText(notice.getTipDesc());
                        // Uses the notice's own tip listener, which replaces any earlier one, even
                        // when it is null.
                        noticeTip.setOnClickListener(notice.getOnTipClickListener());
                    }else {
                        noticeTip.setVisibility(GONE);
                    }
                }
            }
        };

    }

    public void setNoticeItems(List<NoticeInfo> items) {
        // Cancels the rotation of the previous list; a null or empty list then leaves the last
        // shown content on screen with no rotation.
        stop();
        this.noticeInfos = items;

        if (items != null && !items.isEmpty()) {
            start();
        }
    }

    private void start() {
        if (noticeInfos != null && noticeInfos.size() > 0) {
            // Every start begins again from the first notice.
            currentNoticeIndex = -1;
            handler.post(noticeRunnable);
        }
    }

    public void stop() {
        handler.removeCallbacks(noticeRunnable);
    }

    /**
     * 离开页面终止滚动
     */
    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Calling stop before start keeps a second chain of posts from running alongside one
        // already queued.
        stop();
        start();
    }

    private NoticeInfo getCurrent() {
        // Returns null when no notice is shown or the index has passed the end of the list.
        if (noticeInfos == null || currentNoticeIndex < 0 || currentNoticeIndex >= noticeInfos.size()) {
            return null;
        }

        return noticeInfos.get(currentNoticeIndex);
    }

    @Override
    public void onClick(View v) {
        NoticeInfo noticeInfo = getCurrent();
        // A click listener takes priority over a redirect URL; a notice with neither does nothing
        // when clicked.
        if(noticeInfo != null && noticeInfo.getOnClickListener() != null){
            noticeInfo.getOnClickListener().onClick(v);
        }else if (noticeInfo != null && !TextUtils.isEmpty(noticeInfo.getRedirectUrl())) {
            OrderUtil.openURL(noticeInfo.getRedirectUrl());
        }
    }
}
