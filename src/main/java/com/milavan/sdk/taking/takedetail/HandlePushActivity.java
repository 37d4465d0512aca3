/*
 * Base screen for pushed pickup orders. It runs a once-a-second countdown, sets the timeout tag,
 * formats the timer text and places calls to the sender, while subclasses supply order data, the
 * step view, the overtime mode and remote requests. The countdown is mCalculateTimeRunnable on
 * mHandle. remainderSeconds, mOrderData and the view fields must be set before it first runs. Each
 * run subtracts one second, shows the text and reposts itself after 1000 ms until the count
 * reaches zero. It then switches the progress view to overtime mode and stops reposting. Calls go
 * through callPhone, which may refetch the order or show a one-time notice before callAliPhone
 * dials.
 */
package com.milavan.sdk.taking.takedetail;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.model.Custom;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.common.util.Times;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.common.widget.TimeProgressView;
import com.milavan.sdk.router.Routers;
import com.milavan.sdk.taking.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 处理PUSH订单的公共部分
 */
public abstract class HandlePushActivity extends ToolbarActivity
{
    protected ImageView mCallPhoneButton;
    protected TextView mPickBagTimeText;
    protected TextView mTimeoutTag;
    protected TimeProgressView mTimeProgressView;
    protected String mOrderId;
    protected Order mOrderData;

    /**
     * Lets callPhone refetch the order instead of calling when the virtual number equals the plain
     * phone.
     */
    protected boolean canRequest = true;

    /* 距离超时多长时间显示紧急状态 */
    protected long timeoutWarningInterval = 30 * 60 * 1000;

    protected static final long STEP_SUBMITE_MAILNO_SUCCESS = 40;
    /**
     * 获取剩余的回传运单数量
     */
    protected abstract long getToSubmitOrderNum();


    protected abstract void updateStepView(Order order, long step2NumOrderCount);

    protected abstract int getOverTimeModeType();

    protected Handler mHandle = new Handler();

    /**
     * Seconds left on the countdown, lowered by one on each tick.
     */
    protected long remainderSeconds = 0;
    protected Runnable mCalculateTimeRunnable = new Runnable() {
        @Override
        public void run()
        {
            // Removing pending copies first keeps at most one tick queued, so posting the runnable
            // again doesn't speed up the count.
            mHandle.removeCallbacks(this);
            // At zero or below nothing is reposted, so the ticking stops; the text is pinned at
            // 00:00:00 and the progress bar is drawn full in overtime mode.
            if (remainderSeconds <= 0) {
                mTimeProgressView.setReverseMode(false);
                mTimeProgressView.setIsDrawProgressKeepMax(true);
                mTimeProgressView.setIsDrawProgressShadeEffect(false);
                mTimeProgressView.openOverTimeMode(getOverTimeModeType());

                mPickBagTimeText.setText(renderTimeText(0));
            }
            else
            {
                --remainderSeconds;
                long now = System.currentTimeMillis();
                // Before a reservation order's pickup start, the booked HH:mm range is shown
                // instead of the countdown, but remainderSeconds still goes down.
                if(mOrderData.isReservationBookingType() && now < mOrderData.carryoutStartTime)
                {
                    //预约订单未到揽件时间直接显示预约时间
                    mPickBagTimeText.setText(Times.formattedWithHHmmRange(mOrderData.carryoutStartTime, mOrderData.carryoutEndTime));
                }
                else
                {
                    mPickBagTimeText.setText(renderTimeText(remainderSeconds));
                }
                mHandle.removeCallbacks(mCalculateTimeRunnable);
                mHandle.postDelayed(this, 1000);
            }

            if (remainderSeconds <= 0) {
                showTimeout();
            } else if (remainderSeconds * 1000 < timeoutWarningInterval) {
                showTimeoutSoon();
            } else {
                hideTimeoutTag();
            }
        }
    };

    /**
     * 请求最新的订单信息
     */
    protected abstract void requestRemoteOrderData(boolean withTip, String orderId);

    /**
     * 更新头部信息
     */
    public abstract void updateHeaderInfo(@NonNull Order orderData);


    /**
     * 请求订单信息
     */
    public abstract void requestRemoteOrderData(String orderId);

    /**
     * 拨打电话
     * @param sender
     */
    protected void callPhone(final Custom sender)
    {
        // A valid-looking virtual number equal to the plain phone triggers a fresh order fetch
        // with a tip, and no call is made this time.
        if (!TextUtils.isEmpty(sender.getAliPhoneNo()) && sender.getAliPhoneNo().equals(sender.getPhone())) {
            if (canRequest) {
                requestRemoteOrderData(true, mOrderId);
                return;
            }
        }

        // The "aliphone" preference stays true until the notice is acknowledged, so the notice
        // appears once and only for a valid virtual number.
        final boolean isFirst = PreferencesUtils.getBoolean("aliphone", true);
        if(isFirst && sender.isAliTinyPhoneValid()) {
            new CustomDialog.Builder(this)
                    .setTitle("沟通须知")
                    .setMessage(getString(R.string.cn_aliphone_tips))
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setTitleIcon(R.drawable.cn_icon_error)
                    .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            PreferencesUtils.putBoolean("aliphone", false);
                            callAliPhone(sender);
                        }
                    })
                    .create()
                    .show();
        } else {
            callAliPhone(sender);
        }
    }

    protected void callAliPhone(Custom sender)
    {
        // An invalid virtual number only gets the disabled icon and a non-cancelable dialog saying
        // the order has ended.
        if(sender.isAliTinyPhoneValid()) {
            mCallPhoneButton.setImageResource(R.drawable.cn_icon_tel_out);

            // A valid but empty number updates the icon and dials nothing.
            if(!TextUtils.isEmpty(sender.getAliPhoneNo())){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + sender.getAliPhoneNo()));
                startActivity(intent);
            }
        }else{
            mCallPhoneButton.setImageResource(R.drawable.cn_icon_tel_out_disabled);
            dialogBuilder(R.drawable.cn_error_icon, "不能拨打消费者电话了", "订单已结束，如需联系消费者，可联系客服帮忙")
                    .setCancelable(false)
                    .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }
    }

    protected void updateTimeoutWarningInterval(@NonNull Order orderData) {
        timeoutWarningInterval = orderData.timeoutWarningInterval;
    }

    protected void hideTimeoutTag() {
        mTimeoutTag.setVisibility(View.GONE);
    }

    /**
     * 显示超时
     */
    protected void showTimeout() {
        mTimeoutTag.setVisibility(View.VISIBLE);
        mTimeoutTag.setText(R.string.cn_timeout);
        mTimeoutTag.setBackgroundResource(R.drawable.cn_bg_time_timeout);
    }

    /**
     * 显示即将超时
     */
    protected void showTimeoutSoon() {
        mTimeoutTag.setVisibility(View.VISIBLE);
        mTimeoutTag.setText(R.string.cn_timeout_soon);
        mTimeoutTag.setBackgroundResource(R.drawable.cn_bg_time_is_about_to_timeout);
    }

    /**
     * 渲染: 计时的时间样式
     * @param seconds 超时或剩余时间(秒)
     * @return {@code SpannableString}
     */
    protected SpannableString renderTimeText(long seconds){
        // Example: 3725 s gives mins 62, hours 1, minutes 2 and seconds 5, so the text is
        // "01:02:05".
        long mins = seconds / 60;
        long hours = mins / 60;
        long remainSeconds = seconds % 60;
        long minutes = mins % 60;

        String text = String.format("%02d:%02d:%02d", hours, minutes, remainSeconds);
        String cappedText = "99:59:59";
        // Above 99 hours the two-digit field would overflow, so the text is capped; 360000 s (100
        // h) shows "99:59:59".
        if(hours > 99){
            text = cappedText;
        }
        return grayLeadingZeros(text);
    }

    /**
     * 通过正则豁免 0 ，动态修改颜色
     */
    protected SpannableString grayLeadingZeros(String text){
        // Everything before the first nonzero digit is greyed. "00:02:05" finds '2' at index 4, so
        // "00:0" is grey. For "00:00:00" index stays 0, the span is empty and nothing is greyed.
        Pattern pattern = Pattern.compile("[1-9]");
        Matcher matcher = pattern.matcher(text);
        int index = 0;
        if(matcher.find()){
            index = matcher.start();
        }
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#e7e7e7")), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    protected void gotoOrderDetailPage(){
        // Opens the order detail for mOrderId, tagged with the uncompleted-list route as its
        // source.
        Routers.startTakingOrderDetail(activity, mOrderId, "taking_order_uncompleted_list");
    }

}
