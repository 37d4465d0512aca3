/*
 * Boots and holds app-wide state for the rider app. attachBaseContext records privacy consent and
 * the attach time. onCreate then sets up routing, screen size, the dependency component, EventBus
 * and activity tracking, and runs delayInit only after consent. In the main process delayInit runs
 * the SDK, hybrid container, remote config and login setup once; in other processes it starts only
 * the push channel. Activity callbacks count started activities to flip isAppForeground and drive
 * appStateMonitor, which restarts or ends location tracks through locusHandler. Login broadcasts
 * drive track binding, the async task manager and cnRegisterRpc, steered by milaVanResStatus and
 * cnReceiveVerifyStatus, while rider profile getters lazily read ShareStoreHelper and setters
 * write back to it.
 */
package com.weldaro.rider.app;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.wireless.security.aopsdk.AopEntry;
import com.android.hxcontainer.container.HybridxContainerManager;
import com.android.hxcontainer.container.IContainer;
import com.android.hxcontainer.lifecycle.HybridxLifeCycleManager;
import com.android.hxcontainer.lifecycle.ILifeCycle;
import com.milavan.bgx.accsmodule.api.ACCSPushManager;
import com.milavan.call.CNCallLog;
import com.milavan.call.CallRecoder;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.CNLoginSDK;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.broadcast.CNLoginBroadcastHelper;
import com.milavan.cnloginsdk.config.CNEvnEnum;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.config.CnmOneKeyLoginConfig;
import com.milavan.cnloginsdk.network.callback.CnLoginCallback;
import com.milavan.cnloginsdk.network.responseData.CnAvatarUrl;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.component.hooks.LifecycleManager;
import com.milavan.component.prefer.CNPrefer;
import com.milavan.component.util.CallManager;
import com.milavan.component.util.Switcher;
import com.milavan.component.util.Toolkit;
import com.milavan.hunter.lifecycle.LfUtil;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.middleware.MilavanMiddleWare;
import com.milavan.middleware.init.InitImmediately;
import com.milavan.middleware.utils.SecurityUtils;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.async_task.AsyncTaskManager;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.milavan.sdk.base.config.DynamicConfig;
import com.milavan.sdk.base.utils.CNLog;
import com.milavan.sdk.base.utils.PageRouterReportManager;
import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.milavan.sdk.base.utils.ScanPageManager;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.sdk.base.utils.TTSManager;
import com.milavan.sdk.cnhybrid.HybridInit;
import com.weldaro.rider.hybridx.HybridXIniter;
import com.weldaro.rider.miniapp.MiniAppIniter;
import com.milavan.sdk.cnhybrid.utils.WXGlobalEventHelper;
import com.milavan.sdk.cnwindvan.extra.Params;
import com.milavan.sdk.cnwindvan.extra.WVAuthority;
import com.milavan.sdk.cnwindvan.plugin.WVPluginAdapter;
import com.milavan.sdk.common.media.SinentHelper;
import com.milavan.sdk.common.weexv2.Weex2Manager;
import com.milavan.sdk.common.weexv2.Weex2ModuleBridgeAdapter;
import com.milavan.login.service.AliPayService;
import com.milavan.weex.sdk.WeexSDKManager;
import com.milavan.wireless.cnalipay.ext.OnPayResult;
import com.milavan.wireless.cnmtop.CNMtopNetwork;
import com.milavan.wireless.cnmtop.ICNMtopAdpater;
import com.milavan.wireless.divine.sdk.DataTypeEnum;
import com.milavan.wireless.divine.sdk.DiagnoseConfig;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;
import com.milavan.wireless.divine.sdk.tool.AppLaunchPoint;
import com.milavan.wireless.divine.sdk.tool.HttpStatTool;
import com.milavan.wireless.divine.sdk.tool.AppStartTool;
import com.milavan.wireless.divine.sdk.tool.SlsStatTool;
import com.milavan.wireless.divine.sdk.tool.WeexStatTool;
import com.milavan.wireless.eventservice.EventManager;
import com.milavan.wireless.hybridx.ecology.api.cache.HxCacheSdk;
import com.milavan.wireless.hybridx.ecology.api.event.HxEventSdk;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.HxUiComponentSdk;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.framework.he.IHybridUT;
import com.milavan.wireless.locus.ExtendParams;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.config.LocusConfig;
import com.milavan.wireless.mediaservice.MediaService;
import com.milavan.wireless.sdk.platform.node.CNNodePage;
import com.milavan.wireless.sdk.router.Config;
import com.milavan.wireless.sdk.router.Router;
import com.selraro.lib.daop.SuperAop;
import com.selraro.lib.daop.logger.DLogger;
import com.selraro.lib.dui.widget.event.TakePictureEvent;
import com.selraro.lib.lifecycle.Lifecycle;
import com.weldaro.drouter.routecenter.DRouter;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.OssUploadClient;
import com.weldaro.phone.android.mobilesdk.common_util.AppUtil;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.common_util.TimeStatisticsUtils;
import com.weldaro.phone.android.mobilesdk.common_weex.activity.AbsWeexActivity;
import com.weldaro.phone.android.mobilesdk.common_weex.utils.BundleUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.StartTest;
import com.weldaro.rider.activity.Weex2TransActivity;
import com.weldaro.rider.activity.accountcenter.DwdUserInfoActivity;
import com.weldaro.rider.activity.common.AiChatActivity;
import com.weldaro.rider.activity.common.CNLoginActivity;
import com.weldaro.rider.activity.common.LauncherActivity;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.activity.common.LoadingActivity;
import com.weldaro.rider.activity.common.WebviewActivity;
import com.weldaro.rider.activity.fragment.CNUserLoginFragment;
import com.weldaro.rider.activity.fragment.CNUserMobileLoginFragment;
import com.weldaro.rider.activity.fragment.CnOneKeyLoginFragment;
import com.weldaro.rider.activity.fragment.assistv2.utils.AssistTaskManager;
import com.weldaro.rider.dialog.AppDialog;
import com.weldaro.rider.hx.HxAliveOrder;
import com.weldaro.rider.hx.HxCallApi;
import com.weldaro.rider.hx.HxCommonApi;
import com.weldaro.rider.hx.HxInsightApi;
import com.weldaro.rider.hx.HxPerformanceApi;
import com.weldaro.rider.hx.HxPhotoProcess;
import com.weldaro.rider.hx.HxPreWorkingApi;
import com.weldaro.rider.hx.HxPreload;
import com.weldaro.rider.hx.HxProtocalApi;
import com.weldaro.rider.hx.HxSimOperApi;
import com.weldaro.rider.hx.HxUserPrefer;
import com.weldaro.rider.manager.BizManager;
import com.weldaro.rider.manager.CNFaceDetectionManager;
import com.weldaro.rider.manager.MilavanSdkManager;
import com.weldaro.rider.manager.DwdSdkInitManager;
import com.weldaro.rider.routeservice.UserServiceImpl;
import com.weldaro.rider.routeservice.WeexServiceImpl;
import com.milavan.wireless.hybridx.ecology.api.HxServiceRegistry;
import com.weldaro.rider.manager.JankManager;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.manager.OperateDomainManager;
import com.weldaro.rider.manager.WifiAndGpsOperation;
import com.weldaro.rider.model.MilaVanRegisterResult;
import com.weldaro.rider.model.LatLngEntity;
import com.weldaro.rider.model.RiderTrace;
import com.weldaro.rider.mvp.di.component.ApplicationComponent;
import com.weldaro.rider.mvp.di.component.DaggerApplicationComponent;
import com.weldaro.rider.mvp.di.module.ApplicationModule;
import com.weldaro.rider.orange.DwdSwitch;
import com.weldaro.rider.orange.DwdTrackConfig;
import com.weldaro.rider.orange.OrangeConfigManager;
import com.weldaro.rider.orderdetail.InitialCoordinator;
import com.weldaro.rider.panorama.DwdPanoramaAdapter;
import com.weldaro.rider.popup.FeatureReminderHelper;
import com.weldaro.rider.receiver.AppNotificationReceiver;
import com.weldaro.rider.route.interceptor.WebViewRouteInterceptor;
import com.weldaro.rider.route.interceptor.WeexRouteInterceptor;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.rpc.api.RpcApi;
import com.weldaro.rider.screenshot.ScreenShotManager;
import com.weldaro.rider.service.DwdAccsListener;
import com.weldaro.rider.service.DwdAccsService;
import com.weldaro.rider.service.LocationService;
import com.weldaro.rider.utils.LocationUtils;
import com.weldaro.rider.utils.PageUtils;
import com.weldaro.rider.utils.ProtocalUtils;
import com.weldaro.rider.weex.FlashWeexManager;
import com.weldaro.rider.weexv2.AlicdnImageProvider;
import com.weldaro.rider.weexv2.DwdScannerPlatformView2;
import com.weldaro.rider.weexv2.OmnipotentScanComponentWeex2;
import com.weldaro.rider.weexv2.Weex2ScanInputCompoent2;
import com.weldaro.rider.whitescreen.WhiteScreenChecker;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.taobao.accs.ACCSManager;
import com.taobao.android.weex_ability.WeexEngine;
import com.taobao.android.weex_framework.IMUSActivityNav;
import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.performance.IApmGenerator;
import com.taobao.android.weex_framework.performance.IWMApmMonitorAdapter;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.orange.OrangeConfig;
import com.taobao.weex.WXEnvironment;

import io.unicorn.adapter.UnicornAdapterJNI;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.intf.Mtop;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import retrofit2.Call;

/**
 * Process-wide singleton reached through getInstance(), which is null until onCreate assigns
 * instance. Mutable static flags here are plain fields with no locking, so they are meant to be
 * read and written from the main thread.
 */
public class DwdRiderApplication extends DwdApplication {
    public static long locUploadTime;
    public static boolean firstCheckThief = false;
    public static boolean closeMockLocationCheck = false;
    public static boolean isUpdateExpress = false;
    public static boolean newUserReward = false;
    public static boolean loginStatus = false;
    public static int stepNumber = 0;
    /**
     * Wall-clock milliseconds taken in attachBaseContext, after super.attachBaseContext and the
     * consent read but before MultiDex.install.
     */
    public static long appAttachTime = 0;
    /**
     * One-shot request: the next onActivityStarted that skips the notification branch and is not a
     * LoadingActivity runs WifiAndGpsOperation.checkGpsAndWifi and then clears it.
     */
    public static boolean checkWifiAndGps = false;
    /**
     * Paired with notifyTm: a pending alert that the next started LauncherActivity_ may show,
     * after which both are reset and the stored NOTIFICATION_TIME and NOTIFICATION_CONTENT keys
     * are removed.
     */
    public static boolean isShowNotify = false;
    public static long notifyTm = 0;
    public static int unReadNotificationNum = 0;
    public static int isUseCnLoc;
    public static boolean isDelivering = false;
    /** SocketIoClient.listen closes the socket while this is 2. */
    public static int appStatus = 0;
    /** Set by AppInstallReceiver when an app was installed while another screen than the launcher was on top. */
    public static boolean needCheckThief = false;
    /** Cleared by SettingDataTask only when the mock-location setting is "1". */
    public static boolean needCheckLocation = true;
    /** LoopMusicService starts itself again on destroy only while this is on and the rider works. */
    public static boolean keepAliveEnabled = false;
    /** Set by ThiefManager once the add-on apps have been checked. */
    public static boolean addonChecked = false;
    public static final String FILE_PROVIDER = "com.weldaro.rider.fileprovider";
    static final String TAG = DwdRiderApplication.class.getSimpleName();
    /**
     * True from the onActivityStarted that moves the app out of the background until the
     * onActivityStopped that brings activityCount to zero; LocusHandler refuses to start a track
     * while it is false.
     */
    public boolean isAppForeground;
    public int dutyType;
    private String imei;
    /**
     * Assigned in onCreate only after the router, the lifecycle manager and the c++_shared load,
     * so code running before that point sees getInstance() return null.
     */
    private static DwdRiderApplication instance;
    private String mIdentifyCard;
    private String mRiderStatus;
    private String mServiceTel;
    private String mCityName;
    /**
     * Zero means not yet loaded; getRiderJobType then parses the stored string, so a real value of
     * 0 is re-read on every call.
     */
    private int mRiderJobType;
    private int mMultipointLogin;
    public int transportType;
    public String cpCode;
    private int mRiderType;
    private ApplicationComponent applicationComponent;
    /**
     * Main-looper handler; it must exist before initScreen runs because a failed read re-posts
     * initScreen through it.
     */
    private Handler mHandler;
    private String currentEnterOrderId;
    private ArrayList<String> deliveryOrderIds;
    private ArrayList<RiderTrace> riderTraces;
    /**
     * The Boolean notification switches use null as not yet read from ShareStoreHelper; each
     * getter fills its cache on first call with a default of true.
     */
    private Boolean isGrabNotifyOpen = null;
    private Boolean isOvertimeNotifyOpen;
    private Boolean isVibrateNotifyOpen;
    private Boolean isRobbillRemindOpen = null;
    private Boolean isBackgroundSwitchNotifyOpen;
    /**
     * Fallback pixel sizes used until initScreen overwrites them with the display metrics.
     */
    public static int screenWidth = 720;
    public static int screenHeight = 1230;
    /**
     * Null until initMilaVanRegisterRpc runs from initMilaVanMember inside delayInit, so
     * refreshMilaVanRegister and the login receiver depend on that order.
     */
    private RpcExcutor<MilaVanRegisterResult> cnRegisterRpc;
    /**
     * Set by the avatar callback just before cnRegisterRpc.start(3), read by excute only for type
     * 3, and dropped in onRpcFinish after an avatar or mobile-change result.
     */
    private CnAvatarUrl cnAvatarUrlModel;
    /**
     * Started minus stopped activities; the transition to zero is what fires onAppBackground.
     */
    private int activityCount = 0;
    /**
     * True while a SelectPicActivity is alive, and also changed by onTakePictureMessageEvent; it
     * keeps the lifecycle clamp in onActivityStopped from running.
     */
    private boolean isTakePhotoResumed = false;
    /**
     * Last time LauncherActivity_ paused. It starts at 0, so the first resume of LauncherActivity_
     * always sees more than five minutes elapsed and refreshes its list.
     */
    private long switchToBackgroundTime;
    public static boolean overTimeHasRead = false;
    /**
     * Class names of created, not yet destroyed activities. Two live instances of one class add
     * two entries, and a destroy removes only one, so isActivityOpen stays true while the other
     * instance remains.
     */
    private ArrayList<String> activityNameList = new ArrayList<>();
    public static int wsOpen = 1;
    public static int hySdkOpen = 0;
    /**
     * Recent "no jump" points, kept to at most 8 by putNoJumpPoints; the copy-on-write list lets
     * readers iterate while a point is being added.
     */
    private List<LatLngEntity> noJumpLocList = new CopyOnWriteArrayList<>(new ArrayList<LatLngEntity>(0));
    /**
     * Result of the last recognize broadcast; refreshMilaVanRegister skips the register call when
     * it is FAILED and resets it to NONE after each refresh.
     */
    private CNReceiveVerifyStatus cnReceiveVerifyStatus;
    /**
     * Last CNLoginAction received by the login receiver. onRpcFinish reads it to tell an avatar or
     * mobile-change result from a verification result.
     */
    private CNLoginAction milaVanResStatus = CNLoginAction.CN_NOTIFY_LOGIN_SUCCESS;
    public static boolean CnRecognizeVerified = false;
    public static boolean CnAlipayVerified = false;
    private int showCustomerService = 0;

    /**
     * Read from PrivacyAgreementShareStore in attachBaseContext, which runs before onCreate, so
     * onCreate can gate delayInit, screenshot handling and start timing on it.
     */
    private boolean isReadPrivacyAgreement;

    /**
     * Created with the no-argument Handler constructor during field initialisation, so it binds to
     * the looper of the thread constructing the application; message what=0 means "try to start a
     * track".
     */
    Handler locusHandler = new DwdRiderApplication.LocusHandler();
    /**
     * Gate for location uploads: while false, onAppBackground does not end the track and
     * LocusHandler does not start one.
     */
    public boolean gpsOpen = false;

    private AppStateMonitor appStateMonitor = new AppStateMonitor() {
        @Override
        public void onAppForeground() {
            // Reset on every return to the foreground, before the stop-in-background check, so it
            // happens even when tracking is left running in the background.
            LocationUtils.getInstance().btf_getLocation_success.set(false);
            Log.e(OrangeConfigManager.TAG, "onAppForeground : forceCheckUpdate");

            //按需检测一次配置是否更新
            OrangeConfig.getInstance().forceCheckUpdate();

            // When background stop is off, the track was never ended, so neither the delayed
            // restart nor the call-record upload below is scheduled.
            if (!DwdRiderApplication.this.stopLocusInBackground()) return ;

            if (locusHandler != null){
                // Restart is deferred 2000 ms; if the app goes back to the background first,
                // onAppBackground removes message 0, and LocusHandler re-checks gpsOpen and
                // isAppForeground at delivery anyway.
                locusHandler.sendEmptyMessageDelayed(0, 2000);
            }
            // Call records are read 5000 ms after the foreground switch on a fresh main-looper
            // handler; uploadCallRecords then moves the reading to its own thread.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    uploadCallRecords();
                }
            }, 5000);
        }

        @Override
        public void onAppBackground() {
            if (!stopLocusInBackground()) return ;
            // instance is this same object; with no order run started there is no track to end, so
            // it returns before touching locusHandler.
            if (instance.gpsOpen == false) return ;// 未开始跑单，则不上传位置点
            // 移除循环跟踪任务并关闭跟踪
            if (locusHandler != null){
                locusHandler.removeMessages(0);
            }
            com.weldaro.rider.service.LocationUtils.endTrack(instance);
        }
    };
    private final AtomicBoolean hasDelayInit = new AtomicBoolean(false);

    private static int resumed;
    private static int paused;

    public static DwdRiderApplication getInstance() {
        return instance;
    }


    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }

    /**
     * Fixed channel string. It is used as the ttid for MilavanMiddleWare and for the push channel
     * init in other processes.
     */
    public String getChannel(){
        return "10006205";
    }


    /**
     * Does nothing when CallManager's degrade is 1. Otherwise a new thread asks CallRecoder for
     * new call logs; a null or empty result sends nothing. A non-empty list is sent to hybrid
     * pages as CNCallRecordFinishCallNotification, saved through CallManager, and announced by the
     * order update broadcast.
     */
    private void uploadCallRecords(){
        if (CallManager.getInstance().degrade == 1) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<CNCallLog> callLogList = CallRecoder.getInstance()
                        .checkOrUpdate(DwdRiderApplication.this.getApplicationContext());
                if (callLogList != null && callLogList.size() > 0) {
                    Map<String,Object> map = new HashMap<String,Object>();
                    map.put("records",callLogList);
                    // The card id of the first log stands for the whole batch, both in the event
                    // map and as the broadcast groupId.
                    map.put("cardId",callLogList.get(0).getCardId());
                    WXGlobalEventHelper.sendEvent("CNCallRecordFinishCallNotification",map);
                    // 增加本地存储

                    CallManager.getInstance().addCallRecord( callLogList);

                    //发筛选广播
                    Intent intent = new Intent("com.weldaro.rider.cangpei.order.update.action");
                    intent.putExtra("groupId",callLogList.get(0).getCardId());
                    intent.putExtra("action_intent",119);
                    DwdApplication.getInstance().sendBroadcast(intent);
                }
            }
        }).start();
    }

    /**
     * 判断后台是否停止轨迹采集
     * @return true代表后台停止轨迹采集
     */
    public boolean stopLocusInBackground() {
        // True when the global switch is on or the configured city id equals getCityId(). The
        // configured value is the receiver of equals, so a null getCityId() gives false for the
        // city part; for example, configured "310" and rider city "310" gives true.
        return DynamicConfig.getInstance().isStopLocusInBackground()
                || DynamicConfig.getInstance().getStopLocusInBackgroundCityId().equals(getCityId());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LifecycleManager lifecycleManager = LifecycleManager.getInstance();
        // Set up before anything else in onCreate, including before instance is assigned.
        lifecycleManager.init(this, new DwdPanoramaAdapter());


        StartTest.init();

        try {
            // UnsatisfiedLinkError is an Error, not an Exception, so it is caught by name; a
            // missing library is logged and startup continues.
            System.loadLibrary("c++_shared");
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        // Routing is set up whatever the consent state, unlike the SDK setup in delayInit.
        DwdRiderApplication.initRouter(this);
        // Launch timing starts only for a consenting user in the main process, matching the
        // cold_boot_time record started in attachBaseContext.
        if (isReadPrivacyAgreement && AppUtil.isMainProcess(this)) {
            initAppStartTool();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            disableAPIDialog();


        instance = this;
        // The standard http.keepAlive system property turns off connection reuse for the platform
        // HttpURLConnection stack in this process.
        System.setProperty("http.keepAlive","false");
        mHandler = new Handler(Looper.getMainLooper());

        // Must follow the mHandler assignment above, because initScreen's retry path posts to
        // mHandler.
        initScreen();

        Toolkit.init(this);
        // Builds the Dagger graph around this application and injects its members before any other
        // manager is initialised.
        this.applicationComponent = DaggerApplicationComponent.builder().applicationModule(new ApplicationModule(this)).build();
        this.applicationComponent.inject(this);
        Lifecycle.init(this);
        // 注册EventBus监听器
        EventBus.getDefault().register(this);
        // Registered before any activity starts, so activityCount, resumed and paused begin from
        // zero.
        this.registerActivityLifecycleCallbacks(new DwdLifecycleHandler());

        BizManager.getInstance().init(instance);
        // Without consent, none of the SDK, login or hybrid setup in delayInit, screenshot
        // handling or LfUtil runs during onCreate.
        if (isReadPrivacyAgreement) {
            delayInit();
            // 初始化截屏管理
            ScreenShotManager.init(this);
            LfUtil.getInstance().init(this);
        }
    }

    /**
     * Passes AppStartTool a four-row table of activity class names whose third row is null, then
     * records APP_LAUNCH with the current time in milliseconds as text.
     */
    private void initAppStartTool() {
        AppStartTool.init(this, new String[][]{{LoadingActivity.class.getName()},
                {UserLoginActivity.class.getName()},
                null,
                {LauncherActivity_.class.getName()}});
        AppStartTool.customHit(AppLaunchPoint.APP_LAUNCH, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Keeps TTS silent during calls: each phone-state broadcast sets silence on for any state
     * other than idle and off again once the state is idle. The receiver is registered on the
     * application context with no matching unregister here.
     */
    private void initSilentMode() {
        SinentHelper.init();
        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        Log.v("SystemCallCore", "init");
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                String state = intent.getStringExtra("state");
                Log.v("SystemCallCore", "action:" + action + "  state:" + state);
                if (action.equals(
                        TelephonyManager.ACTION_PHONE_STATE_CHANGED)) { //如果当前是静音模式，来电的时候保持静音，挂电话后，重新置为false
                    // Example: state RINGING or OFFHOOK gives isSilent true; IDLE gives false and
                    // lets TTS speak again.
                    boolean isSilent = !state.equals(TelephonyManager.EXTRA_STATE_IDLE);
                    TTSManager.setSilent(isSilent);
                }
            }
        }, filter);
    }

    /**
     * In a non-main process only the push channel is set up, on every call; in the main process
     * the body runs once per process, and the comment below gives its required order.
     */
    public void delayInit() {
        if (!AppUtil.isMainProcess(this)) {
            // 非主进程仅初始化推送通道
            InitImmediately.initAgooInChannelProcess(this, getChannel(), false);
            return;
        }

        // Order matters further down. initMilavanFamilyMeal installs the mtop and WV adapters and
        // the hybrid containers. initMilaVanMember registers the login broadcast receiver and
        // creates cnRegisterRpc, which stays null until then.
        if (!hasDelayInit.getAndSet(true)) {
            /** 初始化dwd sdk */
            DwdSdkInitManager.getInstance().initDwdSdk(this);
            /** 初始化半自主SDK */
            initMilavanFamilyMeal();
            /** 注册橙子配置  */
            registerOrange();
            initMilaVanMember();
            // DRouter must be initialised before its global interceptor list is used; the webview
            // interceptor is added first, then the weex one.
            DRouter.init("app");
            // 添加全局路由拦截器，拦截webview页面
            DRouter.getGlobalInterceptors().add(new WebViewRouteInterceptor());
            //添加拦截器,拦截weex页面
            DRouter.getGlobalInterceptors().add(new WeexRouteInterceptor());
            initSilentMode();
            //初始化白屏检测sdk
            WhiteScreenChecker.initWhiteScreenChecker(this);

            Switcher.refreshMapSwitch();
            Switcher.refreshNativeSwitch(this);
            CallRecoder.getInstance().init(this);
            CNPrefer.getInstance().init(this);
            CallManager.getInstance().init(instance);
            // The service package's LocationUtils is initialised here; octansBindUser and
            // onAppBackground start and end tracks through it afterwards.
            com.weldaro.rider.service.LocationUtils.init(this);
        }
    }

    /**
     * Returns without tracking when there is no login info. Otherwise it sets the Locus user id
     * and extend params to the account id, then starts the track.
     */
    public void octansBindUser(){
        CnLoginInfo loginInfo = CNLoginManager.getCnLoginInfo();
        if (loginInfo == null){
            return;
        }
        //设置userId
        if (!TextUtils.isEmpty(String.valueOf(loginInfo.getCnAccountId()))){
            LocusConfig.setUserId(this, String.valueOf(loginInfo.getCnAccountId()));
            ExtendParams extendParams = new ExtendParams();
            extendParams.addParams("chanel", "dwd");
            extendParams.addParams("multiDeviceIds", String.valueOf(loginInfo.getCnAccountId()));
            Locus.setExtendParams(extendParams);
        }
        com.weldaro.rider.service.LocationUtils.startTrack(this);
    }

    /**
     * Ends the location track; called on logout and on account deletion.
     */
    public void octansunBindUser() {
        com.weldaro.rider.service.LocationUtils.endTrack(this);
    }

    /**
     * Skipped for a null application; routes use scheme "route" and host "dwd", with router
     * logging and debug turned off.
     */
    private static void initRouter(Application application) {
        if (application != null) {
            Router.getInstance().init(
                    new Config().log(false)
                            .debugable(false)
                            .application(application)
                            .schemeHost("route", "dwd")
            );
        }
    }

    /**
     * Weak so a finished container can be collected. It is set in onAppear and cleared in
     * onDisappear only when it still points to the disappearing container, so a late disappear of
     * an older page cannot clear a newer one.
     */
    WeakReference<IContainer> currentContainer = null;

    public IContainer getCurrentContainer(){
        return currentContainer != null ? currentContainer.get() : null;
    }

    /**
     * Installs the WV and mtop adapters first so that MilavanMiddleWare.init sees them. It then
     * sets up push, both Weex generations, the hybrid container with its lifecycle listener,
     * hybrid services and APIs, and last diagnostics and jank monitoring.
     */
    private void initMilavanFamilyMeal() {

        adaptWVPlugin();
        //mtop 适配层
        adapterMtop();
        String ttid = getChannel();
        // The ttid here is the plain channel string, while the mtop adapter's getTtid reports
        // channel@DwdRider_Android_<version>.
        MilavanMiddleWare.getInstance().init(this, ttid, false);
        // the delivery map's call and message go to the receivers through the app
        CourierSDK.instance().setOrderContactContract(new RiderOrderContact(this));
        //运营域名配置
        OperateDomainManager.getInstance().invokeOnAppCreated(this);

        // The listener is registered before the ACCS service is bound to
        // DwdAccsService.SERVICE_ID.
        ACCSPushManager.getInstance().registerListener(new DwdAccsListener());
        ACCSManager.registerSerivce(this, DwdAccsService.SERVICE_ID, DwdAccsService.class.getName());

        // CNC Weex 组件与模块；HybridInit 的 WeexRegister 在其后注册，同名者以 WeexRegister 为准
        WeexSDKManager.initialize(this);
        WeexSDKManager.getInstance().initWXSDK(getString(R.string.app_name), getPackageName());
        WeexSDKManager.getInstance().setMtopInstance(Mtop.instance(this));
        WeexSDKManager.getInstance().registerComponentsAndModules();

        /**
         * 初始化 半自主化
         */
        FlashWeexManager.getInstance().init(this);

        // 初始化WEEX 2.0
        initWeexV2(this, false);

        // Events from containers go to HxEventSdk keyed by the host activity's hashCode as text,
        // the same form onActivityDestroyed passes to EventManager.removeGroup. A null or empty
        // map becomes an empty JSON object, and any failure is printed and dropped.
        HybridxContainerManager.getInstance().init(new AlicdnImageProvider(), new HybridxContainerManager.IContainerInjector() {
            @Override
            public void postEvent(final IContainer container, final Activity hostActivity, final String event, final Map<String, Object> data) {
                try {
                    JSONObject jsonData = (data == null || data.isEmpty()) ? new JSONObject() : new JSONObject(data);
                    HxEventSdk.getInstance().postEvent(String.valueOf((hostActivity.hashCode())), event, jsonData);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }, new HybridxContainerManager.Config.Builder().setShowLoadingWithTitle(true).build());
        HybridxLifeCycleManager.getInstance().registerLifeCycleListener(new ILifeCycle() {
            @Override
            public void onAppear(IContainer container) {
                // Opening a page is reported to ScanPageManager and the diagnostics lifecycle
                // before the container becomes the current one.
                ScanPageManager.openPage(container.getPageName());
                com.milavan.wireless.divine.sdk.life.LifecycleManager.appear(container.getPageName(), null);
                if (container != null) {
                    currentContainer = new WeakReference(container);
                }
            }

            @Override
            public void onDisappear(IContainer container) {
                com.milavan.wireless.divine.sdk.life.LifecycleManager.disappear(container.getPageName(), null, null);
                if (getCurrentContainer() == container) {
                    currentContainer = null;
                }
            }

            @Override
            public void onCreate(IContainer container) {
            }

            @Override
            public void onDestroy(IContainer container) {
            }

            @Override
            public void onRestoreInstanceState(IContainer container, Bundle bundle) {
            }

            // Measures the saved state and reports it when it passes 200 * 1000 bytes; for example
            // 250000 bytes is reported under "<container>_tooLarge" with "250000", while 150000 is
            // not.
            @Override
            public void onSaveInstanceState(IContainer container, Bundle bundle) {
                try {
                    int bundleSizeInBytes = BundleUtil.getBundleSizeInBytes(bundle);
                    if (bundleSizeInBytes > 200 * 1000) {//大于200k
                        SlsStatTool.report(container.getPageName(),"onSaveInstanceState",true,container.getContainerName()+"_tooLarge",String.valueOf(bundleSizeInBytes),null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SlsStatTool.report(container.getPageName(),"onSaveInstanceStateError",true,container.getContainerName()+"_tooLarge",e.toString(),null);
                }
            }

            @Override
            public void onRenderSuccess(IContainer container, long costTime) {
                // Reports load time with pageName only when non-empty and the container name as
                // eventType, then calls pageRouterReport; any throwable is printed so rendering is
                // unaffected.
                try {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("costTime", String.valueOf(costTime));
                    if (!TextUtils.isEmpty(container.getPageName())) {
                        hashMap.put("pageName", container.getPageName());
                    }
                    hashMap.put("eventType", container.getContainerName());
                    WeexStatTool.hitPageLoadSuccess(container.getPageUrl(), hashMap);
                    //新版容器，补充配置中心上报

                    pageRouterReport(container);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            @Override
            public void onRenderException(IContainer container, String errorCode, String msg) {
                try {
                    HashMap<String, String> hashMap = new HashMap<>();
                    if (!TextUtils.isEmpty(container.getPageName())) {
                        hashMap.put("pageName", container.getPageName());
                    }
                    hashMap.put("eventType", container.getContainerName());
                    WeexStatTool.hitPageLoadError(container.getPageUrl(), errorCode, msg, hashMap);

                    // A render failure first closes a failed daily-test page, then reports the
                    // route like a success does.
                    closeDailayTest(container);

                    //新版容器，补充配置中心上报
                    pageRouterReport(container);

                } catch (Throwable t) {
                    t.printStackTrace();
                }

            }

            @Override
            public void onError(IContainer container, String errorCode, String msg) {
                // Plain errors close a failed daily-test page but send no load statistics.
                closeDailayTest(container);
            }

            // Two independent checks, both of which may fire: finish the top Weex2TransActivity
            // when its key appears in the page name, and broadcast a finish-question command when
            // the page name contains "day-test".
            private void closeDailayTest(IContainer container) {
                Activity activity = getTopActivity();
                if(activity != null
                        && activity instanceof Weex2TransActivity
                        && container.getPageName()!=null
                        && container.getPageName().contains(((Weex2TransActivity) activity).getKey())
                ) {
                    activity.finish();
                }


                if (container.getPageName()!=null
                        && container.getPageName().contains("day-test")) {
                    Intent intent = new Intent("com.weldaro.rider.launcher.pre_working_check");
                    intent.putExtra("renderException", true);
                    intent.putExtra("command", "action_finish_question");
                    DwdRiderApplication.this.sendBroadcast(intent);
                }
            }
        });

        // Copies the string parameters into an Object map, giving an empty map for null or empty
        // input, and sends it to HunterTrack under the given type.
        IHybridUT iHybridUT = new IHybridUT() {
            @Override
            public void log(String type, Map<String, String> parameter) {
                Map<String, Object> map = new HashMap<>();
                if(parameter != null && parameter.size() != 0) {
                    Set<Map.Entry<String, String>> entrys = parameter.entrySet();
                    Iterator<Map.Entry<String,String>> iterator = entrys.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        map.put(entry.getKey(), entry.getValue());
                    }
                }
                HunterTrack.getInstance().hit(type, null, map);
            }
        };

        // The rider info supplier builds a fresh getRiderInfo map on each call. The page-name
        // resolver returns null for any context that is not an Activity.
        HybridInit.init(new HybridInit.IUserExtInfo() {
            @Override
            public Map<String, Object> getUserExtInfo() {
                return getRiderInfo();
            }
        }, iHybridUT, context -> {
            if(!(context instanceof Activity)) {
                return null;
            }
            return PageUtils.getPageName((Activity)context);
        });
        HybridXIniter.init(this);
        MiniAppIniter.init();


        // The app's own services, at the ARouter paths that the Biz hybrid services are wired from
        // (BizHxUserService reads "/service/user", BizHxRouterService "/service/weex"). HybridInit
        // has started ARouter above.
        HxServiceRegistry.registerService("/service/user", UserServiceImpl.class);
        HxServiceRegistry.registerService("/service/weex", WeexServiceImpl.class);

        initOtherHxApi();

        // Signals InitialCoordinator only after every hybrid service and API above has been
        // registered.
        InitialCoordinator.getInstance().hybridInitCompleted();

        // diagnostics: the log records (SLS) and the statistics of the rider HTTP client
        DiagnoseConfig diagnoseConfig = new DiagnoseConfig();
        diagnoseConfig.appName = MilavanConfig.getInstance().getAppName();
        DiagnoseSDK.instance().init(this, diagnoseConfig);
        HttpStatTool.initHttpFilterMonitor(DataTypeEnum.ALL);

        // jank
        JankManager.init(this);

    }

    /**
     * Only HxWeexV2 containers are reported. The first 9 characters of the page name are dropped;
     * for example "abcdefghiorder" becomes "order". A name shorter than 9 characters throws, and
     * the catch only logs it. The stripped name also drives the feature reminder on the host
     * activity.
     */
    public void pageRouterReport (IContainer container) {
        if (container == null) {
            return;
        }
        //新版容器，上报配置中心
        if("HxWeexV2".equals(container.getContainerName())){
            try {
                String pageName = container.getPageName().substring(9);
                Map<String,String> info = new HashMap<>();
                info.put("pageType","weex2");
                PageRouterReportManager.reportOnPageRoute(pageName,container.getPageUrl(),info);
                checkFeatureReminder(container.getHostActivity(),pageName);
            }catch (Exception e){
                Log.e(TAG, "pageRouterReport: report error");
            }
        }
    }


    /**
     * Registers 11 hybrid API classes with HeManager; a new native API for hybrid pages has to be
     * added here to become reachable.
     */
    private void initOtherHxApi() {
        HeManager.getInstance().registerHybridApi(HxCommonApi.class);
        HeManager.getInstance().registerHybridApi(HxSimOperApi.class);
        HeManager.getInstance().registerHybridApi(HxProtocalApi.class);
        HeManager.getInstance().registerHybridApi(HxPreWorkingApi.class);
        HeManager.getInstance().registerHybridApi(HxCallApi.class);
        HeManager.getInstance().registerHybridApi(HxInsightApi.class);
        HeManager.getInstance().registerHybridApi(HxUserPrefer.class);
        HeManager.getInstance().registerHybridApi(HxPreload.class);
        HeManager.getInstance().registerHybridApi(HxAliveOrder.class);
        HeManager.getInstance().registerHybridApi(HxPerformanceApi.class);
        HeManager.getInstance().registerHybridApi(HxPhotoProcess.class);
    }

    /**
     * Builds a new map on each call through the lazy getters, so the first call may read
     * ShareStoreHelper. insuranceStatus is 1 when the per-rider flag is set; for riderId "42" the
     * key read is BUY_INSURANCE_TIPS_42.
     */
    public HashMap<String, Object> getRiderInfo(){
        HashMap<String, Object> info = new HashMap<>();
        info.put("riderId",getRiderId());
        info.put("cityId",getCityId());
        info.put("siteId",getSiteId());
        info.put("cityName",getCityName());
        info.put("riderName",getRiderName());
        info.put("riderStatus",getRiderStatus());
        info.put("riderPhone",getMobile());
        info.put("riderTypeInteg",getRiderType());
        info.put("riderCard",getIdentifyCard());
        info.put("jobType",getRiderJobType());
        info.put("lat",lat);
        info.put("lng",lng);
        info.put("accuracy",accuracy);
        info.put("multipointLogin",getMultipointLogin());
        float insuranceFee = ShareStoreHelper.getFloat(DwdRiderApplication.this, "INSURANCE_FEE");
        info.put("insuranceFee",insuranceFee);
        boolean insuranceUpdateRemind = ShareStoreHelper.getBoolean(this, "BUY_INSURANCE_TIPS_" + getInstance().getRiderId());
        info.put("insuranceStatus",insuranceUpdateRemind?1:0);
        info.put("transportType",getRiderTransportType());
        info.put("cpCode", getCpCode());
        info.put("dutyType", getDutyType());
        return info;
    }

    /**
     * DwdSwitch and DwdTrackConfig receive remote config updates through OrangeConfigManager.
     */
    private void registerOrange() {
        //初始化橙子插件
        OrangeConfigManager.getInstance().registerListener(this,
                DwdSwitch.getInstance(),
                DwdTrackConfig.getInstance());
    }

    /**
     * Base headers for mtop and WV calls. cnId is left out when reading the login info throws.
     * Only in DAILY or PREPARE, and only when the cached gp_daily_project_open flag is true, are
     * cached mockHeaders merged last, so they override same-named headers; a mock {"cityId":"1"}
     * replaces the real cityId.
     */
    public Map<String, String> getCommonHeaders() {
        Map<String , String> headers = new HashMap<>();
        headers.put("loginsdkversion", "2");
        headers.put("cityId", getCurrentCityId());
        try {
            headers.put("cnId", String.valueOf(CNLoginManager.getCnLoginInfo().getCnAccountId()));
        }catch (Exception e){

        }
        headers.put("riderId", getRiderId());

        MilavanConfig config = MilavanConfig.getInstance();
        if(config != null && (config.getEnv() == MilavanEnv.DAILY || config.getEnv() == MilavanEnv.PREPARE)) {
            JSONObject enable =  HxCacheSdk.getInstance().getCache("gp_daily_project_open", "disk");
            if(enable!=null && enable.getBoolean("gp_daily_project_open")) {
                JSONObject mockHeadersJson =  HxCacheSdk.getInstance().getCache("mockHeaders", "disk");
                if(mockHeadersJson!=null && !TextUtils.isEmpty(mockHeadersJson.getString("mockHeaders"))) {
                    com.alibaba.fastjson.JSONObject mockHeaderJson = com.alibaba.fastjson.JSON.parseObject(mockHeadersJson.getString("mockHeaders"));
                    Map<String, String> mockHeaders = convertJson2StringMap(mockHeaderJson);
                    if(mockHeaders != null) {
                        headers.putAll(mockHeaders);
                    }
                }
            }
        }

        return headers;
    }

    /**
     * Returns null for null input. Non-string values are converted with String.valueOf, so 5
     * becomes "5", true becomes "true", and a null value becomes the text "null".
     */
    private static Map<String, String> convertJson2StringMap(com.alibaba.fastjson.JSONObject json) {
        if(json == null) {
            return null;
        }

        Map<String , String> result = new HashMap<>();
        Set<Map.Entry<String, Object>> entrys = json.entrySet();
        Iterator<Map.Entry<String,Object>> iterator = entrys.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            if(entry.getValue() instanceof String) {
                result.put(entry.getKey(), (String) entry.getValue());
            } else if(String.valueOf(entry.getValue()) != null) {
                result.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return result;
    }

    /**
     * 适配Mtop请求配置
     */
    private void adapterMtop() {
        CNMtopNetwork.getInstance().setMtopAdpater(new ICNMtopAdpater() {
            @Override
            public String getTtid() {
                MilavanConfig config = MilavanConfig.getInstance();
                return config.getChannel() + "@DwdRider_Android_" + config.getAppVersion();
            }

            @Override
            public Map<String, String> getUserInfoParams() {
                // String.valueOf turns a missing employee id into the text "null", hence the
                // fallback to the account id. If reading login info throws, the returned map keeps
                // only entries already put; a null login info fails before any put and yields an
                // empty map.
                final Map<String, String> extrasMap = new HashMap<String, String>();
                try {
                    String cnId = String.valueOf(CNLoginManager.getCnLoginInfo().getCnAccountId());
                    String employdeId = String.valueOf(CNLoginManager.getCnLoginInfo().getEmployeeId());
                    if (TextUtils.isEmpty(employdeId) || TextUtils.equals("null", employdeId)) {
                        employdeId = cnId;
                    }
                    extrasMap.put("isNewLoginModel", "1");
                    extrasMap.put("personalSession", CNLoginManager.getCnSid());
                    extrasMap.put("session", CNLoginManager.getCnSid());
                    extrasMap.put("cpExecuteUserId", employdeId);
                    extrasMap.put("defaultUserId", employdeId);
                    extrasMap.put("personalUserId", cnId);
                    extrasMap.put("riderId", DwdRiderApplication.this.getRiderId());
                    extrasMap.put("riderCityId", DwdRiderApplication.this.getTrueCityId());
                    return extrasMap;
                }catch (Exception e){

                }
                return extrasMap;
            }

            @Override
            public Map<String, String> getHeaders() {
                return getCommonHeaders();
            }

            @Override
            public String getUserAgent() {
                // Null user agent leaves the choice to CNMtopNetwork.
                return null;
            }
        });
    }

    /**
     * WV gets the file provider authority and a method reference, so each WV request builds fresh
     * headers through getCommonHeaders.
     */
    private void adaptWVPlugin(){
        WVAuthority.authority = FILE_PROVIDER;
        Params.extraParamsBuilder = this::getCommonHeaders;

        WVPluginAdapter.getInstance().setPluginAdapter(new WVPluginAdapter.PluginAdapter() {
            @Override
            public void getCNLoginSid(WVCallBackContext callbackToJs) {
                try {
                WVResult result = new WVResult();
                result.addData("cn_sdk_session", CNLoginManager.getCnSid());
                    callbackToJs.success(result);
                }catch (Exception e){
                    callbackToJs.error();
                }
            }

            @Override
            public void getUserData(WVCallBackContext callbackToJs) {
                try {
                WVResult result = new WVResult();
                org.json.JSONObject jsonObject = new org.json.JSONObject();
                jsonObject.put("session", CNLoginManager.getCnSid());
                result.addData("userData", jsonObject.toString());
                callbackToJs.success(result);
                }catch (Exception e){
                    callbackToJs.error();
                }
            }

            // The session keys are added only after all user fields are read, so a failure reading
            // user info sends error with an empty result.
            @Override
            public void getLoginData(WVCallBackContext callbackToJs) {
                WVResult result = new WVResult();
                try {
                    org.json.JSONObject userInfoJson = new org.json.JSONObject();
                    userInfoJson.put("name", CNLoginManager.getCnUserInfo().getName());
                    userInfoJson.put("loginId", CNLoginManager.getCnUserInfo().getLoginId());
                    userInfoJson.put("userId", CNLoginManager.getCnLoginInfo().getEmployeeId());
                    userInfoJson.put("phone", CNLoginManager.getCnUserInfo().getMobile());

                    String session = CNLoginManager.getCnSid();
                    result.addData("loginAppKey", MilavanConfig.getInstance().getAppKey());
                    result.addData("loginToken", session);
                    result.addData("session", session);
                    result.addData("userInfo", userInfoJson);
                    callbackToJs.success(result);
                } catch (Exception e) {
                    callbackToJs.error(result);
                }
            }

            @Override
            public void showAliPay(String payParams, WVCallBackContext callbackToJs) {
                doAliPay(payParams, callbackToJs);
            }

            @Override
            public void showWayBillTrack(String params, WVCallBackContext callbackToJs) {

            }
        });
    }

    /**
     * Expects payParams like {"data":{"outLink":"..."}} and a webview context that is an Activity;
     * a parse failure or failed cast answers RET_FAIL. A missing or empty outLink or a null
     * activity also answers RET_FAIL before any payment starts. Both outcomes are also posted to
     * JS as an alipay_result event.
     */
    private void doAliPay(String payParams, final WVCallBackContext callbackToJs){
        String outlink = null;
        Activity activity = null;
        try{
            JSONObject jsonObject = JSONObject.parseObject(payParams);

            if (jsonObject != null) {
                JSONObject dataJson = jsonObject.getJSONObject("data");
                if (dataJson != null) {
                    outlink = dataJson.getString("outLink");
                }
            }
            Object ctx = callbackToJs.getWebview().getContext();
            activity = (Activity) ctx;

        }catch (Exception e){
            callbackToJs.error(WVResult.RET_FAIL);
            return;
        }
        if (TextUtils.isEmpty(outlink)|| activity==null){
            callbackToJs.error(WVResult.RET_FAIL);
            return;
        }
        AliPayService.getInstance().doPay(activity, outlink, new OnPayResult() {
            @Override
            public void onSuccess(Map<String,String> result) {
                WVResult rs = new WVResult();

                org.json.JSONObject val = new org.json.JSONObject();
                Set<String> keys = result.keySet();
                // Each pay result entry is copied into a JSON object; an entry that cannot be put
                // is printed and skipped rather than failing the whole result.
                for (String key : keys) {
                    try {
                        val.put(key,result.get(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                rs.setData(val);
                callbackToJs.success(rs);

                WVStandardEventCenter.postNotificationToJS("alipay_result", rs.toJsonString());
            }

            @Override
            public void onFail(String msg) {
                WVResult rs = WVResult.RET_FAIL;
                callbackToJs.error(rs);
                WVStandardEventCenter.postNotificationToJS("alipay_result", rs.toJsonString());
            }
        });
    }

    /**
     * Sets up SuperAop error and permission handlers. The error handler logs the stack, and
     * uploads a dwdrider_aop_error event only when the stored network_monitor_upload_enable int is
     * 1. Denied permissions are joined with trailing commas and empty names skipped; ["a","","b"]
     * logs "a,b,".
     */
    private void initAop() {
        SuperAop.init(this);

        //Aop异常处理
        SuperAop.setIThrowableHandler(
                (methodName, throwable) -> {
                    throwable.printStackTrace();
                    StringBuilder errorInfo = new StringBuilder();
                    errorInfo.append("AopError").append("\r\n");
                    StackTraceElement[] trace = throwable.getStackTrace();
                    for (StackTraceElement traceElement : trace) {
                        errorInfo.append("\tat ").append(traceElement).append("\r\n");
                    }
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        errorInfo.append("cause by ").append(cause.getCause());
                    }
                    DLogger.e("handleThrowable-->methodName:" + methodName + "\n" + errorInfo.toString());
                    if (throwable == null) {
                        return null;
                    }
                    String error = "handleThrowable--methodName" + methodName + "  error:" + throwable;
                    CNLog.d(error);
                    int openUpload = ShareStoreHelper.getInt(DwdRiderApplication.getInstance(), "network_monitor_upload_enable");
                    if (openUpload == 1) {
                        LogAgent.logEvent(DwdRiderApplication.getInstance(), "dwdrider_aop_error", error);
                    }
                    return null;
                });
        //Aop权限拒绝处理
        SuperAop.setOnPermissionDeniedListener(permissions -> {
            if (permissions != null && permissions.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (String s : permissions) {
                    if (TextUtils.isEmpty(s)) continue;
                    stringBuilder.append(s + ",");
                }
                LogAgent.logEvent(DwdRiderApplication.getInstance(), "permission_denied", stringBuilder.toString());
            }
        });
        DLogger.setDebug(true);   //SuperAOP框架日志打印是否开启
        DLogger.setPriority(0);//SuperAOP框架日志打印级别

    }

    /**
     * Copies display metrics into the static sizes; if reading them throws, the same method is
     * posted again to mHandler and retried on the main looper.
     */
    private void initScreen() {
        try {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        } catch (Exception e) {
            mHandler.post(() -> initScreen());
        }
    }



    /**
     * Opens LauncherActivity_ from the top activity with updateVerify true; with no top activity
     * nothing happens.
     */
    private void gotoHome() {
        Activity currentActivity = getTopActivity();
        if (currentActivity != null) {
            Intent intent = new Intent();
            intent.setClass(currentActivity, LauncherActivity_.class);
            intent.putExtra("updateVerify", true);
            currentActivity.startActivity(intent);
        }
    }

    public boolean needMilaVanRegister(){//判断是否需要调用cn idcard注册接口
        return CnRecognizeVerified||CnAlipayVerified;
    }

    /**
     * Runs only when a verification flag is set. The Alipay flag picks type 2, otherwise type 1,
     * and both flags are cleared. The RPC starts unless a recognize failure was received, then the
     * status goes back to NONE. Example: recognize set, Alipay unset, status SUCCESS gives
     * start(1). It needs cnRegisterRpc created by initMilaVanMember.
     */
    public void refreshMilaVanRegister(){
        if (CnRecognizeVerified||CnAlipayVerified) {
            int type = 1;
            if (CnAlipayVerified) {
                type = 2;
                CnAlipayVerified = false;
            }
            if (CnRecognizeVerified) {
                CnRecognizeVerified = false;
            }
            if(cnReceiveVerifyStatus!= CNReceiveVerifyStatus.FAILED) {
                //未收到认证失败时调用注册接口
                cnRegisterRpc.start(type);
            }
            cnReceiveVerifyStatus = CNReceiveVerifyStatus.NONE;
        }
    }

    private enum CNReceiveVerifyStatus{
        NONE,//未知状态，如果为此状态，在自动认证成功后，需要调用注册接口
        FAILED,//已经收到认证失败，防止收到CN_NOTIFY_RECOGNIZE_FAILED在收到CN_NOTIFY_ALIPAY_VERIFY_SUCCESS后再一次掉用注册接口
        SUCCESS,//已经收到认证成功，防止收到CN_NOTIFY_ALIPAY_VERIFY_SUCCESS 和  CN_NOTIFY_RECOGNIZE_SUCCESS 都调用了注册接口
    }

    /**
     * Created once from initMilaVanMember. The top activity is captured at that moment. Type codes
     * used by callers: 1 and 2 from refreshMilaVanRegister, 2 on Alipay verify success, 3 after a
     * new avatar, 4 after a mobile change.
     */
    private void initMilaVanRegisterRpc(){
            cnRegisterRpc = new RpcExcutor<MilaVanRegisterResult>(DwdApplication.getInstance().getTopActivity(), 0, false) {
                @Override
                public Call<MilaVanRegisterResult> excute(Object... params) {
                    String cityId = DwdRiderApplication.getInstance().getCityId();
                    String riderId = DwdRiderApplication.getInstance().getRiderId();

                    // params[0] is unboxed to int, so every start call must pass an Integer type
                    // code first.
                    int type = (int) params[0];

                    String sessionId = CNLoginManager.getCnSid();
                    String cnId = String.valueOf(CNLoginManager.getCnAccountId());


                    String avatorStr = "";
                    // Only type 3 sends an avatar URL, taken from cnAvatarUrlModel as set just
                    // before start(3); every other type sends an empty string.
                    if(type == 3){
                        avatorStr = cnAvatarUrlModel.getAvatarUrl();
                    }

                    return ApiClient.createApi(RpcApi.class)
                            .milavanRegister(cityId, riderId, "android", type,sessionId,cnId, avatorStr);
                }

                @Override
                public void onRpcFinish(MilaVanRegisterResult result, Object... objects) {
                    // The verification status from the server is stored before any branch, for
                    // every finished call.
                    DwdRiderApplication.getInstance().setCnVerifyStatus(result.cnVerifiedStatus);
                    // Avatar and mobile-change results only drop the stored avatar and do not
                    // release the RPC. Any other result stores the home page type, then runs the
                    // protocol flow, switches LauncherActivity to its home tab or goes home, and
                    // releases.
                    if (milaVanResStatus == CNLoginAction.CN_NOTIFY_UPDATE_AVATAR
                            || milaVanResStatus == CNLoginAction.CN_NOTIFY_CHANGE_MOBILE_SUCCESS) {
                        if (cnAvatarUrlModel != null){
                            cnAvatarUrlModel = null;
                        }
                    }else{
                        ShareStoreHelper.putInt(getApplicationContext(), "home_page_type", result.homPageType);
                        if (result.needProtocal == 1) {
                            // The top activity is finished only when needProtocal is 1 and
                            // ProtocalUtils.toProtocal(0) returns true.
                            if (ProtocalUtils.toProtocal(0)) {
                                getTopActivity().finish();
                            }
                        } else if (getTopActivity() instanceof LauncherActivity) {
                            ((LauncherActivity_) getTopActivity()).selectHomeTab();
                        }else {
                            DwdRiderApplication.this.gotoHome();
                        }
                        cnRegisterRpc.release();
                    }
                }

                @Override
                public void onRpcException(int errCode, String errorMsg, String errorGroup, Object... objects) {
                    TBSdkLog.d(TAG, "cnRegisterRpc onRpcException");
                    // Failures show the server message as a long toast and release the RPC.
                    HxUiComponentSdk.getInstance().toast(errorMsg,Toast.LENGTH_LONG);
                    cnRegisterRpc.release();
                }

            };
    }

    /**
     * Configures the login SDK and then initialises it with ttid. The environment picks the app
     * key index: ONLINE gives 0, PREPARE gives 1, and DAILY or any other environment keeps 2. It
     * also registers the broadcast receiver that drives login state changes.
     */
    private void initMilaVanLoginSDK(String ttid) {
        MilavanConfig config = MilavanConfig.getInstance();

        CNLoginSDK.getInstance(this).setAppKeyIndex(0, 1, 2);

        //打开SDK的日志
        CNLoginSDK.getInstance(this).turnOnLog();


        String[] filters = new String[]{"CN_FW"};
        CNLoginSDK.getInstance(this).setFilter(filters);

        // Maps "UserInfo" to DwdUserInfoActivity before the environment and initSDK are set.
        milaVanLoginSdkUI();


        int index = 2;
        if(config.getEnv() == MilavanEnv.ONLINE) {
            CNLoginSDK.getInstance(this).setEnvironment(CNEvnEnum.ONLINE);
            index = 0;
        } else if (config.getEnv() == MilavanEnv.PREPARE) {
            CNLoginSDK.getInstance(this).setEnvironment(CNEvnEnum.PREPARE);
            index = 1;
        } else if (config.getEnv() == MilavanEnv.DAILY) {
            CNLoginSDK.getInstance(this).setEnvironment(CNEvnEnum.DAILY);
        }

        String appKey = SecurityUtils.getAppkey(this, index);
        CNSessionManager.getInstance().setAppKey(appKey);
        LoginApprearanceExtensions appearanceExtensions = new LoginApprearanceExtensions(){
            @Override
            public boolean needLoginBackButton() {
                return false;
            }
        };
        com.milavan.cnloginsdk.config.CNLoginSytle cnLoginSytle = new com.milavan.cnloginsdk.config.CNLoginSytle();
        cnLoginSytle.setUpperContainerBackground(Color.WHITE);
        cnLoginSytle.setLoginBtnBackgound(Color.parseColor("#fe751a"));
        cnLoginSytle.setLogo(R.drawable.dwd_logo);
        cnLoginSytle.setDefaultAvaterDrawable(R.drawable.dwd_logo);
        CNSDKConfig.setCNLoginSytle(cnLoginSytle);
        appearanceExtensions.setFullyCustomizeMobileLoginFragment(CNUserMobileLoginFragment.class);
        appearanceExtensions.setFullyCustomizeLoginFragment(CNUserLoginFragment.class);
        appearanceExtensions.setFullyCustomizedOneKeyLoginFragment(CnOneKeyLoginFragment.class);
        CNSDKConfig.setLoginAppreanceExtions(appearanceExtensions);
        String cnOneKeyLogin = SecurityUtils.getExtra(this,"one_key_login");//一键登录的秘钥信息
        // One-key login is configured only when the stored extra is non-empty; otherwise the SDK
        // keeps its other login fragments.
        if (!TextUtils.isEmpty(cnOneKeyLogin)){
            PhoneNumberAuthHelper.getInstance(this).getReporter().setLoggerEnable(false);
            CnmOneKeyLoginConfig.getInstant().setOneKeyLoginInfo(cnOneKeyLogin);
        }

        // initSDK comes after every style, environment and key setting above, and loadInfo after
        // initSDK.
        CNLoginSDK.getInstance(this).initSDK(ttid, config.getAppVersion());//初始化cnloginsdk
        CNLoginSDK.loadInfo(this);

        CNLoginBroadcastHelper.registerLoginReceiver(this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent notifyIntent) {
                if (notifyIntent == null) {
                    return;
                }
                // The intent action must be the exact name of a CNLoginAction constant;
                // Enum.valueOf throws IllegalArgumentException for any other name.
                CNLoginAction action = CNLoginAction.valueOf(notifyIntent.getAction());
                if (action == null) {
                    return;
                }

                // Recorded before the switch, so an RPC started below finishes with
                // milaVanResStatus equal to the action that started it, unless another broadcast
                // arrives first.
                milaVanResStatus = action;

                switch (action) {
                    case CN_NOTIFY_LOGIN_SUCCESS:
                        TBSdkLog.d(TAG, "CN_NOTIFY_LOGIN_SUCCESS");
                        // Login starts tracking and starts the async task manager for the new
                        // account id.
                        octansBindUser();

                        AsyncTaskManager.getInstance(getApplicationContext())
                                .init(String.valueOf(CNLoginManager.getCnAccountId()));
                        break;
                    case CN_NOTIFY_LOGOUT:
                        TBSdkLog.d(TAG, "CN_NOTIFY_LOGOUT");
                        octansunBindUser();
                        // Logout stops and then releases the async task manager after ending the
                        // track.
                        AsyncTaskManager.getInstance(getApplicationContext()).stop();
                        AsyncTaskManager.getInstance(getApplicationContext()).release();
                        break;
                    case CN_NOTIFY_CORRECT_NAME_SUCCESS:
                        TBSdkLog.d(TAG, "CN_NOTIFY_CORRECT_NAME_SUCCESS");

                        break;
                    case CN_NOTIFY_FACE_VERIFY_SUCCESS:
                        TBSdkLog.d(TAG, "CN_NOTIFY_FACE_VERIFY_SUCCESS");
                        CNFaceDetectionManager.getInstance().CNFaceVerifySuccess();
                        break;
                    case CN_NOTIFY_VERIFY_FAILED:
                        TBSdkLog.d(TAG, "CN_NOTIFY_VERIFY_FAILED:");
                        CNFaceDetectionManager.getInstance().CNFaceVerifyFailed();
                        break;
                    case CN_NOTIFY_ACCOUNT_ACTIVATE_CANCEL:
                        TBSdkLog.d(TAG, "CN_NOTIFY_ACCOUNT_ACTIVATE_CANCEL");
                        break;
                    case CN_NOTIFY_ALIPAY_VERIFY_SUCCESS:
                        TBSdkLog.d(TAG, "CN_NOTIFY_ALIPAY_VERIFY_SUCCESS");
                        // Alipay verification starts a type 2 register directly, without checking
                        // cnReceiveVerifyStatus.
                        cnRegisterRpc.start(2);
                        break;
                    case CN_NOTIFY_RECOGNIZE_FAILED:
                        TBSdkLog.d(TAG, "CN_NOTIFY_RECOGNIZE_FAILED");
                        // The recognize broadcasts only record their result, which
                        // refreshMilaVanRegister reads later.
                        cnReceiveVerifyStatus = CNReceiveVerifyStatus.FAILED;
                        break;
                    case CN_NOTIFY_RECOGNIZE_SUCCESS:
                        TBSdkLog.d(TAG, "CN_NOTIFY_RECOGNIZE_SUCCESS");
                        cnReceiveVerifyStatus = CNReceiveVerifyStatus.SUCCESS;
                        break;
                    case CN_NOTIFY_UPDATE_AVATAR://cn idcardsdk 选择完头像
                        TBSdkLog.d(TAG, "update avatar");
                        TBSdkLog.d(TAG, "CN_NOTIFY_FACE_VERIFY_SUCCESS");
                        // Avatar changes fetch the new avatar first and start a type 3 register
                        // only on success; a failure does nothing.
                        CNLoginManager.asyncCnAvatar(getTopActivity(), new CnLoginCallback<CnAvatarUrl>() {
                            @Override
                            public void onSuccess(CnAvatarUrl model) {
                                cnAvatarUrlModel = model;
                                cnRegisterRpc.start(3);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                            }
                        });
                        break;
                    case CN_NOTIFY_CHANGE_MOBILE_SUCCESS:
                        TBSdkLog.d(TAG, "CN_NOTIFY_CHANGE_MOBILE_SUCCESS");
                        cnRegisterRpc.start(4);
                        break;
                    case CN_NOTIFY_SWITCH_COMPANY:
                        TBSdkLog.d(TAG, "switch company");
                        // With the retail cp code, a type 5 AppDialog is started from the top
                        // activity; otherwise a toast is shown and MilavanSdkManager retries the
                        // company switch.
                        if(hasRetail()){
                            Intent intentDialog = new Intent(context, AppDialog.class);
                            intentDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intentDialog.putExtra("NOTIFY_CONTENT", context.getString(R.string.dwd_change_company_success_tips));
                            intentDialog.putExtra("APK_DOWNLOAD_URL", "");
                            intentDialog.putExtra("APP_DIALOG_TYPE", 5);
                            getTopActivity().startActivity(intentDialog);

                        }else {
                            HxUiComponentSdk.getInstance().toast("当前账号不支持切换企业！");
                            MilavanSdkManager.getInstance().retrySwitchCompany(DwdRiderApplication.this);
                        }
                        break;
                    case CN_ACCOUNT_DELETE:
                        TBSdkLog.d(TAG, CNLoginAction.CN_ACCOUNT_DELETE.name());
                        // Account deletion ends tracking and async tasks, destroys the OSS client
                        // and unbinds the user. It then clears the train status time, tells the
                        // launcher to stop, stops LocationService and opens CNLoginActivity in a
                        // new task with isLogin false.
                        octansunBindUser();
                        AsyncTaskManager.getInstance(getApplicationContext()).stop();
                        AsyncTaskManager.getInstance(getApplicationContext()).release();
                        OssUploadClient.getInstance().destroyClient();
                        MilavanSdkManager.getInstance().unbindUser();
                        // notify laucher reset
                        ShareStoreHelper.putString(context,"train_status_request_time","");
                        Intent launcherIntent = new Intent();
                        launcherIntent.setAction("com.weldaro.rider.stop.laucher.action");
                        context.sendBroadcast(launcherIntent);
                        context.stopService(new Intent(context, LocationService.class));
                        Intent updateIntent = new Intent(context, CNLoginActivity.class);
                        updateIntent.putExtra("isLogin", false);
                        updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(updateIntent);
                        break;
                }
            }
        });
    }

    /**
     * True when any company in the full login info has the fixed cp code below; a null full info
     * gives false.
     */
    public boolean hasRetail(){
        //判断零售cp码有无
        CnFullInfo cnFullInfo = CNLoginManager.getCnFullInfo();
        if(cnFullInfo!=null){
            List<CnCompanyInfo> cnCompanyInfos = cnFullInfo.getCnCompanyInfos();
            for(CnCompanyInfo info:cnCompanyInfos){
                if(TextUtils.equals("CP548872",info.getCpCode())){
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Resets the verification status to NONE, then initialises the login SDK before the register
     * RPC. The ttid has the same channel@DwdRider_Android_<version> form as the mtop adapter's
     * getTtid.
     */
    private void initMilaVanMember() {
        MilavanConfig config = MilavanConfig.getInstance();
        String ttid = MilavanConfig.getInstance().getChannel() + "@DwdRider_Android_" + config.getAppVersion();
        /**
         * 初始化菜鸟loginSdk
         */
        cnReceiveVerifyStatus = CNReceiveVerifyStatus.NONE;
        initMilaVanLoginSDK(ttid);
        initMilaVanRegisterRpc();
    }

    public boolean isLogined() {
        // Read from ShareStoreHelper on every call, with no in-memory cache.
        return ShareStoreHelper.getBoolean(this, "ALREADY_LOGIN");
    }

    /** The city of the rider's site, from the rider info of the last login (null when unknown). */
    public String getSiteCityId() {
        return com.weldaro.rider.manager.UserInfoManager.getInstance().getSiteId();
    }

    /**
     * The string getters share this pattern: an empty cache is re-read from the store, and setters
     * ignore empty values. setCityName("") therefore leaves the old name both in memory and
     * stored.
     */
    public String getCityName() {
        if (TextUtils.isEmpty(mCityName)) {
            mCityName = ShareStoreHelper.getString(this, "CITY_NAME");
        }
        return mCityName;
    }

    public void setCityName(String mCityName) {
        if (!TextUtils.isEmpty(mCityName)) {
            this.mCityName = mCityName;
            ShareStoreHelper.putString(this, "CITY_NAME", mCityName);
        }
    }

    public String getIdentifyCard() {
        if (TextUtils.isEmpty(mIdentifyCard)) {
            mIdentifyCard = ShareStoreHelper.getString(this, "RIDER_IDENTIFY_CARD");
        }
        return mIdentifyCard;
    }

    public void setIdentifyCard(String identifyCard) {
        if (!TextUtils.isEmpty(identifyCard)) {
            this.mIdentifyCard = identifyCard;
            ShareStoreHelper.putString(this, "RIDER_IDENTIFY_CARD", identifyCard);
        }
    }

    public String getRiderStatus() {
        if (TextUtils.isEmpty(mRiderStatus)) {
            mRiderStatus = ShareStoreHelper.getString(this, "RIDER_STATUS");
        }
        return mRiderStatus;
    }

    public void setRiderStatus(String riderStatus) {
        if (!TextUtils.isEmpty(riderStatus)) {
            this.mRiderStatus = riderStatus;
            ShareStoreHelper.putString(this, "RIDER_STATUS", riderStatus);
        }
    }

    public String getServiceTel() {
        if (TextUtils.isEmpty(mServiceTel)) {
            mServiceTel = ShareStoreHelper.getString(getApplicationContext(), "SERVICE_TEL");
        }
        return mServiceTel;
    }

    public void setServiceTel(String mServiceTel) {
        if (!TextUtils.isEmpty(mServiceTel)) {
            this.mServiceTel = mServiceTel;
            ShareStoreHelper.putString(getApplicationContext(), "SERVICE_TEL", mServiceTel);
        }
    }

    private int mCnVerifyStatus;

    /**
     * Zero doubles as not loaded, so a stored "0" is re-read each call. A non-numeric stored text
     * makes Integer.parseInt throw.
     */
    public int getCnVerifyStatus() {
        if (mCnVerifyStatus == 0) {
            String status = ShareStoreHelper.getString(this, "CN_VERIFY_STATUS");
            if (!TextUtils.isEmpty(status)) {
                mCnVerifyStatus = Integer.parseInt(status);
            }
        }
        return mCnVerifyStatus;
    }

    /**
     * Stored as decimal text, which is what getCnVerifyStatus parses back.
     */
    public void setCnVerifyStatus(int cnVerifyStatus) {
        this.mCnVerifyStatus = cnVerifyStatus;
        ShareStoreHelper.putString(getApplicationContext(), "CN_VERIFY_STATUS", mCnVerifyStatus + "");
    }

    public int getRiderJobType() {
        if (mRiderJobType == 0) {
            String type = ShareStoreHelper.getString(this, "RIDER_JOB_TYPE");
            if (!TextUtils.isEmpty(type)) {
                mRiderJobType = Integer.parseInt(type);
            }
        }
        return mRiderJobType;
    }

    public void setRiderJobType(int mRiderJobType) {
        this.mRiderJobType = mRiderJobType;
        ShareStoreHelper.putString(getApplicationContext(), "RIDER_JOB_TYPE", mRiderJobType + "");
    }

    public int getMultipointLogin(){
        // Always read from the store, which wins over the cached field; the field is only updated
        // to match.
        int multipointLogin = ShareStoreHelper.getInt(getApplicationContext(), "MULTI_POINT_LOGIN_KEY");
        if(mMultipointLogin != multipointLogin){
            mMultipointLogin = multipointLogin;
        }
        return mMultipointLogin;
    }
    /**
     * Saves the value and also reports it through LogAgent.logMultiLogin.
     */
    public void setMultipointLogin(int multipointLogin){
        this.mMultipointLogin = multipointLogin;
        ShareStoreHelper.putInt(getApplicationContext(), "MULTI_POINT_LOGIN_KEY", mMultipointLogin);
        LogAgent.logMultiLogin(mMultipointLogin);
    }

    public int getRiderTransportType(){
        // Zero means not loaded; the value is stored as an int, unlike the string-stored job and
        // rider types.
        if (transportType == 0){
            transportType =  ShareStoreHelper.getInt(this, "rider_transport_type");
        }
        return transportType;
    }
    public void setRiderTransportType(int type){
        this.transportType = type;
        ShareStoreHelper.putInt(getApplicationContext(), "rider_transport_type", transportType);
    }

    @Override
    public String getCpCode() {
        if (TextUtils.isEmpty(cpCode)){
            cpCode = ShareStoreHelper.getString(this, "cp_code");
        }
        return cpCode;
    }

    @Override
    public void setCpCode(String cpCode) {
        // Stores any value, including null or empty, unlike the string setters above that ignore
        // empty input.
        this.cpCode = cpCode;
        ShareStoreHelper.putString(getApplicationContext(), "cp_code", cpCode);
    }
    public int getDutyType(){
        if (dutyType == 0) {
            dutyType = ShareStoreHelper.getInt(this,"duty_type");
        }
        return dutyType;
    }

    public void setDutyType(int dutyType) {
        this.dutyType = dutyType;
        ShareStoreHelper.putInt(getApplicationContext(),"duty_type",this.dutyType);
    }

    /**
     * Stored as decimal text under RIDER_TYPE; zero is re-read each call and non-numeric text
     * makes parseInt throw.
     */
    public int getRiderType() {
        if (mRiderType == 0) {
            String type = ShareStoreHelper.getString(this, "RIDER_TYPE");
            if (!TextUtils.isEmpty(type)) {
                mRiderType = Integer.parseInt(type);
            }
        }
        return mRiderType;
    }

    public void setRiderType(int mRiderType) {
        this.mRiderType = mRiderType;
        ShareStoreHelper.putString(this, "RIDER_TYPE", mRiderType + "");
    }

    public class DwdLifecycleHandler implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityStopped(Activity activity) {

            // Reaching zero marks the app backgrounded and fires onAppBackground, at most once per
            // background switch because isAppForeground gates the next foreground call.
            activityCount--;
            if (activityCount == 0) {
                isAppForeground = false;
                if (appStateMonitor != null){
                    appStateMonitor.onAppBackground();
                }
            }
            if (isLogined()){
                // Resets a count that went to zero or below back to 0, but only for a logged-in
                // rider with status "5", background-switch notices on, and no picture screen open.
                if (isBackgroundSwitchNotifyOpen() && TextUtils.equals(getRiderStatus(), "5") && (activityCount <= 0) && !isTakePhotoResumed) {
                    activityCount = 0;
                }
            }

        }

        @Override
        public void onActivityStarted(final Activity activity) {
            // The first start after the app was backgrounded fires onAppForeground; later starts
            // only raise the count.
            activityCount++;
            if (!isAppForeground) {
                isAppForeground = true;
                if (appStateMonitor != null){
                    appStateMonitor.onAppForeground();
                }
            }
            if (activity.getClass().getSimpleName().contains("SelectPicActivity")){
                isTakePhotoResumed = true;
            }
            // A pending notice is handled only when LauncherActivity_ starts and notifyTm is set;
            // otherwise the one-shot Wi-Fi and GPS check may run instead.
            if (DwdRiderApplication.isShowNotify && activity instanceof LauncherActivity_ && notifyTm > 0) {
                long tm = System.currentTimeMillis() - notifyTm;
                // Shows the stored content when the clock went backward or the elapsed time
                // divided by 3600 is at most 15; 50000 gives 13 and shows, 60000 gives 16 and does
                // not.
                if (tm <= 0 || (tm / 3600) <= 15) {
                    String content = ShareStoreHelper.getString(activity, "NOTIFICATION_CONTENT");
                    if (!TextUtils.isEmpty(content))
                        AppNotificationReceiver.alert(activity, content);
                }

                // The pending notice is cleared whether or not it was shown.
                DwdRiderApplication.isShowNotify = false;
                DwdRiderApplication.notifyTm = 0;
                ShareStoreHelper.remove(activity, "NOTIFICATION_TIME");
                ShareStoreHelper.remove(activity, "NOTIFICATION_CONTENT");
            }else {
                if (DwdRiderApplication.checkWifiAndGps && !(activity instanceof LoadingActivity)) {
                    WifiAndGpsOperation.checkGpsAndWifi(activity);
                    DwdRiderApplication.checkWifiAndGps = false;
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

            if(activity instanceof BaseActivity){
                if(activity instanceof LoadingActivity||
                        activity instanceof WebviewActivity){

                }else if (activity instanceof CNLoginActivity){

                }else {
                }
            }


            // Counted before the null checks, so every resume is included in
            // isApplicationInForeground.
            resumed++;

            if (activity == null || activity.getClass() == null || TextUtils.isEmpty(activity.getClass().getName())) {
                return;
            }
            if (TextUtils.equals(activity.getClass().getName(), AppDialog.class.getName())) {

            } else {
                // Refreshes the received list when at least 5 * 60 * 1000 = 300000 ms passed since
                // LauncherActivity_ last paused; a 200000 ms gap does not refresh.
                if (activity instanceof LauncherActivity_ && System.currentTimeMillis() - switchToBackgroundTime >= (5 * 60 * 1000)) {
                    ((LauncherActivity_) activity).refreshReceivedList();
                }
                if (TTSManager.isSilent()) {
                    // While TTS is silent, silence is recomputed from the current call state on
                    // each resume.
                    boolean isOnCall = com.milavan.one.hybrid.common.utils.PhoneUtils.isOnCall(DwdRiderApplication.this);
                    TTSManager.setSilent(isOnCall);
                }

                // 页面出现时检查功能引导
                checkFeatureReminder(activity, "");

            }

        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Counted before the null checks, mirroring resumed++.
            paused++;
            if (activity == null || activity.getClass() == null || TextUtils.isEmpty(activity.getClass().getName())) {
                return;
            }
            if (TextUtils.equals(activity.getClass().getName(), AppDialog.class.getName())) {

            } else {
                // Only LauncherActivity_ pauses set the time used by the five-minute refresh
                // check.
                if (activity instanceof LauncherActivity_) {
                    switchToBackgroundTime = System.currentTimeMillis();
                }
            }


        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity.getClass().getSimpleName().contains("SelectPicActivity")) {
                isTakePhotoResumed = false;
            }

            // Removes one matching name entry; a second live instance of the same class keeps its
            // entry.
            if (activityNameList.contains(activity.getClass().getName())) {
                activityNameList.remove(activity.getClass().getName());
            }
            String groupId = String.valueOf(activity.hashCode());
            // Drops EventManager handlers grouped under this activity's hashCode text before
            // removeActivity runs.
            EventManager.getInstance().removeGroup(groupId);
            removeActivity(activity);
        }

        @Override
        public void onActivityCreated(Activity act, Bundle savedInstanceState) {
            String actName = act.getClass().getName();
            // 记录所有activity
            activityNameList.add(actName);
            String journeyAct = act.getClass().getSimpleName();
            if (journeyAct != null) {
                LogAgent.logEvent(DwdRiderApplication.getInstance(),"event_activity", journeyAct);
            }
            pushActivity(act);
        }
    }

    /**
     * True while an activity of that fully qualified class name is created and not yet destroyed.
     */
    public boolean isActivityRunning(String actName) {
        return isActivityOpen(actName);
    }

    /**
     * The rider is at work: rider status "5" (the status StartWorkResolver sets on starting work).
     */
    public boolean isWorking() {
        return TextUtils.equals(getRiderStatus(), "5");
    }

    /**
     * Linear scan of the live names; an empty name or an empty list gives false.
     */
    public boolean isActivityOpen(String actName) {
        if (!TextUtils.isEmpty(actName) && activityNameList.size() > 0) {
            for (String name : activityNameList) {
                if (TextUtils.equals(actName, name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shows the global assist banner on screens other than LauncherActivity and AiChatActivity.
     * With no page name it takes one from a CNNodePage or an AbsWeexActivity; when still empty no
     * reminder is shown. Any exception is printed and swallowed.
     */
    private void checkFeatureReminder(Activity activity, String pageName) {
        if (activity == null) return;
        try {
            if (!(activity instanceof LauncherActivity) && !(activity instanceof AiChatActivity)) {
                AssistTaskManager.getInstance().showGlobalBanner(activity);
            }
            if (TextUtils.isEmpty(pageName)) {
                if (activity instanceof CNNodePage) {
                    pageName = ((CNNodePage) activity).getPageName();
                } else if (activity instanceof AbsWeexActivity) {
                    //匹配真实页面名称
                pageName = ((AbsWeexActivity) activity).getRealPageName();
            }

            }
            if (TextUtils.isEmpty(pageName)) return;
            FeatureReminderHelper.show(activity, pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every message runs the same steps, whatever its what value. At delivery it re-checks gpsOpen
     * and isAppForeground through the static instance, then starts the track and ignores any
     * exception from doing so.
     */
    static class LocusHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (instance.gpsOpen == false) {
                return ;// 未开始跑单，则不上传位置点
            }
            //APP在前台才开启上传点位
            if (instance.isAppForeground == false) {
                return;//app is not fore
            }


            try{
                com.weldaro.rider.service.LocationUtils.startTrack(instance);
            }catch (Exception e){

            }

        }
    }

    /**
     * Looks first in memory, then the stored PHONE_IMEI, then the device; a value read from the
     * device is cached in memory but not written back to the store.
     */
    public String getImei() {
        if (TextUtils.isEmpty(imei)) {
            imei = ShareStoreHelper.getString(this, "PHONE_IMEI");
            if (TextUtils.isEmpty(imei)) {
                imei = PhoneUtils.getImei(this);
            }
        }
        return imei;
    }

    /**
     * Updates only the in-memory value; the stored PHONE_IMEI is left unchanged.
     */
    public void setImei(String imei) {
        this.imei = imei;
    }

    public boolean isGrabNotifyOpen() {
        if (isGrabNotifyOpen == null) {
            isGrabNotifyOpen = ShareStoreHelper.getBoolean(this.getApplicationContext(), "GRAB_NOTIFY_SWITCH", true);
        }
        return isGrabNotifyOpen;
    }

    public boolean isRobbillRemindOpen() {
        if (isRobbillRemindOpen == null) {
            isRobbillRemindOpen = ShareStoreHelper.getBoolean(this.getApplicationContext(), "ROBBILL_REMIND_SWITCH", true);
        }
        return isRobbillRemindOpen;
    }

    /**
     * The notification setters update the cache and write the same value to ShareStoreHelper, so
     * the getters never need to re-read it.
     */
    public void setGrabNotifyOpen(boolean isGrabNotifyOpen) {
        this.isGrabNotifyOpen = isGrabNotifyOpen;
        ShareStoreHelper.putBoolean(DwdRiderApplication.getInstance().getApplicationContext(), "GRAB_NOTIFY_SWITCH", this.isGrabNotifyOpen);
    }

    public void setRobbillRemindOpen(boolean isRobbillRemindOpen) {
        this.isRobbillRemindOpen = isRobbillRemindOpen;
        ShareStoreHelper.putBoolean(this.getApplicationContext(), "ROBBILL_REMIND_SWITCH", this.isRobbillRemindOpen);
    }
    public void setOvertimeNotifyOpen(boolean overtimeNotifyOpen) {
        isOvertimeNotifyOpen = overtimeNotifyOpen;
        ShareStoreHelper.putBoolean(getApplicationContext(), "over_time_notify_switch_key", isOvertimeNotifyOpen);
    }

    public boolean isOvertimeNotifyOpen() {

        if (isOvertimeNotifyOpen == null) {
            isOvertimeNotifyOpen = ShareStoreHelper.getBoolean(this.getApplicationContext(), "over_time_notify_switch_key", true);
        }
        return isOvertimeNotifyOpen;
    }

    public boolean isVibrateNotifyOpen() {
        if (isVibrateNotifyOpen == null) {
            isVibrateNotifyOpen = ShareStoreHelper.getBoolean(this.getApplicationContext(), "vibrate_notify_switch_key", true);
        }

        return isVibrateNotifyOpen;
    }

    public void setVibrateOpen(boolean vibrateNotifyOpen) {
        isVibrateNotifyOpen = vibrateNotifyOpen;
        ShareStoreHelper.putBoolean(DwdRiderApplication.getInstance().getApplicationContext(), "vibrate_notify_switch_key", isVibrateNotifyOpen);
    }

    public boolean isBackgroundSwitchNotifyOpen() {
        if (isBackgroundSwitchNotifyOpen == null) {
            isBackgroundSwitchNotifyOpen = ShareStoreHelper.getBoolean(this.getApplicationContext(), "background_switch_notify_switch_key", true);
        }
        return isBackgroundSwitchNotifyOpen;
    }

    public void setBackgroundSwitchNotifyOpen(boolean pushBackgroundSwitchNotify) {
        isBackgroundSwitchNotifyOpen = pushBackgroundSwitchNotify;
        ShareStoreHelper.putBoolean(getApplicationContext(), "background_switch_notify_switch_key", isBackgroundSwitchNotifyOpen);
    }

    public void setDeliveryingOrderIds(ArrayList<String> orderIds) {
        // Keeps the caller's list itself, so later changes the caller makes to it show up here.
        this.deliveryOrderIds = orderIds;
    }

    public ArrayList<String> getDeliveryingOrderIds() {
        return deliveryOrderIds;
    }

    public void setDeliveryingOrderTraces(ArrayList<RiderTrace> traces) {
        this.riderTraces = traces;
    }

    public ArrayList<RiderTrace> getDeliveryingOrderTraces() {
        return riderTraces;
    }

    public String getCurrentEnterOrderId() {
        return currentEnterOrderId;
    }

    public void setCurrentEnterOrderId(String currentEnterOrderId) {
        this.currentEnterOrderId = currentEnterOrderId;
    }

    /**
     * Keeps the newest 8 points: with 8 already stored, index 0 is removed before the add, so the
     * size stays 8.
     */
    public void putNoJumpPoints(LatLngEntity entity) {
        if (noJumpLocList == null) {
            noJumpLocList = new ArrayList<>(8);
        }
        if (noJumpLocList.size() >= 8) {
            noJumpLocList.remove(0);
        }
        noJumpLocList.add(entity);
    }

    /**
     * Each call first appends the current lat and lng as a point, so reading also changes the
     * list. DisableCircularReferenceDetect writes repeated objects in full instead of as
     * references. Returns null if serialisation throws.
     */
    public String getNoJumpPoints(){
        String noJumpPointstr = null;
        try{
            LatLngEntity latLngEntity = new LatLngEntity();
            latLngEntity.lat = lat;
            latLngEntity.lng = lng;
            putNoJumpPoints(latLngEntity);
            if (noJumpLocList != null) {
                noJumpPointstr = JSON.toJSONString(noJumpLocList, SerializerFeature.DisableCircularReferenceDetect);
            }
        }catch (Exception e){
            //捕获异常
        }
        return noJumpPointstr;
    }

    public List<LatLngEntity> getNoJumpPointList(){
        return noJumpLocList;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // AopEntry is set up before super.attachBaseContext, and the consent flag is read here so
        // that onCreate can use it.
        AopEntry.init(base);
        super.attachBaseContext(base);
        isReadPrivacyAgreement = PrivacyAgreementShareStore.isAgreePrivacy(base);
        if (isReadPrivacyAgreement && AppUtil.isMainProcess(base)) {
            // 启动冷启动计时
            TimeStatisticsUtils.startTimeRecord("cold_boot_time");
        }
        appAttachTime = System.currentTimeMillis();
        // MultiDex.install must run in attachBaseContext after the base context is attached,
        // before classes in secondary dex files are loaded.
        MultiDex.install(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakePictureMessageEvent(TakePictureEvent takePictureEvent) {
        // Stores the inverse of the event's isTakePhotoResumed value; it runs on the main thread
        // per the subscription.
        isTakePhotoResumed = !takePictureEvent.isTakePhotoResumed();
    }

    public static boolean isApplicationInForeground() {
        // True when more resumes than pauses were counted; 3 resumes and 2 pauses give true, and 2
        // and 2 give false.
        return resumed > paused;
    }

    //init Debug Environment
    private void initDebugEnvironment(boolean enable, boolean dynamic, String host) {
        // The literal "DEBUG_SERVER_HOST" is treated as unset, leaving WXEnvironment untouched;
        // any other host builds a ws debug proxy URL on port 8088.
        if (!"DEBUG_SERVER_HOST".equals(host)) {
            WXEnvironment.sDebugServerConnectable = enable;
            WXEnvironment.sRemoteDebugMode = dynamic;
            WXEnvironment.sRemoteDebugProxyUrl = "ws://" + host + ":8088/debugProxy/native";
        }
    }

    private void milaVanLoginSdkUI() {
        HashMap<String, Class> mapclass = new HashMap<>();
        mapclass.put("UserInfo", DwdUserInfoActivity.class);
        CNLoginSDK.getInstance(this).setUIClassMap(mapclass);
    }


    public int getShowCustomerService() {
        return showCustomerService;
    }

    public void setShowCustomerService(int showCustomerService) {
        this.showCustomerService = showCustomerService;
    }

    /**
     * Returns early below API 28. The second block reads the current ActivityThread through
     * reflection and sets mHiddenApiWarningShown to true; reflection failures in either block are
     * printed and startup goes on.
     */
    private void disableAPIDialog() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
        try {
            Class clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = clazz.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getSessionId() {
        // The session id is the login SDK's current sid, read on each call.
        return CNLoginManager.getCnSid();
    }

    /**
     * The push callback receives url as JSON text and routes its url field through Router; pop
     * finishes the context when it is an Activity, and both return true. The APM generator returns
     * null, and three scanner platform views are registered by name before Weex2Manager registers
     * its modules.
     */
    public void initWeexV2(Application application, boolean debug) {
        // weex2
        UnicornAdapterJNI.instance().init(application);
        WeexEngine.Config config = WeexEngine.Config.create()
                .activityNav(new IMUSActivityNav() {
                    @Override
                    public boolean push(Context context, MUSInstance instance, String url) {
                        String jsonUrl = JSON.parseObject(url).getString("url");
                        Router.getInstance().buildUrl(jsonUrl).route();
                        return true;
                    }

                    @Override
                    public boolean pop(Context context, MUSInstance instance, String url) {
                        MUSLog.d("pop " + url);
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                        return true;
                    }
                })
                .weex2ApmAdapter(new IApmGenerator() {
                    @Override
                    public IWMApmMonitorAdapter generateApmInstance(String s) {
                        return null;
                    }
                })
                .debug(debug)
                .userAgent("bgxtest")
                .build();
        WeexEngine.getInstance().init(application, config);
        MUSDKManager.getInstance().setBridgeAdapter(new Weex2ModuleBridgeAdapter());
        MUSEngine.registerPlatformView("dwdscanner", DwdScannerPlatformView2.class);
        MUSEngine.registerPlatformView("dwdscannerinput", Weex2ScanInputCompoent2.class);
        MUSEngine.registerPlatformView("dwdomniponentscan", OmnipotentScanComponentWeex2.class);

        Weex2Manager.registerModulesAndComponents();
    }

    @Override
    public void setRiderId(String riderId) {
        super.setRiderId(riderId);
        // The media service user id follows the rider id only for non-empty values; an empty id
        // still goes to super but leaves MediaService.userId unchanged.
        if (!TextUtils.isEmpty(riderId)) {
            MediaService.userId = riderId;
        }
    }
}
