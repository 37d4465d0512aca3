/*
 * Turns order and status alerts into sound, vibration and on-screen cards, with one prioritized
 * alert playing at a time. showNotify drops notices already seen, using stored orderId:type keys,
 * folds the rest into one alert type and hands it to startAudio. startAudio ranks the alert
 * against the one playing and then drops it, defers it in static fields, or starts
 * NotifyManagerService with loop and vibrate counts. The singleton registers on EventBus when
 * created, so onMessageEvent learns when playback stops, replays any deferred alert and resets the
 * deferred state. isAudioPlaying is set on each start from startAudio and is cleared by status
 * events, the delayed loopRunnable or init.
 */
package com.weldaro.rider.manager;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.sdk.base.utils.CNLog;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.NotifyManagerEvent;
import com.weldaro.rider.model.NotifyStatus;
import com.weldaro.rider.model.OrderNotify;
import com.weldaro.rider.model.UploadLocationResult;
import com.weldaro.rider.service.ServiceManager;
import com.weldaro.rider.ui.widget.PushNotify;
import com.weldaro.rider.ui.widget.WaybillFloatView;
import com.weldaro.rider.ui.widget.model.NotifyModel;
import com.weldaro.rider.util.LogOut;
import com.weldaro.rider.util.NotifySharedPreUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NotifyManager {

    /**
     * Platform ids matched against NotifyModel.platformId in mangeAudio to choose
     * TYPE_CANGPEI_NEW_ORDER or TYPE_CANGPEI_NEW_ORDER_COLLECTION.
     */
    public static final int TONGCHENG_ZHISONG=384;
    public static final int TONGCHENG_LANJIAN=385;

    /**
     * TYPE_* values are the alert codes that startAudio and getNotifyPriority switch on. The
     * OrderNotify.type codes read in showNotify use a separate numbering: 12 becomes
     * TYPE_CANCELED_AFTER_LEAVE_SHOP (6) and 16 becomes TYPE_URGENT_ORDER (22).
     */
    public static final int TYPE_CANCEL_ORDER = 2;
    public static final int TYPE_ORDER_MODIFIED = 3; //订单被修改
    public static final int TYPE_NEW_ROB_ORDER = 4; //新抢单
    public static final int TYPE_CANCELED_AFTER_LEAVE_SHOP = 6; //离店后订单取消
    public static final int TYPE_OVERTIME = 5; //超时配送
    public static final int TYPE_URGENT_ORDER = 22; //新订单 加急

    public static final int TYPE_ARRIVE_SHOP = 23; //到达商家
    public static final int TYPE_CANGPEI_NEW_ORDER = 24; //仓配新订单
    public static final int TYPE_CANGPEI_NEW_ORDER_COLLECTION = 25; //仓配揽收订单
    public static final int TYPE_ALL_INTERCEPT_SHOP = 26; //全部到店拦截
    public static final int TYPE_PART_INTERCEPT_SHOP = 27; //部分拦截

    public static final int TYPE_EQUIPMENT_CHECK = 9; //设备安检提醒
    public static final int TYPE_HEMA_DISPATCH_ORDER = 11; // 盒马调度订单
    public static final int TYPE_HEMA_ORDER_CHECKED = 12; // 盒马订单需要审核
    public static final int TYPE_FAIL = 13;
    public static final int TYPE_START_WORK_DAY = 14;//白天开工提醒
    public static final int TYPE_START_WORK_NIGHT = 15;//晚上开工提醒

    public static final int TYPE_WEAHTER_RAIN=16;//下雨天气提醒
    public static final int TYPE_WEAHTER_SNOW=17;//下雪天气提醒
    public static final int TYPE_WEAHTER_HEAVY_RAIN=18;//暴雨天气提醒
    public static final int TYPE_WEAHTER_HEAVY_SNOW =19;//暴雪天气提醒
    public static final int TYPE_WEAHTER_HIGN_TEMPERATURE =20;//高温天气提醒
    public static final int TYPE_WEAHTER_HAIL= 21;//冰雹天气提醒
    public static final int TYPE_RECOMMEND_ORDER=8;  //推荐单提醒

    public static final int TYPE_ORDER_FINISHED = 10; //订单已完成

    /**
     * True from the moment startAudio sends a play request until a status event, loopRunnable or
     * init clears it; while it is true, each new alert must pass the priority check.
     */
    private boolean isAudioPlaying;

    /**
     * Type of the single deferred alert, or 0 when none is waiting. onMessageEvent plays it once
     * playback stops, then zeroes it and the counts below.
     */
    private static @NotifyType
    int notifyTypeReminded; //被抢占，提醒的音频或震动类型
    /**
     * Priority of the alert last started by startAudio. It is reset to 0 after a deferred alert is
     * replayed, so any alert ranked above 0 can then get through the check.
     */
    private static int audioPriorityType;  //音频播放优先级
    /**
     * Loop and vibrate counts for the deferred alert. getNotifyPriority overwrites them on every
     * call, which is why startAudio saves and restores them around it.
     */
    private static int audioRepeatCountReminded;
    private static int vibrateRepeatCountReminded;

    /**
     * volatile so the unlocked read in getInstance never sees a partly built object.
     */
    private static volatile NotifyManager instance;

    private NotifyManager() {
    }

    /**
     * Double-checked locking: the lock makes sure only one instance is created and registered with
     * EventBus, and onMessageEvent depends on that registration.
     */
    public static NotifyManager getInstance() {
        if (instance == null) {
            synchronized (NotifyManager.class) {
                if (instance == null) {
                    instance = new NotifyManager();
                    EventBus.getDefault().register(instance);
                }
            }
        }
        return instance;
    }

    private static final String TAG = "NotifyManager";

    /**
     * 显示提醒通知
     * @return 本次提醒的订单Id，以逗号分隔
     */
    public String showNotify(Context context, UploadLocationResult result) {
        if (result == null) {
            return null;
        }
        if (result.orderNotifyList == null) {
            return null;
        }
        ArrayList<OrderNotify> list = (ArrayList<OrderNotify>) result.orderNotifyList;
        if (list == null && list.size() <= 0) {
            return null;
        }
        @NotifyType int type = 0;
        StringBuilder orderIds = null;
        // Each new notice is recorded and merged into one alert type, and later notices can
        // override earlier ones, so list order matters. Example: codes 3 then 2 give
        // TYPE_ORDER_MODIFIED, then TYPE_CANCEL_ORDER (3 > 2), while 2 then 16 end as
        // TYPE_URGENT_ORDER.
        for (int i = 0; i < list.size(); i++) {
            OrderNotify notify = list.get(i);

            // Notices without an orderId are skipped and leave no trace in orderIds or in storage.
            if (!TextUtils.isEmpty(notify.orderId)) {
                // The stored timestamp under orderId:type marks the pair as handled, so the same
                // notice in a later result doesn't alert again. The key is written even when the
                // code matches no case below.
                if (TextUtils.isEmpty(NotifySharedPreUtils.getString(context, notify.orderId + ":" + notify.type))) {
                    NotifySharedPreUtils.putString(context, notify.orderId + ":" + notify.type, String.valueOf(System.currentTimeMillis()));
                    //记录已提醒的订单Id
                    if (orderIds == null) {
                        orderIds = new StringBuilder();
                    }
                    orderIds.append(notify.orderId);
                    orderIds.append(",");

                    switch (notify.type) {
                        case 2:
                            // Takes over only when nothing is set yet or the current code is
                            // higher and not 6. So it beats 3 and 22 but leaves 1 and 6 in place.
                            if (type > TYPE_CANCEL_ORDER && type != TYPE_CANCELED_AFTER_LEAVE_SHOP || type == 0) {
                                type = TYPE_CANCEL_ORDER;
                            }
                            break;
                        case 3:
                            // Same rule for 3: it replaces only an unset type or 22.
                            if (type > TYPE_ORDER_MODIFIED && type != TYPE_CANCELED_AFTER_LEAVE_SHOP || type == 0) {
                                type = TYPE_ORDER_MODIFIED;
                            }
                            break;
                        case 1:
                            // 1 beats everything except 6.
                            if (type != TYPE_CANCELED_AFTER_LEAVE_SHOP) {
                                type = 1;
                            }
                            LogAgent.UC_FLASH_C12(notify.orderId);
                            break;
                        case 12:
                            // Once set, 6 can be displaced only by a later 16.
                            type = TYPE_CANCELED_AFTER_LEAVE_SHOP;
                            break;
                        case 13:
                        case 15:
                            if (type != TYPE_CANCELED_AFTER_LEAVE_SHOP) {
                                type = 1;
                            }
                            break;
                        case 16:
                            // 16 overrides whatever came before, 6 included.
                            type = TYPE_URGENT_ORDER;
                            break;
                    }
                }
            }
        }

        // type > 0 means at least one notice was recorded, so orderIds is non-null here, and the
        // result ends with a comma, e.g. "a1,b2,". An empty list, or new notices whose codes match
        // no case, return null with no sound.
        if (type > 0) {
            // Code 1 has no case in startAudio's switch, so it goes to the service with both
            // counts 0.
            startAudio(context, type, 1);
            // A cancel after leaving the shop plays sound but shows no card.
            if (type != TYPE_CANCELED_AFTER_LEAVE_SHOP) {
                showNewOrderDialog(context, list);
            }
            return orderIds.toString();
        }

        return null;
    }

    /**
     * Clears only the playing flag; a deferred alert and its counts stay in place.
     */
    public void init() {
        isAudioPlaying = false;
    }

    /**
     * Takes the first entry in the whole list, including entries skipped above as already alerted,
     * whose code is 1, 13, 15 or 16 and which has either a shop name and address or a customer
     * address. If no entry qualifies, no card is shown.
     */
    private void showNewOrderDialog(Context context, ArrayList<OrderNotify> list) {
        NotifyModel notifyModel = null;
        for (OrderNotify notify : list) {
            if ((notify.type == 1
                    || notify.type == 13
                    || notify.type == 15
                    || notify.type == 16)
                    && ((!TextUtils.isEmpty(notify.shopName) && !TextUtils.isEmpty(notify.shopAddr)) || !TextUtils.isEmpty(notify.customerAddr))) {
                notifyModel = new NotifyModel();
                notifyModel.shopName = notify.shopName;
                notifyModel.shopAddress = notify.shopAddr;
                notifyModel.customerAddress = notify.customerAddr;
                notifyModel.type = notify.type;
                notifyModel.desc = notify.desc;
                notifyModel.message = notify.message;
                break;
            }
        }
        if (notifyModel != null) {
            LogOut.e("notifyModel:" + notifyModel.toString());
            PushNotify.getInstance().showNewOrderCardTip(context, notifyModel);
        }
    }

    public void newGrabOrderNotify(Context context) {
        // Ranks 10, so it is dropped while an alert ranked 10 or more is playing.
        startAudio(context, TYPE_NEW_ROB_ORDER, 1);
    }

    /**
     * Source-only marker that lists no allowed values; it labels int alert codes without
     * restricting them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NotifyType {
    }

    /**
     * 按优先级播放提醒音频和震动
     */
    public void startAudio(Context context, @NotifyType int type, int audioLoopCount) {
        Log.d(TAG, "startAudio: type->" + type + "  isAudioPlaying->" + isAudioPlaying);
        //如果有音频播放，则只有在优先级更高时才允许播放新的音频
        if (isAudioPlaying) {
            LogOut.e("audioPriorityType:" + audioPriorityType + "   type:" + type);
            // getNotifyPriority also fills the deferred counts for this type as a side effect, so
            // the earlier counts are put back unless this type becomes the deferred one. A tie
            // drops the new alert, and so does any type of priority 0, such as weather.
            // Dropping keeps any alert that was already deferred.
            int savedAudioRepeatCount = audioRepeatCountReminded;
            int savedVibrateRepeatCount = vibrateRepeatCountReminded;
            if (audioPriorityType >= getNotifyPriority(type, audioLoopCount)) {
                audioRepeatCountReminded = savedAudioRepeatCount;
                vibrateRepeatCountReminded = savedVibrateRepeatCount;
                LogOut.e("有优先级较低的声音");
                return;
            } else {
                LogOut.e("有优先级更高的声音进入播放流程");
                // With nothing deferred, the higher alert waits instead of interrupting and keeps
                // the counts getNotifyPriority just filled. audioPriorityType is not raised, so
                // later alerts are still ranked against the one playing. Example: a new rob order
                // (10) is playing and a cancel (40) arrives, so the cancel is deferred with 4
                // loops and 3 vibrations.
                if (notifyTypeReminded <= 0) {
                    notifyTypeReminded = type <= 0 ? 0 : type;
                    return;
                }
                // An alert is already waiting, so this one plays now through the switch below, and
                // the waiting one keeps its counts. Continuing the example, a modified-order alert
                // (50) plays at once, and the deferred cancel follows when playback stops.
                audioRepeatCountReminded = savedAudioRepeatCount;
                vibrateRepeatCountReminded = savedVibrateRepeatCount;
            }
        }

        // Each case sets the priority kept for later comparisons and the counts sent to the
        // service. A type with no case goes out with both counts 0 and leaves audioPriorityType
        // unchanged.
        int repeatCount = 0;
        int vibrateRepeatCount = 0;
        switch (type) {
            case TYPE_CANCEL_ORDER: {
                audioPriorityType = 40;
                vibrateRepeatCount = 3;
                repeatCount = 4;
                break;
            }
            case TYPE_CANCELED_AFTER_LEAVE_SHOP:
                audioPriorityType = 5;
                vibrateRepeatCount = 3;
                repeatCount = 2;
                break;
            case TYPE_ORDER_MODIFIED:
                audioPriorityType = 50;
                vibrateRepeatCount = 3;
                repeatCount = 2;
                break;
            case TYPE_NEW_ROB_ORDER:
                audioPriorityType = 10;
                vibrateRepeatCount = 3;
                repeatCount = 2;
                break;
            case TYPE_ORDER_FINISHED:
                audioPriorityType = 15;
                vibrateRepeatCount = 3;
                repeatCount = 1;
                break;
            case TYPE_URGENT_ORDER:
                audioPriorityType = 20;
                vibrateRepeatCount = 3;
                repeatCount = 2;
                break;
            case TYPE_RECOMMEND_ORDER:
                audioPriorityType = 8;
                vibrateRepeatCount = 3;
                repeatCount = 1;
                break;
            case TYPE_EQUIPMENT_CHECK:
                audioPriorityType = 35;
                vibrateRepeatCount = 3;
                repeatCount = 1;
                break;
            case TYPE_HEMA_DISPATCH_ORDER:
                audioPriorityType = 17;
                vibrateRepeatCount = 3;
                repeatCount = 2;
                break;
            case TYPE_HEMA_ORDER_CHECKED:
                audioPriorityType = 14;
                vibrateRepeatCount = 3;
                repeatCount = 1;
                break;
            case TYPE_FAIL:
                audioPriorityType = 2;
                vibrateRepeatCount = 0;
                repeatCount = 1;
                break;
            case TYPE_START_WORK_DAY:
            case TYPE_START_WORK_NIGHT:
                // Start-work and weather types rank 0: they can never displace anything, and while
                // one of them plays, any alert ranked above 0 passes the check.
                audioPriorityType = 0;
                vibrateRepeatCount = 0;
                repeatCount = 1;
                break;
            case TYPE_WEAHTER_RAIN:
                audioPriorityType = 0;
                vibrateRepeatCount = 0;
                repeatCount = 1;
                break;
            case TYPE_WEAHTER_SNOW:
                audioPriorityType = 0;
                vibrateRepeatCount = 0;
                repeatCount = 1;
                break;
            case TYPE_WEAHTER_HAIL:
                audioPriorityType = 0;
                vibrateRepeatCount = 0;
                repeatCount = 1;
                break;
            case TYPE_WEAHTER_HEAVY_RAIN:
                audioPriorityType = 0;
                vibrateRepeatCount = 0;
                repeatCount = 1;
                break;
            case TYPE_WEAHTER_HEAVY_SNOW:
                audioPriorityType = 0;
                vibrateRepeatCount = 0;
                repeatCount = 1;
                break;
            case TYPE_WEAHTER_HIGN_TEMPERATURE:
                audioPriorityType = 0;
                vibrateRepeatCount = 0;
                repeatCount = 1;
                break;
            case TYPE_ARRIVE_SHOP:
                audioPriorityType = 1;
                vibrateRepeatCount = 0;
                repeatCount = 1;
                break;
            case TYPE_CANGPEI_NEW_ORDER:
            case TYPE_CANGPEI_NEW_ORDER_COLLECTION:
            case TYPE_ALL_INTERCEPT_SHOP:
            case TYPE_PART_INTERCEPT_SHOP:
                audioPriorityType = 20;
                vibrateRepeatCount = 3;
                repeatCount = 3;
                break;
            case TYPE_OVERTIME: {
                audioPriorityType = 30;
                // Scales with the caller's count: audioLoopCount 2 gives 2 loops and 6 vibrations.
                // This is the only case in this switch that reads audioLoopCount.
                vibrateRepeatCount = audioLoopCount * 3;
                repeatCount = audioLoopCount;
                break;
            }
        }

        // The same three extras carry a deferred alert when onMessageEvent replays it.
        Intent intent = new Intent(context, NotifyManagerService.class);
        intent.putExtra("audio_type", type);
        intent.putExtra("audio_loop_count", repeatCount);
        intent.putExtra("vibrate_repeat_count", vibrateRepeatCount);
        ServiceManager.startService(intent);


        // Logs the values just sent, under the start_audio event name.
        Map<String, Object> map = new HashMap<>();
        map.put("audio_type", type);
        map.put("audio_loop_count", repeatCount);
        map.put("vibrate_repeat_count", vibrateRepeatCount);
        LogAgent.logCommonLog("start_audio", map);

        // Set before the service reports anything, so a second call right after this one is
        // already ranked against this alert.
        isAudioPlaying = true;
    }

    /**
     * Weather alert pushed through the socket; weatherType is one of the TYPE_WEAHTER_* types.
     */
    public void playWeatherNotify(Context context, @NotifyType int weatherType) {
        // Weather types rank 0, so this makes a sound only when nothing is playing.
        startAudio(context, weatherType, 1);
    }

    /**
     * Returns the rank used by startAudio's busy check. As a side effect, it writes this type's
     * loop and vibrate counts into the deferred fields; types not listed return 0 and leave those
     * fields alone.
     */
    public int getNotifyPriority(@NotifyType int type, int audioLoopCount) {
        int notifyPriority = 0;
        switch (type) {
            case TYPE_FAIL:
                vibrateRepeatCountReminded = 0;
                audioRepeatCountReminded = 1;
                notifyPriority = 2;
                break;
            case TYPE_CANCEL_ORDER:
                notifyPriority = 40;
                vibrateRepeatCountReminded = 3;
                audioRepeatCountReminded = 4;
                break;
            case TYPE_CANCELED_AFTER_LEAVE_SHOP:
                notifyPriority = 5;
                vibrateRepeatCountReminded = 3;
                audioRepeatCountReminded = 2;
                break;
            case TYPE_ORDER_MODIFIED:
                notifyPriority = 50;
                vibrateRepeatCountReminded = 3;
                audioRepeatCountReminded = 2;
                break;
            case TYPE_NEW_ROB_ORDER:
                notifyPriority = 10;
                vibrateRepeatCountReminded = 3;
                audioRepeatCountReminded = 2;
                break;
            case TYPE_ORDER_FINISHED:
                notifyPriority = 15;
                vibrateRepeatCountReminded = 3;
                audioRepeatCountReminded = 1;
                break;
            case TYPE_URGENT_ORDER:
                notifyPriority = 20;
                vibrateRepeatCountReminded = 3;
                audioRepeatCountReminded = 2;
                break;
            case TYPE_CANGPEI_NEW_ORDER:
            case TYPE_CANGPEI_NEW_ORDER_COLLECTION:
            case TYPE_ALL_INTERCEPT_SHOP:
            case TYPE_PART_INTERCEPT_SHOP:
                notifyPriority = 20;
                vibrateRepeatCountReminded = 3;
                audioRepeatCountReminded = 3;
                break;
            case TYPE_START_WORK_DAY:
            case TYPE_START_WORK_NIGHT:
                notifyPriority = 0;
                vibrateRepeatCountReminded = 0;
                audioRepeatCountReminded = 1;
                break;
            case TYPE_WEAHTER_RAIN:
                notifyPriority = 0;
                vibrateRepeatCountReminded = 0;
                audioRepeatCountReminded = 1;
                break;
            case TYPE_WEAHTER_SNOW:
                notifyPriority = 0;
                vibrateRepeatCountReminded = 0;
                audioRepeatCountReminded = 1;
                break;
            case TYPE_WEAHTER_HAIL:
                notifyPriority = 0;
                vibrateRepeatCountReminded = 0;
                audioRepeatCountReminded = 1;
                break;
            case TYPE_WEAHTER_HEAVY_RAIN:
                notifyPriority = 0;
                vibrateRepeatCountReminded = 0;
                audioRepeatCountReminded = 1;
                break;
            case TYPE_WEAHTER_HEAVY_SNOW:
                notifyPriority = 0;
                vibrateRepeatCountReminded = 0;
                audioRepeatCountReminded = 1;
                break;
            case TYPE_WEAHTER_HIGN_TEMPERATURE:
                notifyPriority = 0;
                vibrateRepeatCountReminded = 0;
                audioRepeatCountReminded = 1;
                break;
            case TYPE_RECOMMEND_ORDER:
                notifyPriority = 8;
                vibrateRepeatCountReminded = 3;
                audioRepeatCountReminded = 1;
                break;
            case TYPE_EQUIPMENT_CHECK:
                notifyPriority = 35;
                vibrateRepeatCountReminded = 3;
                audioRepeatCountReminded = 1;
                break;
            case TYPE_HEMA_DISPATCH_ORDER:
                notifyPriority = 17;
                vibrateRepeatCountReminded = 3;
                audioRepeatCountReminded = 2;
                break;
            case TYPE_HEMA_ORDER_CHECKED:
                notifyPriority = 14;
                vibrateRepeatCountReminded = 3;
                audioRepeatCountReminded = 1;
                break;
            case TYPE_ARRIVE_SHOP:
                notifyPriority = 0;
                vibrateRepeatCountReminded = 0;
                audioRepeatCountReminded = 1;
                break;
            case TYPE_OVERTIME:
                notifyPriority = 30;
                vibrateRepeatCountReminded = audioLoopCount * 3;
                audioRepeatCountReminded = audioLoopCount;
                break;
        }

        return notifyPriority;
    }

    public void stopAudio() {
        // Only posts STOP_NOTIFY. onMessageEvent has no case for it, so isAudioPlaying stays as it
        // is until a status event or loopRunnable clears it.
        EventBus.getDefault().post(new NotifyManagerEvent(true, EventEnum.STOP_NOTIFY));
    }

    /**
     * Takes down the notifications the app has posted (new-order alerts).
     */
    public void clearNotifications() {
        // cancelAll removes every notification this app has posted; a null service lookup is
        // skipped.
        NotificationManager manager = (NotificationManager) DwdRiderApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    /**
     * 处理异步结果
     */
    @Subscribe
    public void onMessageEvent(NotifyManagerEvent event) {
        if (event == null) {
            return;
        }
        switch (event.type) {
            //提醒播报播放状态改变
            case NOTIFY_STATUS_SWITCH: {
                // instanceof already rules out null; payloads of any other class are ignored.
                if (event.message != null && event.message instanceof NotifyStatus) {
                    isAudioPlaying = ((NotifyStatus) event.message).isNotifyPlaying;
                    LogOut.e("声音->" + (isAudioPlaying ? "开始播放" : "停止播放"));

                    // When playback stops with an alert deferred, that alert starts with its saved
                    // counts, and all deferred state, audioPriorityType included, returns to 0.
                    // isAudioPlaying stays false until the service reports playing again.
                    if (!isAudioPlaying && notifyTypeReminded > 0) {
                        Intent intent = new Intent(DwdRiderApplication.getInstance(), NotifyManagerService.class);
                        intent.putExtra("audio_type", notifyTypeReminded);
                        intent.putExtra("audio_loop_count", audioRepeatCountReminded);
                        intent.putExtra("vibrate_repeat_count", vibrateRepeatCountReminded);
                        ServiceManager.startService(intent);

                        notifyTypeReminded = 0;
                        audioPriorityType = 0;
                        audioRepeatCountReminded = 0;
                        vibrateRepeatCountReminded = 0;
                    }
                }
                break;
            }
            case AUDIO_LOOP_INTERVAL: {
                if (event != null) {
                    if (event.message != null && event.message instanceof Integer) {
                        // The Integer payload is a delay in milliseconds, after which loopRunnable
                        // clears isAudioPlaying.
                        int timeGap = (int) event.message;
                        handler.postDelayed(loopRunnable, timeGap);
                    }
                }
                break;
            }
        }
    }

    /**
     * Bound to the main looper, so loopRunnable runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            CNLog.d("LocationService.loopRunnable");
            isAudioPlaying = false;
            // Also removes any other pending posts of this runnable, so with several interval
            // events queued, the earliest one clears the flag and cancels the rest.
            handler.removeCallbacks(loopRunnable);
        }
    };

    public void showNewOrderCardTipNotify(Context context, NotifyModel model) {
        // Sound is requested before the card is shown.
        mangeAudio(context, model);
        PushNotify.getInstance().showNewOrderCardTip(context, model);
    }

    /**
     * 显示运单新订单卡片通知
     */
    public void showWaybillNewOrderCardTipNotify(Context context,NotifyModel model, WaybillFloatView.NotifyAction action) {
        mangeAudio(context,model);
        PushNotify.getInstance().showNewWaybillOrderCardTip(context,model,action);
    }

    /**
     * Shows the card only, with no sound.
     */
    public void show2DispatchNotify(Context context,String title,String content, WaybillFloatView.NotifyAction action){
        PushNotify.getInstance().show2Dispatch(context,title,content,action);
    }

    /**
     * 根据平台和拦截类型做语音播报判断
     */
    public void mangeAudio(Context context, NotifyModel model) {
        //同城直送、同城揽件播报
        if (TONGCHENG_ZHISONG == model.platformId) {
            // The loop count of 0 has no effect for these types, since in startAudio's switch only
            // TYPE_OVERTIME reads it.
            startAudio(context, TYPE_CANGPEI_NEW_ORDER, 0);
        } else if (TONGCHENG_LANJIAN == model.platformId) {
            startAudio(context, TYPE_CANGPEI_NEW_ORDER_COLLECTION, 0);
        }

        // 0 普通单，1 全部拦截，2 部分拦截
        if (1 == model.voiceType) {
            // This second startAudio call meets the playing flag set by the first one, and both
            // rank 20. So with nothing else playing, platformId 384 with voiceType 1 sounds only
            // the new-order alert, and the intercept alert is dropped.
            startAudio(context, TYPE_ALL_INTERCEPT_SHOP, 0);
        } else if (2 == model.voiceType) {
            startAudio(context, TYPE_PART_INTERCEPT_SHOP, 0);
        }
    }
}
