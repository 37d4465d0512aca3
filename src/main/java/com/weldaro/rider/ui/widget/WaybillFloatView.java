/*
 * Builds the content of one heads-up banner that WaybillHeadsUpManager places on screen. The
 * constructor wraps a background layout whose rootView holds the content and is the view the
 * manager slides in and out. setNotification fills rootView either with a plain layout (icon,
 * title, message and the current HH:mm time) or, when the HeadsUp builder carries a NotifyModel,
 * with a new-order card whose buttons call back into the manager instance to dismiss it. The
 * static winParams is one object shared by every instance and rewritten by the manager before each
 * window is added.
 */
package com.weldaro.rider.ui.widget;

import android.content.Context;
import android.support.annotation.IntDef;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_util.AppUtil;
import com.weldaro.rider.R;
import com.weldaro.rider.ui.widget.model.NotifyModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WaybillFloatView extends LinearLayout {
    /**
     * Receives all content, and the manager's show and hide animations move its translationY.
     */
    public LinearLayout rootView;

    private HeadsUp headsUp;
    public static WindowManager.LayoutParams winParams = new WindowManager.LayoutParams();
    /**
     * Set by the manager before setNotification; it may be null, so the card's click handler
     * checks it.
     */
    public NotifyAction notifyAction;
    private final LayoutInflater layoutInflater;
    /**
     * Used as the card's top margin so its content starts below the status bar.
     */
    private final int statusBarHeight;
    /**
     * 新订单通知样式
     */
    public static final int STYLE_NEW_ORDER_NOTIFICATION = 1;


    /**
     * 浮窗消息类型
     */
    @IntDef({STYLE_NEW_ORDER_NOTIFICATION})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FloatViewType {
    }

    /**
     * Copied by the manager into winParams.x; as an int field it is 0 unless assigned.
     */
    public int originalLeft;




    public WaybillFloatView(Context context, int deviceWidth) {

        super(context);
        // Inflated with no parent, so the layout root's own params are not applied and addView
        // gives it default ones.
        LinearLayout notificationBg = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.notification_bg, null);
        rootView = (LinearLayout) notificationBg.findViewById(R.id.rootView);
        rootView.setPadding(0,0,0,0);
        this.addView(notificationBg);
        layoutInflater = LayoutInflater.from(context);
        statusBarHeight = AppUtil.getStatusBarHeight(context);
    }

    public void setCustomView(View contentView) {
        rootView.addView(contentView);
    }

    /**
     * Only STYLE_NEW_ORDER_NOTIFICATION builds anything; other values add nothing.
     */
    public void setCustomView(@FloatViewType int viewType, Object object) {
        switch (viewType) {
            case STYLE_NEW_ORDER_NOTIFICATION:
                showNewOrderCard(object);
                break;
            default:
                break;
        }
    }

    private void showNewOrderCard(Object object){
        // Null or non-NotifyModel objects add nothing. Each empty model field leaves the layout's
        // own text in place.
        if (object == null){
            return;
        }
        if(object instanceof NotifyModel){
            final NotifyModel notifyModel = (NotifyModel)object;

            ViewGroup contentView = (ViewGroup) layoutInflater.inflate(R.layout.dwd_waybill_new_order_heads_up_layout, null);
            TextView customerAddressView = (TextView) contentView.findViewById(R.id.dwd_customer_address);
            TextView orderTipView = (TextView) contentView.findViewById(R.id.dwd_order_tip);
            View closeView = contentView.findViewById(R.id.dwd_close_icon_view);
            TextView descView = (TextView) contentView.findViewById(R.id.dwd_desc_view);

            LinearLayout childAt = (LinearLayout) contentView.getChildAt(0);
            // The margin is set on the existing params object, so it takes effect when the card is
            // laid out after being added.
            MarginLayoutParams layoutParams = (MarginLayoutParams) childAt.getLayoutParams();
            layoutParams.topMargin = statusBarHeight;

            if (!TextUtils.isEmpty(notifyModel.detail)){
                descView.setText(notifyModel.detail);
            }
            descView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The banner is dismissed before gotoWeex runs; with an empty orderId or no
                    // action the tap does nothing.
                    if(!TextUtils.isEmpty(notifyModel.orderId) && notifyAction != null){
                        WaybillHeadsUpManager.getInstant(getContext()).animDismiss();
                        notifyAction.gotoWeex(notifyModel.orderId);
                    }
                }
            });

            if (!TextUtils.isEmpty(notifyModel.customerAddress)){
                customerAddressView.setText(notifyModel.customerAddress);
            }

            if (!TextUtils.isEmpty(notifyModel.title)){
                orderTipView.setText(notifyModel.title);
            }

            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    WaybillHeadsUpManager.getInstant(getContext()).animDismiss();
                }
            });
            rootView.addView(contentView);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public HeadsUp getHeadsUp() {
        return headsUp;
    }

    /**
     * 设置通知
     *
     * @param headsUp
     */
    public void setNotification(final HeadsUp headsUp) {
        // The HeadsUp is kept even when it has no builder, in which case rootView stays empty.
        this.headsUp = headsUp;
        if (headsUp.getBuilder() == null) {
            return;
        }

        if (headsUp.getBuilder().getNotifyModel() == null) {
            //添加普通的通知布局
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.notification, rootView, false);
            rootView.addView(contentView);
            ImageView icon = (ImageView) contentView.findViewById(R.id.iconIM);
            TextView title = (TextView) contentView.findViewById(R.id.titleTV);
            TextView time = (TextView) contentView.findViewById(R.id.timeTV);
            TextView message = (TextView) contentView.findViewById(R.id.messageTV);
            //设置消息内容
            icon.setImageResource(headsUp.getIcon());
            title.setText(headsUp.getTitleStr());
            message.setText(headsUp.getMsgStr());
            // The time shown is when the banner is built, formatted in the device locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            time.setText(simpleDateFormat.format(new Date()));
        } else if (headsUp.getBuilder().getNotifyModel() != null) {
            setCustomView(STYLE_NEW_ORDER_NOTIFICATION, headsUp.getBuilder().getNotifyModel());
        } else {
            setCustomView(headsUp.getCustomView());
        }
    }

    public interface NotifyAction {
        void gotoWeex(String param);
    }


}
