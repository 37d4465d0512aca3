/*
 * Main rider home screen: a bottom tab bar swaps fragments inside layout_content, while overlay
 * containers carry pre-work tasks (daily exam, pre-working page, study-plan popup) over the order
 * pools. onCreate registers the broadcast receivers, the EventBus subscription and the push
 * listener, then starts SDKs and builds the tab fragments. The tab bar itself is wired in
 * initViews only after Weex initialization reports back, and that callback sets postDelayReady,
 * which gates onResume work and unread-count queries. Incoming intents, sticky LauncherEvents and
 * activity results all route into the same tab-switch and order-list refresh paths. onDestroy
 * unregisters everything onCreate registered.
 */
package com.weldaro.rider.activity.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.ha.adapter.AliHaAdapter;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.android.hxcontainer.container.weexv2.HxWeexV2ContainerFragment;
import com.milavan.bgx.accsmodule.api.ACCSPushManager;
import com.milavan.bgx.accsmodule.api.BgxPushData;
import com.milavan.bgx.accsmodule.api.IACCSListener;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.component.constants.BroadcastAction;
import com.milavan.component.insight.InsightUtil;
import com.milavan.component.insight.base.InsightNodeDef;
import com.milavan.component.itemview.data.TakingHeader;
import com.milavan.component.offline.OfflineManager;
import com.milavan.component.prefer.CNPrefer;
import com.milavan.component.util.Switcher;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.operate.OperateSDK;
import com.milavan.sdk.async_task.AsyncTaskManager;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.milavan.sdk.base.pda.SettingManager;
import com.milavan.sdk.base.utils.AppUtils;
import com.milavan.sdk.base.utils.CNLog;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.sdk.cnhybrid.weex.component.DwdPdaChecker;
import com.milavan.sdk.common.weex.model.CNNetworkState;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.sdk.router.RouterHelper;
import com.milavan.wireless.android.sdk.iotmanager.Config;
import com.milavan.wireless.android.sdk.iotmanager.IotDeviceManager;
import com.milavan.wireless.android.sdk.omnipotent.OmnipotentScanSDK;
import com.milavan.wireless.android.sdk.omnipotent.uploader.UploadConfig;
import com.milavan.wireless.android.sdk.omnipotent.utils.CapabilityCheckUtil;
import com.milavan.wireless.cnmtop.CNMtopNetwork;
import com.milavan.wireless.cnmtop.CNMtopRequest;
import com.milavan.wireless.cnmtop.ICNMtopResultListener;
import com.milavan.wireless.divine.ping.PingManager;
import com.milavan.wireless.divine.sdk.electric.lowpower.LowPowerManager;
import com.milavan.wireless.hybridx.ecology.api.cache.HxCacheSdk;
import com.milavan.wireless.hybridx.ecology.api.router.HxRouterSdk;
import com.milavan.wireless.hybridx.ecology.api.tool.HxToolSdk;
import com.milavan.wireless.hybridx.ecology.api.tracker.HxTrackerSdk;
import com.milavan.wireless.offlineservice.OfflineTaskManager;
import com.milavan.wireless.sdk.laser.capturepict.CapturePictConfig;
import com.selraro.lib.lifecycle.manager.ActivityStack;
import com.weldaro.phone.android.mobilesdk.common_rpc.MtopRpcExcutor;
import com.weldaro.phone.android.mobilesdk.common_util.AppUtil;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.common_util.GreyViewUtils;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.common_util.TimeStatisticsUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.rider.R;
import com.weldaro.rider.StartTest;
import com.weldaro.rider.activity.fragment.IOrderListFragmentAction;
import com.weldaro.rider.activity.fragment.JoinUsFragment;
import com.weldaro.rider.activity.fragment.JoinUsFragment_;
import com.weldaro.rider.activity.fragment.MainWeexPersonalFragment2;
import com.weldaro.rider.activity.fragment.MessageFragment;
import com.weldaro.rider.activity.fragment.MessageFragment_;
import com.weldaro.rider.activity.fragment.OrderListFragmentActionImpl;
import com.weldaro.rider.activity.fragment.PaiOrderPoolFragment;
import com.weldaro.rider.activity.fragment.PaiOrderPoolFragment_;
import com.weldaro.rider.activity.fragment.ShouOrderPoolFragment;
import com.weldaro.rider.activity.fragment.WorkSpaceFragment2;
import com.weldaro.rider.activity.fragment.assistv2.utils.AssistFragmentHelper;
import com.weldaro.rider.activity.fragment.delivering.util.JumpUtil;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.dialog.DDialog;
import com.weldaro.rider.dialog.ImageDialog_;
import com.weldaro.rider.dialog.LostConnectionDialog;
import com.weldaro.rider.dialog.NewChannelDialog;
import com.weldaro.rider.dialog.OrderCancelNotifyDialog;
import com.weldaro.rider.event.CallReceiverEventModel;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.LauncherEvent;
import com.weldaro.rider.event.OrderListEvent;
import com.weldaro.rider.event.PersonalEvent;
import com.weldaro.rider.iotdevicemanager.IotDeviceManagerInfoCollector;
import com.weldaro.rider.manager.AccountSyncManager;
import com.weldaro.rider.manager.BizManager;
import com.weldaro.rider.manager.ChannelRegister;
import com.weldaro.rider.manager.DialogManager;
import com.weldaro.rider.manager.ExpressOrderManager;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.manager.NotifyManager;
import com.weldaro.rider.manager.OrderCancelManager;
import com.weldaro.rider.manager.RecommendOrderManager;
import com.weldaro.rider.manager.StartWorkBeginChecker;
import com.weldaro.rider.manager.UserInfoManager;
import com.weldaro.rider.map.AMapUtil;
import com.weldaro.rider.model.AdPicInfo;
import com.weldaro.rider.model.DialogBean;
import com.weldaro.rider.model.ForceReadNotify;
import com.weldaro.rider.model.NewProductModel;
import com.weldaro.rider.model.PushInfo;
import com.weldaro.rider.model.RiderInfo;
import com.weldaro.rider.model.ScannerResult;
import com.weldaro.rider.model.SearchHistoryResult;
import com.weldaro.rider.model.SearchResult;
import com.weldaro.rider.model.UnHandleTask;
import com.weldaro.rider.model.UnreadNotification;
import com.weldaro.rider.model.request.StudyPlan;
import com.weldaro.rider.mvp.base.BaseDaggerActivity;
import com.weldaro.rider.mvp.ui.capture.common.ReceiveOrderImpl;
import com.weldaro.rider.omnipotentscan.OmnipotentScanUploadInfoCollector;
import com.weldaro.rider.omnipotentscan.OmnipotentScanUploadNetworkClient;
import com.weldaro.rider.omnipotentscan.OmnipotentScanUploadStatisticInterface;
import com.weldaro.rider.orderdetail.AndroidBug5497Workaround;
import com.weldaro.rider.orderdetail.OrderDetailFrameLayout;
import com.weldaro.rider.orderdetail.OrderDetailHelper;
import com.weldaro.rider.orderflow.repository.ApiListenreCallBackRepo;
import com.weldaro.rider.activity.order.OrderMapActivity;
import com.weldaro.rider.ordermap.helper.MapDataHelper;
import com.weldaro.rider.popup.FeatureReminderHelper;
import com.weldaro.rider.preworking.PreWorkingTaskManager;
import com.weldaro.rider.route.FlashRouter;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.service.DeleteDirService;
import com.weldaro.rider.service.JobServiceManager;
import com.weldaro.rider.utils.VersionUtils;
import com.weldaro.rider.weex.FlashWeexManager;
import com.weldaro.rider.weex.utils.WeexHelper;
import com.weldaro.videoplayer.VideoPlayCacheUtils;
import com.google.gson.Gson;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.litesuits.common.utils.HandlerUtil;
import com.meizu.cloud.pushsdk.PushManager;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.BottomBarTab;
import com.roughike.bottombar.OnTabSelectListener;
import com.roughike.bottombar.TabSelectionInterceptor;
import com.taobao.phenix.intf.Phenix;
import com.ut.device.UTDevice;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import dagger.Lazy;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import mtopsdk.mtop.domain.MtopResponse;

import org.android.agoo.assist.AssistCallback;
import org.android.agoo.assist.AssistManager;
import org.androidannotations.api.BackgroundExecutor;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Activity that owns the tab fragments, the pre-work overlays and the order-detail overlay. It
 * keeps currentTabFragment as the one fragment shown in layout_content. Every tab-switching path
 * hides that fragment, adds or shows the target, runs the pending transactions and then reassigns
 * the field, so the field and the FragmentManager stay in step.
 */
@InsightNodeDef(key = "dwd_launcher", desc = "首页")
public class LauncherActivity extends BaseDaggerActivity {
    /**
     * Tab fragments are created in initTabFragment, except the receive-order pool, which is
     * created in initViews or lazily in selectTab. destroyTabFragment nulls these six fields, so
     * code that runs after onDestroy must null-check them.
     */
    private WorkSpaceFragment2 workSpaceFragment2;
    private MainWeexPersonalFragment2 personalFragment2;
    /**
     * Reused across openings of the daily exam. Only its arguments are replaced each time. The
     * PreWorkingReceiver drops it when the page reports a render exception, so the next opening
     * builds a fresh container.
     */
    private HxWeexV2ContainerFragment dailyAnswerFragment;
    private JoinUsFragment joinUsFragment;
    private MessageFragment messageFragment;
    private PaiOrderPoolFragment paiOrderPoolFragment;
    private ShouOrderPoolFragment shouOrderPoolFragment;
    /**
     * Static flag that other code can read to see whether a launcher instance is alive. It is set
     * in onCreate and cleared at the start of onDestroy.
     */
    public static boolean exist;
    BottomBar bottomBar;
    public String channelName;
    /**
     * Fragment currently visible in layout_content, or null before the first selection. The tab
     * interceptor and several event handlers compare it against specific fragments to decide
     * whether a switch, a refresh or a badge change is needed.
     */
    private Fragment currentTabFragment;
    @Inject
    ChannelRegister channelRegister;
    private PreWorkingReceiver preWorkingReceiver;
    /**
     * Pre-working overlay container. When the overlay is hidden it is kept while tasks remain, so
     * partial progress survives. It is nulled only when PreWorkingTaskManager reports every task
     * done.
     */
    private HxWeexV2ContainerFragment preWorkingFragment;
    FrameLayout layoutAnswerContent;
    FrameLayout layoutPreWorkingContent;
    @Inject
    Lazy<ReceiveOrderImpl> lazyReceiveOrderImpl;
    /**
     * Assist helper created in initViews. It gets first refusal on the back key after the
     * order-detail helper, and it is destroyed in onDestroy.
     */
    private AssistFragmentHelper helper = null;
    OrderDetailFrameLayout layoutTakingDetail;
    /**
     * Order-detail overlay helper, created the first time the receive-order tab is selected. While
     * it reports isResuming, the back key and finish() pop it instead of leaving the activity. It
     * also receives every activity result.
     */
    private OrderDetailHelper mTakingDetailHelper;
    /**
     * Shared order-list action singleton. Most calls on it are guarded by isAdded because it may
     * not be attached to any screen yet.
     */
    private IOrderListFragmentAction orderListFragment = OrderListFragmentActionImpl.getInstance();
    /**
     * Read from the "home_page_type" preference. 0 lets the pai tab show the order pool, unless
     * the rider is applying to be regular. 1 hides launchBottomFrameLayout. The
     * CHANGE_HOME_ORDER_VIEW event forces it back to 0.
     */
    private int homPageType;
    public boolean switchOrderListFragment;
    private RpcExcutor<UnreadNotification> unreadExcutor;
    private UnHandleTask unHandleTask;
    ProgressBar progressBar;
    /**
     * Set to true only by the Weex initialize callback in initViews, on success or failure. Until
     * then onResume returns early and queryUnreadNotification does nothing, so these never touch
     * an unbuilt tab bar.
     */
    private boolean postDelayReady;
    FrameLayout launchBottomFrameLayout;
    private RpcExcutor<RiderInfo> getRiderInfoExcutor;
    FrameLayout layoutContent;
    private FinishReceiver receiver;
    View netWorkWarningLay;
    PingManager pingManager;
    boolean isFromAuthentication;
    /**
     * Read once in onCreate from the config center. When false, pingManager is never created, and
     * onStart, onStop and onDestroy skip all ping work.
     */
    private boolean isWeakNetMonitorOpen;
    /**
     * True only after onResume passes the postDelayReady gate, and false again from onPause. The
     * new-channel dialog and recommend-order events use it to act at once or to persist their data
     * for later.
     */
    public boolean isLauncherOnResume;
    public static final String TAG = "LauncherActivity";
    String verfiyRefuse;
    /**
     * Wall-clock millis of the last tab selection the interceptor let through. It is used for a
     * 480 ms debounce. Blocked clicks do not update it.
     */
    private long lastTabSelectTime;
    private BroadcastReceiver mapNaviReceiver;
    public static final String KEY_CLIPBOARD_TXT = "KEY_CLIPBOARD_TXT";
    View viewCoverBottomBar;
    private StudyPlan studyPlan;
    private MtopRpcExcutor<StudyPlan> studyPlanExcutor;
    public static final String KEY_LATUNCHER_TAB_SELECT = "latuncher_tab_select";
    private UnreadNotification unreadNotification;
    /**
     * At most one pending delayed tab change. bottomBarIndex cancels any previous timer before
     * scheduling, so the last request wins.
     */
    private Timer changTabTimer;
    private boolean applyingRegular;
    View toPingBtn;
    private JSONObject answerResult;
    /**
     * Process-wide pre-work task manager. Its cached task type decides whether triggerPreTaskCheck
     * queries the server again or reuses the last result.
     */
    private PreWorkingTaskManager sTaskManager = PreWorkingTaskManager.getInstance();
    /**
     * Millis of the last new-grab-order notification sound. It is 0 until the first one, so the
     * first event always notifies.
     */
    private long newGrabOrderTime;
    /**
     * Counts pauses that happened while the application still needed registration. onResume
     * refreshes the registration once when the count is above zero and then resets it.
     */
    private int countNumber;

    /**
     * Builds the map-navigation receiver and the push listener in the constructor, so both exist
     * before onCreate registers them and before onDestroy unregisters them.
     */
    public LauncherActivity() {
        this.isFromAuthentication = false;
        this.isWeakNetMonitorOpen = false;
        this.isLauncherOnResume = false;
        this.lastTabSelectTime = 0L;
        // Local broadcast handler for ORDER_TO_MAP_NAVI. headerInfo is parsed twice: as a
        // TakingHeader to confirm it parses, and as raw JSON to read groupId. The map opens only
        // when both results are usable. For example, {"groupId":"g1"} starts OrderMapActivity with
        // the extra groupId=g1. An empty extra returns early, and a malformed one is caught and
        // printed.
        this.mapNaviReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                String headerInfo = intent.getStringExtra("headerInfo");
                if (TextUtils.isEmpty(headerInfo)) {
                    return;
                }
                Log.e(LauncherActivity.TAG, "showMapByHeaderId-1: " + headerInfo);
                try {
                    TakingHeader headerView = JSON.parseObject(headerInfo, TakingHeader.class);
                    JSONObject jsonObject = JSON.parseObject(headerInfo);
                    if (jsonObject != null && jsonObject.containsKey("groupId")) {
                        String groupId = jsonObject.getString("groupId");
                        if (headerView != null && !TextUtils.isEmpty(groupId)) {
                            Intent taskCargoIntent = new Intent(LauncherActivity.this, OrderMapActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("groupId", groupId);
                            taskCargoIntent.putExtras(bundle);
                            LauncherActivity.this.startActivity(taskCargoIntent);
                            // Slide-in-from-right transition for the map screen.
                            LauncherActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        // Push listener for the receive-order tab. It badges the tab only when the payload path
        // exts.msgMap.message_type equals 11. The badge is posted to the UI thread because onData
        // can arrive off the main thread. Parse errors are swallowed, so a bad payload simply does
        // nothing.
        this.shouAccsListener = new IACCSListener() {
            public void onData(BgxPushData bgxPushData) throws Exception {
                if (bgxPushData.getData() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = JSONObject.parseObject(bgxPushData.getData());
                    if (jsonObject != null && jsonObject.size() > 0) {
                        JSONObject exts = jsonObject.getJSONObject("exts");
                        if (exts != null && jsonObject.size() > 0) {
                            JSONObject msgMap = exts.getJSONObject("msgMap");
                            if (msgMap != null) {
                                if (11 == msgMap.getIntValue("message_type")) {
                                    HandlerUtil.runOnUiThread(new Runnable() {
                                        public void run() {
                                            LauncherActivity.this.showShouTabBadge();
                                        }
                                    });
                                }
                            }
                        }
                    }
                } catch (Exception ex) {

                }
            }
        };
    }

    /**
     * Shows a one-count badge on the receive-order tab. selectTab clears it through
     * hideShouTabBadge when the user leaves that tab.
     */
    private void showShouTabBadge() {
        BottomBarTab badgeTab = bottomBar.getTabWithId(R.id.tab_lan);
        badgeTab.setBadgeCount(1);
    }

    private void hideShouTabBadge() {
        BottomBarTab badgeTab = bottomBar.getTabWithId(R.id.tab_lan);
        badgeTab.setBadgeCount(0);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppUtils.immerseMode(this);
        GreyViewUtils.showGrey(getWindow().getDecorView());
        StartTest.test("LauncherActivity.onCreate");
        // Clears any cached pre-work task type, so the first pool-tab selection queries tasks
        // fresh for this launch.
        sTaskManager.setTasKType(null);
        AliHaAdapter.getInstance().updateUserNick(String.valueOf(CNLoginManager.getCnAccountId()));
        // Dagger injection must run before channelRegister or lazyReceiveOrderImpl is used, in
        // postInitializeView, event handling and onDestroy.
        getActivityComponent().inject(this);
        DeleteDirService.startService(this);
        AccountSyncManager.getInstance(getApplicationContext()).setupSyncAccount();
        AccountSyncManager.getInstance().enableAutoSync();
        // Global broadcast that finishes the launcher from elsewhere in the app. It is paired with
        // unregisterReceiver in onDestroy.
        this.receiver = new FinishReceiver();
        IntentFilter localIntentFilter = new IntentFilter("com.weldaro.rider.stop.laucher.action");
        this.registerReceiver(this.receiver, localIntentFilter);

        // Receiver through which the pre-work Weex pages report open, finish and task-done
        // commands. It is unregistered in onDestroy.
        preWorkingReceiver = new PreWorkingReceiver();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.weldaro.rider.launcher.pre_working_check");
        registerReceiver(preWorkingReceiver, myIntentFilter);

        // Registering subscribes onMessageEvent, which is sticky. Any sticky LauncherEvent already
        // posted is delivered right after this call, on the main thread, possibly before the tab
        // fragments exist.
        EventBus.getDefault().register(this);
        ACCSPushManager.getInstance().registerListener(shouAccsListener);
        this.loadLoadingImage();

        // Copies the map style files off the main thread, so disk I/O does not delay the first
        // frame.
        BackgroundExecutor.execute(() -> {
            AMapUtil.copyGaoDeStyle(this);
        });
        exist = true;
        // Consumes any cached deep-link route for this rider before the tabs are built.
        this.jumpRouter();
        initTabFragment(bundle);
        this.countNumber = 0;
        // Async and offline task managers start only when a login session id and an account id are
        // both present. Their account id is used as the owner key.
        if (!TextUtils.isEmpty(CNLoginManager.getCnSid()) && CNLoginManager.getCnAccountId() != null) {
            AsyncTaskManager.getInstance(this).init(String.valueOf(CNLoginManager.getCnAccountId()));
            OfflineTaskManager.getInstance().start(String.valueOf(CNLoginManager.getCnAccountId()));
        }
        new SettingManager().autoSetting(getApplicationContext());
        // Low-power checks wait 1000 ms on the main looper so they run after the first layout. Any
        // exception is printed and ignored.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            try {
                LowPowerManager.getInstance().trySetLight(this);
                checkLowPower();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 1000);
        this.initOmnipotentScan();
        initIotDeviceManager();
        hasNFC(this);
        this.isWeakNetMonitorOpen = getWeakNetMonitorSwitch();
        if (this.isWeakNetMonitorOpen) {
            // Ping monitor with a 30 interval argument. Callback registration failures are
            // ignored. Pinging itself starts in onStart and stops in onStop.
            this.pingManager = new PingManager("acs.m.taobao.com", 30L);
            try {
                this.pingManager.registerNetworkCallback(this);
            } catch (Exception e) {
            }
        }
        // Uses LocalBroadcastManager, so only in-process senders reach mapNaviReceiver.
        // Registration is undone in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mapNaviReceiver, new IntentFilter(BroadcastAction.ORDER_TO_MAP_NAVI));
        MapDataHelper.getInstance().init();
        JumpUtil.initScanSignConfig(this);
        VersionUtils.checkUpdate(this);
    }

    /**
     * Clipboard inspection runs only when the feature switch is on and the app was not already
     * foreground, meaning a return from the background. Weak-network pinging is restarted on every
     * start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (Switcher.clipboardCmdEnable && !DwdRiderApplication.getInstance().isAppForeground) {
            checkClipboard();
        }
        if (this.isWeakNetMonitorOpen && this.pingManager != null) {
            this.monitorWeakNet();
        }
    }

    /**
     * Reads the DWD_SWITCH/FEATURE_SWITCH config entry, whose page_url field carries a JSON
     * object. The result is true only when monitorWeakNet is present and its int value is 1. For
     * example {"monitorWeakNet":1} gives true, while {"monitorWeakNet":0}, a missing key, an empty
     * field or any parse exception gives false.
     */
    private boolean getWeakNetMonitorSwitch() {
        Log.v("WeakNetMonitor", "---- getWeakNetMonitorSwitch ----");
        boolean flag = false;
        try {
            ConfigModel configModel = ConfigCenter.getConfigByHandleNameAndKey(this, "DWD_SWITCH", "FEATURE_SWITCH");
            if (configModel != null) {
                String rawData = configModel.getPage_url();
                Log.v("WeakNetMonitor", "rawData : " + rawData);
                if (!TextUtils.isEmpty(rawData)) {
                    JSONObject feature = JSONObject.parseObject(rawData);
                    if (feature != null && feature.containsKey("monitorWeakNet") && feature.getIntValue("monitorWeakNet") == 1) {
                        flag = true;
                    }
                }
            }
            Log.v("WeakNetMonitor", "open : " + flag);
        } catch (Exception ex) {

        }
        return flag;
    }

    /**
     * Stops pinging while hidden and persists pending offline orders with mode argument 1 each
     * time the activity stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (this.isWeakNetMonitorOpen && this.pingManager != null) {
            this.pingManager.stopPinging();
        }
        OfflineManager.getInstance().saveOrdersToDisk(1);
    }

    /**
     * Installs the ping callback, which may fire off the main thread, so view changes are posted
     * with runOnUiThread and skipped once finishing. Both "no internet" and "weak net" show the
     * warning bar. The ping button appears only when the router has a "ping" page. A healthy
     * result hides the bar.
     */
    private void monitorWeakNet() {
        this.pingManager.setCallback((internetAvailable, isWeakNet) -> {
            if (!isFinishing()) {
                this.runOnUiThread(() -> {
                    if (LauncherActivity.this.netWorkWarningLay != null && LauncherActivity.this.toPingBtn != null) {
                        if (internetAvailable && !isWeakNet) {
                            LauncherActivity.this.netWorkWarningLay.setVisibility(View.GONE);
                        } else {
                            // 无网或者弱网
                            LauncherActivity.this.netWorkWarningLay.setVisibility(View.VISIBLE);
                            LauncherActivity.this.toPingBtn.setVisibility(LauncherActivity.this.canOpenPing() ? View.VISIBLE : View.GONE);
                        }
                    }

                });
            }
        });
        this.pingManager.startPinging();
    }

    /**
     * Decides which pre-work overlay, if any, to show. With isSync true, the cached type is
     * cleared and the pre-working overlay hidden, which forces a server query. When the manager is
     * disabled nothing happens. Otherwise a cached type is acted on directly, or queryPreTasks
     * fetches it asynchronously and calls actionByType from its callback.
     */
    private void triggerPreTaskCheck(boolean isSync) {
        if (isSync) {
            sTaskManager.setTasKType(null);
            layoutPreWorkingContent.setVisibility(View.GONE);
        }

        if (sTaskManager.isDisable(this)) {
            return;
        }

        String tasKType = sTaskManager.getTasKType();
        if (TextUtils.isEmpty(tasKType)) {
            sTaskManager.queryPreTasks(type -> {
                this.actionByType(type);
            });
        } else {
            this.actionByType(tasKType);
        }
    }

    /**
     * Maps the task type to an action: DAILY_EXAM opens the exam overlay, PRE_WORKING opens the
     * pre-working overlay, STUDY_PLAN fetches the study-plan popup. Any other value, including
     * null, is only tracked.
     */
    private void actionByType(String taskType) {
        //数据埋点
        HunterTrack.getInstance().hit("preWork", taskType, null);
        if ("DAILY_EXAM".equals(taskType)) {
            showAnswerFragment(true);
        } else if ("PRE_WORKING".equals(taskType)) {
            showPreWorkingFragment(true);
        } else if ("STUDY_PLAN".equals(taskType)) {
            queryStudyPlan();
        }
    }

    /**
     * The exam page needs both a paperId and a remindRuleId. A task missing either one, or no task
     * at all, keeps the overlay closed.
     */
    private boolean isAnswerResultValid() {
        return (answerResult != null)
                && !TextUtils.isEmpty(answerResult.getString("paperId"))
                && !TextUtils.isEmpty(answerResult.getString("remindRuleId"));
    }

    /**
     * Opening requires a fine network and a router URL for "pre_working". Otherwise it returns
     * before touching any view. The container is made visible, the fragment reused or created, its
     * arguments replaced, and then it is shown if already added or added under
     * layout_pre_working_content. Closing hides the fragment and container and keeps the instance
     * unless all tasks are done. Exceptions are printed, not thrown.
     */
    private void showPreWorkingFragment(boolean isOpen) {
        try {

            boolean isNetWorkOK = CNNetworkState.getInstance().isNetWorkFine();
            HunterTrack.getInstance().hit("showPreWorking", String.valueOf(isNetWorkOK), null);
            if (isOpen && !isNetWorkOK) {
                return;
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            if (isOpen) {
                String url = RouterHelper.getInstance().getUrlByKey("pre_working");
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                layoutPreWorkingContent.setVisibility(View.VISIBLE);
                if (preWorkingFragment == null) {
                    preWorkingFragment = new HxWeexV2ContainerFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putString("pageName", "day-test");
                bundle.putString("wx_opaque", "0");
                bundle.putString("pageUrl", url);
                bundle.putString("isSupportTaskSplit", "true");
                // Passes the serialized task list so the page can step through every pending task.
                bundle.putString("taskListStr", sTaskManager.getTaskListStr());

                preWorkingFragment.setArguments(bundle);
                if (preWorkingFragment.isAdded()) {
                    fragmentManager.beginTransaction().show(preWorkingFragment).commit();
                } else {
                    fragmentManager.beginTransaction()
                            .add(R.id.layout_pre_working_content, preWorkingFragment, "ali_mus_fragment_tag")
                            .commit();
                }
            } else {
                if (preWorkingFragment != null && preWorkingFragment.isAdded()) {
                    fragmentManager.beginTransaction().hide(preWorkingFragment).commit();
                }

                if (sTaskManager.isAllTaskDone()) {
                    preWorkingFragment = null;
                }
                layoutPreWorkingContent.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opening loads the DAILY_EXAM task into answerResult and needs the "day-test" router URL. If
     * either check fails, nothing is shown and the container keeps its current visibility. The
     * page receives paperId, and remindRuleId under the key sopRuleId. Closing hides the fragment
     * and the container but keeps the instance for reuse.
     */
    private void showAnswerFragment(boolean isOpen) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (isOpen) {
                //数据埋点
                HunterTrack.getInstance().hit("showAnswer", null, null);
                answerResult = sTaskManager.getTask("DAILY_EXAM");
                String url = RouterHelper.getInstance().getUrlByKey("day-test");
                if (isAnswerResultValid() && !TextUtils.isEmpty(url)) {
                    layoutAnswerContent.setVisibility(View.VISIBLE);
                    if (dailyAnswerFragment == null) {
                        dailyAnswerFragment = new HxWeexV2ContainerFragment();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("pageName", "day-test");
                    bundle.putString("paperId", answerResult.getString("paperId"));
                    bundle.putString("sopRuleId", answerResult.getString("remindRuleId"));
                    bundle.putString("channel", "161");
                    bundle.putString("wx_opaque", "0");
                    bundle.putString("pageUrl", url);

                    dailyAnswerFragment.setArguments(bundle);
                    if (dailyAnswerFragment.isAdded()) {
                        fragmentManager.beginTransaction().show(dailyAnswerFragment).commit();
                    } else {
                        fragmentManager.beginTransaction()
                                .add(R.id.layout_answer_content, dailyAnswerFragment, "ali_mus_fragment_tag")
                                .commit();
                    }
                }
            } else {
                if (dailyAnswerFragment != null && dailyAnswerFragment.isAdded()) {
                    fragmentManager.beginTransaction().hide(dailyAnswerFragment).commit();
                }
                layoutAnswerContent.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the image popup only when notify is the string "true" and notifyUrl is set. studyPlan
     * is cleared first, so one fetched plan displays once. The width is 90 % of screen width and
     * the height 0.537 of that: a 1080 px screen gives 972 × 521. A click opens jumpUrl when
     * present, otherwise the learn-details page if the router knows it.
     */
    private void showStudyPlan() {
        if (studyPlan != null
                && "true".equals(studyPlan.notify)
                && !TextUtils.isEmpty(studyPlan.notifyUrl)) {

            HunterTrack.getInstance().hit("showStudyPlan", null, null);

            String url = studyPlan.notifyUrl;
            String jumpUrl = studyPlan.jumpUrl;
            studyPlan = null;
            int windowWidth = (int) (DisplayUtil.getScreenWidth(getApplicationContext()) * 0.9);
            int windowHeight = (int) (windowWidth * 0.537);

            CustomDialog.showImgDialog(this, 0, url, windowWidth, windowHeight,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                if (!TextUtils.isEmpty(jumpUrl)) {
                                    HxRouterSdk.getInstance().openPage(jumpUrl, null);
                                } else {
                                    String url = RouterHelper.getInstance().getUrlByKey("learn-details");
                                    if (!TextUtils.isEmpty(url)) {
                                        HxRouterSdk.getInstance().openPage("learn-details", null);
                                        // 点击上报埋点
                                        HxTrackerSdk.getInstance().hit("DWD_NEW_RIDER_PLAN_ALERT_CLICK", null, null);
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CustomDialog.close();
                        }
                    },
                    false
            );
        }
    }

    /**
     * Fetches the rider's study-plan notification by riderId with no progress dialog. A non-null
     * result is stored and handed to showStudyPlan. Errors are ignored. It is called for the
     * STUDY_PLAN task type and after every pre-work task is done.
     */
    private void queryStudyPlan() {
        studyPlanExcutor = new MtopRpcExcutor<StudyPlan>(this, StudyPlan.class) {
            @Override
            public CNMtopRequest excute(Object... objects) {
                CNMtopRequest request = new CNMtopRequest();
                request.setApiName("mtop.milavan.dwd.tmsx.college.plan.notifyquery");
                request.setVersion("1.0");
                Map<String, String> params = new HashMap<>();
                params.put("riderId", DwdRiderApplication.getInstance().getRiderId());
                request.dataParams = params;
                return request;
            }

            @Override
            public void onRpcFinish(StudyPlan studyPlan, Object... objects) {
                if (studyPlan != null) {
                    LauncherActivity.this.studyPlan = studyPlan;
                    LauncherActivity.this.showStudyPlan();
                }
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... params) {

            }
        };
        studyPlanExcutor.setShowProgressDialog(false);
        studyPlanExcutor.start();
    }

    /**
     * True when the device has any NFC adapter, enabled or not. The result is tracked as "1" or
     * "0". A null context returns false without tracking.
     */
    public static boolean hasNFC(Context context)
    {
        if (context == null){
            return false;
        }
        boolean hasAdapter = false;
        NfcAdapter mAdapter = NfcAdapter.getDefaultAdapter(context);
        if (mAdapter != null) {
            mAdapter.isEnabled();
            hasAdapter = true;
        }
        HxTrackerSdk.getInstance().hit("hasNFC", (hasAdapter ? "1" : "0"), null);
        return hasAdapter;
    }

    /**
     * 检测低电量模式
     */
    private void checkLowPower() {
        Log.v("ElecManager", "checkLowPower START");
        OperateSDK.getInstance().checkAndShowLPMode(this);
    }

    /**
     * Initializes the scan SDK with app config and the account id as user nick, or an empty nick
     * when no login info exists. It installs the PDA capability checker, turns on capture-success
     * pictures, and builds the upload manager from the three local collector, client and
     * statistics classes.
     */
    private void initOmnipotentScan() {
        MilavanConfig config = MilavanConfig.getInstance();
        String userNick = "";
        if (CNLoginManager.getCnLoginInfo() != null) {
            if (CNLoginManager.getCnLoginInfo().getCnAccountId() != null) {
                userNick = String.valueOf(CNLoginManager.getCnLoginInfo().getCnAccountId());
            }
        }
        OmnipotentScanSDK.getInstance().init(
                config.getApplication(),
                config.getAppKey(), config.getAppVersion(), userNick,
                UTDevice.getUtdid(this.getApplicationContext()));
        CapabilityCheckUtil.pdaChecker = new DwdPdaChecker(config.getApplication());
        CapturePictConfig.enableCaptureSuccessPict = true;
        UploadConfig uploadConfig = new UploadConfig.Builder()
                .setAppName("dwd")
                .setInfoCollector(new OmnipotentScanUploadInfoCollector())
                .setNetworkClient(new OmnipotentScanUploadNetworkClient())
                .setStatisticInterface(new OmnipotentScanUploadStatisticInterface())
                .build();
        OmnipotentScanSDK.getInstance().initUploadManager(this.getApplicationContext(),
                uploadConfig);
    }

    /**
     * Picks the security-token environment: ONLINE gives 0, PREPARE 1, DAILY 2, anything else 0.
     * If fetching the token throws or returns empty, only an emptyUmidToken event is tracked and
     * the IoT manager stays uninitialized.
     */
    private void initIotDeviceManager() {
        String umidToken = "";
        try {
            MilavanConfig config = MilavanConfig.getInstance();
            int env = 0;
            if (config.getEnv() != MilavanEnv.ONLINE) {
                if (config.getEnv() == MilavanEnv.PREPARE) {
                    env = 1;
                } else if (config.getEnv() == MilavanEnv.DAILY) {
                    env = 2;
                } else {
                    env = 0;
                }
            }
            umidToken = SecurityGuardManager.getInstance(this).
                getUMIDComp().getSecurityToken(env);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (TextUtils.isEmpty(umidToken)) {
            HxTrackerSdk.getInstance().hit("emptyUmidToken", null, null);
            return;
        }
        Config config = new Config();
        config.enableDebug(false);
        IotDeviceManager.getInstance().init(this,
                umidToken, config, new IotDeviceManagerInfoCollector());
    }

    /**
     * Registers the device with whichever vendor push service AssistManager selects. Each vendor
     * callback obtains that service's token and reports it back through AssistManager.reportToken.
     */
    private void initAgooPush() {
        AssistManager.init(getApplicationContext(), new AssistCallback() {
            @Override
            public void onRegisterHuawei(Context context, String token) {
                try {
                    String hwToken = HmsInstanceId.getInstance(context).getToken(token, "HCM");
                    AssistManager.reportToken(hwToken);
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRegisterXiaomi(Context context, String id, String key) {
                MiPushClient.registerPush(context, id, key);
            }

            @Override
            public void onRegisterOppo(Context context, String key, String token) {
                //false表示生产模式，true表示测试模式
                boolean isDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                HeytapPushManager.init(context, isDebug);
                HeytapPushManager.register(context, key, token, new
                        ICallBackResultService() {
                            @Override
                            public void onRegister(int code, String regId) {
                                AssistManager.reportToken(regId);
                            }

                            @Override
                            public void onUnRegister(int code) {

                            }

                            @Override
                            public void onSetPushTime(int code, String time) {

                            }

                            @Override
                            public void onGetPushStatus(int code, int status) {

                            }

                            @Override
                            public void onGetNotificationStatus(int code, int status) {

                            }
                        });
            }

            @Override
            public void onRegisterVivo(Context context) {
                PushClient.getInstance(context).initialize();
                PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
                    @Override
                    public void onStateChanged(int state) {
                        // State 0 is treated as success, and only then is the registration id read
                        // and reported.
                        if (state == 0) {
                            String token = PushClient.getInstance(context).getRegId();
                            AssistManager.reportToken(token);
                        }
                    }
                });
            }

            @Override
            public void onRegisterFlyme(Context context, String sender, String key) {
                PushManager.register(context, sender, key);
            }
        });
    }

    /**
     * A route cached per rider id is launched once. The cache entry is removed whether or not it
     * held a route, so a stale route can never replay.
     */
    private void jumpRouter() {
        String router = ShareStoreHelper.getString(this,
                "cache_router_info_" + DwdRiderApplication.getInstance().getRiderId());
        if (!TextUtils.isEmpty(router)) {
            FlashRouter.launch(this, router);
        }
        //用完之后删除缓存的路由
        ShareStoreHelper.remove(this, "cache_router_info_" + DwdRiderApplication.getInstance().getRiderId());
    }

    /**
     * Builds the view-dependent parts. The progress bar stays up until Weex initialization reports
     * back. Success and failure take the same path, so the tab bar and postDelayReady are set
     * either way. The launch intent is then run through onNewIntent, and unread, task-count and
     * rider-info requests start at once, without the postDelayReady gate.
     */
    void initViews() {
        progressBar.setVisibility(View.VISIBLE);
        shouOrderPoolFragment = new ShouOrderPoolFragment();
        shouOrderPoolFragment.setAttachActivity(this);
        this.helper = new AssistFragmentHelper(this);
        shouOrderPoolFragment.setAssistFragmentHelper(this.helper);
        WeexHelper.postInitialize(500, 5, new WeexHelper.WeexInitializeListener() {
            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
                initBottomLayout();
                postInitializeView();
                postDelayReady = true;
            }

            @Override
            public void onFail() {
                progressBar.setVisibility(View.GONE);
                initBottomLayout();
                postInitializeView();
                postDelayReady = true;
            }
        });
        onNewIntent(getIntent());
        initRpcExcutor();
        unreadExcutor.start();
        requestUnHandlerTaskNum();
        this.getRiderInfoExcutor.start();
    }

    /**
     * Looks up a copied waybill among current orders. An empty result in the current search falls
     * through to the history search. isHistory set to true stops further fallback. Only the first
     * hit is used, and the detail button is withheld when its expressType is "4". Results arriving
     * after the activity finishes are dropped.
     */
    private void queryWaybill(String waybillNo, boolean isHistory) {
        if (isFinishing()) return;
        MtopRpcExcutor<SearchResult> rpcExcutor = new MtopRpcExcutor<SearchResult>(this,
                SearchResult.class, null) {
            @Override
            public CNMtopRequest excute(Object... objects) {
                CNMtopRequest request = new CNMtopRequest();
                Map<String, String> params = new HashMap<>();
                request.setApiName("mtop.dwd.order.querygateway.cangpei.listWithWaybillNoV2");
                request.setVersion("1.0");
                params.put("cityId", DwdRiderApplication.getInstance().getTrueCityId());
                params.put("searchKey", waybillNo);
                params.put("siteId", DwdRiderApplication.getInstance().getSiteId());
                params.put("history", String.valueOf(isHistory));
                request.dataParams = params;
                return request;
            }

            @Override
            public void onRpcFinish(SearchResult searchResult, Object... objects) {
                if (LauncherActivity.this.isFinishing()) return;
                if (searchResult == null
                        || searchResult.result == null
                        || searchResult.result.size() == 0) {
                    if (isHistory) return;
                    queryWaybillHistory(waybillNo);
                    return;
                }

                SearchResult.OrderItem data = searchResult.result.get(0);
                LauncherActivity.this.showOrderFindDialog(waybillNo, data.orderId, !"4".equals(data.expressType));
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... params) {

            }
        };
        rpcExcutor.setShowProgressDialog(false);
        rpcExcutor.start();
    }

    /**
     * History search for the same waybill. It asks for page 1 with 20 rows and search field type
     * "2", and uses only the first row. An empty or partly null response shows nothing.
     */
    private void queryWaybillHistory(String waybillNo) {
        if (isFinishing()) return;
        MtopRpcExcutor<SearchHistoryResult> rpcExcutor = new MtopRpcExcutor<SearchHistoryResult>(this,
                SearchHistoryResult.class, null) {
            @Override
            public CNMtopRequest excute(Object... objects) {
                CNMtopRequest request = new CNMtopRequest();
                Map<String, String> params = new HashMap<>();
                request.setApiName("mtop.cnne.sms.delivery.search.historywaybill");
                request.setVersion("1.0");
                params.put("cityId", DwdRiderApplication.getInstance().getTrueCityId());
                params.put("searchFieldParam", waybillNo);
                params.put("searchFieldParamType", "2");
                params.put("siteId", DwdRiderApplication.getInstance().getSiteId());
                params.put("pageNo", "1");
                params.put("pageSize", "20");
                request.dataParams = params;
                return request;
            }

            @Override
            public void onRpcFinish(SearchHistoryResult searchHistoryResult, Object... objects) {
                if (LauncherActivity.this.isFinishing()) return;
                if (searchHistoryResult == null
                        || searchHistoryResult.data == null
                        || searchHistoryResult.data.data == null
                        || searchHistoryResult.data.data.size() == 0) {
                    return;
                }

                SearchHistoryResult.OrderItem data = searchHistoryResult.data.data.get(0);
                LauncherActivity.this.showOrderFindDialog(waybillNo, data.orderId, !"4".equals(data.expressType));
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... params) {

            }
        };
        rpcExcutor.setShowProgressDialog(false);
        rpcExcutor.start();
    }

    /**
     * Offers logistics tracking (negative button), cancel (neutral), and, when allowed, order
     * details (positive). The detail page receives the orderId wrapped as
     * {"rawData":{"orderId":…}}. The dialog is cancelable by back or outside touch.
     */
    private void showOrderFindDialog(String waybillNo, String orderId, boolean isCanViewDetail) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("已查询到您复制的运单号为：" + waybillNo + "的运单信息，请选择要前往的页面")
                .setNegativeButton("查看物流轨迹", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        JSONObject request = new JSONObject();
                        request.put("waybillNo", waybillNo);

                        HxRouterSdk.getInstance().openPage("cnCangpei/ExpressTrack.js", request);
                    }
                })
                .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setCancelable(true);

        if (isCanViewDetail) {
            builder.setPositiveButton("查看详情", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    JSONObject data = new JSONObject();
                    data.put("orderId", orderId);

                    JSONObject request = new JSONObject();
                    request.put("rawData", data);

                    HxRouterSdk.getInstance().openPage("cangpei-detail", request);
                }
            });
        }

        builder.show();
    }

    /**
     * Parses a clipboard command: the text must split on the command marker into exactly 3 parts.
     * The middle part is '$'-separated: mode, URL-encoded target, optional title, optional
     * content. Mode "1" opens the page at once, and mode "2" asks first. For example
     * "a#小哥口令#2$page%3Fid%3D1$Hi#小哥口令#b" opens "page?id=1" behind a "Hi" dialog. Any other mode,
     * or a bad encoding, does nothing.
     */
    private void handlerCommand(String command) {
        try {
            if (!TextUtils.isEmpty(command)) {
                String[] parts = command.split("#小哥口令#");
                // String.split drops trailing empty strings, so a command ending exactly at the
                // second marker yields 2 parts and is ignored. A leading marker still gives 3
                // parts.
                if (parts != null && parts.length == 3) {
                    String commandInfo = parts[1];
                    if (TextUtils.isEmpty(commandInfo)) return;
                    String[] infos = commandInfo.split("\\$");
                    if (infos == null || infos.length < 2) return;

                    String shouldOpenDailog = infos[0];
                    String url = URLDecoder.decode(infos[1], "UTF-8");
                    if ("1".equals(shouldOpenDailog)) {
                        HxRouterSdk.getInstance().openPage(url, null);
                    } else if ("2".equals(shouldOpenDailog)) {
                        String title = infos.length >= 3 ? URLDecoder.decode(infos[2], "UTF-8") : "";
                        String content = infos.length >= 4 ? URLDecoder.decode(infos[3], "UTF-8") : "";
                        customAlert(title, content, "确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        HxRouterSdk.getInstance().openPage(url, null);
                                    }
                                }, "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        //do nothing
                                    }
                                }, true);
                    }
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Waybill candidates are 10 to 30 characters of letters, digits or underscore, with nothing
     * else. "SF1234567890" matches, while a 9-character string or one containing a space does not.
     */
    private boolean isWaybillNo(String input) {
        if (!TextUtils.isEmpty(input)) {
            return input.matches("^[a-zA-Z0-9_]{10,30}$");
        }
        return false;
    }

    /**
     * Uses the same 3-part split as handlerCommand, so anything it accepts is parsed the same way
     * there.
     */
    private boolean isCommand(String input) {
        if (!TextUtils.isEmpty(input)) {
            String[] parts = input.split("#小哥口令#");
            return (parts != null && parts.length == 3);
        }
        return false;
    }

    /**
     * Reads the clipboard 1000 ms later on the UI thread. Text already acted on last time is
     * skipped. A waybill pattern is checked before the command pattern. The text is saved as
     * "last" only when one of them matched, so unrelated clipboard content is re-examined on each
     * return.
     */
    private void checkClipboard() {
        HandlerUtil.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                String clipboardTxt = HxToolSdk.getInstance().getClipboard();
                Log.v("checkClipboard", "input:" + clipboardTxt);
                if (!isLastClipboardTxt(clipboardTxt)) {
                    if (isWaybillNo(clipboardTxt)) {
                        HxTrackerSdk.getInstance().hit("Clipboard", "0", null);
                        queryWaybill(clipboardTxt, false);
                        saveLastClipboardTxt(clipboardTxt);
                    } else if (isCommand(clipboardTxt)) {
                        HxTrackerSdk.getInstance().hit("Clipboard", "1", null);
                        handlerCommand(clipboardTxt);
                        saveLastClipboardTxt(clipboardTxt);
                    }
                }
            }
        }, 1000);
    }

    /**
     * Empty input never counts as a repeat, which also keeps an empty clipboard from matching an
     * empty stored value.
     */
    private boolean isLastClipboardTxt(String input) {
        if (!TextUtils.isEmpty(input)) {
            return input.equals(getLastClipboardTxt());
        }
        return false;
    }

    /**
     * Returns the text saved under KEY_CLIPBOARD_TXT, group "all", field "txt". A missing entry or
     * a cache error gives an empty string.
     */
    private String getLastClipboardTxt() {
        String lastTxt = "";
        try {
            JSONObject obj = HxCacheSdk.getInstance().getCache(KEY_CLIPBOARD_TXT, "all");
            if (obj != null && obj.containsKey("txt"))
                lastTxt = obj.getString("txt");
        } catch (Exception e) {

        }
        return lastTxt;
    }

    private void saveLastClipboardTxt(String input) {
        JSONObject data = new JSONObject();
        data.put("txt", input);
        HxCacheSdk.getInstance().saveCache(KEY_CLIPBOARD_TXT, "all", data);
    }

    /**
     * The message tab title shows unread notifications plus unhandled tasks. A missing result
     * counts as 0. Totals above 99 read "99+": 80 + 30 gives "消息(99+)", 3 + 0 gives "消息(3)", and 0
     * shows the bare title. Both RPC callbacks call this, so the title reflects whichever values
     * arrived so far.
     */
    private void refreshMsgTabUI() {
        int unreadNum = 0;
        int taskNum = 0;
        if (unreadNotification != null) {
            unreadNum = unreadNotification.num;
        }
        if (unHandleTask != null) {
            taskNum = unHandleTask.data;
        }
        int totalNum = unreadNum + taskNum;
        BottomBarTab msgTab = bottomBar.getTabWithId(R.id.tab_messsage);
        if (totalNum <= 0) {
            msgTab.setTitle("消息");
        } else {
            String numTxt = totalNum > 99 ? "99+" : totalNum + "";
            msgTab.setTitle("消息(" + numTxt + ")");
        }
    }

    /**
     * Asks the workflow forward API for the task amount, using method getTaskAmount and param
     * {"status":"1"}. The response data is parsed into unHandleTask before the tab title is
     * refreshed. A failure keeps the previous count.
     */
    private void requestUnHandlerTaskNum() {
        CNMtopRequest request = new CNMtopRequest();
        Map<String, String> paramMap = new HashMap<>();
        JSONObject o = new JSONObject();
        o.put("status", "1");
        paramMap.put("method", "getTaskAmount");
        paramMap.put("param", o.toJSONString());
        request.dataParams = paramMap;
        request.setApiName("mtop.milavan.dispatchrisk.workflow.dwd.forward");
        request.setNeedEcode(true);
        request.setVersion("1.0");
        CNMtopNetwork.getInstance().startRequest(request, new ICNMtopResultListener() {
            @Override
            public void onSuccess(MtopResponse mtopResponse) {
                if (mtopResponse != null && mtopResponse.getDataJsonObject() != null) {
                    UnHandleTask result = JSON.parseObject(mtopResponse.getDataJsonObject().toString(), UnHandleTask.class);
                    unHandleTask = result;
                    refreshMsgTabUI();
                }
            }

            @Override
            public void onFail(MtopResponse mtopResponse) {

            }
        });
    }

    /**
     * Creates two executors without progress dialogs. The unread one stores its result, even when
     * it is null, pushes it to the order list's red point when that list is attached, and
     * refreshes the message tab. The rider-info one also hides its network error view.
     */
    private void initRpcExcutor() {
        unreadExcutor = new RpcExcutor<UnreadNotification>(this, 0) {
            @Override
            public Call excute(Object... objects) {
                return rpcApi.getUnreadNotifyNum(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId());
            }

            @Override
            public void onRpcFinish(UnreadNotification unreadNotification, Object... objects) {
                LauncherActivity.this.unreadNotification = unreadNotification;

                if (orderListFragment.isAdded()) {
                    orderListFragment.setRedPoint(unreadNotification);
                }
                refreshMsgTabUI();
            }

            @Override
            public void onRpcException(int code, String msg, String throwable, Object... objects) {
            }
        };
        unreadExcutor.setShowProgressDialog(false);

        getRiderInfoExcutor = new RpcExcutor<RiderInfo>(this, 0) {
            @Override
            public Call excute(Object... objects) {
                return this.rpcApi.getRiderInfo(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId());
            }

            // Copies rider status, name, id card and site into the application, and the newcomer,
            // verify, deaf, level and safety-video values into preferences. It pre-caches the
            // safety video, seeds the default station, and finally updates UserInfoManager.
            @Override
            public void onRpcFinish(RiderInfo riderInfo, Object... objects) {
                DwdRiderApplication.getInstance().setRiderStatus(String.valueOf(riderInfo.riderStatus));
                DwdRiderApplication.getInstance().setRiderName(riderInfo.riderName);
                DwdRiderApplication.getInstance().setIdentifyCard(riderInfo.identityCard);
                ShareStoreHelper.putInt(LauncherActivity.this, "IS_NEW_COMER", riderInfo.isNewComer);
                ShareStoreHelper.putInt(LauncherActivity.this, "rider_verify_status", riderInfo.authenticationStatus);
                ShareStoreHelper.putInt(LauncherActivity.this, "deaf_rider", riderInfo.deafRider);
                ShareStoreHelper.putInt(LauncherActivity.this, "rider_level", riderInfo.riderLevel);//骑士等级
                ShareStoreHelper.putString(LauncherActivity.this, "rider_sec_video_url", riderInfo.secUrl);//安全视频链接
                DwdRiderApplication.getInstance().setSiteId(riderInfo.siteId);
                ShareStoreHelper.putBoolean(LauncherActivity.this, "rider_sec_video_switch", riderInfo.secSwitch);//安全视频开关
                VideoPlayCacheUtils.preCacheUrl(LauncherActivity.this.getApplicationContext(), riderInfo.secUrl, -1);//预缓存
                selectDefaultSite(riderInfo);
                UserInfoManager.getInstance().updateRiderInfo(riderInfo);
            }

            @Override
            public void onRpcException(int code, String msg, String throwable, Object... objects) {

            }
        };
        getRiderInfoExcutor.setShowNetworkErrorView(false);
        getRiderInfoExcutor.setShowProgressDialog(false);
    }

    /**
     * Seeds the saved station from rider info only when none with a name is stored, so a user's
     * choice is never overwritten. jobType 1 riders are skipped unless mainJobType is 2 or 3:
     * jobType 1 with mainJobType 2 proceeds, and jobType 1 with mainJobType 1 returns. Two seconds
     * after seeding, a broadcast with action_intent 108 is sent from a Timer thread.
     */
    private void selectDefaultSite(RiderInfo riderInfo) {
        try {
            if (riderInfo == null) {
                return;
            }

            if (riderInfo.jobType == 1 && riderInfo.mainJobType != 2 && riderInfo.mainJobType != 3) {
                return;
            }

            JSONObject obj = JSON.parseObject(ShareStoreHelper.getString(this, "selectStation"));
            if (obj == null || TextUtils.isEmpty(obj.getString("name"))) {
                JSONObject newObj = new JSONObject();
                newObj.put("id", riderInfo.siteId);
                newObj.put("name", riderInfo.stationName);
                newObj.put("siteCityId", riderInfo.siteCityId);
                newObj.put("siteLat", riderInfo.siteLat);
                newObj.put("siteLng", riderInfo.siteLng);
                ShareStoreHelper.putString(this, "selectStation", newObj.toJSONString());
                Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        Intent intent = new Intent("com.weldaro.rider.cangpei.order.update.action");
                        intent.putExtra("action_intent", 108);
                        DwdApplication.getInstance().sendBroadcast(intent);
                    }
                };
                timer.schedule(task, 2000);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Instantiates the pool, message and join-us fragments and attaches the activity to them. The
     * workspace and personal tabs come from getInstance factories.
     */
    private void initTabFragment(Bundle bundle) {
        paiOrderPoolFragment = new PaiOrderPoolFragment_();
        workSpaceFragment2 = WorkSpaceFragment2.getInstance();
        messageFragment = new MessageFragment_();
        personalFragment2 = MainWeexPersonalFragment2.getInstance();
        joinUsFragment = new JoinUsFragment_();

        paiOrderPoolFragment.setAttachActivity(this);
        messageFragment.setAttachActivity(this);
        joinUsFragment.setAttachActivity(this);
    }

    private void destroyTabFragment() {
        paiOrderPoolFragment = null;
        shouOrderPoolFragment = null;
        workSpaceFragment2 = null;
        messageFragment = null;
        personalFragment2 = null;
        joinUsFragment = null;
    }

    /**
     * Only the receive-order tab is remembered. Selecting any other tab clears the preference, so
     * the next launch falls back to the bar's default tab. The stored value is the literal string
     * "R.id.tab_lan", not a resource id, so it stays stable across builds.
     */
    private void savePrefer(int tabId) {
        switch (tabId) {
            case R.id.tab_lan:
                JSONObject latunchTabSelect = new JSONObject();
                latunchTabSelect.put("tabId", "R.id.tab_lan");
                CNPrefer.getInstance().setUIPrefer(KEY_LATUNCHER_TAB_SELECT, latunchTabSelect);
                break;
            default:
                CNPrefer.getInstance().setUIPrefer(KEY_LATUNCHER_TAB_SELECT, null);
                break;
        }
    }

    /**
     * Restores the remembered tab, loads the home-type flags, and wires selection. Exceptions from
     * selectTab are logged, and the preference is saved even when the switch fails.
     */
    private void initBottomLayout() {
        JSONObject latunchTabSelect = CNPrefer.getInstance().getUIPrefer(KEY_LATUNCHER_TAB_SELECT);
        this.homPageType = ShareStoreHelper.getInt(this, "home_page_type");
        this.applyingRegular = ShareStoreHelper.getBoolean(this, "applying_regular");
        if (latunchTabSelect != null
                && latunchTabSelect.containsKey("tabId")
                && "R.id.tab_lan".equals(latunchTabSelect.getString("tabId"))) {
            bottomBar.setDefaultTab(R.id.tab_lan);
        }
        this.bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(int tabId) {
                try {
                    LauncherActivity.this.selectTab(tabId);
                } catch (Exception e) {
                    Log.e(LauncherActivity.TAG, Log.getStackTraceString(e));
                }
                LauncherActivity.this.savePrefer(tabId);
            }

        });
        // Returning true blocks the switch. Re-tapping the receive-order tab while on it triggers
        // the pool's own refresh first. Taps within 480 ms of the last allowed one are blocked:
        // allowed at 1000 ms, blocked at 1300, allowed at 1500. With homPageType 0 and verified
        // status 9, the workspace, receive-order and personal tabs show the auth-fail dialog
        // instead, after lastTabSelectTime was already updated.
        this.bottomBar.setTabSelectionInterceptor(new TabSelectionInterceptor() {
            @Override
            public boolean shouldInterceptTabSelection(int oldTabId, int newTabId) {

                // 首页进行刷新
                if (currentTabFragment == shouOrderPoolFragment && newTabId == R.id.tab_lan) {
                    if (shouOrderPoolFragment != null) {
                        shouOrderPoolFragment.onParentTabClick();
                    }
                }
                long current = new Date().getTime();
                // 避免tab快速点击
                if (current - lastTabSelectTime > 480) {
                    lastTabSelectTime = current;
                    // 未审核
                    if (homPageType == 0 && paiOrderPoolFragment.getOrderListFragment() != null) {
                        if (paiOrderPoolFragment.getOrderListFragment().getVerifiedStatus() == 9) {
                            if ((newTabId == R.id.tab_workspace)
                                    || (newTabId == R.id.tab_lan)
                                    || (newTabId == R.id.tab_personal)) {
                                showAuthFailDialog();
                                return true;
                            }
                        }
                    }
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Chooses the fragment for the tab and runs tab-specific side effects. The pool tabs check
     * pre-work tasks, and every other tab hides those overlays. It logs the click with the tab
     * title, then swaps fragments with commitAllowingStateLoss, so a switch after state save does
     * not throw. An unknown tab id stops after logging.
     */
    private void selectTab(int tabId) {
        Fragment hx = null;
        if (tabId == R.id.tab_pai) {
            hx = joinUsFragment;
            // The pai tab shows the order pool only for homPageType 0 when the rider is not
            // applying to be regular. Otherwise it shows the join-us page.
            if (!applyingRegular && this.homPageType == 0) {
                hx = paiOrderPoolFragment;
            }
            this.launchBottomFrameLayout.setVisibility(this.homPageType == 1 ? View.GONE : View.VISIBLE);
            // A user check runs only on entering the pool from another tab, not on re-selecting
            // it.
            if (Switcher.NEWPAI_LIST && currentTabFragment != paiOrderPoolFragment) {
                BizManager.getInstance().checkUser();
            }
            showHideBottomTabRedDot(R.id.tab_pai, false);
        } else if (tabId == R.id.tab_messsage) {
            messageFragment.setAttachActivity(this);
            hx = messageFragment;
            queryUnreadNotification();
            showHideBottomTabRedDot(R.id.tab_messsage, false);
        } else if (tabId == R.id.tab_personal) {
            if (personalFragment2 == null) {
                personalFragment2 = MainWeexPersonalFragment2.getInstance();
            }
            hx = personalFragment2;
        } else if (tabId == R.id.tab_workspace) {
            if (workSpaceFragment2 == null) {
                workSpaceFragment2 = WorkSpaceFragment2.getInstance();
            }
            hx = workSpaceFragment2;
        } else if (tabId == R.id.tab_lan) {
            if (shouOrderPoolFragment == null) {
                shouOrderPoolFragment = new ShouOrderPoolFragment();
            }
            shouOrderPoolFragment.setAttachActivity(this);
            hx = shouOrderPoolFragment;
            // Entering the receive-order pool from another tab also re-checks the user.
            if (currentTabFragment != hx) {
                BizManager.getInstance().checkUser();
            }
            // The detail overlay helper is bound to layoutTakingDetail the first time this tab
            // opens and is kept afterwards.
            if (mTakingDetailHelper == null) {
                mTakingDetailHelper = new OrderDetailHelper(this, layoutTakingDetail, "dynamic_page");
            }
        }
        if (hx == paiOrderPoolFragment || hx == shouOrderPoolFragment) {
            triggerPreTaskCheck(false);
        } else {
            hidePreTask();
        }
        if (hx != null && hx.getClass() != null) {
            FeatureReminderHelper.showOnTab(this, hx.getClass().getSimpleName());
        }
        BottomBarTab segment = bottomBar.getTabWithId(tabId);
        String name = segment.getTitle();
        //数据上报点
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        LogAgent.logCommonLog("ORDER_HOME_CLICK", map);
        FragmentManager manager = getSupportFragmentManager();
        if (hx == null) {
            return;
        }
        if (!hx.isAdded()) {
            if (currentTabFragment == null) {
                manager.beginTransaction().add(R.id.layout_content, hx, hx.getClass().getName()).commitAllowingStateLoss();
            } else {
                manager.beginTransaction().hide(currentTabFragment).add(R.id.layout_content, hx,
                        hx.getClass().getName()).commitAllowingStateLoss();
            }
        } else {
            if (currentTabFragment == null) {
                manager.beginTransaction().show(hx).commitAllowingStateLoss();
            } else {
                manager.beginTransaction().hide(currentTabFragment).show(hx).commitAllowingStateLoss();
            }
        }
        // Running the pending transactions at once makes isAdded and visibility current before
        // currentTabFragment is reassigned and other callers inspect it.
        manager.executePendingTransactions();
        // The receive-order badge is cleared only when leaving that tab. It is left alone when
        // staying on it.
        if (currentTabFragment == shouOrderPoolFragment && tabId != R.id.tab_lan) {
            hideShouTabBadge();
        }
        currentTabFragment = hx;
        changeStatusBarColor();
        InsightUtil.changeModule(this, currentTabFragment);
    }

    private void hidePreTask() {
        showPreWorkingFragment(false);
        showAnswerFragment(false);
    }

    /**
     * Runs once the tab bar is built: it logs traffic stats, shows any forced-read notice from the
     * launch intent and registers the pageRefresh channel. switchOrderListFragment is true only
     * for homPageType 0 with the join_us_fragment preference set.
     */
    void postInitializeView() {
        LogAgent.logTrafficStats();
        showForceReadNotify();
        channelRegister.registChannel("pageRefresh");
        this.switchOrderListFragment = (this.homPageType == 0 && ShareStoreHelper.getBoolean(this, "join_us_fragment", false));
    }

    /**
     * Handles a forced-read notice passed in the launch intent as JSON. A notice without an id is
     * ignored. Type 0 opens a web view with _from=2 appended: "a/b" becomes "a/b?_from=2", and
     * "a/b?x=1" becomes "a/b?x=1&_from=2". Type 1 opens the image dialog with the raw JSON when an
     * image URL exists. Errors are logged.
     */
    void showForceReadNotify() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                String notifyStr = intent.getStringExtra("force_read_notify");
                if (!TextUtils.isEmpty(notifyStr)) {
                    ForceReadNotify notify = JsonUtils.parseObject(notifyStr, ForceReadNotify.class);
                    if (TextUtils.isEmpty(notify.id)) {
                        return;
                    }
                    Intent intentWebView = new Intent();

                    //html通知跳转
                    if (notify.type == 0) {
                        String url = notify.url;
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        if (url.contains("?")) {
                            url = url + "&_from=2";
                        } else {
                            url = url + "?_from=2";
                        }
                        intentWebView.setClass(LauncherActivity.this, WebviewActivity_.class);
                        intentWebView.putExtra("WEBVIEW_TYPE", 10018);
                        intentWebView.putExtra("WEBVIEW_URL", url);
                        intentWebView.putExtra("WEBVIEW_TITLENAME_URL", notify.title);
                        intentWebView.putExtra("NOTIFICATION_ID", notify.id);
                        startActivity(intentWebView);

                        //图片通知跳转
                    } else if (notify.type == 1) {
                        if (!TextUtils.isEmpty(notify.imageUrl)) {
                            Intent intent1 = new Intent(this, ImageDialog_.class);
                            intent1.putExtra("force_read_notify", notifyStr);
                            startActivity(intent1);
                        }
                    }
                }
            }
        } catch (Exception e) {
            CNLog.e("launcher.e:" + e.getMessage());
        }
    }

    /**
     * Touch dispatch exceptions thrown by child views are printed and the event is reported as not
     * consumed, instead of crashing the activity.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            return super.dispatchTouchEvent(event);
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The detail helper sees every result first. For RESULT_OK with data, a closeDialog extra
     * wins: it applies any trading area, closes the dialog and returns, which also skips the
     * pending LAUNCHER_REFRESH check. Other codes are handled by number. A result with no data
     * uses a separate code table. Finally a pending LAUNCHER_REFRESH flag triggers refresh.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mTakingDetailHelper != null) {
            mTakingDetailHelper.onActivityResult(requestCode, resultCode, data);
        }
        if ((resultCode == Activity.RESULT_OK) && (data != null)) {
            isFromAuthentication = data.getBooleanExtra("isFromAuthentication", false);
            if (data.hasExtra("closeDialog")) {
                String msg = data.getStringExtra("districtTag");
                if (!TextUtils.isEmpty(msg)) {
                    orderListFragment.setTradingAreaId(msg);
                }
                CustomDialog.close();
                return;
            } else {
                switch (requestCode) {
                    case 10017:
                        break;
                    case 10022:
                        String msg = data.getStringExtra("districtTag");
                        if (!TextUtils.isEmpty(msg)) {
                            orderListFragment.setTradingAreaId(msg);
                        }
                        break;
                    case 10053:
                        EventBus.getDefault().post(new PersonalEvent(null, EventEnum.REFRESH_RIDER_INFO));
                        break;
                    case 10084:
                        if (orderListFragment != null && orderListFragment.isAdded()) {
                            orderListFragment.arriveShop();
                        }
                        break;
                    default:
                        // Results carrying "refresh" dismiss the order exception dialog. Results
                        // coming from the grab page resume grab refreshing and refresh received
                        // orders unless they came from the order-pattern page. All other results
                        // refresh the whole list. Any districtTag is applied afterwards.
                        if (data.hasExtra("refresh")) {
                            dismissOrderException();
                            boolean isFromGrab = data.getBooleanExtra("IS_FROM_GRAB_ORDER", false);
                            if (isFromGrab) {
                                if (orderListFragment != null) {
                                    orderListFragment.resumeRefreshGrabOrder();

                                    boolean isFromPattern = data.getBooleanExtra("IS_FROM_ORDER_PATTERN", false);
                                    if (!isFromPattern) {
                                        orderListFragment.refreshReceivedOrderData();
                                    }
                                }
                            } else {
                                refresh();
                            }

                            if (data.hasExtra("districtTag")) {
                                String statue = data.getStringExtra("districtTag");
                                if (!TextUtils.isEmpty(statue)) {
                                    orderListFragment.setTradingAreaId(statue);
                                }
                            }
                        }
                        break;
                }
            }
        } else if ((resultCode == Activity.RESULT_OK) && (data == null)) {
            switch (requestCode) {
                case 10021:
                    isFromAuthentication = true;
                    break;
                case 10025:
                    if (null != orderListFragment) {
                        RpcExcutor rpcExcutor = orderListFragment.getGotoWorkExcutor();
                        if (rpcExcutor != null) {
                            // The go-to-work request runs only after the safety-video check
                            // completes, through its callback.
                            StartWorkBeginChecker.checkNeedPlaySecVideo(this, () -> rpcExcutor.startSync());
                        }
                    }
                    break;
                case 11000:
                    dismissOrderException();
                    refresh();
                    break;
                case 10040://刷新整个订单列表
                    if (orderListFragment != null && orderListFragment.isAdded()) {
                        orderListFragment.refreshOrderList(true);
                    }
                    break;
            }
        }
        if (ShareStoreHelper.getBoolean(this, "LAUNCHER_REFRESH")) {
            refresh();
        }
    }

    private boolean canOpenPing() {
        return !TextUtils.isEmpty(RouterHelper.getInstance().getUrlByKey("ping"));
    }

    void networkWarningClick(View view) {
        if (this.canOpenPing()) {
            HxRouterSdk.getInstance().openPage("ping", null);
        }
    }

    /**
     * Runs for new intents and, from initViews, for the launch intent. The first five conditions
     * are exclusive and checked in order: refresh/login, updateVerify, jump_to, jump_action, then
     * push-receiver tab routing. change_tabbar_index, refreshDetection and cancelled-order lists
     * are handled independently. back_to_previous_weex is always cleared.
     */
    protected void onNewIntent(Intent intent) {
        String msg;
        if (intent != null && (intent.hasExtra("refresh") || intent.hasExtra("login"))) {
            EventBus.getDefault().post(new PersonalEvent(null, EventEnum.REFRESH_RIDER_INFO));
            msg = intent.getStringExtra("verifyNotify");
            String lostConnectionMsg = intent.getStringExtra("lostConnectionNotify");
            if (!TextUtils.isEmpty(lostConnectionMsg)) {
                boolean ignore = ShareStoreHelper.getBoolean(DwdRiderApplication.getInstance(), "lost_connection_dialog_ignore");
                if (!ignore) {
                    // The lost-connection dialog is shown unless the user chose to ignore it, in
                    // which case a short toast with setting help replaces it.
                    LostConnectionDialog dialog = new LostConnectionDialog(ActivityStack.getInstance().getActivity(LauncherActivity_.class.getName()));
                    dialog.show();
                } else {
                    toast(lostConnectionMsg + getString(R.string.dwd_goto_setting_help), Toast.LENGTH_SHORT);
                }
            }
            if (intent.hasExtra("districtTag")) {
                String tradingArea = intent.getStringExtra("districtTag");
                if (!TextUtils.isEmpty(tradingArea)) {
                    orderListFragment.setTradingAreaId(tradingArea);
                }
            }
            if (!TextUtils.isEmpty(msg)) {
                if (!msg.contains(verfiyRefuse)) {
                    toast(msg, Toast.LENGTH_SHORT);
                }

            } else {
                if (intent.getBooleanExtra("currentOrderCancel", false)) {
                    toast(getString(R.string.dwd_current_order_cancel_tips), Toast.LENGTH_SHORT);
                }
            }
            dismissOrderException();
            refresh();
            if (orderListFragment != null) {
                orderListFragment.setRefreshGrabOrder();
            }
        } else if (intent != null && intent.hasExtra("updateVerify")) {
            EventBus.getDefault().post(new PersonalEvent(null, EventEnum.REFRESH_RIDER_INFO));
            dismissOrderException();
            selectHomeTab();
            refresh();
            if (orderListFragment != null) {
                orderListFragment.setRefreshGrabOrder();
            }
        } else if (intent != null && intent.hasExtra("jump_to")) {
            if (intent.getStringExtra("jump_to").equals("grab_order_page")) {
                // The grab-order jump selects tab 0 immediately, while other routing below goes
                // through bottomBarIndex, which waits 500 ms.
                this.bottomBar.selectTabAtPosition(0);
                EventBus.getDefault().post(new OrderListEvent(0, EventEnum.SWITCH_ORDER_LIST_TAB));
                if (orderListFragment != null) {
                    orderListFragment.performGrabClick();
                }
            }
        } else if (intent != null && intent.hasExtra("jump_action")) {
            String stringExtra = intent.getStringExtra("jump_action");
            if (TextUtils.equals(stringExtra, "refresh_order_list")) {
                if (orderListFragment != null) {
                    orderListFragment.performReceivedClick();
                }
            } else if (TextUtils.equals(stringExtra, "refresh_cangpei_tab")) {
                this.bottomBarIndex(0);
                EventBus.getDefault().post(new OrderListEvent("2", EventEnum.SWITCH_ORDER_TYPE_TAB));
            } else if (TextUtils.equals(stringExtra, "refresh_kuaidi_tab")) {
                this.bottomBarIndex(0);
                EventBus.getDefault().post(new OrderListEvent("3", EventEnum.SWITCH_ORDER_TYPE_TAB));
            } else if (TextUtils.equals(stringExtra, "refresh_guoguo_tab")) {
                this.bottomBarIndex(1);
                EventBus.getDefault().post(new OrderListEvent("10", EventEnum.SWITCH_ORDER_TYPE_TAB));
            }
        } else if (intent != null && intent.hasExtra("jump_from") &&
                TextUtils.equals(intent.getStringExtra("jump_from"), "push_receiver")) {
            // Push routing maps tab names to positions: order 0, message 2, workspace 3, personal
            // 4. The express-life target leaves the current tab unchanged.
            String stringExtra = intent.getStringExtra("jump_to_main_tab");
            if ("main_tab_order".equals(stringExtra)) {//订单页
                this.bottomBarIndex(0);
            } else if ("main_tab_workspace".equals(stringExtra)) {//工作台
                this.bottomBarIndex(3);
            } else if ("main_tab_message".equals(stringExtra)) {//消息页
                this.bottomBarIndex(2);
            } else if ("main_tab_express_life".equals(stringExtra)) {
                // 不切换tab
            } else if ("main_tab_personal".equals(stringExtra)) {//个人中心
                this.bottomBarIndex(4);
            }
        }

        if (intent != null && intent.hasExtra("change_tabbar_index")) {
            // The index defaults to 0 when the extra has a non-int value.
            int tabIndex = intent.getIntExtra("change_tabbar_index", 0);
            this.bottomBarIndex(tabIndex);
        }

        if (intent != null
                && (intent.hasExtra("refreshDetection"))
                && (intent.getBooleanExtra("refreshDetection", false))) {
            // Passing true forces a fresh pre-work task query and hides the pre-working overlay
            // first.
            triggerPreTaskCheck(true);
        }

        updateCancelOrderNotify(intent);
        ShareStoreHelper.remove(this, "back_to_previous_weex");
    }

    /**
     * The exception dialog is dismissed only while the activity is alive and the order list is
     * attached.
     */
    private void dismissOrderException() {
        if (!isFinishing() && orderListFragment != null && orderListFragment.isAdded()) {
            OrderCancelManager.getInstance().dismissOrderExceptionDialog();
        }
    }

    /**
     * The back key is absorbed in order by the open detail overlay, the assist helper, and an open
     * sort panel. Otherwise it sends the user to the home screen and returns true, so the launcher
     * is backgrounded rather than finished. Other keys return false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if ((this.mTakingDetailHelper != null) && (this.mTakingDetailHelper.isResuming())) {
                this.mTakingDetailHelper.pop("onKeyBackPop");
                return false;
            }
            if ((this.helper != null) && (this.helper.onGoback())) {
                return false;
            }
            if ((orderListFragment != null) && (orderListFragment.isAdded())) {
                if (orderListFragment.hideSortTypeLayout()) {
                    return false;
                }
            }
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }
        return false;
    }

    /**
     * While the detail overlay is resuming, finish() pops it instead, so FinishReceiver and other
     * finish calls close the overlay first.
     */
    public void finish() {
        if ((this.mTakingDetailHelper != null) && (this.mTakingDetailHelper.isResuming())) {
            this.mTakingDetailHelper.pop("navigatorPop");
            return;
        }
        super.finish();
    }

    /**
     * Each pause while registration is still needed bumps countNumber, so onResume knows to
     * refresh it.
     */
    protected void onPause() {
        super.onPause();
        this.isLauncherOnResume = false;
        if (DwdRiderApplication.getInstance().needMilaVanRegister()) {
            this.countNumber++;
        }
    }

    /**
     * The registration refresh runs on every qualifying resume, even before postDelayReady. The
     * remaining work waits for the tab bar: it marks the activity resumed, re-queries unread
     * counts, broadcasts the location-service run action, starts the job service and applies the
     * keyboard resize workaround. Exceptions are swallowed.
     */
    protected void onResume() {
        super.onResume();
        try {
            if ((this.countNumber > 0)) {
                this.countNumber = 0;
                DwdRiderApplication.getInstance().refreshMilaVanRegister();
            }
            if (!this.postDelayReady) {
                return;
            }
            this.isLauncherOnResume = true;
            queryUnreadNotification();
            Intent mintent = new Intent();
            mintent.setAction("com.dianwoba.location.service.run");
            this.sendBroadcast(mintent);
            JobServiceManager.startJobService(this);
            AndroidBug5497Workaround.assistActivity(this);
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing until the tab bar exists. Otherwise it refreshes both halves of the message tab
     * count.
     */
    public void queryUnreadNotification() {
        if (!this.postDelayReady) {
            return;
        }
        if (this.unreadExcutor != null) {
            this.unreadExcutor.start();
        }
        requestUnHandlerTaskNum();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Unregisters every receiver, subscriber and listener registered in onCreate, and cancels any
     * pending tab timer before super.onDestroy. Manager detaching, channel removal, fragment
     * nulling and detail-helper cleanup follow after it.
     */
    protected void onDestroy() {
        exist = false;
        if (this.receiver != null) {
            unregisterReceiver(this.receiver);
        }
        if (this.preWorkingReceiver != null) {
            unregisterReceiver(this.preWorkingReceiver);
        }
        if (this.isWeakNetMonitorOpen && this.pingManager != null) {
            try {
                this.pingManager.unregisterNetworkCallback(this);
            } catch (Exception ex) {

            }
        }
        if (mapNaviReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mapNaviReceiver);
        }
        EventBus.getDefault().unregister(this);
        ACCSPushManager.getInstance().unregisterListener(shouAccsListener);
        if (this.helper != null) {
            this.helper.onDestroy();
        }
        if (changTabTimer != null) {
            changTabTimer.cancel();
            changTabTimer = null;
        }
        super.onDestroy();
        LogAgent.logTrafficStats();
        PhoneUtils.fixInputMethodManagerLeak(this);
        OrderCancelManager.getInstance().detachFromActivity();
        ExpressOrderManager.getInstance().detachFromActivity();
        channelRegister.unRegistChannel("pageRefresh");
        ApiListenreCallBackRepo.clearAllApiListener();
        destroyTabFragment();
        if (mTakingDetailHelper != null) {
            mTakingDetailHelper.cleanup();
            mTakingDetailHelper = null;
        }
    }

    /**
     * Switches the order list to its received view and reloads it. The LAUNCHER_REFRESH preference
     * is cleared only when the list is attached, so an unattached list leaves the flag for a later
     * onActivityResult to retry.
     */
    public void refresh() {
        if ((orderListFragment != null) && (orderListFragment.isAdded())) {
            orderListFragment.performReceivedClick();
            orderListFragment.refreshOrderList(true);
            ShareStoreHelper.putBoolean(this, "LAUNCHER_REFRESH", false);
        }
    }

    /**
     * Sticky main-thread subscriber, so events posted before registration are replayed once
     * registered. Any exception inside a case, such as a wrong payload type, is caught for the
     * whole switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(LauncherEvent event) {
        try {
            switch (event.type) {
                case REFRESH_LIST_FRAGMENT:
                    dismissOrderException();
                    if (orderListFragment != null && orderListFragment.isAdded()) {
                        orderListFragment.refreshOrderList(false);
                        orderListFragment.setGrabRefresh(false);
                    }
                    break;
                case REFRESH_GRAB_ORDER:
                    if (orderListFragment != null && orderListFragment.isAdded()) {
                        orderListFragment.setGrabRefresh(false);
                    }
                    break;
                case DISPATCHING_ORDER_CANCEL:
                    if (orderListFragment != null && orderListFragment.isAdded()) {
                        orderListFragment.refreshOrderList(false);
                        orderListFragment.setGrabRefresh(false);
                    }
                    try {
                        if (event.message != null) {
                            // An unchecked cast. A payload of another type throws here and is
                            // caught, skipping the dialog while the list refresh above has already
                            // run.
                            ArrayList<String> cancelOrderList = (ArrayList<String>) event.message;
                            if (cancelOrderList != null && cancelOrderList.size() > 0) {
                                Intent orderCancelNofityIntent = new Intent(this, OrderCancelNotifyDialog.class);
                                orderCancelNofityIntent.putExtra("CANCEL_ORDER_LIST", cancelOrderList);
                                startActivity(orderCancelNofityIntent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REFRESH_ORDER_AGING:
                    if (orderListFragment != null && orderListFragment.isAdded()) {
                        orderListFragment.refreshOrderList(false);
                    }
                    break;
                case REFRESH_GRAB_AND_RECEIVED_ORDER_FRAGMENT:
                    if (orderListFragment != null && orderListFragment.isAdded()) {
                        orderListFragment.refreshOrderData();
                    }
                    break;
                case SHOW_CALL_RECEIVER_DIALOG:
                    if (orderListFragment != null && orderListFragment.isAdded()) {
                        orderListFragment.showCallReceiverDialog((CallReceiverEventModel) event.message);
                    }
                    break;
                case SHOW_HEALTH_CARD_DIALOG:
                    Object message = event.message;
                    if (message != null && message instanceof String) {
                        showHealthCardDialog((String) message);
                    }
                    break;
                // Forces the order home. If the bar is not at position 0, selecting it runs the
                // normal listener and selectTab. If it already is, reselection would not switch
                // fragments, so the pai pool is swapped in by hand using the same hide, add or
                // show, execute sequence.
                case CHANGE_HOME_ORDER_VIEW:
                    homPageType = 0;
                    this.bottomBar.setVisibility(View.VISIBLE);
                    if (bottomBar.getCurrentTabPosition() != 0) {
                        bottomBar.selectTabAtPosition(0);
                    } else {
                        if (currentTabFragment != paiOrderPoolFragment) {
                            FragmentManager manager = getSupportFragmentManager();
                            if (!paiOrderPoolFragment.isAdded()) {
                                if (currentTabFragment == null) {
                                    manager.beginTransaction().add(R.id.layout_content, paiOrderPoolFragment,
                                            paiOrderPoolFragment.getClass().getName()).commitAllowingStateLoss();
                                } else {
                                    manager.beginTransaction().hide(currentTabFragment).add(R.id.layout_content, paiOrderPoolFragment,
                                            paiOrderPoolFragment.getClass().getName()).commitAllowingStateLoss();
                                }
                            } else {
                                if (currentTabFragment == null) {
                                    manager.beginTransaction().show(paiOrderPoolFragment).commitAllowingStateLoss();
                                } else {
                                    manager.beginTransaction().hide(currentTabFragment).show(paiOrderPoolFragment).commitAllowingStateLoss();
                                }
                            }
                            manager.executePendingTransactions();
                            currentTabFragment = paiOrderPoolFragment;
                        }
                    }
                    break;
                case SHOW_ORDER_DIAGNOSIS_DIALOG:
                    customAlert(getString(R.string.dwd_no_order_received),
                            getString(R.string.dwd_no_order_received_tips),
                            getString(R.string.dwd_order_diagnosis),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    FlashWeexManager.getInstance().startActivityFromWeex(LauncherActivity.this,
                                            "order/orderDiagnosisView.js");
                                }
                            }, getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissAlertDialog();

                                }
                            }, true);
                    break;
                case SHOW_RECEIVE_ORDER_DIALOG:
                    Object obj = event.message;
                    if (obj != null && obj instanceof ScannerResult) {
                        lazyReceiveOrderImpl.get().showReceiveOrderDialog((ScannerResult) obj);
                    }
                    break;
                case NEW_COMER_FINISH_DIALOG:
                    // A PushInfo with params configures a new-comer dialog from the string and int
                    // params, and posts rider-info and privilege refresh events.
                    if (event.message != null && event.message instanceof PushInfo) {
                        PushInfo info = (PushInfo) event.message;
                        if (info.param != null) {
                            DDialog dialog = new DDialog(this, DDialog.DIALOG_NEW_COMER_FINISH);
                            dialog.setTextArray(info.param.strParam, String.valueOf(info.param.intParam));
                            dialog.setCanceledOnTouchOutside(true);
                            EventBus.getDefault().post(new PersonalEvent(null, EventEnum.REFRESH_RIDER_INFO));
                            EventBus.getDefault().post(new PersonalEvent(null, EventEnum.REFRESH_PRIVILEGE));
                        }
                    }
                    break;
                case SHOW_NEW_CHANNEL_DIALOG:
                    if (event.message != null && event.message instanceof NewProductModel) {
                        NewProductModel productModel = (NewProductModel) event.message;
                        showNewChannelDialog(productModel);
                    }
                    break;

                // The payload's string form is parsed by Boolean.valueOf, so only a
                // case-insensitive "true" counts as true. On false the pai pool is added if
                // absent, hiding the current fragment without reassigning currentTabFragment, and
                // the qualification-change preference is set. A null payload throws and is caught.
                case EVENT_TAKING_ORDER_QUALIFICATION_CHANGE:
                    if (paiOrderPoolFragment != null) {
                        boolean isDdd = Boolean.valueOf(event.message.toString());
                        if (!isDdd) {
                            if (!paiOrderPoolFragment.isAdded()) {
                                FragmentManager manager = getSupportFragmentManager();
                                if (currentTabFragment == null) {
                                    manager.beginTransaction().add(R.id.layout_content, paiOrderPoolFragment,
                                            paiOrderPoolFragment.getClass().getName()).commitAllowingStateLoss();
                                } else {
                                    manager.beginTransaction().hide(currentTabFragment).add(R.id.layout_content,
                                            paiOrderPoolFragment, paiOrderPoolFragment.getClass().getName()).commitAllowingStateLoss();
                                }
                                manager.executePendingTransactions();
                            }
                            ShareStoreHelper.putBoolean(this,
                                    "rider_taking_order_qualification_change", true);
                        }
                    }
                    break;

                case SHOW_DIALOG:
                    if (event.message != null) {
                        if (event.message instanceof DialogBean) {
                            DialogBean bean = (DialogBean) event.message;
                            DialogManager.showDialog(this, bean);
                        }
                    }
                    break;

                // The pai tab red dot is set or cleared from the Boolean payload only when another
                // tab is showing.
                case SHOW_ORDER_TAB_RED_DOT:
                    if (currentTabFragment != paiOrderPoolFragment) {
                        boolean canProcessOp = (Boolean) event.message;
                        showHideBottomTabRedDot(R.id.tab_pai, canProcessOp);
                    }
                    break;

                // A new message always re-queries counts. The message tab dot appears only when
                // the message tab is not the current one.
                case RECEIVE_NEW_MESSAGE:
                    queryUnreadNotification();

                    if (currentTabFragment != messageFragment) {
                        showHideBottomTabRedDot(R.id.tab_messsage, true);
                    }
                    break;
                // The alert sound plays every time. Recommended orders are fetched now if the
                // launcher is resumed, otherwise a preference flag records them for later.
                case RECOMMEND_ORDER_NOTIFY:
                    NotifyManager.getInstance().startAudio(this, 8, 1);
                    if (isLauncherOnResume) {
                        new RecommendOrderManager(this).fetchRecommendOrders();
                    } else {
                        ShareStoreHelper.putBoolean(this, "recommend_order_notify", true);
                    }
                    break;
                // The in-list tip shows only when the launcher is the top activity. The sound is
                // throttled on whole seconds and must exceed 5: last at 10000 ms, now 15999 gives
                // 5 and no sound, 16000 gives 6 and plays.
                case NOTIFY_NEW_GRAB_ORDER:
                    String topActivityName = AppUtil.getTopActivity(this);
                    if (TextUtils.equals(LauncherActivity_.class.getName(), topActivityName)) {
                        if (orderListFragment != null) {
                            orderListFragment.showNewGrabOrderTip();
                        }

                    }
                    long current = System.currentTimeMillis();
                    long interval = (current - newGrabOrderTime) / 1000;
                    if (interval > 5) {
                        newGrabOrderTime = current;
                        NotifyManager.getInstance().newGrabOrderNotify(this);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the dialog only while resumed. Otherwise the model is stored as JSON under
     * new_channel_dialog. A serialization error is printed and the model is lost.
     */
    private void showNewChannelDialog(NewProductModel productModel) {
        if (isLauncherOnResume) {
            NewChannelDialog dialog = new NewChannelDialog(this, productModel);
            dialog.show();
        } else {
            try {
                Gson gson = new Gson();
                String text = gson.toJson(productModel);
                ShareStoreHelper.putString(this, "new_channel_dialog", text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any failure to start an activity, such as a missing target, is swallowed. The debug log line
     * is written only on success.
     */
    public void startActivity(Intent intent) {
        try {
            super.startActivity(intent);
            CNLog.d("Launcher-startActivity");
        } catch (Exception e) {

        }
    }

    /**
     * Both buttons only close the dialog. The stored health_dialog_message is removed once shown,
     * so it does not reappear. An empty message shows nothing.
     */
    void showHealthCardDialog(String message) {
        if (TextUtils.isEmpty(message)) return;
        CustomDialog.showCustom(this, getString(R.string.dwd_goto_upload_health_card), message,
                true, getString(R.string.i_know), getString(R.string.dwd_upload_now), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CustomDialog.close();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CustomDialog.close();
                    }
                }, null, false);
        ShareStoreHelper.remove(this, "health_dialog_message");
    }

    /**
     * Resets the resources configuration to defaults on every call, so system changes such as font
     * scale do not alter this activity's layout.
     */
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * On focus after a recorded boot, logs cold plus hot boot time only when the total is strictly
     * between 0 and 30000 ms. The record is cleared either way, so it is measured once. A stored
     * login timestamp is reported once as login-to-home time, then removed.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        CNLog.d("onWindowFocusChanged  hasFocus->" + hasFocus);
        if (hasFocus && TimeStatisticsUtils.hasBootRecord) {//获取焦点且已启动统计
            long currentTime = TimeStatisticsUtils.getTimeConsume(
                    "hot_boot_time"); //热启动耗时
            long totalTime = TimeStatisticsUtils.coldBootTime + currentTime; //启动总耗时
            if ((totalTime > 0) && (totalTime < 30000)) {
                LogAgent.bootTimeLog(TimeStatisticsUtils.coldBootTime, currentTime);
            }
            TimeStatisticsUtils.clearBootTimeRecord();

            long loginTime = ShareStoreHelper.getLong(this, "DWD_LOGIN_COUNTINE_TIME_KEY");
            if (loginTime > 0) {
                //清除
                ShareStoreHelper.remove(this, "DWD_LOGIN_COUNTINE_TIME_KEY");
                CNLog.d("[time]", String.format("菜鸟登录成功->首页展示: %sms", System.currentTimeMillis() - loginTime));

                //数据埋点
                HashMap<String, Object> data = new HashMap<String, Object>();
                data.put("time", String.valueOf(System.currentTimeMillis() - loginTime));
                HunterTrack.getInstance().hit("DWD_LOGIN_PAGE_TIME", null, data);
            }
            CNLog.d("[time]", String.format("冷热总耗时: %sms", totalTime));
        }
    }

    /**
     * Prefetches the splash ad image when its URL differs from the cached one, clearing the old
     * image from the image cache first. The new URL is saved only in the success listener, so a
     * failed download is retried on the next create.
     */
    private void loadLoadingImage() {
        try {
            String result = ShareStoreHelper.getString(this, "ad_pic_info");
            if (TextUtils.isEmpty(result)) {
                return;
            }
            AdPicInfo info = JsonUtils.parseObject(result, AdPicInfo.class);
            if (info == null) {
                return;
            }
            if (TextUtils.isEmpty(info.adPicUrl)) {
                return;
            }

            String lodingImagePath = ShareStoreHelper.getString(this, "LOADING_IMAGE_URL");
            if (!TextUtils.isEmpty(lodingImagePath) && info.adPicUrl.equals(lodingImagePath)) {
                return;
            }

            if (!TextUtils.isEmpty(lodingImagePath)) {
                Phenix.instance().clearCache(lodingImagePath);
            }

            Phenix.instance().load(info.adPicUrl)
                    .succListener((succPhenixEvent -> {
                        ShareStoreHelper.putString(LauncherActivity.this, "LOADING_IMAGE_URL", info.adPicUrl);
                        return true;
                    })).fetch();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes the activity on the stop-launcher broadcast, which goes through the overridden
     * finish() and may only pop the detail overlay.
     */
    public class FinishReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            LauncherActivity.this.finish();
        }
    }

    /**
     * Handles commands from the pre-work pages: open the exam, finish the exam, or mark a named
     * task done. After any command, including an unknown one, if every task is done the cached
     * type is cleared, both overlays are hidden and the study plan is queried. An empty or missing
     * command returns early.
     */
    public class PreWorkingReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if ((intent == null) || TextUtils.isEmpty(intent.getStringExtra("command"))) {
                return;
            }

            String command = intent.getStringExtra("command");
            switch (command) {
                case "action_open_question":
                    showAnswerFragment(true);
                    break;
                case "action_finish_question":
                    sTaskManager.setTaskDone("DAILY_EXAM");

                    showAnswerFragment(false);
                    // A render exception drops the exam container, so the next opening builds a
                    // new one instead of reusing a broken page.
                    if (intent.getBooleanExtra("renderException", false)) {
                        dailyAnswerFragment = null;
                    }
                    break;
                case "action_finish_task":
                    String taskCode = intent.getStringExtra("taskCode");
                    sTaskManager.setTaskDone(taskCode);
                    break;
                default:
                    break;
            }

            if (sTaskManager.isAllTaskDone()) {
                sTaskManager.setTasKType(null);
                hidePreTask();
                queryStudyPlan();
            }
        }
    }

    /**
     * Opens the cancellation notice screen when the intent carries a non-empty CANCEL_ORDER_LIST.
     * Errors are printed.
     */
    private void updateCancelOrderNotify(Intent intent) {
        try {
            if (intent != null) {
                ArrayList orderCancelList = intent.getParcelableArrayListExtra("CANCEL_ORDER_LIST");
                if (orderCancelList != null && orderCancelList.size() > 0) {
                    Intent orderCancelNofityIntent = new Intent(this, OrderCancelNotifyDialog.class);
                    orderCancelNofityIntent.putExtra("CANCEL_ORDER_LIST", orderCancelList);
                    startActivity(orderCancelNofityIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads received orders only when the attached list says it needs it.
     */
    public void refreshReceivedList() {
        if ((orderListFragment != null) && (orderListFragment.isAdded())) {
            if (orderListFragment.isRefreshReceivedOrderList()) {
                orderListFragment.refreshReceivedOrderData();
            }
        }
    }

    public void showHideBottomBar(boolean isShow) {
        if (this.bottomBar == null) return;
        if (isShow) {
            this.bottomBar.setVisibility(View.VISIBLE);
        } else {
            this.bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the bar together with its bottom frame. It returns early while the frame is
     * null.
     */
    public void setBottomBarVisibility(boolean visibility) {
        if (launchBottomFrameLayout == null) return;
        if (visibility) {
            bottomBar.setVisibility(View.VISIBLE);
            launchBottomFrameLayout.setVisibility(View.VISIBLE);

        } else {
            bottomBar.setVisibility(View.GONE);
            launchBottomFrameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards cover state only to the pai pool and only when it is current. Errors are ignored.
     */
    public void setTopBarCover(boolean isCover, int statusBarColor) {
        try {
            if (currentTabFragment != null && currentTabFragment == paiOrderPoolFragment) {
                ((PaiOrderPoolFragment) currentTabFragment).setTopBarCover(isCover, statusBarColor);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    void coverBottomBarClick(View view) {
    }

    /**
     * Swaps a colored cover view in place of the bottom bar, or restores the bar. bringToFront
     * keeps the cover above sibling views.
     */
    public void showCoverBottomBar(boolean isShow, int colorId) {
        if (bottomBar == null) return;
        if (isShow) {
            viewCoverBottomBar.setVisibility(View.VISIBLE);
            viewCoverBottomBar.bringToFront();
            viewCoverBottomBar.setBackgroundColor(colorId);
            bottomBar.setVisibility(View.GONE);
        } else {
            viewCoverBottomBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike showCoverBottomBar, this overlays the cover without hiding the bar.
     */
    public void setBottomBarCover(boolean isCover, int colorId) {
        if (bottomBar == null) return;
        if (isCover) {
            viewCoverBottomBar.setVisibility(View.VISIBLE);
            viewCoverBottomBar.setBackgroundColor(colorId);
        } else {
            viewCoverBottomBar.setVisibility(View.GONE);
        }
    }

    public void messageAllReadChannel() {
        queryUnreadNotification();
    }

    /**
     * Positions 0 to 4 select the tab when it differs from the current one, and other positions
     * are ignored. Position 0 also posts an order sub-tab switch with itemId, even if already on
     * that tab.
     */
    public void routerMainTab(int tabPosition, int itemId) {
        if (tabPosition < 0) return;
        if (tabPosition <= 4) {
            if (bottomBar.getCurrentTabPosition() != tabPosition) {
                bottomBar.selectTabAtPosition(tabPosition);
            }
            if (tabPosition == 0) {
                //订单部分单独处理
                EventBus.getDefault().post(new OrderListEvent(itemId, EventEnum.SWITCH_ORDER_LIST_TAB));
            }
        }
    }

    /**
     * @param tabId      tabId
     * @param isShowDot 是否显示红点，否则移除
     */
    private void showHideBottomTabRedDot(int tabId, boolean isShowDot) {
        // A count of 1 shows the badge, and removeBadge deletes it. The call returns early while
        // the bar is null.
        if (bottomBar == null) return;
        BottomBarTab tabLan = bottomBar.getTabWithId(tabId);
        if (isShowDot) {
            tabLan.setBadgeCount(1);
        } else {
            tabLan.removeBadge();
        }
    }

    public void showOrHideAuthActionsheet(int type) {
        // Opens the login SDK's Recognize scene and sets the application-wide recognize flag.
        CNLoginManager.navByScene(LauncherActivity.this, "Recognize");
        DwdRiderApplication.CnRecognizeVerified = true;
    }

    /**
     * Cancel closes the dialog. Confirm runs the recognize navigation synchronously on the click
     * thread.
     */
    public void showAuthFailDialog() {
        CustomDialog.showCustom(this, getString(R.string.dwd_account_auth_fail),
                getString(R.string.dwd_auth_fail_dialog_tip_Invalid),
                getString(R.string.dwd_cancle),
                getString(R.string.dwd_go_confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CustomDialog.close();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                showOrHideAuthActionsheet(0);
                            }
                        };
                        runnable.run();
                    }
                });
    }

    /**
     * Re-reads the home-type flags and swaps in the home fragment with the same rule as the pai
     * tab. It does not move the bottom bar's selection. A null fragment leaves the view unchanged.
     */
    public void selectHomeTab() {
        this.homPageType = ShareStoreHelper.getInt(this, "home_page_type");
        this.applyingRegular = ShareStoreHelper.getBoolean(this, "applying_regular");
        Fragment fragment = joinUsFragment;
        if (!applyingRegular && this.homPageType == 0) {
            fragment = paiOrderPoolFragment;
        }
        this.launchBottomFrameLayout.setVisibility(this.homPageType == 1 ? View.GONE : View.VISIBLE);
        FragmentManager manager = getSupportFragmentManager();
        if (fragment == null) {
            return;
        }
        if (!fragment.isAdded()) {
            if (currentTabFragment == null) {
                manager.beginTransaction().add(R.id.layout_content, fragment,
                        fragment.getClass().getName()).commitAllowingStateLoss();
            } else {
                manager.beginTransaction().hide(currentTabFragment).add(R.id.layout_content, fragment,
                        fragment.getClass().getName()).commitAllowingStateLoss();
            }
        } else {
            if (currentTabFragment == null) {
                manager.beginTransaction().show(fragment).commitAllowingStateLoss();
            } else {
                manager.beginTransaction().hide(currentTabFragment).show(fragment).commitAllowingStateLoss();
            }
        }
        manager.executePendingTransactions();
        currentTabFragment = fragment;
    }

    public PaiOrderPoolFragment getPaiOrderPoolFragment() {
        return paiOrderPoolFragment;
    }

    public BottomBar getBottomBar() {
        return this.bottomBar;
    }

    public void joinChangeGuideTitle(String title) {
        if (joinUsFragment != null) {
            joinUsFragment.changeGuideTitle(title);
        }
    }

    /**
     * Debounced tab change: the timer fires after 500 ms on a timer thread, and a newer call
     * cancels the older one, so only the last index is applied.
     */
    public void bottomBarIndex(int tabIndex) {
        if (changTabTimer != null) {
            changTabTimer.cancel();
            changTabTimer = null;
        }
        changTabTimer = new Timer();
        ChangTabTask task = new ChangTabTask(this, tabIndex);
        changTabTimer.schedule(task, 500);
    }

    private void changeStatusBarColor() {
    }

    /**
     * Holds the activity weakly, so a pending timer does not keep a destroyed launcher alive. The
     * actual selection is posted to the UI thread and skipped if the activity is finishing, the
     * bar is null or the index is already selected.
     */
    class ChangTabTask extends TimerTask {
        WeakReference<LauncherActivity> activityWeakReference;
        private int tabIndex = 0;

        public ChangTabTask(LauncherActivity activity, int index) {
            this.activityWeakReference = new WeakReference<>(activity);
            tabIndex = index;
        }

        @Override
        public void run() {
            if (activityWeakReference == null || activityWeakReference.get() == null) {
                return;
            }
            final LauncherActivity activity = activityWeakReference.get();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity.isFinishing()) {
                        return;
                    }
                    if (activity.bottomBar == null) {
                        return;
                    }
                    if (activity.bottomBar.getCurrentTabPosition() != tabIndex) {
                        activity.bottomBar.selectTabAtPosition(tabIndex);
                    }
                }
            });

        }
    }

    /**
     * Push listener assigned in the constructor, registered in onCreate and unregistered in
     * onDestroy.
     */
    IACCSListener shouAccsListener;
}
