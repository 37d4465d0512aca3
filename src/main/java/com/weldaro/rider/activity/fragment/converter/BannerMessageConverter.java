/*
 * Gathers banner data from four RPC calls, picks the single banner that may show at one time, and
 * pushes its message and tip text to an IDeliverRefresh listener. getBannerMessage resets the
 * state, then starts the calls. Each reply goes to showBannerMessage with a type code, and
 * judgeBanner decides whether it may replace the current banner. All the banner state lives in the
 * fields shared by these methods. A one-second timer on a background handler thread re-formats the
 * countdown tips while the app is in the foreground. Click handlers route to a page or an action
 * based on the current bannerType.
 */
package com.weldaro.rider.activity.fragment.converter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.component.base.Action;
import com.milavan.component.base.IDeliverRefresh;
import com.milavan.sdk.async_task.AsyncTaskManager;
import com.milavan.sdk.async_task.constants.NetworkType;
import com.milavan.sdk.async_task.detector.NetStatusDetector;
import com.milavan.sdk.async_task.model.NetStatusModel;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.milavan.sdk.cnwindvan.container.WindvaneActivity;
import com.milavan.sdk.router.RouterHelper;
import com.milavan.wireless.cnmtop.CNMtopRequest;
import com.milavan.wireless.hybridx.ecology.api.router.HxRouterSdk;
import com.weldaro.phone.android.mobilesdk.common_rpc.MtopRpcExcutor;
import com.weldaro.phone.android.mobilesdk.common_util.DateUtil;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.activity.fragment.converter.bean.NeedCallBean;
import com.weldaro.rider.activity.fragment.delivering.panel.ShiftTime;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.manager.UserInfoManager;
import com.weldaro.rider.model.BannerExtra;
import com.weldaro.rider.model.CangPeiActionModal;
import com.weldaro.rider.model.CangPeiBannerResult;
import com.weldaro.rider.utils.UrlUtils;
import com.weldaro.rider.weex.FlashWeexManager;
import com.weldaro.rider.widget.CangPeiListActionLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves one activity and listener; the timer thread and handler are static, so the
 * most recently built instance owns them.
 */
public class BannerMessageConverter
{
    /**
     * Set from outside; while it is null, updateShiftCheck clears cangPeiStatusModal and skips the
     * check-in countdown.
     */
    CangPeiListActionLayout listActionLayout;
    /**
     * Set from outside; refreshBannerStatus hides it on every call.
     */
    TextView syncLocalSignView;
    private Activity activity;

    /**
     * Reply behind the banner now shown; dealBannerMsg reads its extra.deadline for the inspection
     * countdown.
     */
    private CangPeiBannerResult cangPeiBannerResult;
    /**
     * Type of the banner now held; an empty string means no banner, which judgeBanner treats as a
     * free slot.
     */
    private String bannerType;
    private String bannerMessage;
    /**
     * Meaning depends on bannerType: a millisecond deadline string for secondDispatchTask, the
     * button label for frequencyCheckIn, JSON of the reply's extra for server banners, or a status
     * word for localSign and localSMS.
     */
    private String bannerExtra;
    private String bannerForwardType;
    private String bannerPage;
    /**
     * Epoch-millisecond deadline used only by the NeedCall countdown; 0 means none set.
     */
    private long expireTime;
    /**
     * Task count and order time from the last delivery-task-count reply, used to build the
     * second-dispatch message and deadline.
     */
    private int secondDispatchTaskCount;
    private long secondDispatchTime;

    private MtopRpcExcutor<CangPeiBannerResult> bannerMessageApiExcutor;
    private MtopRpcExcutor<CangPeiBannerResult> todoListOrderlyExcutor;
    private MtopRpcExcutor<CangPeiBannerResult> queryDeliveryTastCountExcutor;
    private MtopRpcExcutor<NeedCallBean> weightReportkExcutor;

    private IDeliverRefresh refreshListener;

    /**
     * Whether the listener should show the banner; several branches turn it off again when the
     * message is empty or the tab or state rules hide it.
     */
    private boolean showBanner = false;
    CangPeiActionModal cangPeiStatusModal;
    /**
     * Secondary text built by dealBannerMsg and passed to the listener alongside the message; null
     * means no tip.
     */
    String bannerTipDesc;
    /**
     * Static, so a new instance quits the thread of the one before it and starts its own.
     */
    private static HandlerThread handlerThread;
    private static Handler bannerTimerHandler;

    /**
     * Clears the listener's banner by passing nulls; refreshBannerMessage posts it 5 s after a
     * hidden refresh and cancels it when a visible refresh comes first.
     */
    Runnable hideBanner = new Runnable()
    {
        @Override
        public void run()
        {
            if (refreshListener != null) {
                refreshListener.refreshBannerMessage(null, null);
            }
        }
    };

    /**
     * Builds the executors and registers the check-in callback before creating the timer thread;
     * no RPC is started until getBannerMessage is called.
     */
    public BannerMessageConverter(Activity activity, IDeliverRefresh refreshListener)
    {
        this.activity = activity;
        this.refreshListener = refreshListener;
        initMtopExcutor();
        // Quitting the old looper drops callbacks still queued on the old handler, so an earlier
        // instance's ticks and pending hides stop.
        if (handlerThread != null) {
            handlerThread.quit();
        }
        handlerThread = new HandlerThread("deliver-banner");
        handlerThread.start();
        bannerTimerHandler = new Handler(handlerThread.getLooper());
    }

    private void initMtopExcutor()
    {
        todoListOrderlyExcutor = new MtopRpcExcutor<CangPeiBannerResult>(activity, CangPeiBannerResult.class, null)
        {

            @Override
            public CNMtopRequest excute(Object... param)
            {
                CNMtopRequest request = new CNMtopRequest();
                // Request parameters come from the application singleton's current city, rider,
                // site and last known coordinates at the moment excute runs.
                request.setApiName("mtop.milavan.dwd.tirith.todolist.listOrderly");
                request.setVersion("1.0");
                Map<String, String> param1 = new HashMap<>();
                param1.put("cityId", DwdRiderApplication.getInstance().getTrueCityId());
                param1.put("riderId", DwdRiderApplication.getInstance().getRiderId());
                param1.put("lat", String.valueOf(DwdRiderApplication.lat));
                param1.put("lng", String.valueOf(DwdRiderApplication.lng));
                param1.put("siteId", DwdRiderApplication.getInstance().getSiteId());
                request.dataParams = param1;
                return request;
            }

            @Override
            public void onRpcFinish(CangPeiBannerResult data, Object... param)
            {
                showBannerMessage(2, data);
                if (TextUtils.equals(data.bannerType, "inspection")) {
                    showBannerMessage(3, data);
                } else {
                    clearBanner("inspection");
                }
            }

            @Override
            public void onRpcException(int errorCode, String errorMessage, String rpcExtraInfo, Object... param)
            {
                // Error code 2 is skipped without a toast; any other code shows its message.
                if (errorCode != 2) {
                    toast(errorMessage);
                }
            }
        };
        todoListOrderlyExcutor.setShowProgressDialog(false);


        bannerMessageApiExcutor = new MtopRpcExcutor<CangPeiBannerResult>(activity,
                CangPeiBannerResult.class, null)
        {

            @Override
            public CNMtopRequest excute(Object... param)
            {
                CNMtopRequest request = new CNMtopRequest();
                request.setApiName("mtop.milavan.dwd.tirith.banner.getBannerMessage");
                request.setVersion("1.0");
                Map<String, String> param1 = new HashMap<>();
                param1.put("cnId", String.valueOf(CNLoginManager.getCnAccountId()));
                param1.put("cityId", DwdRiderApplication.getInstance().getTrueCityId());
                request.dataParams = param1;
                return request;
            }

            @Override
            public void onRpcFinish(CangPeiBannerResult data, Object... param)
            {
                // Server-defined banners arrive as type 4; errors from this call are dropped
                // silently.
                showBannerMessage(4, data);
            }

            @Override
            public void onRpcException(int errorCode, String errorMessage, String rpcExtraInfo, Object... param)
            {
            }
        };
        bannerMessageApiExcutor.setShowProgressDialog(false);


        queryDeliveryTastCountExcutor = new MtopRpcExcutor<CangPeiBannerResult>(activity,
                CangPeiBannerResult.class,
                null)
        {

            @Override
            public CNMtopRequest excute(Object... param)
            {
                CNMtopRequest request = new CNMtopRequest();
                request.setApiName("mtop.smsx.sf.service.delivery.task.count");
                request.setVersion("1.0");

                Map<String, String> otherMap = new HashMap<String, String>();
                otherMap.put("cityId", DwdRiderApplication.getInstance().getTrueCityId());
                otherMap.put("riderId", DwdRiderApplication.getInstance().getRiderId());
                otherMap.put("lat", String.valueOf(DwdRiderApplication.lat));
                otherMap.put("lng", String.valueOf(DwdRiderApplication.lng));
                otherMap.put("siteId", DwdRiderApplication.getInstance().getSiteId());
                // operatorType is "2" when isRealPaiZhanzhang is true and "1" otherwise, matching
                // the two message texts used for type 1.
                otherMap.put("operatorType", UserInfoManager.getInstance().isRealPaiZhanzhang() ? "2" : "1");
                request.dataParams = otherMap;
                return request;
            }

            @Override
            public void onRpcFinish(CangPeiBannerResult data, Object... param)
            {
                showBannerMessage(1, data);
            }

            @Override
            public void onRpcException(int errorCode, String errorMessage, String rpcExtraInfo, Object... param)
            {
                if (errorCode != 2) {
                    toast(errorMessage);
                }
            }
        };
        queryDeliveryTastCountExcutor.setShowProgressDialog(false);

        weightReportkExcutor = new MtopRpcExcutor<NeedCallBean>(activity, NeedCallBean.class, null)
        {

            @Override
            public CNMtopRequest excute(Object... param)
            {
                CNMtopRequest request = new CNMtopRequest();
                request.setApiName("mtop.cnne.sms.delivery.query.task.listTaskCountByTaskType");
                request.setVersion("1.0");
                // Both task types are asked for in one call, sent as a JSON array string.
                String[] taskTypes = new String[] {"WeightAudit", "NeedCall"};
                Map<String, String> param3 = new HashMap<>();
                param3.put("siteId", DwdRiderApplication.getInstance().getSiteId());
                param3.put("taskTypeList", JsonUtils.toJSONString(taskTypes));
                param3.put("type", "1");
                request.dataParams = param3;
                return request;
            }

            @Override
            public void onRpcFinish(NeedCallBean data, Object... param)
            {
                // A null reply or a null list is ignored, leaving the current banner as it is.
                if (data == null || data.data == null) {
                    return;
                }
                List<CangPeiBannerResult> bean = data.data;
                for (CangPeiBannerResult result : bean) {
                    if (result == null) {
                        continue;
                    }
                    // Each item is tagged with a bannerType before routing, because
                    // showBannerMessage and judgeBanner key on that field; items of other task
                    // types are skipped.
                    if ("WeightAudit".equals(result.taskType)) {
                        result.bannerType = "weightReport";
                        showBannerMessage(5, result);
                    } else if ("NeedCall".equals(result.taskType)) {
                        result.bannerType = "NeedCall";
                        showBannerMessage(6, result);
                    }
                }
            }
        };
        weightReportkExcutor.setShowProgressDialog(false);

        // A completed check-in refetches every banner, so the check-in banner can clear or update.
        ShiftTime.getCurrent().setOnCheckInCallback(new Action<Boolean>()
        {
            @Override
            public void onAction(Boolean aBoolean)
            {
                getBannerMessage();
            }
        });
    }

    /**
     * Resets all banner state first, so judgeBanner sees an empty bannerType and the first reply
     * to arrive takes the slot; later replies must pass judgeBanner to replace it.
     */
    public void getBannerMessage()
    {
        clear();
        // The task-count query runs only when a site id is set; the other three always run.
        if (!TextUtils.isEmpty(DwdRiderApplication.getInstance().getSiteId())) {
            queryDeliveryTastCountExcutor.start();
        }
        todoListOrderlyExcutor.start();
        bannerMessageApiExcutor.start();
        weightReportkExcutor.start();
    }

    /**
     * Handles one reply per call, picking the branch by type code. Each branch checks judgeBanner
     * before writing the shared fields, and a reply with nothing to show clears only a banner of
     * its own type.
     */
    private void showBannerMessage(int type, CangPeiBannerResult data)
    {
        if (type == 6) {
            // Example: count 3 with a later expireTime sets the NeedCall message for 3 tasks and
            // starts the timer so the remaining time counts down.
            if (data != null && data.count > 0) {
                if (!judgeBanner(bannerType, "NeedCall")) {
                    return;
                }
                this.cangPeiBannerResult = data;
                showBanner = true;
                bannerType = "NeedCall";
                bannerMessage = String.format("有%s个客户声音任务未完成", data.count);
                bannerExtra = "";
                bannerForwardType = "weex";
                bannerPage = " customer-voice";
                expireTime = data.expireTime;
                // Without a positive expireTime the timer is not started here, so the tip is
                // computed once by the dealBannerMsg call below.
                if (data.expireTime > 0) {
                    setBannerInterval();
                }
                dealBannerMsg();
                // A banner with an empty message is never shown, even after it was accepted.
                showBanner = showBanner && !TextUtils.isEmpty(bannerMessage);
                refreshBannerMessage(bannerMessage);
            } else {
                clearBanner("NeedCall");
            }
        }
        if (type == 1) {
            if (data != null && data.count > 0) {
                if (!judgeBanner(bannerType, "secondDispatchTask")) return;
                this.cangPeiBannerResult = data;
                // orderTime is kept as the deadline in milliseconds; 0 or less leaves bannerExtra
                // empty, so neither the timer nor the countdown tip is set.
                secondDispatchTaskCount = data.count;
                secondDispatchTime = data.orderTime;
                showBanner = true;
                bannerType = "secondDispatchTask";
                bannerMessage = String.format(
                        UserInfoManager.getInstance().isRealPaiZhanzhang()
                                ? "站内有%s个二次上门任务未完成"
                                : "有%s个二次上门任务未完成", secondDispatchTaskCount);
                bannerExtra = secondDispatchTime > 0 ? String.valueOf(secondDispatchTime) : "";
                bannerForwardType = "weex";
                bannerPage = "cnCangpei/CangpeiSecondDispatch.js";
                if (!TextUtils.isEmpty(bannerExtra)) {
                    setBannerInterval();
                }
                dealBannerMsg();
                showBanner = showBanner && !TextUtils.isEmpty(bannerMessage);
                refreshBannerMessage(bannerMessage);
            } else {
                clearBanner("secondDispatchTask");
            }
        }
        if (type == 2) {
            // The check-in banner applies only to job types 2 and 3, only when the listener
            // reports a non-empty current list, and only with at least one shift.
            if (DwdRiderApplication.getInstance().getRiderJobType() == 2 ||
                    DwdRiderApplication.getInstance()
                            .getRiderJobType() == 3) {
                if (refreshListener != null && !refreshListener.isCurrentEmpty()) {
                    if (data != null && data.extra != null && data.extra.shiftNum > 0) {
                        if (!judgeBanner(bannerType, "frequencyCheckIn")) return;
                        this.cangPeiBannerResult = data;
                        bannerType = "frequencyCheckIn";
                        // Hands the shift data to ShiftTime first, since updateShiftCheck later
                        // decrements the countdown held there.
                        ShiftTime.getCurrent().updateData(data.extra, false);
                        updateBannerMessage(
                                data.extra.shiftNum,
                                data.extra.lateCountDownSecond,
                                data.extra.lateNum);
                        // Example: shiftNum 2 gives the check-all label, shiftNum 1 the single
                        // check-in label; dealBannerMsg copies this into the tip.
                        bannerExtra = data.extra.shiftNum > 1 ? "全部签到" : "签到";
                        showBanner = true;
                        // The timer is started for each accepted check-in banner, because the late
                        // countdown only advances on its ticks.
                        setBannerInterval();
                        dealBannerMsg();
                        showBanner = showBanner && !TextUtils.isEmpty(bannerMessage);
                        refreshBannerMessage(bannerMessage);
                    } else {
                        clearBanner("frequencyCheckIn");
                    }
                } else {
                    clearBanner("frequencyCheckIn");
                }
            } else {
                clearBanner("frequencyCheckIn");
            }
        }
        if (type == 5) {
            // The message is built after dealBannerMsg, which is safe because the weightReport tip
            // depends only on bannerType.
            if (data.count > 0) {
                if (!judgeBanner(bannerType, data.bannerType)) return;
                this.cangPeiBannerResult = data;
                bannerType = data.bannerType;
                showBanner = true;
                dealBannerMsg();
                bannerMessage = String.format("有%s个包裹称重异常，建议核重", data.count);
                refreshBannerMessage(bannerMessage);
            } else {
                clearBanner(data.bannerType);
            }
        }
        if (type == 3 || type == 4) {
            // Server banners take message, forward type and page straight from the reply; extra is
            // kept as JSON so click handling can reuse it.
            if (!judgeBanner(bannerType, data.bannerType)) return;
            this.cangPeiBannerResult = data;
            bannerType = data.bannerType;
            bannerMessage = data.message;
            bannerForwardType = data.forwardType;
            bannerPage = data.page;
            bannerExtra = JsonUtils.toJSONString(data.extra);
            showBanner = true;
            // Account-block and identity banners are accepted but hidden while the listener's
            // current list is empty.
            if (TextUtils.equals(bannerType, "forbidAccount") || TextUtils.equals(bannerType, "identity")) {
                if (refreshListener != null && refreshListener.isCurrentEmpty()) {
                    showBanner = false;
                }
            }

            // These four types start the ticking timer and show only on tab index 0; on another
            // tab they stay accepted but hidden.
            if (TextUtils.equals(bannerType, "inspection") ||
                    TextUtils.equals(bannerType, "proof") ||
                    TextUtils.equals(bannerType, "qulification") ||
                    TextUtils.equals(bannerType, "sop")) {
                setBannerInterval();
                if (refreshListener != null &&
                        refreshListener.getCurrentTabIndex() !=
                                0) {
                    showBanner = false;
                }
            }

            refreshBannerStatus();
        }
    }

    /**
     * A visible refresh cancels any pending hide and pushes the message; a hidden one schedules
     * hideBanner for 5000 ms rather than clearing at once.
     */
    private void refreshBannerMessage(String message)
    {
        if (showBanner) {
            if (bannerTimerHandler != null) bannerTimerHandler.removeCallbacks(hideBanner);
            if (refreshListener != null) {
                refreshListener.refreshBannerMessage(message, bannerTipDesc);
            }
        } else {
            if (bannerTimerHandler != null) bannerTimerHandler.postDelayed(hideBanner, 5000);
        }
    }

    /**
     * Replaces only the message text; the caller still has to refresh for the listener to see it.
     */
    public void updateBannerMessage(int shitNum, long lateCountDownSecond, int lateNum)
    {
        bannerMessage = getShiftTimeText(shitNum, lateCountDownSecond, lateNum, false);
    }


    /**
     * For the station-head role, logs the entry and opens the second-dispatch page with pageType
     * 2; for anyone else, switches the listener to tab index 2.
     */
    private void jumpToSecondDispatch()
    {
        if (UserInfoManager.getInstance().isRealPaiZhanzhang()) {
            Map<String,Object> extra = new HashMap<>();
            extra.put("pageType", "2");
            LogAgent.logCommonLog("SECOND_DISPATCH_ENTER",extra);
            FlashWeexManager.getInstance().startActivityFromWeex(activity, String
                    .format("cnCangpei/CangpeiSecondDispatch" +
                            ".js?pageType=%s", 2));
        } else {
            if (refreshListener != null)
                refreshListener.setCurrent(2);
        }
    }

    /**
     * Removes any queued tick before posting, so repeated calls keep one tick chain alive instead
     * of stacking several; the first tick runs after 1000 ms.
     */
    private void setBannerInterval()
    {
        try {
            if (bannerTimerHandler != null && bannerRunnable != null) {
                bannerTimerHandler.removeCallbacks(bannerRunnable);
            }
            bannerTimerHandler.postDelayed(bannerRunnable, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the queued tick, which ends the chain since each tick reposts itself.
     */
    private void stopBannerInterval()
    {
        try {
            if (bannerTimerHandler != null && bannerRunnable != null) {
                bannerTimerHandler.removeCallbacks(bannerRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each tick recomputes the tip, advances the check-in countdown and pushes the message, then
     * reposts itself 1000 ms later.
     */
    Runnable bannerRunnable = new Runnable()
    {
        @Override
        public void run() {

            // Returning here also skips the repost, so the chain ends while the app is in the
            // background until setBannerInterval runs again.
            if (!DwdRiderApplication.getInstance()
                    .isAppForeground) {
                // 应用在后台时不刷新
                return;
            }
            dealBannerMsg();
            updateShiftCheck();
            refreshBannerMessage(bannerMessage);

            if (bannerTimerHandler != null)
                bannerTimerHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Runs on every tick whatever the banner type, so a held check-in countdown keeps advancing
     * beside other banners.
     */
    private void updateShiftCheck()
    {
        BannerExtra data = ShiftTime.getCurrent().getData();
        if (listActionLayout == null || data == null) {
            cangPeiStatusModal = null;
            return;
        }
        // Subtracts one second per tick from the shared ShiftTime data, so the countdown stays
        // correct only while ticks arrive about once a second.
        data.lateCountDownSecond = data.lateCountDownSecond - 1;
        cangPeiStatusModal = ShiftTime.getCurrent().dealShiftCheck();
        // The activity passed to the constructor must be a BaseActivity here, or the cast throws.
        listActionLayout.setCangPeiStatusModal((BaseActivity) activity, cangPeiStatusModal);
    }


    /**
     * Picks one of four texts: a late count when lateNum is above 0, a plain started text when
     * more than 30 minutes remain, a countdown when 1 to 1800 s remain, and a late text when none
     * remain.
     */
    private String getShiftTimeText(int shitNum, long lateCountDownSecond, int lateNum, boolean
            isTime)
    {
        String text = "";
        if (lateNum > 0) {
            // Example: shitNum 3, lateNum 1 reports 3 started and 1 late; with shitNum 1 only the
            // late count is used.
            text = shitNum > 1 ? String.format("你有%s个排班已经开始签到，%s个已迟到 ",
                    shitNum,
                    lateNum) :
                    String.format("你有%s个排班已经迟到 ", lateNum);
        } else if (lateCountDownSecond > 30 * 60) {
            text = String.format("你有%s个排班已经开始签到 ", shitNum);
        } else if (lateCountDownSecond > 0) {
            String text1 = "";
            // Division runs in float before Math.round, so the minutes are rounded: 89 s gives
            // 1 minute, 90 s gives 2.
            int sencode = Math.round(lateCountDownSecond / 60f);
            // More than 60 s shows rounded minutes, e.g. 600 s gives 10 minutes; 60 s or less
            // shows raw seconds, e.g. 45 s.
            text1 = lateCountDownSecond > 60 ? String.format("%s分钟后迟到", sencode) : String
                    .format
                            ("%s秒后迟到", lateCountDownSecond);
            text = String.format("你有%s个排班已经开始签到, %s ", shitNum, text1);
        } else {
            // Once the countdown reaches 0 with no late count, one shift is reported late for
            // several shifts, or the single shift for one.
            text = shitNum > 1 ? String.format("你有%s个排班已经开始签到，1个已迟到 ", shitNum) : String
                    .format("你有%s个排班已经迟到 ", shitNum);
        }
        return text;
    }

    /**
     * Sets bannerTipDesc from bannerType and the stored deadline or status; types with no case
     * here, or an empty result, leave the tip null.
     */
    public void dealBannerMsg()
    {
        String content = "";
        long countDownSecond = 0;
        boolean overTime = false;
        if (TextUtils.equals(bannerType, "forbidAccount") || TextUtils.equals(bannerType, "identity")
                || TextUtils.equals(bannerType, "forbidPlatform")) {
            content = "查看详情";
        } else if (TextUtils.equals(bannerType, "inspection")) {
            if (cangPeiBannerResult != null && cangPeiBannerResult.extra != null) {
                String endtime = cangPeiBannerResult.extra.deadline;
                try {
                    // The deadline is parsed as local time in the device's default zone; a missing
                    // or unparsable deadline lands in the catch and leaves no tip.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = format.parse(endtime);
                    long desLong = date.getTime();
                    long now = System.currentTimeMillis();
                    // Math.abs lets overdue time count upward: a deadline 90 s ago gives 90 with
                    // overTime set, so the tip uses the overdue prefix.
                    countDownSecond = Math.abs(desLong - now) / 1000;
                    if (desLong < now) {
                        overTime = true;
                    }
                    Map<String, Integer> timeMap = DateUtil.secondsToYHM(countDownSecond);
                    int hours = timeMap.get("hours");
                    int minutes = timeMap.get("minutes");
                    int seconds = timeMap.get("seconds");
                    String time = "";
                    // Only the largest non-zero unit decides the layout, with leading 00 fields
                    // for zero hours or minutes; when all are zero, time stays empty and no tip is
                    // set.
                    if (hours > 0) {
                        time = String.format("%s:%s:%s", DateUtil.fixZero(hours),
                                DateUtil.fixZero(minutes),
                                DateUtil.fixZero(seconds));
                    } else if (minutes > 0) {
                        time = String.format("00:%s:%s", DateUtil.fixZero(minutes), DateUtil.fixZero
                                (seconds));
                    } else if (seconds > 0) {
                        time = String.format("00:00:%s", DateUtil.fixZero(seconds));
                    }
                    if (!TextUtils.isEmpty(time)) {
                        content = (!overTime ? "剩余 " : "超时 ") + time;
                    }
                } catch (Exception e) {
                }
            }
        } else if (TextUtils.equals(bannerType, "proof")) {
            content = "去提交";
        } else if (TextUtils.equals(bannerType, "qulification")) {
            content = "查看新手期权益";
        } else if (TextUtils.equals(bannerType, "localSign")) {
            // "running" shows the in-progress label; any other value shows the manual-sync label,
            // which is turned into a null tip further down.
            if (TextUtils.equals(bannerExtra, "running")) {
                content = "同步中...";
            } else {
                content = "手动同步";
            }
        } else if (TextUtils.equals(bannerType, "frequencyCheckIn")) {
            // The check-in tip is the button label set in showBannerMessage.
            content = bannerExtra;
        } else if (TextUtils.equals(bannerType, "secondDispatchTask")) {
            if (!TextUtils.isEmpty(bannerExtra)) {
                long nowLong = System.currentTimeMillis();
                // bannerExtra holds the millisecond deadline taken from orderTime; the parse
                // throws if it is not a number, as nothing catches it here.
                long overLong = Long.valueOf(bannerExtra);
                long diffTime = overLong - nowLong;
                //如果overLong> nowLong表示未超时，否则超时
                if (diffTime < 0) {
                    overTime = true;
                }
                // Division truncates toward zero before abs: -1500 ms gives 1 s, and -500 ms gives
                // 0, leaving time empty so the tip is the overdue prefix alone.
                Map<String, Integer> timeMap = DateUtil.secondsToYHM(Math.abs(diffTime / 1000));
                int hours = timeMap.get("hours");
                int minutes = timeMap.get("minutes");
                int seconds = timeMap.get("seconds");
                String time = "";
                if (hours > 0) {
                    time = String.format("%s:%s:%s", DateUtil.fixZero(hours),
                            DateUtil.fixZero(minutes),
                            DateUtil.fixZero(seconds));
                } else if (minutes > 0) {
                    time = String.format("00:%s:%s", DateUtil.fixZero(minutes), DateUtil.fixZero
                            (seconds));
                } else if (seconds > 0) {
                    time = String.format("00:00:%s", DateUtil.fixZero(seconds));
                }
                // Unlike the inspection case, the prefix is set even when time is empty.
                if (overTime) {
                    content = "已超时: ";
                } else {
                    content = "剩余 ";
                }
                content = content + time;
            }
        } else if (TextUtils.equals(bannerType, "weightReport")) {
            content = "去核重";
        } else if (TextUtils.equals(bannerType, "NeedCall")) {
            //计算时间
            try {
                // The NeedCall countdown reads expireTime instead of the reply's extra.
                long desLong = this.expireTime;
                long now = System.currentTimeMillis();
                countDownSecond = Math.abs(desLong - now) / 1000;
                if (desLong < now) {
                    overTime = true;
                }
                Map<String, Integer> timeMap = DateUtil.secondsToYHM(countDownSecond);
                int day = timeMap.get("days");
                int hours = timeMap.get("hours");
                int minutes = timeMap.get("minutes");
                int seconds = timeMap.get("seconds");
                String time = "";
                // One day or more shows only the day count, dropping the hours, minutes and
                // seconds.
                if (day > 0) {
                    time = String.format("%s天 ", day);
                } else if (hours > 0) {
                    time = String.format("%s:%s:%s", DateUtil.fixZero(hours),
                            DateUtil.fixZero(minutes),
                            DateUtil.fixZero(seconds));
                } else if (minutes > 0) {
                    time = String.format("00:%s:%s", DateUtil.fixZero(minutes), DateUtil.fixZero
                            (seconds));
                } else if (seconds > 0) {
                    time = String.format("00:00:%s", DateUtil.fixZero(seconds));
                }
                if (!TextUtils.isEmpty(time)) {
                    content = (!overTime ? "剩余 " : "超时 ") + time;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(content)) {
            // The manual-sync label becomes a null tip, so an idle localSign banner shows no tip
            // while the in-progress label is kept.
            if ("手动同步".equals(content)) {
                content = null;
            }
            bannerTipDesc = content;
        } else {
            bannerTipDesc = null;
        }
    }


    /**
     * Recomputes the tip, hides the banner when its message is empty, and pushes the result.
     */
    private void refreshBannerStatus()
    {
        dealBannerMsg();
        showBanner = showBanner && !TextUtils.isEmpty(bannerMessage);
        if (syncLocalSignView != null) syncLocalSignView.setVisibility(View.GONE);
        refreshBannerMessage(bannerMessage);
    }

    /**
     * Returns true when newType may replace oldType. rule maps each new type to the old types that
     * block it, giving a priority order: NeedCall, secondDispatchTask, frequencyCheckIn,
     * inspection, weightReport, then any other type.
     */
    private boolean judgeBanner(String oldType, String newType)
    {
        // An empty slot accepts anything without logging; a held banner and an empty new type are
        // refused without logging.
        if (TextUtils.isEmpty(oldType))
            return true;
        if (TextUtils.isEmpty(newType))
            return false;
        Map<String, List<String>> rule = new HashMap<>();
        rule.put("NeedCall", new ArrayList<String>());
        List<String> regularSecond = new ArrayList<>();
        regularSecond.add("NeedCall");
        rule.put("secondDispatchTask", regularSecond);
        List<String> regularFrequency = new ArrayList<>();
        regularFrequency.add("NeedCall");
        regularFrequency.add("secondDispatchTask");
        rule.put("frequencyCheckIn", regularFrequency);
        List<String> regularInspection = new ArrayList<>();
        regularInspection.add("NeedCall");
        regularInspection.add("secondDispatchTask");
        regularInspection.add("frequencyCheckIn");
        rule.put("inspection", regularInspection);
        List<String> regularWeight = new ArrayList<>();
        regularWeight.add("NeedCall");
        regularWeight.add("secondDispatchTask");
        regularWeight.add("frequencyCheckIn");
        regularWeight.add("inspection");
        rule.put("weightReport", regularWeight);
        // NeedCall's list is empty, so it replaces any held banner.
        List<String> checkList = rule.get(newType);
        boolean isRight = false;
        boolean alert = true;

        // Types not in the map, such as server banners, are blocked by all five listed types.
        // Example: with weightReport held, a new identity banner is refused.
        if (checkList == null) {
            checkList = new ArrayList<>();
            checkList.add("NeedCall");
            checkList.add("secondDispatchTask");
            checkList.add("frequencyCheckIn");
            checkList.add("inspection");
            checkList.add("weightReport");
        }
       // Example: old inspection, new NeedCall is not blocked and is accepted; old
       // secondDispatchTask, new inspection is blocked and refused.
       if (!checkList.contains(oldType)) {
            isRight = true;
            // A replacement by the same type is not logged; a refusal or a replacement by another
            // type is logged.
            alert = !TextUtils.equals(oldType, newType);
        }
        if (alert) {
            Map<String, Object> extra = new HashMap<>();
            extra.put("oldType", oldType);
            extra.put("newType", newType);
            LogAgent.logCommonLog("CANGPEILIST_BANNER_MESSAGE_CONFLICT", extra);
        }
        return isRight;
    }

    /**
     * Clears only when the held banner has this type, so a zero-count reply for one type leaves
     * another type's banner in place.
     */
    private void clearBanner(String messageType)
    {
        if (TextUtils.equals(bannerType, messageType)) {
            showBanner = false;
            bannerType = "";
            bannerMessage = "";
            bannerExtra = null;
            bannerForwardType = "";
            bannerPage = "";
            expireTime = 0;
            // With showBanner false, this refresh schedules the 5 s hide instead of clearing the
            // listener at once.
            refreshBannerStatus();
        }
    }

    /**
     * Resets all banner fields whatever the type; the timer is left running, and its ticks just
     * re-push the empty state.
     */
    private void clear()
    {
        showBanner = false;
        bannerType = "";
        bannerMessage = "";
        bannerExtra = null;
        bannerForwardType = "";
        bannerPage = "";
        expireTime = 0;
        refreshBannerStatus();
    }

    private void toast(String message)
    {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The first chain handles three types. secondDispatchTask and localSMS return at once, while
     * localSign falls through to the second chain, where a weex or h5 forward type can still open
     * a page.
     */
    public void handleBannerClick()
    {
        if (TextUtils.equals(bannerType, "secondDispatchTask")) {
            jumpToSecondDispatch();
            return;
        } else if (TextUtils.equals(bannerType, "localSMS")) {
            //站内无电话卡，无法拨打电话,
            //电话卡余额不足，将不能发送短信，请前往充值
            if (TextUtils.equals(bannerExtra, "noMoney")) {
                FlashWeexManager.getInstance().startActivityFromWeex(activity, "card-go-buy");
            }
            return;
        } else if (TextUtils.equals(bannerType, "localSign")) {
            // Taps while a sync is running are ignored; on 2G or no network a toast is shown
            // instead of starting.
            if (!TextUtils.equals(bannerExtra, "running")) {
                NetStatusModel net = NetStatusDetector.getInstance(activity).getNetStatus();
                if (net.type == NetworkType.NETWORK_2G || net.type == NetworkType.NETWORK_NO) {
                    toast("网络异常，请稍后再试！");
                } else {
                    // The task manager is initialised with the account id before start is called.
                    AsyncTaskManager.getInstance(activity)
                            .init(String.valueOf(CNLoginManager
                                    .getCnAccountId()));
                    AsyncTaskManager.getInstance(activity).start();
                }
            }
        }

        if (TextUtils.equals(bannerType, "identity")) {
            gotoVerify();
        } else if (TextUtils.equals(bannerType, "sop")) {
            Map<String, Integer> data = new HashMap<>();
            data.put("sopType", 1);
            goExpressGuide();
        } else if (TextUtils.equals(bannerType, "cnzs")) {
            toMilavanZsHome();
        } else if (TextUtils.equals(bannerType, "NeedCall")) {
            try {
                // Opens the route only when the router has a URL for this key; any exception while
                // opening is swallowed.
                if (TextUtils.isEmpty(RouterHelper.getInstance().getUrlByKey("customer-voice")))
                    return;
                HxRouterSdk.getInstance().openPage("customer-voice", null);
            } catch (Exception e) {
            }
        } else if (TextUtils.equals(bannerType, "weightReport")) {
            try {
                if (TextUtils.isEmpty(RouterHelper.getInstance().getUrlByKey("weight-report")))
                    return;
                HxRouterSdk.getInstance().openPage("weight-report", null);
            } catch (Exception e) {
            }
        } else if (TextUtils.equals(bannerType, "frequencyCheckIn")) {
            // ShiftTime handles the check-in banner tap with this activity.
            ShiftTime.getCurrent().handleMe(activity);
        } else if (TextUtils.equals(bannerForwardType, "weex")) {
            if (!TextUtils.isEmpty(bannerPage)) {
                String start = bannerPage;
                // When UrlUtils.getParam returns a non-empty RedirectUrl value for the page, that
                // value is opened instead of the page itself.
                String reditrect = UrlUtils.getParam(start, "RedirectUrl");
                if (!TextUtils.isEmpty(reditrect)) {
                    start = reditrect;
                }
                HxRouterSdk.getInstance().openPage(start, null);
            }
        } else if (TextUtils.equals(bannerForwardType, "h5")) {
            goExpressGuide();
        }
    }

    /**
     * Same redirect rule as the weex branch; used for sop banners and h5 forward types, and does
     * nothing when no page is set.
     */
    private void goExpressGuide()
    {
        if (!TextUtils.isEmpty(bannerPage)) {
            String start = bannerPage;
            String reditrect = UrlUtils.getParam(start, "RedirectUrl");
            if (!TextUtils.isEmpty(reditrect)) {
                start = reditrect;
            }
            HxRouterSdk.getInstance().openPage(start, null);
        }
    }

    private void gotoVerify()
    {
    }

    /**
     * Chooses the pre-release or production URL from the configured environment and opens it in
     * WindvaneActivity with url and title extras.
     */
    public void toMilavanZsHome()
    {
        String url = MilavanConfig.getInstance().getEnv() == MilavanEnv.PREPARE ? "https://market" +
                ".wapa.taobao.com/app/cnAIService/customer-courier-home/courier.html?fromApp=selraro"
                : "https://market.m.taobao.com/app/cnAIService/customer-courier-home/courier" +
                ".html?fromApp=selraro";
        Intent intent = new Intent(activity, WindvaneActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "菜鸟直送");
        activity.startActivity(intent);
    }

    /**
     * The right-hand action checks in directly for check-in banners and opens second dispatch for
     * that type; any other type does the same as a body tap.
     */
    public void handleRightClick()
    {
        if (TextUtils.equals(bannerType, "frequencyCheckIn")) {
            ShiftTime.getCurrent().shiftCheckIn(true);
        } else if (TextUtils.equals(bannerType, "secondDispatchTask")) {
            jumpToSecondDispatch();
        } else {
            handleBannerClick();
        }
    }
}
