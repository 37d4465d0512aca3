/*
 * Turns navigation requests, mostly passed as parameter maps, into screen launches and EventBus
 * broadcasts. Some methods start activities directly with intent extras such as the webview URL, a
 * launcher jump target or a map mode flag. Others pass path strings to FlashWeexManager or
 * FlashRouter, and URLs come from UrlShared by key. dealStartWork chains the pieces: it converts a
 * start-work payload, runs StartWorkResolver on the UI thread, then calls postMessage so listening
 * screens refresh.
 */
package com.weldaro.rider.weex.manager.router;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.wireless.hybridx.ecology.api.uicomponent.HxUiComponentSdk;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.activity.map.HeatMapActivity;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.LauncherEvent;
import com.weldaro.rider.event.OrderDetailsEvent;
import com.weldaro.rider.event.PersonalEvent;
import com.weldaro.rider.manager.CNFaceDetectionManager;
import com.weldaro.rider.manager.IdentityManager;
import com.weldaro.rider.manager.StartWorkResolver;
import com.weldaro.rider.manager.UrlShared;
import com.weldaro.rider.model.CaptureBundle;
import com.weldaro.rider.model.GotoWorkResult;
import com.weldaro.rider.route.FlashRouter;
import com.weldaro.rider.weex.FlashWeexManager;
import com.weldaro.rider.weex.utils.WeexHelper;
import com.weldaro.rider.zxing.activity.HemaCaptureActivity;
import com.litesuits.common.utils.HandlerUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class WRouterManager {
    private static WRouterManager instance;

    private WRouterManager() {

    }
    public static WRouterManager getInstance() {
        if (instance == null) {
            synchronized (WRouterManager.class) {
                instance = new WRouterManager();
            }
        }
        return instance;
    }

    /**
     * 提现
     */
    public void toNoDetailsOfWithdrawals(BaseActivity activity){
        // Binds the activity to the IdentityManager singleton before starting the identity flow on
        // it.
        IdentityManager.getInstance().bind(activity).startNewRiderIdentity();
    }

    /**
     * 跳转到webview界面
     * @param context
     * @param param
     */
    public void openWebview(Context context, HashMap<String, Object> param) {
        // A null map or a missing "url" sends an empty string as WEBVIEW_URL.
        String url = (param != null && param.containsKey("url")) ? String.valueOf(param.get("url")) : "";
        Intent intent = new Intent(context, WebviewActivity_.class);
        intent.putExtra("WEBVIEW_URL", url);
        context.startActivity(intent);
    }


    public void changeHomeOrderView(){
        // The event carries a null first argument, so receivers can only act on the EventEnum
        // value.
        EventBus.getDefault().post(new LauncherEvent(null, EventEnum.CHANGE_HOME_ORDER_VIEW));
    }


    /**
     * Both token and channel must be non-empty, but only channel is passed on, so token serves
     * only as a gate. Any exception from reading parameters or starting verification is swallowed.
     */
    public static void gotoFaceIdentify(Context context, HashMap<String, Object> param) {
        if (param == null) {
            return;
        }

        try {
            String token = WeexHelper.get(param, "token", String.class);
            String channel = WeexHelper.get(param, "channel", String.class);
            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(channel)) {
                return;
            }
            CNFaceDetectionManager.getInstance().cometoWorkFaceVerify(channel);
        } catch (Exception e) {
            // 忽略参数解析异常
        }
    }

    /**
     * Does nothing for a null map or a null "startWorkData". jumpFrom defaults to 0 when empty,
     * and a non-numeric value makes Integer.valueOf throw, which is not caught here.
     */
    public static void dealStartWork(Context context, HashMap<String, Object> param) {
        if (param == null) {
            return;
        }
        Object startWorkData = WeexHelper.get(param, "startWorkData", Object.class);
        String jumpFrom = WeexHelper.get(param, "jumpFrom", String.class);
        Log.e("dealStartWork", "dealStartWork: jumpFrom = " + jumpFrom);
        int from = 0;
        if (!TextUtils.isEmpty(jumpFrom)) {
            from =  Integer.valueOf(jumpFrom);
        }
        if (startWorkData != null) {
            // Serializing and re-parsing converts whatever object arrived, such as a map, into a
            // GotoWorkResult. A null parse result stops here.
            GotoWorkResult result = JsonUtils.parseObject(JsonUtils.toJSONString(startWorkData), GotoWorkResult.class);
            if (result == null) {
                return;
            }
            // Copies the value into a local variable the lambda can capture, since from is
            // reassigned above.
            int finalFrom = from;
            HandlerUtil.runOnUiThread(()-> {
                // context must be a BaseActivity or the cast fails on the UI thread. The resolver
                // runs before the refresh events are posted.
                StartWorkResolver.onStartWorkSuccess(finalFrom, (BaseActivity) context, result, null);
                postMessage();
            });
        }
    }

    /**
     * Posts four events in this order: order detail refresh, accepted-list refresh, grab-order
     * refresh, then rider info refresh.
     */
    public static void postMessage() {
        //订单详情
        OrderDetailsEvent messageEvent = new OrderDetailsEvent(null, EventEnum.REFRESH_ORDER_DETAIL);
        EventBus.getDefault().post(messageEvent);
        //已接订单
        LauncherEvent eventHaveList = new LauncherEvent(null, EventEnum.REFRESH_LIST_FRAGMENT);
        EventBus.getDefault().post(eventHaveList);
        LauncherEvent eventRobList = new LauncherEvent(null, EventEnum.REFRESH_GRAB_ORDER);
        EventBus.getDefault().post(eventRobList);
        //刷新个人信息
        PersonalEvent refreshInfo = new PersonalEvent(null, EventEnum.REFRESH_RIDER_INFO);
        EventBus.getDefault().post(refreshInfo);


    }

    /**
     * 跳转接单页
     * @param context
     */
    public static void newToLauncherView(Context context){
        Intent intent = new Intent(context, LauncherActivity_.class);
        // The launcher receives its target page as the "jump_to" string extra.
        intent.putExtra("jump_to", "grab_order_page");
        context.startActivity(intent);
    }

    /**
     * 电子围栏页面
     */
    public static void toReceiveOrderMap(Context context){
        Intent intent = new Intent(context, HeatMapActivity.class);
        // Opens the heat map with the IS_MODIFY_WORKING_AREA extra set to true.
        intent.putExtra("IS_MODIFY_WORKING_AREA", true);
        context.startActivity(intent);

    }
    /**
     * 接单设置页面
     */
    public static void toReceiveOrderSetting(Context context){
        // The format call expands to "order/OrderSettingView.js?channel=pageRefresh&from=4,5".
        FlashWeexManager.getInstance().startActivityFromWeex(context,
                String.format("order/OrderSettingView.js?channel=pageRefresh&from=%s", "4,5"));

    }

    //跳转到WebView界面
    public static void toResidentTask(Context context){
        Intent intent = new Intent(context, WebviewActivity_.class);
        // The URL is the stored riderPermanentTaskUrl with "/express" appended.
        intent.putExtra("WEBVIEW_URL", UrlShared.getString(context, "riderPermanentTaskUrl")+"/express");
        intent.putExtra("WEBVIEW_TYPE", 10063);
        context.startActivity(intent);
    }

    //客服中心
    public static void toCustomerServiceCenter(Context context){
        // Each %s in the stored template is filled with an empty string: "x?a=%s&b=%s" becomes
        // "x?a=&b=". Extra arguments are ignored by String.format, and the result is appended
        // after "url=" without encoding.
        FlashRouter.launch(context,"web?url=" + String.format(UrlShared.getString(context, "riderOrderWiki"), "", "", ""));
    }


    public void toSubmitAuthSuccess(Context context, HashMap<String, Object> param){

    }
    //高级账户资金公示
    public void advanceFundStatistics(Context context){

    }
    //提现失败详情
    public void tofaildDetailsOfWithdrawals(Context context){

    }

    //点亮定向
    public static void toDirectionalService(Context context){
        // The buffer holds only the stored residentUrl, with nothing appended.
        StringBuffer buffer = new StringBuffer();
        buffer.append(UrlShared.getString(context, "residentUrl"));
        Intent intent = new Intent(context, WebviewActivity_.class);
        intent.putExtra("WEBVIEW_URL", buffer.toString());
        intent.putExtra("WEBVIEW_TITLENAME_URL",context.getString(R.string.dwd_resident));
        context.startActivity(intent);
    }
    //订单历史
    public static void toOrderHistory(Context context){
    }

    //盒马页面，仅在骑手状态为5时可进入
    public static void toBoxMaXianRaw(Context context){
        // The rider status string is parsed as an int, so a null or non-numeric value throws
        // NumberFormatException. Any status other than 5 shows a toast instead of opening the
        // page.
        if(Integer.parseInt(DwdRiderApplication.getInstance().getRiderStatus()) !=  5){
            HxUiComponentSdk.getInstance().toast(context.getString(R.string.dwd_scan_obtain_tip));
        }else {
            FlashWeexManager.getInstance().startActivityFromWeex(context, "heMa/hemaMainView.js?weexActivityType=4");
        }
    }

    //每日优鲜
    public static void toDailyOptimalFresh(Context context){
        // Fills the capture settings before jumping. context must be a BaseActivity for the cast
        // at the jump.
        CaptureBundle captureBundle = new CaptureBundle();
        captureBundle.typeNumber = 4;
        captureBundle.hideSwitchTab = false;
        captureBundle.tabName = "first";
        captureBundle.title = "扫码接单";
        HemaCaptureActivity.jump((BaseActivity) context, captureBundle);
    }

}
