/*
 * Handles a forbidden notice when four conditions all hold: the data has a non-empty
 * forbiddenNotify, the user is logged in, no alert is showing, and the top activity is not a
 * blocking one. In that case it sets the order-list refresh flag and posts an event to refresh
 * rider info. The ack carries null data.
 */
package com.weldaro.rider.socketio.consumer;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.weldaro.phone.android.mobilesdk.common_ui.dialog.ProgressDialog;
import com.weldaro.phone.android.mobilesdk.common_util.AppUtil;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.db.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.ActivityResponsable;
import com.weldaro.rider.activity.common.LoadingActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.AppDialog;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.PersonalEvent;
import com.weldaro.rider.socketio.model.Message;

import org.greenrobot.eventbus.EventBus;

/**
 * 封禁通知
 */
public class ForbiddenNotifyConsumer extends AbsConsumer {

    @Override
    public void consume(Message msg) {
        if (TextUtils.isEmpty(msg.data)) {
            return;
        }
        JSONObject jo = JsonUtils.parseJSONObject(msg.data);
        String notify = jo.getString("forbiddenNotify");
        if (TextUtils.isEmpty(notify)) {
            return;
        }
        //已经退出 则不去处理
        boolean isLogin = ShareStoreHelper.getBoolean(DwdRiderApplication.getInstance(), "ALREADY_LOGIN");
        if (!isLogin) {
            return;
        }

        // Only an activity that implements ActivityResponsable can report a showing alert; any
        // other activity, or no current activity, counts as no alert.
        boolean isAlertShow = false;
        Activity curActivity = DwdRiderApplication.getInstance().getCurrentActivity();
        if (curActivity != null) {
            if (curActivity instanceof ActivityResponsable) {
                ActivityResponsable activityResponsable = (ActivityResponsable) curActivity;
                isAlertShow = activityResponsable.isAlertShowing();
            }
        }

        // The notice is split on '|', and the action runs only when there are at least two parts;
        // for "text|Foo", arr has length 2 and className is Foo.
        String[] arr = notify.split("\\|");
        if (arr != null && arr.length > 1) {
            String className = arr[1];
            if (!isAlertShow && isNotBlockingActivity(className, 2)) {
                //标记进入任务列表刷新
                ShareStoreHelper.putBoolean(DwdRiderApplication.getInstance(), "ORDER_LIST_REFRESH", true);
                // The event is posted non-sticky, so only subscribers registered at this moment
                // receive it.
                EventBus.getDefault().post(new PersonalEvent(null, EventEnum.REFRESH_RIDER_INFO));
            }
        }

    }

    /**
     * The result comes only from the top activity name: false when that activity is AppDialog,
     * ProgressDialog or LoadingActivity_, true otherwise; className and type do not change it.
     */
    public boolean isNotBlockingActivity(String className, int type) {
        String topRunningClassName = AppUtil.getTopActivityName(DwdRiderApplication.getInstance());
        if (AppDialog.class.getName().equals(topRunningClassName)) {
            return false;
        } else if (ProgressDialog.class.getName().equals(topRunningClassName)) {
            return false;
        } else if (TextUtils.equals(LoadingActivity_.class.getName(), topRunningClassName)) {
            return false;
        } else {
            return true;
        }

    }

    @Override
    public String reply(Message msg) {
        return null;
    }
}
