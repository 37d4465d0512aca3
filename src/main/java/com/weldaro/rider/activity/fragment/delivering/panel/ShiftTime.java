/*
 * Holds the rider's latest shift check-in data and turns it into a banner action. loadData fetches
 * shifts open for check-in, stores them through updateData and notifies the check-in callback.
 * dealShiftCheck and getShiftTimeText build the banner text from that stored BannerExtra.
 * shiftCheckIn posts the stored shift ids as a batch check-in and reports the outcome to the same
 * callback. A shared instance comes from getCurrent, and the callback is set through a constructor
 * or the setter; whichever was set last receives every later notification.
 */
package com.weldaro.rider.activity.fragment.delivering.panel;

import android.app.Activity;

import com.milavan.component.base.Action;
import com.milavan.component.util.Toolkit;
import com.milavan.wireless.cnmtop.CNMtopRequest;
import com.milavan.wireless.hybridx.ecology.api.tracker.HxTrackerSdk;
import com.weldaro.phone.android.mobilesdk.common_rpc.MtopRpcExcutor;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.rider.activity.fragment.delivering.util.JumpUtil;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.BannerExtra;
import com.weldaro.rider.model.BatchCheckInResult;
import com.weldaro.rider.model.CangPeiActionModal;

import java.util.HashMap;
import java.util.Map;

/**
 * 闪跑 排班签到
 */
public class ShiftTime {

    //******************************************************************************************************************
    //         Tiltle: getter/setter
    //******************************************************************************************************************

    private BannerExtra shiftData;
    /**
     * Receives true when data is present or a check-in succeeds, and false for null data or a
     * failed check-in. Every call site checks it for null first.
     */
    private Action<Boolean> onCheckInCallback;

    //******************************************************************************************************************
    //         Tiltle: static instance
    //******************************************************************************************************************

    static ShiftTime current = new ShiftTime();

    /**
     * Returns the static instance built with the no-argument constructor, so it starts with no
     * callback until setOnCheckInCallback is used.
     */
    public static ShiftTime getCurrent() {
        return current ;
    }

    {
        init();
    }

    public ShiftTime(){

    }

    /**
     * The instance initializer still runs before this assignment.
     */
    public ShiftTime(Action<Boolean> onCheckInCallback) {
        this.onCheckInCallback = onCheckInCallback;
    }

    private void init() {

    }

    //******************************************************************************************************************
    //         Tiltle: update data
    //******************************************************************************************************************

    /**
     * 更新最新的闪跑的签到信息
     *
     * @param shiftData 签到信息
     * @param notify    是否回调到监听者
     */
    public void updateData(BannerExtra shiftData, boolean notify) {
        // The data is stored even when notify is false, so getData and dealShiftCheck see it right
        // away.
        this.shiftData = shiftData;
        // 是否需要回调到监听者
        if (notify && null != onCheckInCallback) {
            // Listeners get true for a non-null payload and false for null, so a null load tells
            // them there is nothing to check in.
            onCheckInCallback.onAction(shiftData != null);
        }
    }

    public BannerExtra getData() {
        return this.shiftData;
    }

    //******************************************************************************************************************
    //         Tiltle: render banner view
    //******************************************************************************************************************

    public CangPeiActionModal dealShiftCheck() {
        // Returns null when nothing has been stored, so callers must handle a missing banner.
        if (shiftData == null) {
            return null;
        }
        int shiftNum = shiftData.shiftNum;
        int lateNum = shiftData.lateNum;
        long lateCountDownSecond = shiftData.lateCountDownSecond;
        CangPeiActionModal actionModal = new CangPeiActionModal();
        // Example: shiftNum 3 gives the "check in all" label, while 1 or 0 gives the single label.
        actionModal.buttonText = shiftNum > 1 ? "全部签到" : "签到";
        actionModal.tips = getShiftTimeText(shiftNum, lateCountDownSecond, lateNum, true);
        // imageType 1 and buttonType 8 are the same for every shift banner built here.
        actionModal.imageType=1;
        actionModal.buttonType=8;
        return actionModal;

    }

    /**
     * @param shiftNumber         多少个排班没有签到
     * @param lateCountDownSecond 多少秒后迟到
     * @param lateNumber          还有多少个排班迟到
     * @param full                是否需要全文提醒
     * @return 提示文案
     */
    private String getShiftTimeText(int shiftNumber, long lateCountDownSecond, int lateNumber, boolean full) {

        // 已经迟到了
        if (lateNumber > 0) {
            // Any late count above zero wins over the countdown. Example: shiftNumber 2 and
            // lateNumber 1 give "2 shifts started, 1 late".
            if (shiftNumber > 1) {
                return String.format("你有%s个排班已经开始签到，%s个已迟到 ", shiftNumber, lateNumber);
            }
            // With one or zero open shifts, only the late count is shown.
            return String.format("你有%s个排班已经迟到 ", lateNumber);
        }

        // 距离迟到还有30分钟以上
        if (lateCountDownSecond > 30 * 60) {
            // With more than 1800 seconds left, no countdown appears, only the number of shifts
            // open for check-in.
            return String.format("你有%s个排班已经开始签到 ", shiftNumber);
        }

        // 距离迟到还有时间文案
        if (lateCountDownSecond > 0) {
            // Division runs in double before Math.round, so the minutes are rounded. Example: 150 s
            // gives 3.
            int lateMinute = (int) Math.round(lateCountDownSecond / 60.0);
            // Above 60 seconds the text uses rounded minutes; at 60 seconds or less it uses raw
            // seconds. For example, 90 s gives 2 minutes and 60 s stays "60 seconds".
            String timeDesc = lateCountDownSecond > 60 ? String.format("%s分钟后迟到", lateMinute) : String.format("%s秒后迟到", lateCountDownSecond);
            return String.format("你有%s个排班已经开始签到, %s", shiftNumber, timeDesc);
        }

        // 已经迟到了
        if (shiftNumber > 1) {
            // Reached when lateNumber is 0 but the countdown is zero or negative; with several
            // shifts the text reports exactly one as late.
            return String.format("你有%s个排班已经开始签到，1个已迟到 ", shiftNumber);
        }
        // For a single shift, shiftNumber itself is shown as the late count.
        return String.format("你有%s个排班已经迟到 ", shiftNumber);
    }

    public void handleMe(Activity activity) {
        // Passes the stored data as it is, which is null if nothing has loaded yet.
        JumpUtil.toCheckIn(activity, this.shiftData);
    }

    //******************************************************************************************************************
    //         Tiltle: load data  (rpc)
    //******************************************************************************************************************

    public void loadData(final Action<BannerExtra> callback) {
        // The application context is used, so the request does not depend on any Activity.
        MtopRpcExcutor<BannerExtra> excutor = new MtopRpcExcutor<BannerExtra>(DwdRiderApplication.getInstance().getApplicationContext(), BannerExtra.class) {

            @Override
            public CNMtopRequest excute(Object... objects) {
                CNMtopRequest request = new CNMtopRequest();
                request.setApiName("mtop.milavan.cmp.shift.queryCheckInAbleShift");
                request.setVersion("1.0");
                Map<String, String> params = new HashMap<>();
                // This request uses getTrueCityId, while the batch check-in sends getCityId.
                params.put("cityId", DwdRiderApplication.getInstance().getTrueCityId());
                params.put("riderId", DwdRiderApplication.getInstance().getRiderId());
                // Coordinates come from DwdApplication's static lat and lng at the moment the
                // request is built.
                params.put("lat", String.valueOf(DwdApplication.lat));
                params.put("lng", String.valueOf(DwdApplication.lng));
                request.dataParams = params;
                return request;
            }

            @Override
            public void onRpcFinish(BannerExtra bannerExtra, Object... objects) {
                // Stores the result and notifies the check-in listener before the caller's
                // callback runs, so both see the same data.
                ShiftTime.this.updateData(bannerExtra, true);
                if (null != callback) {
                    callback.onAction(bannerExtra);
                }
            }

            // Failures are ignored: the stored data stays as it was and neither callback fires.
            @Override
            public void onRpcException(int errCode, String errMsg, String stateCode, Object... objects) {
            }
        };
        excutor.setShowProgressDialog(false);
        excutor.start();
    }

    //******************************************************************************************************************
    //         Tiltle: 排班的check in completely
    //******************************************************************************************************************

    public void shiftCheckIn(boolean skip) {
        // Without loaded shift ids, no request is sent and no callback fires.
        if (shiftData == null || shiftData.shiftIdList == null) {
            return;
        }
        MtopRpcExcutor<BatchCheckInResult> checkinResult = new MtopRpcExcutor<BatchCheckInResult>(DwdRiderApplication.getInstance().getApplicationContext(), BatchCheckInResult.class) {
            @Override
            public CNMtopRequest excute(Object... objects) {
                CNMtopRequest request = new CNMtopRequest();
                request.setApiName("mtop.milavan.cmp.shift.batchCheckIn");
                request.setVersion("1.0");
                Map<String, String> params = new HashMap<>();
                params.put("cityId", DwdRiderApplication.getInstance().getCityId());
                params.put("city", DwdRiderApplication.getInstance().getCityName());
                params.put("riderId", DwdRiderApplication.getInstance().getRiderId());
                params.put("lat", String.valueOf(DwdApplication.lat));
                params.put("lng", String.valueOf(DwdApplication.lng));
                // objects[0] is the JSON id list passed first to start below.
                params.put("shiftIdList", (String) objects[0]);
                request.dataParams = params;
                return request;
            }

            @Override
            public void onRpcFinish(BatchCheckInResult result, Object... objects) {
                // Each outcome sends a check_in tracking hit with success "1" or "0", then tells
                // the listener.
                if (result.result) {
                    Toolkit.toast("签到成功");
                    Map<String, Object> map = new HashMap<>();
                    map.put("success", "1");
                    HxTrackerSdk.getInstance().hit("check_in", null, map);
                    if (null != ShiftTime.this.onCheckInCallback) {
                        ShiftTime.this.onCheckInCallback.onAction(true);
                    }
                } else {
                    Toolkit.toast("签到失败");
                    Map<String, Object> map = new HashMap<>();
                    map.put("success", "0");
                    HxTrackerSdk.getInstance().hit("check_in", null, map);
                    if (null != ShiftTime.this.onCheckInCallback) {
                        ShiftTime.this.onCheckInCallback.onAction(false);
                    }
                }
            }

            @Override
            public void onRpcException(int code, String msg, String originMsg, Object... objects) {
                // The exception path adds the error code to the tracking hit and always reports
                // false to the listener, even when the toast is suppressed.
                Map<String, Object> map = new HashMap<>();
                map.put("success", "0");
                map.put("code", code);
                HxTrackerSdk.getInstance().hit("check_in", null, map);
                // 错误码为2时不提示
                if (code != 2) {
                    Toolkit.toast(msg);
                }
                if (null != ShiftTime.this.onCheckInCallback) {
                    ShiftTime.this.onCheckInCallback.onAction(false);
                }
            }
        };
        checkinResult.setShowProgressDialog(false);
        // shiftIdList is serialised to JSON so it fits the String-valued params map.
        checkinResult.start(JsonUtils.toJSONString(shiftData.shiftIdList), skip);
    }

    public Action<Boolean> getOnCheckInCallback() {
        return onCheckInCallback;
    }

    /**
     * Replaces the listener used by updateData and by every check-in outcome; passing null
     * silences them.
     */
    public void setOnCheckInCallback(Action<Boolean> onCheckInCallback) {
        this.onCheckInCallback = onCheckInCallback;
    }
}
