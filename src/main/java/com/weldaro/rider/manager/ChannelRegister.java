/*
 * Connects named Weex message channels to native code. registChannel subscribes a JSCallback under
 * the attached activity's Weex event id, and every keep-alive message on that callback is parsed
 * by handleCallback. A "pageRefresh" message is re-parsed as a PageRefreshCallback and sent out as
 * EventBus refresh events. An "initChannel" message hands its data to the single listener set
 * through setCallback, posted onto the main thread. The activity must be injected or attached
 * before registChannel, because its event id is read at registration time.
 */
package com.weldaro.rider.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_weex.notify.NativeNotifyModule;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.LauncherEvent;
import com.weldaro.rider.event.OrderDetailsEvent;
import com.weldaro.rider.event.PersonalEvent;
import com.weldaro.rider.model.AbsCallback;
import com.weldaro.rider.model.PageRefreshCallback;
import com.taobao.weex.bridge.JSCallback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * desc   : 注册weex几个通道的管理类
 */
public class ChannelRegister {

    public static final String CHANNEL_GET_DIMENSION = "initChannel";
    public static final String CHANNEL_PAGE_REFRESH = "pageRefresh";

    /**
     * Marks parameters that should hold one of the channel names above; it is kept only in source,
     * so nothing checks it at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChannelName {
    }

    /**
     * Set either by injection or by attachActivity, and it must be non-null before registChannel,
     * which reads its Weex event id.
     */
    @Inject
    BaseActivity activity;

    /**
     * Bound to the main looper so the listener result below runs on the UI thread, whatever thread
     * delivered the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Inject
    public ChannelRegister() {

    }

    /**
     * Replaces the injected activity; call it before registChannel so the registration uses this
     * activity's event id.
     */
    public void attachActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Only invokeAndKeepAlive is routed to handleCallback, so only keep-alive messages reach the
     * dispatch below.
     */
    public void registChannel(@ChannelName String channel) {
        NativeNotifyModule.getInstance().registerMessage(channel, activity.getWeexEventId(), new JSCallback() {
            @Override
            public void invokeAndKeepAlive(Object data) {
                handleCallback(data);
            }

            @Override
            public void invoke(Object data) {

            }
        });
    }

    /**
     * Parses the payload twice: first as AbsCallback to read the channel field, then, for a page
     * refresh, as the richer PageRefreshCallback. Non-string, unparsable or channel-less payloads
     * are dropped silently, and so are unknown channel names.
     */
    private void handleCallback(Object data) {
        if (data == null || !(data instanceof String)) {
            return;
        }
        String json = (String) data;
        AbsCallback callback = JsonUtils.parseObject(json, AbsCallback.class);
        if (callback == null || TextUtils.isEmpty(callback.channel)) {
            return;
        }
        switch (callback.channel) {
            case CHANNEL_PAGE_REFRESH:
                handlePageRefresh(JsonUtils.parseObject(json, PageRefreshCallback.class));
                break;
            case CHANNEL_GET_DIMENSION:
                //获取屏幕的高度透出接口
                if (callbackListener != null) {
                    // Posting keeps onResult on the main thread; the raw data field is passed on
                    // unparsed.
                    handler.post(() -> callbackListener.onResult(callback.data));
                }
                break;
        }
    }

    /**
     * 页面刷新
     */
    private void handlePageRefresh(PageRefreshCallback callback) {
        // from is a comma-separated list of page codes, handled in order, so "1,3" posts a list
        // refresh and then a grab-order refresh. Codes are compared exactly, so "1, 3" yields "
        // 3", which matches no case.
        if (callback != null && callback.data != null) {
            if (!TextUtils.isEmpty(callback.data.from)) {
                String[] froms = callback.data.from.split(",");
                if (froms != null && froms.length > 0) {
                    for (String from : froms) {
                        switch (from) {
                            case "1":
                                //订单列表
                                EventBus.getDefault().post(new LauncherEvent(null, EventEnum.REFRESH_LIST_FRAGMENT));
                                break;
                            case "2":
                                //订单详情
                                OrderDetailsEvent orderDetailsEvent = new OrderDetailsEvent(null, EventEnum.REFRESH_ORDER_DETAIL);
                                EventBus.getDefault().post(orderDetailsEvent);
                                break;
                            case "3":
                                //抢单
                                EventBus.getDefault().post(new LauncherEvent(null, EventEnum.REFRESH_GRAB_ORDER));
                                break;
                            // Code 4 refreshes both the order list and the grab-order page, the
                            // same as "1,3".
                            case "4":
                                EventBus.getDefault().post(new LauncherEvent(null, EventEnum.REFRESH_LIST_FRAGMENT));
                                EventBus.getDefault().post(new LauncherEvent(null, EventEnum.REFRESH_GRAB_ORDER));
                                break;
                            case "5":
                                EventBus.getDefault().post(new PersonalEvent(null, EventEnum.REFRESH_RIDER_INFO));
                                break;
                            case "6":

                                break;
                        }
                    }
                }
            }
        }
    }

    public void unRegistChannel(@ChannelName String channel) {
        NativeNotifyModule.getInstance().unregisterMessageAll(channel);
    }

    /**
     * Single listener for channels that return a result; each setCallback call overwrites it, and
     * while it is null, initChannel results are discarded.
     */
    private Callback callbackListener;

    public void setCallback(Callback callback) {
        this.callbackListener = callback;
    }

    /**
     * 针对需要回调结果的通道，增加一个回调监听
     */
    public interface Callback {
        void onResult(Object data);
    }
}
