/*
 * Sends the rider's periodic location report and turns each server reply into app-side effects.
 * The owner calls updateParams to refresh the cached city, rider and device ids, then calls upload
 * for each fix. upload hands ten values to locationExcutor, whose excute builds the request and
 * whose onRpcFinish passes the reply to dealResult. dealResult reposts onto mainHandler and, in
 * one pass over the reply, sets global switches on DwdRiderApplication, posts EventBus events, and
 * opens dialogs or the launcher. Along the way it fills a ReceiveNotifyModel that
 * receiveNotifyExcutor sends back as a receipt. Certain error codes and a kick signal lead,
 * through an alert, to exceptionLogout, which opens the login screen and stops the hosting
 * Service.
 */
package com.weldaro.rider.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.network.callback.CnLoginCallback;
import com.milavan.sdk.base.utils.CNLog;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.selraro.lib.lifecycle.manager.ActivityStack;
import com.weldaro.phone.android.mobilesdk.common_ui.dialog.ProgressDialog;
import com.weldaro.phone.android.mobilesdk.common_util.AppUtil;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.common_util.TimeUtil;
import com.weldaro.phone.android.mobilesdk.common_weex.view.WeexNavBar;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.CNLoginActivity;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.activity.common.LoadingActivity;
import com.weldaro.rider.activity.common.SelectPicActivity;
import com.weldaro.rider.activity.order.OrderDetailsActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.AppDialog;
import com.weldaro.rider.dialog.OrderCancelNotifyDialog;
import com.weldaro.rider.dialog.PushCheckDialog;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.LauncherEvent;
import com.weldaro.rider.event.OrderDetailsEvent;
import com.weldaro.rider.event.OrderListEvent;
import com.weldaro.rider.event.PersonalEvent;
import com.weldaro.rider.manager.MilavanSdkManager;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.manager.NotifyManager;
import com.weldaro.rider.model.OrderNotify;
import com.weldaro.rider.model.ReceiveNotifyModel;
import com.weldaro.rider.model.SopLogModal;
import com.weldaro.rider.model.SopNotify;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.UploadLocationResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.socketio.SocketIoClient;
import com.weldaro.rider.utils.ProtocalUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mtopsdk.common.util.TBSdkLog;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class UploadLocation {
    private String client;
    private String appVersion;
    private Context mContext;
    private String cityId;
    private String riderId;
    private String imei;
    private String token;
    /**
     * Three RPC wrappers share this object's context; each anonymous subclass maps its positional
     * params onto one rpcApi call.
     */
    private RpcExcutor<UploadLocationResult> locationExcutor;
    private RpcExcutor<SuccessResult> monitorExcutor;
    private RpcExcutor<String> receiveNotifyExcutor;
    /**
     * Created in init with the no-argument Handler constructor, so it binds to the Looper of the
     * thread that constructs this object, and dealResult's work runs there.
     */
    private Handler mainHandler;
    private final int NO_WIFI_NETWORK = -1;
    private static int WIFI_DISCONNECT_COUNT = 0;
    /**
     * Selects what onRpcFinish does before handling a reply: RELOGIN forces logout, COUNTINE
     * refreshes the login in the background and still handles the reply, and NONE only handles the
     * reply.
     */
    private enum CNLoginCountineType{
        NONE,
        COUNTINE,
        RELOGIN
    }
    private long cnSessionExpiredTimeInterval = 119 * 60 * 1000l;
    private long cnSessionCountineTimeInterval = 30 * 60 * 1000l;
    /**
     * Fields are filled by init at once, so the executors are ready as soon as the constructor
     * returns.
     */
    public UploadLocation(Context mContext) {
        this.mContext = mContext;
        init();
    }

    private CNLoginCountineType getCnLoginCountineType() {
        return CNLoginCountineType.NONE;
    }

    private void init(){
        mainHandler = new Handler();
        this.client = PhoneUtils.getAndroidSysVersion(mContext);
        this.appVersion = PhoneUtils.getAppVersion(mContext);
        // The anonymous excute reads params by index, so its positions must match the argument
        // order that upload passes to startSync.
        locationExcutor =new RpcExcutor<UploadLocationResult>(this.mContext){
            @Override
            public Call excute(Object... params) {
                TBSdkLog.d("UploadLocation","locationExcutor excute");
                String busiSign;
                if (TextUtils.equals("", "pda")) {
                    busiSign = "alliance-rider";
                } else {
                    busiSign = "flash";
                }
                // Positions map as cityId=0, riderId=1, imei=2, network=3, permissionGroupOpen=4,
                // gpsOpen=5, latitude=6, longitude=7, locationTime=8 and locationStatus=9.
                // appVersion, the patch version and client are placed between them to fit the rpc
                // signature. The casts need exact box types, for example Long for index 8, or they
                // throw ClassCastException.
                return rpcApi.uploadPosition((String)params[0], (String)params[1], (String)params[2],
                        (Integer)params[3],(Integer)params[4],appVersion,(Integer)params[5],getPatchVersion(),client,
                        (Integer)params[6],(Integer)params[7],(Long)params[8],(Integer)params[9],busiSign);
            }

            @Override
            public void onRpcFinish(UploadLocationResult result, Object... params) {
                // A RELOGIN result drops the reply entirely and logs out; any other result goes on
                // to dealResult.
                CNLoginCountineType countineType = getCnLoginCountineType();
                if(countineType == CNLoginCountineType.RELOGIN ) {
                    CNLog.d("locationServices relogin");
                    exceptionLogout();
                } else {
                    if(countineType == CNLoginCountineType.COUNTINE){
                        CNLog.d("locationServices countine");
                        CNLoginManager.login(mContext,new CnLoginCallback<String>() {
                            @Override
                            public void onSuccess(String object) {
                                // Records when the background login last succeeded, in
                                // milliseconds, under a fixed preference key.
                                ShareStoreHelper.putLong(mContext, "milavan_countine_login_check_time", System.currentTimeMillis());
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                            }
                        });
                    }
                    dealResult(result);
                }
            }

            @Override
            public void onRpcException(int errcode, String msg, String detail, Object... params) {
                // Code 7000 leads to the invalid-request prompt (type 1) and code 10000 to the
                // account-logged-out prompt (type 2). Both prompts end in exceptionLogout once
                // confirmed.
                if(errcode == 7000){
                    exceptionLogoutAlert(1);
                }
                else if(errcode == 10000){
                    exceptionLogoutAlert(2);
                } else {
                    WIFI_DISCONNECT_COUNT = 0;
                }
            }
        };
        // Sends the receipt built by dealResult and its helpers. City and rider ids are read from
        // the application on every call, not from the cached fields.
        receiveNotifyExcutor = new RpcExcutor<String>(this.mContext){
            @Override
            public Call excute(Object... params) {
                ReceiveNotifyModel notifyModel = (ReceiveNotifyModel) params[0];
                // The model's fields go out in this fixed order, so any new flag has to be added
                // to both the model and the rpc signature in the same position.
                return rpcApi.receiveNotify(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(),
                        notifyModel.receiveOrderNotify,
                        notifyModel.receiveKickImeiNotify,
                        notifyModel.receiveLostConnectionNotify,
                        notifyModel.receiveVerifyNotify,
                        notifyModel.receiveRiderTypeChangeNotify,
                        notifyModel.receiveCancelOrderNotify,
                        notifyModel.receiveLimitedNumberChanged,
                        notifyModel.receiveForbiddenNotify,
                        notifyModel.receiveOrderIds,
                        notifyModel.receiveBannerNotify,
                        notifyModel.receiveRecommendOrderNotify,
                        notifyModel.receiveDialogNotify,
                        notifyModel.receiveResident,
                        notifyModel.receiveHemaDispatch,
                        notifyModel.receiveHemaChecked,
                        notifyModel.receiveModifyPhoneNotify,
                        notifyModel.receiveSopIds,
                        notifyModel.receiveWeather,
                        notifyModel.receiveNewChannelOpenNotify,
                        notifyModel.receiveLevelChangeNotify,
                        notifyModel.riderBgCheckFail,
                        notifyModel.riderApplyRegularSuccess,
                        notifyModel.riderApplyRegularFail,
                        notifyModel.riderApplyRegularIng,
                        notifyModel.receiveSonRiderVerifiedNotify);
            }
        };
        monitorExcutor = new RpcExcutor<SuccessResult>(mContext) {
            @Override
            public Call excute(Object... params) {
                // Uses the cached getters, so it carries whatever ids were current after the last
                // updateParams or lazy fetch.
                return rpcApi.monitor(getCityId(),getRiderId(),(Integer) params[0]);
            }
        };
    }

    /**
     * Caches lazily: an empty or null value triggers a fresh read from the application, and a
     * non-empty value stays until updateParams replaces it.
     */
    private String getCityId(){
        if(TextUtils.isEmpty(cityId)){
            cityId = DwdRiderApplication.getInstance().getCityId();
        }
        return cityId;
    }
    
    /**
     * type 1 shows a single-button prompt and type 2 a titled prompt; in both, the confirm click
     * logs out. Any other type does nothing when a BaseActivity is on top.
     */
    private void exceptionLogoutAlert(int type){
        try {
            // With no BaseActivity to host a prompt, the user is logged out at once without being
            // asked.
            Activity activity = DwdRiderApplication.getInstance().getTopActivity();
            if(activity != null && activity instanceof BaseActivity){
                BaseActivity topActivity = (BaseActivity) activity;
                if (type == 1) {
                    topActivity.customAlert(mContext.getString(R.string.dwd_invalid_request_tips),
                            mContext.getString(R.string.confirm),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    exceptionLogout();
                                }
                            }, null, null, false);
                } else if(type == 2) {
                    topActivity.customAlert(mContext.getString(R.string.dwd_account_logout_success),
                            mContext.getString(R.string.dwd_invalid_user_hint),
                            mContext.getString(R.string.confirm),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    exceptionLogout();
                                }
                            }, "", null, true);
                }
            } else {
                exceptionLogout();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 被踢出重新登陆
     */
    private void exceptionLogout(){
        try {
            // The login screen is started before dealLogout, so the screen is already requested by
            // the time the Service stops itself.
            Intent inent = new Intent(mContext, CNLoginActivity.class);
            mContext.startActivity(inent);
            // dealLogout casts mContext to Service; when this object was built with another kind
            // of Context, the cast throws and the catch below logs it after the login screen has
            // been requested.
            dealLogout();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void dealResult(final UploadLocationResult result){
        // All reply handling is posted to mainHandler, so UI work and static flag updates happen
        // on that Looper's thread whatever thread delivered the RPC result.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Any exception from safeRun is logged here, and it ends processing of this
                // response at that point. Steps already done, such as posted events or started
                // receipts, are not undone.
                try {
                    safeRun();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            // One pass over the reply. Flags set on notifyModel along the way decide what the
            // final receipt reports, and several branches return early once they have sent their
            // own receipt or shown a blocking alert.
            public void safeRun(){
                // Server time is seeded only while no server time has been recorded (value 0);
                // later replies leave it unchanged.
                if (TimeUtil.getInstance().getLastServerTime() == 0) {
                    TimeUtil.getInstance().updateServerTime(result.serviceTimeStamp);
                }
                ReceiveNotifyModel notifyModel = new ReceiveNotifyModel();

                DwdRiderApplication.isUseCnLoc = result.driftOpen; // 菜鸟定位开关依据接口返回设置
                DwdRiderApplication.wsOpen = result.wsOpen;  // websocket长连接
                // Applied on every reply: wsOpen 1 keeps the socket listening, and any other value
                // stops it.
                if (DwdRiderApplication.wsOpen == 1) {
                    SocketIoClient.getInstance().listen();
                } else {
                    SocketIoClient.getInstance().stop();
                }
                DwdRiderApplication.hySdkOpen = result.hySdkOpen; // 菜鸟混编sdk

                WIFI_DISCONNECT_COUNT = 0;
                boolean refreshRider = false;
                boolean refreshBanner = false;
                // A non-empty riderTypeChangeNotify sets refreshRider, which below routes the
                // reply into the kick branch.
                if(!TextUtils.isEmpty(result.riderTypeChangeNotify)){
                    refreshRider = true;
                    notifyModel.receiveRiderTypeChangeNotify = 1;
                    EventBus.getDefault().post(new PersonalEvent(null,EventEnum.REFRESH_RIDER_INFO)); //刷新侧边栏
                }

                // Only the value 2 counts as a banner change; other values leave refreshBanner
                // false.
                if(result.bannerNotify == 2) {
                    refreshBanner = true;
                }

                // Copied before the branch so the receipt carries the server's value even when the
                // kick path sends it.
                notifyModel.receiveRecommendOrderNotify = result.recommendOrderNotify;

                if(refreshBanner){
                    notifyModel.receiveBannerNotify = 1;
                    EventBus.getDefault().post(new LauncherEvent(null, EventEnum.REFRESH_BANNER_INFO));
                }
                // 刷新订单列表,更改订单加急状态
                if (result.agingStatus == 1 || result.zcOrderStatus == 1) {
                    // Only one screen gets the aging refresh: the order details screen when it is
                    // on top, otherwise the launcher.
                    String topClassName = AppUtil.getTopActivity(mContext);
                    if (TextUtils.equals(OrderDetailsActivity_.class.getName(), topClassName)) {
                        EventBus.getDefault().post(new OrderDetailsEvent(null,EventEnum.REFRESH_ORDER_AGING));
                    } else {
                        EventBus.getDefault().post(new LauncherEvent(null,EventEnum.REFRESH_ORDER_AGING));
                    }
                }
                // && binds tighter than ||, so this reads (isSelf != 1 and notSelfText non-empty)
                // or refreshRider. For example, isSelf=0 with text "x" enters, and isSelf=1 with
                // refreshRider=true also enters.
                if (1 != result.isSelf && !TextUtils.isEmpty(result.notSelfText) || refreshRider) {
                    // 被其他人踢出
                    if(ShareStoreHelper.getBoolean(mContext, "ALREADY_LOGIN")){
                        notifyModel.receiveKickImeiNotify = 1;
                        receiveNotifyExcutor.start(notifyModel);
                        // Created while running on mainHandler's thread, so it shares that Looper;
                        // after 1500 ms the type 1 prompt is shown and its confirm leads to
                        // logout.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                exceptionLogoutAlert(1);
                            }
                        },1500L);
                    }
                } else {
                    //sol
                    handleSopNotify(result.sopNotify, notifyModel);

                    // showNotify returns the order ids to acknowledge; an empty result means no
                    // order notification in this reply.
                    String tobeReceivedOrderIds = NotifyManager.getInstance().showNotify(mContext, result);

                    notifyModel.receiveOrderIds = tobeReceivedOrderIds;

                    // 订单通知
                    boolean receiveOrderNotify = !TextUtils.isEmpty(tobeReceivedOrderIds);
                    // From here on refreshRider is false, because every reply with refreshRider
                    // set took the kick branch above.
                    notifyModel.receiveOrderNotify = receiveOrderNotify ? 1 : 0;

                    boolean verifiedOvertime = result.verifiedOvertime; // 实名认证、身份认证是否过期
                    List<OrderNotify> cancelOrderList = result.orderNotifyList;
                    // Passed on even when null; the null check below guards only the red-dot scan.
                    LogAgent.setOrderNotifyList(cancelOrderList);
                    if(cancelOrderList != null){
                        boolean showTabRedDot = false;
                        for(OrderNotify notify : cancelOrderList){
                            int orderNotifyType = notify.type;
                            // Notify types 1, 2, 13, 15 and 16 light the order-tab dot; the first
                            // match stops the scan.
                            if(orderNotifyType == 1 || orderNotifyType == 2 || orderNotifyType == 13
                                    || orderNotifyType == 15 || orderNotifyType == 16){
                                showTabRedDot = true;
                                break;
                            }
                        }

                        if(showTabRedDot){
                            LauncherEvent event = new LauncherEvent(true, EventEnum.SHOW_ORDER_TAB_RED_DOT);
                            // Posted sticky, so a subscriber that registers after this point still
                            // receives the red-dot event.
                            EventBus.getDefault().postSticky(event); // 我的订单红点提示
                        }
                    }

                    // Shown only while the app is in the foreground and the flag is unset. The
                    // early return skips the rest, including the receipt, so the SOP and order ids
                    // collected so far are not acknowledged on this reply.
                    if(verifiedOvertime && !DwdRiderApplication.overTimeHasRead && DwdRiderApplication.isApplicationInForeground()) {
                        //逾期提示
                        alert(mContext.getResources().getString(R.string.dwd_contact_msg), 4, null, null, null);
                        DwdRiderApplication.overTimeHasRead = true;
                        return;
                    }

                    if(receiveOrderNotify) {
                        List<OrderNotify> refundCancelList = new ArrayList<>();
                        boolean cancelOrder = false;
                        for(OrderNotify notify : cancelOrderList){
                            // Only type 12 entries are gathered and handed to the launcher as the
                            // cancel list.
                            if(notify.type == 12) {
                                refundCancelList.add(notify);
                                cancelOrder = true;
                            }
                        }

                        if (cancelOrder) {
                            String className = AppUtil.getTopActivity(mContext);
                            // When the cancel dialog is already on top, the list is posted to it
                            // as an event instead of relaunching the launcher.
                            if(!TextUtils.equals(OrderCancelNotifyDialog.class.getName(),className)) {
                                gotoLauncher(notifyModel, result, receiveOrderNotify, false, false, refreshRider, true, tobeReceivedOrderIds, refundCancelList, refreshBanner);
                            } else {
                                EventBus.getDefault().post(new LauncherEvent(refundCancelList, EventEnum.DISPATCHING_ORDER_CANCEL));
                                receiveNotifyExcutor.start(notifyModel);
                            }
                            // Every path of the cancel case has already sent the receipt, so
                            // nothing below runs.
                            return;
                        }
                    }

                    if(receiveOrderNotify){
                        String className = AppUtil.getTopActivity(mContext);
                        // Applies while a camera screen is on top: if the order the rider has
                        // entered has a type 2 notify, the launcher is opened with
                        // currentOrderCancel true.
                        if(className.contains("camera")){
                            boolean isReturnNearby = false;
                            for(OrderNotify orderNotify : cancelOrderList){
                                if(TextUtils.equals(DwdRiderApplication.getInstance().getCurrentEnterOrderId(), orderNotify.orderId)){
                                    if(orderNotify.type == 2){
                                        isReturnNearby = true;
                                        break;
                                    }
                                }
                            }
                            if(isReturnNearby){
                                gotoLauncher(notifyModel, result, receiveOrderNotify, false, false, refreshRider, true, tobeReceivedOrderIds,refreshBanner);
                                return;
                            }
                        }
                    }

                    // Reached when there is no order notification; handles the other notices one
                    // by one and ends in a single receipt.
                    if(!receiveOrderNotify && !refreshRider){

                        if(result.riderLevelInfo != null){
                            notifyModel.receiveLevelChangeNotify = 1; // 等级提升弹窗
                            EventBus.getDefault().postSticky(new OrderListEvent(result.riderLevelInfo, EventEnum.SHOW_LEVEL_CHANGE_DIALOG));
                        }

                        // 转正状态
                        if(result.positiveRes != null){
                            // result 0 shows the failure alert, which sends its own receipt;
                            // result 1 stores the new job type, transport type and cpCode and
                            // retries the company switch; any other value is ignored.
                            if(0 == result.positiveRes.result){
                                //审核失败
                                jobTypeChangeAlert(result.positiveRes.title,result.positiveRes.msg);
                            } else if(1 == result.positiveRes.result) {
                                //审核通过
                                notifyModel.riderApplyRegularSuccess = 1;
                                DwdRiderApplication.getInstance().setRiderJobType(result.positiveRes.jobType);
                                MilavanSdkManager.getInstance().retrySwitchCompany(mContext);
                                DwdRiderApplication.getInstance().setRiderTransportType(result.positiveRes.transportType);
                                DwdRiderApplication.getInstance().setCpCode(result.positiveRes.cpCode);
                            }
                        }

                        // 添加背景审核失败弹窗
                        if(1 == result.blackRider){
                            // The blacklist alert builds and sends its own receipt, separate from
                            // notifyModel.
                            jobTypeChangeBlackListAlert();
                        }

                        // 抽检、随机核验弹窗
                        if(result.dialogNotify != null && !TextUtils.isEmpty(result.dialogNotify.imgUrl) && !TextUtils.isEmpty(result.dialogNotify.forwardUrl)){
                            int recommendCheck = 0;
                            int randCheck = 0;
                            int dialogType = result.dialogNotify.type;
                            // Mapping of dialogType to (recommendCheck, randCheck): 1→(1,2),
                            // 2→(2,2), 3→(1,1), 4→(2,1); any other type logs (0,0).
                            if(dialogType == 1 || dialogType == 3){
                                recommendCheck = 1;
                            } else if(dialogType == 2 || dialogType == 4){
                                recommendCheck = 2;
                            }
                            if(dialogType == 1 || dialogType == 2){
                                randCheck = 2;
                            } else if(dialogType == 3 || dialogType == 4){
                                randCheck = 1;
                            }
                            LogAgent.UC_FLASH_C28(recommendCheck,randCheck,result.dialogNotify.checkId,"dwdrider_random_check_receive");
                            Gson gson = new Gson();
                            try {
                                String notify = gson.toJson(result.dialogNotify);
                                // The serialized notice is stored under a key equal to the rider
                                // id, so it replaces the one saved by the previous check.
                                ShareStoreHelper.putString(mContext,DwdRiderApplication.getInstance().getRiderId(), notify);
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            notifyModel.receiveDialogNotify = 1;
                            NotifyManager.getInstance().startAudio(mContext,9,1);
                            showCheckSelfDialog(result);
                        }

                        // A null list clears the stored banners without an event. An empty list
                        // clears them and posts a change only if something was stored. A non-empty
                        // list is stored and posted only when its JSON differs from the stored
                        // copy.
                        if(result.checkBanners == null){
                            ShareStoreHelper.remove(mContext, "check_banners_"+ DwdRiderApplication.getInstance().getRiderId());
                        } else {
                            String localCheckBanners = ShareStoreHelper.getString(mContext, "check_banners_"+ DwdRiderApplication.getInstance().getRiderId());
                            if(result.checkBanners.size() <= 0){
                                if(!TextUtils.isEmpty(localCheckBanners)){
                                    ShareStoreHelper.remove(mContext, "check_banners_"+ DwdRiderApplication.getInstance().getRiderId());
                                    EventBus.getDefault().post(new OrderListEvent(null,EventEnum.NOTIFY_BANNER_CHANGED));
                                }
                            } else {
                                // 本地是否存在以前的抽检
                                if(!TextUtils.equals(localCheckBanners,JsonUtils.toJSONString(result.checkBanners))){
                                    ShareStoreHelper.putString(mContext, "check_banners_"+ DwdRiderApplication.getInstance().getRiderId(), JsonUtils.toJSONString(result.checkBanners));
                                    EventBus.getDefault().post(new OrderListEvent(null,EventEnum.NOTIFY_BANNER_CHANGED));
                                }
                            }
                        }

                        // 盒马定制骑士
                        if (1 == result.hemaDispatch || 1 == result.hemaChecked) {
                            // Each Hema flag plays its own sound and is acknowledged separately;
                            // both can fire on the same reply.
                            if (1 == result.hemaDispatch) {
                                notifyModel.receiveHemaDispatch = 1;
                                NotifyManager.getInstance().startAudio(mContext, 11, 0);

                            }

                            if (1 == result.hemaChecked) {
                                notifyModel.receiveHemaChecked = 1;
                                NotifyManager.getInstance().startAudio(mContext, 12, 0);
                            }
                        }

                        int isAvailableOrder = result.recommendOrderNotify;
                        if(isAvailableOrder == 1){
                            notifyModel.receiveRecommendOrderNotify = 1;

                            EventBus.getDefault().post(new LauncherEvent(null, EventEnum.RECOMMEND_ORDER_NOTIFY));
                        }
                        // 取消订单惩罚通知
                        if(!TextUtils.isEmpty(result.cancelOrderPunishNotify)){
                            notifyModel.receiveCancelOrderNotify = 1;
                            // The punishment text travels in a broadcast extra rather than an
                            // EventBus event.
                            Intent situationIntent = new Intent("com.weldaro.rider.ORDER_CANCEL_RECEIVER");
                            situationIntent.putExtra("order_cancel_content", result.cancelOrderPunishNotify);
                            mContext.sendBroadcast(situationIntent);
                        }
                        showLevelAgreement(result.upgradeProtocolNotify);

                        // permanentStatus 1 is both acknowledged and shown by switching the home
                        // page to verify type 2.
                        if(result.permanentStatus == 1) {
                            notifyModel.riderApplyRegularIng = result.permanentStatus;
                            gotoHomePageVerify(mContext, 2);
                        }
                        if (result.newSonRiderVerifiedNotify == 1) {
                            notifyModel.receiveSonRiderVerifiedNotify = 1;
                            gotoHomePageVerify(mContext, 0);
                        }
                        // A receipt is sent only when at least one flag or id string was set;
                        // riderBgCheckFail and riderApplyRegularFail are absent because their
                        // alerts send separate models.
                        if (notifyModel.receiveOrderNotify == 1 ||
                            notifyModel.receiveLostConnectionNotify == 1 ||
                            notifyModel.receiveVerifyNotify == 1 ||
                            notifyModel.receiveRiderTypeChangeNotify == 1 ||
                            notifyModel.receiveCancelOrderNotify == 1 ||
                            notifyModel.receiveLimitedNumberChanged == 1 ||
                            notifyModel.receiveBannerNotify == 1 ||
                            notifyModel.receiveRecommendOrderNotify == 1 ||
                            notifyModel.receiveDialogNotify == 1 ||
                            notifyModel.receiveResident == 1 ||
                            notifyModel.receiveHemaDispatch == 1 ||
                            notifyModel.receiveHemaChecked == 1 ||
                            notifyModel.receiveModifyPhoneNotify == 1 ||
                            notifyModel.receiveWeather == 1 ||
                            !TextUtils.isEmpty(notifyModel.receiveOrderIds) ||
                            !TextUtils.isEmpty(notifyModel.receiveSopIds) || // 是否显示sop弹窗
                            notifyModel.receiveNewChannelOpenNotify == 1 ||
                            notifyModel.receiveLevelChangeNotify == 1 ||
                            notifyModel.riderApplyRegularSuccess == 1 ||
                            notifyModel.riderApplyRegularIng == 1 || // 转正中。。。
                            notifyModel.receiveSonRiderVerifiedNotify == 1
                        ) {
                            // 回执已收到的通知
                            receiveNotifyExcutor.start(notifyModel);
                        }

                        // Runs after the receipt, so the protocol screen cannot stop the
                        // acknowledgement from going out.
                        if(1 == result.needProtocal) {
                            toProtocal();
                        }
                        return;
                    }

                    // Reached only with an order notification. A picture or camera screen on top
                    // is left open, and LAUNCHER_REFRESH tells the launcher to refresh later
                    // instead.
                    String className = AppUtil.getTopActivity(mContext);
                    if(TextUtils.equals(SelectPicActivity.class.getName(), className)||className.contains("camera")){
                        ShareStoreHelper.putBoolean(mContext, "LAUNCHER_REFRESH", true); // 拍照取消订单返回时刷新
                        receiveNotifyExcutor.start(notifyModel);
                        return;
                    }
                    gotoLauncher(notifyModel, result, receiveOrderNotify, false, false, refreshRider, false, tobeReceivedOrderIds, refreshBanner);
                }
            }
        });
    }

    private void toProtocal() {
        ProtocalUtils.toProtocal(1);
    }

    /**
     * The label is built with null guards so the log line is still written when dialogNotify is
     * absent, with empty checkId and forwardUrl.
     */
    private void showCheckSelfDialog(UploadLocationResult result) {
        String label = "checkId : " + ((null != result && null != result.dialogNotify) ? result.dialogNotify.checkId : "") +
                " , forwardUrl : " + ((null != result && null != result.dialogNotify) ? result.dialogNotify.forwardUrl : "");
        LogAgent.logEvent(mContext, "event_spot_check", "showCheckSelfDialog:" + label);

        if (null != result && null != result.dialogNotify) {
            Intent dialogIntent = new Intent(mContext, PushCheckDialog.class);
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-Activity context
            // such as a Service.
            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dialogIntent.putExtra("check_model", result.dialogNotify);
            mContext.startActivity(dialogIntent);
        }
    }

    /**
     * Stops notification audio, hides popups and broadcasts the stop action before the Service
     * stops itself, which requires mContext to be a Service.
     */
    private void dealLogout(){
        NotifyManager.getInstance().stopAudio();
        WeexNavBar.hidePopupWindowtotal();
        Intent intent = new Intent();
        intent.setAction("com.weldaro.rider.stop.laucher.action");
        mContext.sendBroadcast(intent);
        ((Service)mContext).stopSelf();
    }
    
    private void handleSopNotify(ArrayList<SopNotify> notifyArray,ReceiveNotifyModel notifyModel){
        // A null or empty list leaves notifyModel.receiveSopIds unset and posts nothing.
        if(notifyArray != null && notifyArray.size() > 0){

            StringBuilder sef = new StringBuilder();
            StringBuilder spf = new StringBuilder();
            SopNotify ntf;
            // Entries that are null or have an empty orderId are skipped; a rule id is added only
            // when present. For example, [A/r1, B/(empty), null] gives order ids "A,B" and rule
            // ids "r1".
            for (Iterator<SopNotify> iterator = notifyArray.iterator(); iterator.hasNext(); ) {
                ntf = iterator.next();
                if (ntf == null || TextUtils.isEmpty(ntf.orderId)) {
                    continue;
                }
                sef.append(ntf.orderId).append(",");
                if (!TextUtils.isEmpty(ntf.remindRuleId)) {
                    spf.append(ntf.remindRuleId).append(",");
                }
            }
            String orderIds = sef.toString();
            // Trims the single trailing comma; an empty builder stays "".
            if (!TextUtils.isEmpty(orderIds) && orderIds.endsWith(",")) {
                orderIds = orderIds.substring(0, orderIds.length() - 1);
            }

            String rulesId = spf.toString();
            if (!TextUtils.isEmpty(rulesId) && rulesId.endsWith(",")) {
                rulesId = rulesId.substring(0, rulesId.length() - 1);
            }

            notifyModel.receiveSopIds = orderIds;
            // The dialog event carries the list's first element as is, even when the join above
            // skipped it.
            EventBus.getDefault().post(new OrderListEvent(notifyArray.get(0), EventEnum.SHOW_SOP_DIALOG));
            SopLogModal modal = new SopLogModal();
            modal.orderId = orderIds;
            modal.ruleId = rulesId;
            LogAgent.logSopNotify(mContext, 1, modal);
        }
    }
    
    private String getRiderId(){
        if(TextUtils.isEmpty(riderId)){
            riderId = DwdRiderApplication.getInstance().getRiderId();
        }
        return riderId;
    }
    /**
     * Same lazy caching rule as getCityId; updateParams overwrites the cached value.
     */
    private String getImei(){
        if(TextUtils.isEmpty(imei)){
            imei = DwdRiderApplication.getInstance().getImei();
        }
        return imei;
    }

    private String getPatchVersion() {
        // A missing stored value becomes "" so the request never carries null for the patch
        // version.
        String tmp = ShareStoreHelper.getString(mContext.getApplicationContext(), "PATCH_VERSION");
        return tmp == null ? "" : tmp;
    }
    
    private void showLevelAgreement( int agreementStatus) {
        // Status 0 means nothing to show; any other value sends the agreement broadcast.
        if(0 == agreementStatus){
            return;
        }
        mContext.sendBroadcast(new Intent("com.weldaro.rider.level.agreement.action"));
    }

    public boolean alert(String msg, int alertType, String apkUrl, String latestVersion, String notifyTitle){
        String top = AppUtil.getTopActivity(mContext);
        // Returns false and shows nothing while AppDialog, ProgressDialog or LoadingActivity is on
        // top, so prompts do not stack on each other.
        if(!AppDialog.class.getName().equals(top) && !ProgressDialog.class.getName().equals(top) && !TextUtils.equals(LoadingActivity.class.getName(), top)) {
            Intent intent = new Intent(mContext, AppDialog.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("NOTIFY_CONTENT", msg);
            intent.putExtra("NOTIFY_TITLE", notifyTitle);
            intent.putExtra("APK_DOWNLOAD_URL", apkUrl);
            intent.putExtra("APP_DIALOG_TYPE", alertType);
            intent.putExtra("LATEST_APP_VERSION_KEY", latestVersion);
            mContext.startActivity(intent);
            return true;
        }
        return false;
    }

    private void gotoLauncher(ReceiveNotifyModel notifyModel, UploadLocationResult result, boolean receiveOrderNotify, boolean switchSchool, boolean goHome, boolean riderTypeChange, boolean currentOrderCancel, String ordersId, boolean refreshBanner){
        // A failed start is only logged; the receipt below is still sent.
        try {
            Intent intent = new Intent(mContext, LauncherActivity_.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("refresh", true);
            intent.putExtra("currentOrderCancel", currentOrderCancel);
            mContext.startActivity(intent);
        } catch (Exception e){
            e.printStackTrace();
        }
        receiveNotifyExcutor.start(notifyModel);
    }

    private void gotoLauncher(ReceiveNotifyModel notifyModel, UploadLocationResult result, boolean receiveOrderNotify, boolean switchSchool, boolean goHome, boolean riderTypeChange, boolean currentOrderCancel, String ordersId, List<OrderNotify> list, boolean refreshBanner){
        try {
            Intent intent = new Intent(mContext, LauncherActivity_.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("refresh", true);
            intent.putExtra("currentOrderCancel", currentOrderCancel);
            // The cast needs an ArrayList whose elements are Parcelable; the one caller passes the
            // ArrayList of type 12 notices it built.
            if(list != null){
                intent.putParcelableArrayListExtra("CANCEL_ORDER_LIST", (ArrayList<? extends Parcelable>) list);
            }
            mContext.startActivity(intent);
        } catch (Exception e){
            e.printStackTrace();
        }
        receiveNotifyExcutor.start(notifyModel);
    }

    /**
     * Forces a fresh read of every cached id and the token, even when the cached values are
     * non-empty.
     */
    public void updateParams(){
        this.cityId = DwdRiderApplication.getInstance().getCityId();
        this.riderId = DwdRiderApplication.getInstance().getRiderId();
        this.imei = DwdRiderApplication.getInstance().getImei();
        this.token = ShareStoreHelper.getString(this.mContext,"USER_TOKEN");
    }

    public void upload(int network, int permissionGroupOpen, int gpsOpen, final int latitude, final int longitude, final long locationTime, final int locationStatus){
        LogAgent.UC_FLASH_C00(getRiderId());
        // The ten arguments feed excute's params in this order; network, gpsOpen and the other
        // ints are boxed as Integer and locationTime as Long, which matches excute's casts.
        locationExcutor.startSync(getCityId(), getRiderId(), getImei(), network, permissionGroupOpen, gpsOpen, latitude, longitude, locationTime, locationStatus);
    }
    private void jobTypeChangeAlert(String title, String msg){
        // The first alive activity in ActivityStack hosts the alert. With none, or one that is not
        // a BaseActivity, it returns without sending a receipt.
        List<Activity> activities = ActivityStack.getInstance().getAllAliveActivities();
        if(activities == null || activities.size() == 0){
            return;
        }
        final Activity activity = activities.get(0);
        if(activity == null || !(activity instanceof BaseActivity)){
            return;
        }

        final BaseActivity topActivity = (BaseActivity) activity;
        final ReceiveNotifyModel notifyModel = new ReceiveNotifyModel();
        notifyModel.riderApplyRegularFail = 1;

        // When another alert is already showing, this one is dropped but the failure is still
        // acknowledged at once.
        if (!topActivity.isAlertShowing()) {
            topActivity.customAlert(title, msg,
                    mContext.getString(R.string.confirm),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            receiveNotifyExcutor.start(notifyModel);
                            // The activity is finished only when toProtocal reports true.
                            if (ProtocalUtils.toProtocal(1)) {
                                activity.finish();
                            }
                        }
                    }, null, null, false);
        }else{
            receiveNotifyExcutor.start(notifyModel);
        }

    }

    private void jobTypeChangeBlackListAlert(){
        List<Activity> activities = ActivityStack.getInstance().getAllAliveActivities();
        if(activities == null || activities.size() == 0){
            return;
        }
        final Activity activity = activities.get(0);
        if(activity == null || !(activity instanceof BaseActivity)){
            return;
        }
        final BaseActivity topActivity = (BaseActivity) activity;
        final ReceiveNotifyModel notifyModel = new ReceiveNotifyModel();
        notifyModel.riderBgCheckFail = 1;

        // Same rule as the job-type alert: an alert already showing means no dialog, but the
        // receipt still goes out.
        if (!topActivity.isAlertShowing()) {
            topActivity.customAlert("平台准入失败", "依据《平台服务规则》您不符合平台准入标准，无法揽派作业",
                    mContext.getString(R.string.confirm),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            receiveNotifyExcutor.start(notifyModel);
                            // Confirming switches the home page to verify type 2, the same type
                            // used for permanentStatus 1.
                            gotoHomePageVerify(activity, 2);

                        }
                    }, null, null, false);
        }else{
            receiveNotifyExcutor.start(notifyModel);
        }

    }

    /**
     * 跳到首页并刷新认证状态
     * @param cxt
     */
    private void gotoHomePageVerify(Context cxt, int verifyType) {
        // Stored before the launch so the launcher can read which verify view to show; the callers
        // here pass 0 or 2.
        ShareStoreHelper.putInt(cxt, "home_page_type", verifyType);
        Intent intent = new Intent();
        intent.setClass(cxt, LauncherActivity_.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("updateVerify", true);
        intent.putExtra("change_tabbar_index", 0);
        cxt.startActivity(intent);
    }
}
