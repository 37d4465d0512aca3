/*
 * Main screen activity that shows five bottom-bar tabs as fragments and routes incoming intents,
 * activity results and EventBus LauncherEvents to the order list, to dialogs and to tab changes.
 * onCreate injects dependencies, registers a finish broadcast receiver and the EventBus
 * subscription, and creates the tab fragments. initViews then waits for Weex initialization before
 * it wires the bottom bar, runs post-initialization work and sets postDelayReady, which lets
 * onResume send its location broadcast and start the job service. currentTabFragment records which
 * tab fragment is visible, and each switch path hides it before it adds or shows the next one.
 * Shared-preference flags keep state across runs, such as dismissed first-use guide masks and
 * dialogs held back while the activity was not resumed.
 */
package com.weldaro.rider.activity.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.ha.adapter.AliHaAdapter;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.sdk.async_task.AsyncTaskManager;
import com.milavan.sdk.base.pda.SettingManager;
import com.milavan.sdk.base.utils.CNLog;
import com.selraro.lib.lifecycle.manager.ActivityStack;
import com.weldaro.phone.android.mobilesdk.common_util.AppUtil;
import com.weldaro.phone.android.mobilesdk.common_util.GreyViewUtils;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.common_util.TimeStatisticsUtils;
import com.weldaro.phone.android.mobilesdk.common_util.db.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.common_weex.notify.NativeNotifyModule;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.fragment.CommonWeexContainerFragment;
import com.weldaro.rider.activity.fragment.CommonWeexContainerFragment_;
import com.weldaro.rider.activity.fragment.ExpressLifeFragment;
import com.weldaro.rider.activity.fragment.ExpressLifeFragment_;
import com.weldaro.rider.activity.fragment.IOrderListFragmentAction;
import com.weldaro.rider.activity.fragment.JoinUsFragment;
import com.weldaro.rider.activity.fragment.JoinUsFragment_;
import com.weldaro.rider.activity.fragment.MainWeexPersonalFragment;
import com.weldaro.rider.activity.fragment.MainWeexPersonalFragment_;
import com.weldaro.rider.activity.fragment.MessageFragment;
import com.weldaro.rider.activity.fragment.MessageFragment_;
import com.weldaro.rider.activity.fragment.OrderListFragmentActionImpl;
import com.weldaro.rider.activity.fragment.OrderPoolFragment;
import com.weldaro.rider.activity.fragment.OrderPoolFragment_;
import com.weldaro.rider.activity.fragment.WorkSpaceFragment;
import com.weldaro.rider.activity.fragment.WorkSpaceFragment_;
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
import com.weldaro.rider.manager.ChannelRegister;
import com.weldaro.rider.manager.DialogManager;
import com.weldaro.rider.manager.ExpressOrderManager;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.manager.NotifyManager;
import com.weldaro.rider.manager.OrderCancelManager;
import com.weldaro.rider.manager.RecommendOrderManager;
import com.weldaro.rider.manager.StartWorkBeginChecker;
import com.weldaro.rider.map.AMapUtil;
import com.weldaro.rider.model.AdPicInfo;
import com.weldaro.rider.model.DialogBean;
import com.weldaro.rider.model.ForceReadNotify;
import com.weldaro.rider.model.NewProductModel;
import com.weldaro.rider.model.PushInfo;
import com.weldaro.rider.model.ScannerResult;
import com.weldaro.rider.mvp.base.BaseDaggerActivity;
import com.weldaro.rider.mvp.ui.capture.common.ReceiveOrderImpl;
import com.weldaro.rider.orderflow.repository.ApiListenreCallBackRepo;
import com.weldaro.rider.route.FlashRouter;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.service.DeleteDirService;
import com.weldaro.rider.service.JobServiceManager;
import com.weldaro.rider.weex.FlashWeexManager;
import com.weldaro.rider.weex.container.AbsFlashWeexContainer;
import com.weldaro.rider.weex.utils.WeexHelper;
import com.google.gson.Gson;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.BottomBarTab;
import com.roughike.bottombar.OnTabSelectListener;
import com.roughike.bottombar.TabSelectionInterceptor;
import com.taobao.phenix.intf.Phenix;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.androidannotations.api.BackgroundExecutor;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面
 */
public class LauncherActivity2 extends BaseDaggerActivity  {
    private static final String SP_LSTEST_MSG_ID = "sp_latest";
    /**
     * Preference keys for the first-use guide masks. Each is set to true when its step is
     * dismissed and read with a default of false, so a fresh install shows each mask once.
     */
    private static final String SP_MASK_SHOW_BOTTOM_TAB = "sp_mask_bottom_tab";
    private static final String SP_MASK_SHOW_BOTTOM_TAB_WEEX = "sp_mask_bottom_tab_weex";
    private static final String SP_MASK_SHOW_TOP_TAB = "sp_mask_show_top_tab";
    private static final String SP_MASK_SHOW_WAIMAI = "sp_mask_show_waimai";
    /**
     * Public key, set to true by showBottomTabMaskFromWeexOrH5 after that entry point has shown
     * the bottom-tab mask.
     */
    public static final String SP_MASK_SHOW_WEEX_H5 = "sp_mask_show_weex_h5";


    /**
     * Counts onPause calls made while the application reports needMilaVanRegister. The next
     * onResume re-registers once and resets it to zero whenever it is above zero.
     */
    private int countNumber;
    /**
     * Time in milliseconds when the new-grab-order sound last played. The sound plays again only
     * after more than five whole seconds. For example, 4900 ms elapsed divides to 4 and stays
     * silent, while 6000 ms gives 6 and plays. The field starts at 0, so the first event always
     * plays.
     */
    private long newGrabOrderTime;

    /**
     * Static flag, true from onCreate until onDestroy, that other code can read without an
     * instance.
     */
    public static boolean exist = false;
    /**
     * Channel name handed to NativeNotifyModule.postMessage when the order-map mask is tapped. It
     * is reset to null right after, so a second tap posts with null.
     */
    public String channelName;

    BottomBar bottomBar;

    ProgressBar progressBar;

    @Inject
    ChannelRegister channelRegister;
    @Inject
    Lazy<ReceiveOrderImpl> lazyReceiveOrderImpl;

    private Fragment currentTabFragment;
    private OrderPoolFragment orderPoolFragment;
    private WorkSpaceFragment workSpaceFragment;
    private MessageFragment messageFragment;

    /**
     * Taken from a shared instance, not created here. Most calls through it first check isAdded()
     * so they do nothing until that fragment is attached.
     */
    private IOrderListFragmentAction orderListFragment = OrderListFragmentActionImpl.getInstance();

    private JoinUsFragment joinUsFragment;
    /**
     * Read from the home_page_type preference in initBottomLayout. Value 0 maps the orders tab to
     * orderPoolFragment, 1 and 2 map it to joinUsFragment, and 1 also hides
     * launchBottomFrameLayout. Any other value gives the orders tab no fragment.
     * CHANGE_HOME_ORDER_VIEW resets it to 0.
     */
    private int homPageType;
    private String updateImageUrl;
    View layoutMaskFirstGuide;
    View layoutMaskFirstGuideStep1;
    View layoutMaskFirstGuideStep2;
    View layoutMaskFirstGuideStep3;
    View layoutMaskFirstGuideStep3Weex;
    View layoutMaskFirstGuideStep4;
    View layoutMaskFirstGuideStep5;
    View layoutMaskFirstGuideStep6;
    View layoutMaskFirstGuideStep7;
    FrameLayout layoutContent;
    View layoutMaskOrderMap;
    View layoutMaskWeex;

    /**
     * onNewIntent drops a verifyNotify toast whose text contains this value.
     */
    String verfiyRefuse;
    /**
     * Every OK activity result with data overwrites this from its isFromAuthentication extra,
     * defaulting to false. Request 10021 returning OK with no data sets it to true.
     */
    boolean isFromAuthentication = false;
    /**
     * Turns true only in the Weex init callback, after the bottom bar is built. Until then
     * onResume returns before the location broadcast and the job service start.
     */
    private boolean postDelayReady = false;

    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    private FinishReceiver receiver;

    private boolean isNeedShow;
    View dwdAuthActionsheetFragment;

    FrameLayout launchBottomFrameLayout;

    View viewCoverBottomBar;

    private Intent taskCenterPushIntent;
    private ExpressLifeFragment expressLifeFragment;
    private MainWeexPersonalFragment personalFragment;

    /**
     * True from the end of onResume (once postDelayReady is set) until onPause. Recommended-order
     * and new-channel dialogs appear only while it is true and are otherwise saved to preferences.
     */
    public boolean isLauncherOnResume;

    /**
     * Wall-clock time of the most recent onStop.
     */
    private long stopTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on the decor view right after super.onCreate, so the effect covers the whole
        // window.
        GreyViewUtils.showGrey(LauncherActivity2.this.getWindow().getDecorView());
        AliHaAdapter.getInstance().updateUserNick(String.valueOf(CNLoginManager.getCnAccountId()));

        // Injection must come before anything reads channelRegister or lazyReceiveOrderImpl. Both
        // are used later, in postInitializeView and in event handling.
        getActivityComponent().inject(this);
        DeleteDirService.startService(this);
        receiver = new FinishReceiver();
        IntentFilter intentfilter = new IntentFilter("com.weldaro.rider.stop.laucher.action");
        // Any component that sends this action finishes the activity through FinishReceiver.
        registerReceiver(receiver, intentfilter);
        // Sticky LauncherEvents already posted are delivered during this call on the main thread,
        // before initTabFragment runs. Handler cases that touch orderPoolFragment can therefore
        // run while it is still null, and the handler's try/catch absorbs what that throws.
        EventBus.getDefault().register(this);
        loadLoadingImage();
        // The style copy runs on a background executor so onCreate does not wait for it.
        BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        AMapUtil.copyGaoDeStyle(LauncherActivity2.this);
                    }
                }
        );

        exist = true;
        // Replays a route cached for this rider before the tab fragments are built.
        jumpRouter();
        // Fragment instances are always created fresh; nothing is restored from savedInstanceState
        // here.
        initTabFragment(savedInstanceState);
        countNumber = 0;

        // The async task manager is set up only when both a session id and an account id are
        // present, keyed by the account id as a string.
        if (!TextUtils.isEmpty(CNLoginManager.getCnSid()) && CNLoginManager.getCnAccountId() != null) {
            AsyncTaskManager.getInstance(this).init(String.valueOf(CNLoginManager.getCnAccountId()));
        }
        new SettingManager().autoSetting(getApplicationContext());
    }

    /**
     * Reads a route string cached under a key built from the rider id and launches it through
     * FlashRouter when it is non-empty. The key is then removed whether or not a route was found,
     * so each cached route launches at most once.
     */
    private void jumpRouter() {
        String cache = ShareStoreHelper.getString(this, "cache_router_info_"+ DwdRiderApplication.getInstance().getRiderId());
        if (!TextUtils.isEmpty(cache)) {
            FlashRouter.launch(this, cache);
        }
        ShareStoreHelper.remove(this, "cache_router_info_" + DwdRiderApplication.getInstance().getRiderId());
    }

    void initViews() {
        // The progress bar stays up until one of the Weex callbacks hides it.
        progressBar.setVisibility(View.VISIBLE);


        // Both callbacks do the same work, so the bottom bar and post-initialization steps run
        // whether Weex starts or fails. postDelayReady is set last, so onResume starts background
        // work only after the bar exists.
        WeexHelper.postInitialize(500,5,new WeexHelper.WeexInitializeListener() {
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
        if(DwdRiderApplication.getInstance().isRetail()){

        }else {
            // Outside retail mode the launching intent goes through onNewIntent, so extras such as
            // refresh, jump_to or jump_action that started the activity take effect just as they
            // would on a later intent.
            onNewIntent(getIntent());
        }
    }

    /**
     * Creates all six tab fragments and attaches the activity to each. None is added to the
     * FragmentManager here; the tab listener or selectHomeTab adds each one the first time it is
     * shown.
     */
    private void initTabFragment(final Bundle savedInstanceState){

        orderPoolFragment = new OrderPoolFragment_();
        workSpaceFragment = new WorkSpaceFragment_();
        messageFragment = new MessageFragment_();
        expressLifeFragment = new ExpressLifeFragment_();
        personalFragment = new MainWeexPersonalFragment_();
        joinUsFragment = new JoinUsFragment_();

        orderPoolFragment.setAttachActivity(this);
        workSpaceFragment.setAttachActivity(this);
        messageFragment.setAttachActivity(this);
        expressLifeFragment.setAttachActivity(this);
        personalFragment.setAttachActivity(this);
        joinUsFragment.setAttachActivity(this);
    }

    /**
     * Called at the end of onDestroy. It releases the tab fragments so the activity does not keep
     * them.
     */
    private void destroyTabFragment(){
        orderPoolFragment = null;
        workSpaceFragment = null;
        messageFragment = null;
        expressLifeFragment = null;
        personalFragment = null;
        joinUsFragment = null;
    }

    private void initBottomLayout() {
        // Read once here. After this only CHANGE_HOME_ORDER_VIEW changes it, setting it to 0.
        homPageType = ShareStoreHelper.getInt(this, "home_page_type");
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(int tabId) {
                Fragment tabFragment = null;
                // For the orders tab the fragment depends on homPageType. The other tabs reattach
                // the activity before their fragment is used.
                if (tabId == R.id.tab_orders) {
                    if (homPageType == 0){
                        tabFragment = orderPoolFragment;
                    }else if (homPageType == 1){
                        tabFragment = joinUsFragment;
                    }else if (homPageType==2){
                        tabFragment=joinUsFragment;
                    }
                    // Only homPageType 1 hides the bottom frame. Types 0 and 2 keep it visible.
                    launchBottomFrameLayout.setVisibility(homPageType==1?View.GONE:View.VISIBLE);
                    // Clears the orders red dot when the tab is opened. SHOW_ORDER_TAB_RED_DOT
                    // sets the dot only while another tab is current.
                    showHideBottomTabRedDot(R.id.tab_orders, false);
                    weexViewAppear();
                } else if (tabId == R.id.tab_workspace) {
                    workSpaceFragment.setAttachActivity(LauncherActivity2.this);
                    tabFragment = workSpaceFragment;
                } else if (tabId == R.id.tab_messsage) {

                    messageFragment.setAttachActivity(LauncherActivity2.this);
                    tabFragment = messageFragment;
                    showHideBottomTabRedDot(R.id.tab_messsage, false);
                } else if (tabId == R.id.tab_express_life) {
                    expressLifeFragment.setAttachActivity(LauncherActivity2.this);
                    tabFragment = expressLifeFragment;
                } else if (tabId == R.id.tab_personal) {
                    personalFragment.setAttachActivity(LauncherActivity2.this);
                    tabFragment = personalFragment;
                }
                // The click is logged with the tab title before the null check, so selecting a tab
                // that has no fragment is still logged.
                String title = bottomBar.getTabWithId(tabId).getTitle();
                Map<String, Object> info = new HashMap<>();
                info.put("name", title);
                LogAgent.logCommonLog("ORDER_HOME_CLICK", info);
                FragmentManager fragmentManager = getSupportFragmentManager();
                // With no fragment, for example the orders tab with homPageType 3, nothing changes
                // and currentTabFragment keeps the previous tab.
                if(tabFragment == null){
                    return;
                }
                // There are four cases: add or show depending on isAdded(), each hiding the
                // current tab when there is one. The class name is the tag.
                // commitAllowingStateLoss lets a switch after onSaveInstanceState go through
                // without throwing.
                if(!tabFragment.isAdded()){
                    if(currentTabFragment == null){
                        fragmentManager.beginTransaction().add(R.id.layout_content,tabFragment,tabFragment.getClass().getName()).commitAllowingStateLoss();
                    }else{
                        fragmentManager.beginTransaction().hide(currentTabFragment).add(R.id.layout_content,tabFragment,tabFragment.getClass().getName()).commitAllowingStateLoss();
                    }
                }else{
                    if(currentTabFragment == null){
                        fragmentManager.beginTransaction().show(tabFragment).commitAllowingStateLoss();
                    }else{
                        fragmentManager.beginTransaction().hide(currentTabFragment).show(tabFragment).commitAllowingStateLoss();
                    }
                }
                // Running the commit now makes isAdded() accurate for the next switch. Otherwise a
                // quick second selection could try to add the same fragment twice.
                fragmentManager.executePendingTransactions();
                currentTabFragment = tabFragment;
            }
        });
        // Blocks the switch only when homPageType is 0, the order list exists and reports verified
        // status 9, and the new tab value equals the workspace, express-life or personal tab id.
        bottomBar.setTabSelectionInterceptor(new TabSelectionInterceptor() {
            @Override
            public boolean shouldInterceptTabSelection(int oldTabPosition, int newTabPosition) {
                return homPageType == 0 && orderPoolFragment.getOrderListFragment()!=null &&
                        orderPoolFragment.getOrderListFragment().getVerifiedStatus() == 9 &&
                        (newTabPosition == R.id.tab_workspace || newTabPosition == R.id.tab_express_life || newTabPosition == R.id.tab_personal);
            }
        });
    }

    void postInitializeView() {
        // Called once from the Weex init callback. The pageRefresh channel registered here is
        // unregistered in onDestroy.
        LogAgent.logTrafficStats();
        showForceReadNotify();
        channelRegister.registChannel("pageRefresh");
    }

    /**
     * Parses the force_read_notify extra as JSON. Type 0 opens the web view with the URL marked
     * with _from=2, and type 1 opens the image dialog with the raw JSON. Other types do nothing. A
     * parse failure or null result is caught and logged instead of thrown.
     */
    void showForceReadNotify() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                String value = intent.getStringExtra("force_read_notify");
                if (!TextUtils.isEmpty(value)) {
                    ForceReadNotify notify = JsonUtils.parseObject(value, ForceReadNotify.class);
                    // A notification without an id is ignored, whatever its type.
                    if(TextUtils.isEmpty(notify.id)){
                        return;
                    }
                    Intent forceIntent = new Intent();
                    if(notify.type==0) {
                        String url = notify.url;
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        // Appends the marker with the right separator. For example, page becomes
                        // page?_from=2 and page?x=1 becomes page?x=1&_from=2.
                        if (url.contains("?")) {
                            url = url + "&_from=2";
                        } else {
                            url = url + "?_from=2";
                        }
                        forceIntent.setClass(this, WebviewActivity_.class);
                        forceIntent.putExtra("WEBVIEW_TYPE", 10018);
                        forceIntent.putExtra("WEBVIEW_URL", url);
                        forceIntent.putExtra("WEBVIEW_TITLENAME_URL", notify.title);
                        forceIntent.putExtra("NOTIFICATION_ID",notify.id);
                        startActivity(forceIntent);
                    }else if(notify.type==1){
                        // The image dialog parses the same JSON string again, so the whole payload
                        // is passed on, not just the image URL.
                        if(!TextUtils.isEmpty(notify.imageUrl)){
                            Intent intent1 = new Intent(this,ImageDialog_.class);
                            intent1.putExtra("force_read_notify",value);
                            startActivity(intent1);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            CNLog.e("launcher.e:"+ex.getMessage());
        }
    }

    //启动自删除服务
    private void deleteFile(){
        DeleteDirService.startService(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        try {
            return super.dispatchTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(RESULT_OK == resultCode && null != intent){


            intent.getBundleExtra("LOCAITON_PARAMS_BUNDLE");

            isFromAuthentication = intent.getBooleanExtra("isFromAuthentication",false);

            // closeDialog wins over any request code and returns early, which also skips the
            // LAUNCHER_REFRESH check below.
            if(intent.hasExtra("closeDialog")){
                String tradingAreaId = intent.getStringExtra("districtTag");
                if (!TextUtils.isEmpty(tradingAreaId)){
                    orderListFragment.setTradingAreaId(tradingAreaId);
                }
                CustomDialog.close();
                return;
            } else if(requestCode == 10022){
                String tradingAreaId = intent.getStringExtra("districtTag");
                if (!TextUtils.isEmpty(tradingAreaId)){
                    orderListFragment.setTradingAreaId(tradingAreaId);
                }
            } else if (requestCode == 10053) {
                EventBus.getDefault().post(new PersonalEvent(null, EventEnum.REFRESH_RIDER_INFO));
            } else if (requestCode == 10084) {
                if (orderListFragment != null && orderListFragment.isAdded()) {
                    orderListFragment.arriveShop();
                }


            } else if (requestCode == 10017) {

            }  else if (intent.hasExtra("refresh")) {
                dismissOrderException();
                // A result from the grab-order flow resumes grab refreshing and also reloads
                // received orders unless it came from the order-pattern flow. Any other refresh
                // result runs the full refresh().
                if (intent.getBooleanExtra("IS_FROM_GRAB_ORDER",false)) {
                    if (orderListFragment != null) {
                        orderListFragment.resumeRefreshGrabOrder();
                        if (!intent.getBooleanExtra("IS_FROM_ORDER_PATTERN", false)) {
                            orderListFragment.refreshReceivedOrderData();
                        }
                    }
                }else{
                    refresh();
                }
                // A trading area in districtTag is applied after the refresh, so the refreshed
                // list then takes the new area.
                if (intent.hasExtra("districtTag")) {
                    String tradingAreaId = intent.getStringExtra("districtTag");
                    if (!TextUtils.isEmpty(tradingAreaId)) {
                        orderListFragment.setTradingAreaId(tradingAreaId);
                    }
                }
            }
        } else if(RESULT_OK == resultCode && null == intent){
            if (requestCode == 10040) {
                if (orderListFragment != null && orderListFragment.isAdded()) {
                    orderListFragment.refreshOrderList(true);
                }
            } else if (requestCode == 10021) {
                isFromAuthentication = true;
            } else if (requestCode == 10025) {
                RpcExcutor gotoWorkExcutor = orderListFragment.getGotoWorkExcutor();
                if (gotoWorkExcutor != null) {
                    // The work executor starts only from this callback, after
                    // checkNeedPlaySecVideo decides about the video.
                    StartWorkBeginChecker.checkNeedPlaySecVideo(this, () -> {
                        gotoWorkExcutor.startSync();
                    });
                }

            } else if (requestCode == 11000) {
                dismissOrderException();
                refresh();
            }
        }

        // refresh() clears this flag only when the order list is attached. If it is not attached,
        // the flag stays set and is checked again on the next result.
        if (ShareStoreHelper.getBoolean(this,"LAUNCHER_REFRESH")) {
            refresh();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null && (intent.hasExtra("refresh") || intent.hasExtra("login"))) {
            EventBus.getDefault().post(new PersonalEvent(null,EventEnum.REFRESH_RIDER_INFO));

            String verifyNotify = intent.getStringExtra("verifyNotify");
            String lostConnectionNotify = intent.getStringExtra("lostConnectionNotify");

            //掉线提示
            if(!TextUtils.isEmpty(lostConnectionNotify)){
                // If the user chose to ignore the dialog, the notice appears as a toast with a
                // settings hint appended. Otherwise the dialog is tied to the activity that
                // ActivityStack holds under the LauncherActivity_ class name.
                if(ShareStoreHelper.getBoolean(DwdRiderApplication.getInstance(), "lost_connection_dialog_ignore")){
                    toast(lostConnectionNotify + getString(R.string.dwd_goto_setting_help), Toast.LENGTH_SHORT);
                }else {
                    LostConnectionDialog lostConnectionDialog = new LostConnectionDialog(ActivityStack.getInstance().getActivity(LauncherActivity_.class.getName()));
                    lostConnectionDialog.show();
                }
            }
            if (intent.hasExtra("districtTag")) {
                String tradingAreaId = intent.getStringExtra("districtTag");
                if (!TextUtils.isEmpty(tradingAreaId)) {
                    orderListFragment.setTradingAreaId(tradingAreaId);
                }
            }
            // A verifyNotify toast takes precedence. The current-order-cancel toast appears only
            // when verifyNotify is empty.
            if(!TextUtils.isEmpty(verifyNotify)){
                if (!verifyNotify.contains(verfiyRefuse)) {
                    toast(verifyNotify, Toast.LENGTH_SHORT);
                }
            }else if (intent.getBooleanExtra("currentOrderCancel",false)){
                toast(getString(R.string.dwd_current_order_cancel_tips),Toast.LENGTH_SHORT);
            }
            // Closes any open order-exception dialog before the list reloads.
            dismissOrderException();
            refresh();

            if (orderListFragment != null) {
                orderListFragment.setRefreshGrabOrder();
            }

        } else if (intent != null && intent.hasExtra("updateVerify")) {
            EventBus.getDefault().post(new PersonalEvent(null,EventEnum.REFRESH_RIDER_INFO));
            dismissOrderException();
            // Shows the order pool without going through bottomBar before refreshing.
            selectHomeTab();
            refresh();
            if (orderListFragment != null) {
                orderListFragment.setRefreshGrabOrder();
            }
        } else if (intent != null && intent.hasExtra("jump_to")) {
            String target = intent.getStringExtra("jump_to");
            if (target.equals("grab_order_page")) {
                // Position 0 is the orders tab. After it is selected, the list is switched to its
                // sub-tab 0 and the grab action runs.
                bottomBar.selectTabAtPosition(0);
                EventBus.getDefault().post(new OrderListEvent(0,EventEnum.SWITCH_ORDER_LIST_TAB));
                if (orderListFragment != null) {
                    orderListFragment.performGrabClick();
                }
            }
        } else if (intent != null && intent.hasExtra("jump_action")) {
            String jumpAction = intent.getStringExtra("jump_action");
            if (TextUtils.equals(jumpAction,"refresh_order_list")){
                if (orderListFragment != null) {
                    orderListFragment.performReceivedClick();
                }
            }  else if (TextUtils.equals(jumpAction,"refresh_cangpei_tab")){
                // Each order-type action moves to the orders tab only if it is not current, then
                // posts SWITCH_ORDER_TYPE_TAB with type index 2 or 3.
                if (bottomBar.getCurrentTabPosition() != 0) {
                    bottomBar.selectTabAtPosition(0);
                }
                EventBus.getDefault().post(new OrderListEvent(2,EventEnum.SWITCH_ORDER_TYPE_TAB));
            } else if (TextUtils.equals(jumpAction,"refresh_kuaidi_tab")){
                if (bottomBar.getCurrentTabPosition() != 0) {
                    bottomBar.selectTabAtPosition(0);
                }
                EventBus.getDefault().post(new OrderListEvent(3,EventEnum.SWITCH_ORDER_TYPE_TAB));
            }

        } else if (intent != null && intent.hasExtra("jump_from")){
            String from = intent.getStringExtra("jump_from");
            if (TextUtils.equals(from, "push_receiver")){
                String tab = intent.getStringExtra("jump_to_main_tab");
                // Push tab names map to bottom-bar positions in order: order 0, workspace 1,
                // message 2, express life 3, personal 4. Unknown names do nothing.
                if ("main_tab_order".equals(tab)){
                    if (bottomBar.getCurrentTabPosition() != 0) {
                        bottomBar.selectTabAtPosition(0);
                    }
                }else if ("main_tab_workspace".equals(tab)){
                    if (bottomBar.getCurrentTabPosition() != 1) {
                        bottomBar.selectTabAtPosition(1);
                    }
                }else if ("main_tab_message".equals(tab)){
                    if (bottomBar.getCurrentTabPosition() != 2) {
                        bottomBar.selectTabAtPosition(2);
                    }
                }else if ("main_tab_express_life".equals(tab)){
                    if (bottomBar.getCurrentTabPosition() != 3) {
                        bottomBar.selectTabAtPosition(3);
                    }
                }else if ("main_tab_personal".equals(tab)){
                    if (bottomBar.getCurrentTabPosition() != 4) {
                        bottomBar.selectTabAtPosition(4);
                    }
                }
            }
        }

        if (intent != null && intent.hasExtra("change_tabbar_index")){
            // Runs after whichever branch matched, so it can move the tab again. A missing int
            // defaults to position 0.
            bottomBarIndex(intent.getIntExtra("change_tabbar_index",0));
        }
        updateCancelOrderNotify(intent);
        // Removed on every new intent, whatever its extras.
        ShareStoreHelper.remove(this, "back_to_previous_weex");
    }

    private void dismissOrderException() {
        // Only acts while the activity is not finishing and the order list is attached.
        if (!isFinishing()) {
            if (orderListFragment != null && orderListFragment.isAdded()) {
                OrderCancelManager.getInstance().dismissOrderExceptionDialog();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (orderListFragment != null && orderListFragment.isAdded()) {
                boolean isExit = orderListFragment.hideSortTypeLayout();
                if (isExit) {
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

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs even before postDelayReady, so the re-registration counted in onPause is never
            // skipped.
            if (countNumber > 0) {
                countNumber = 0;
                DwdRiderApplication.getInstance().refreshMilaVanRegister();
            }
            // Before Weex initialization finishes, onResume stops here and isLauncherOnResume
            // stays false.
            if(!postDelayReady){
                return;
            }
            isLauncherOnResume = true;

            // Sends the location-service run broadcast on every resume once initialized.
            // Exceptions anywhere in this method are swallowed.
            Intent b = new Intent();
            b.setAction("com.dianwoba.location.service.run");
            sendBroadcast(b);

            JobServiceManager.startJobService(this);
        } catch (Exception e){
        }
    }

    /**
     * Does nothing when the application-wide switch disables the check. The dialog cannot be
     * dismissed; its retry button closes it only once mock location is off, and the settings
     * button opens developer settings, with a toast if no activity handles it.
     */
    private void showMockLocationDialog() {
        if (DwdRiderApplication.closeMockLocationCheck) {
            return;
        }

        if (PhoneUtils.isOpenMockLocation(this)) {
            CustomDialog.showForbidDismissDialog(this, getString(R.string.dwd_mock_location_warning_tips), getString(R.string.try_again), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!PhoneUtils.isOpenMockLocation(LauncherActivity2.this)) {
                        CustomDialog.close();
                    }
                }
            }, getString(R.string.dwd_goto_settings), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                        startActivity(intent);
                    } catch (Exception e) {
                        toast(getString(R.string.dwd_goto_settings_error));
                    }
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isLauncherOnResume = false;

        if (DwdRiderApplication.getInstance().needMilaVanRegister()) {
            // Counts pauses only while re-registration is needed. onResume acts when the count is
            // above zero.
            countNumber++;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopTime = System.currentTimeMillis();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The receiver and EventBus are released before super.onDestroy. The other managers are
        // detached and the fragment references dropped afterwards.
        exist = false;
        if(null != receiver) {
            unregisterReceiver(receiver);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        LogAgent.logTrafficStats();
        PhoneUtils.fixInputMethodManagerLeak(this);
        OrderCancelManager.getInstance().detachFromActivity();
        ExpressOrderManager.getInstance().detachFromActivity();
        channelRegister.unRegistChannel("pageRefresh");
        ApiListenreCallBackRepo.clearAllApiListener();
        destroyTabFragment();
    }

    /**
     * Acts only when the order list is attached. It switches to the received list, forces a reload
     * and clears LAUNCHER_REFRESH. When the list is not attached the flag stays set for
     * onActivityResult to check again.
     */
    public void refresh() {
        if (orderListFragment != null && orderListFragment.isAdded()) {
            orderListFragment.performReceivedClick();
            orderListFragment.refreshOrderList(true);
            ShareStoreHelper.putBoolean(this,"LAUNCHER_REFRESH",false);
        }
    }

    /**
     * Sticky and main-thread, so the last event of this type posted before registration still
     * arrives. The whole switch sits in a try, so an unexpected message type or a null fragment is
     * printed instead of crashing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LauncherEvent event){
        try {
            switch (event.type) {
                case SHOW_CALL_RECEIVER_DIALOG:
                    if(orderListFragment!=null && orderListFragment.isAdded()){
                        orderListFragment.showCallReceiverDialog((CallReceiverEventModel) event.message);
                    }
                    break;
                case NOTIFY_NEW_GRAB_ORDER:
                    String activityName = AppUtil.getTopActivity(LauncherActivity2.this);
                    // The in-list tip appears only when the top activity's name is the
                    // LauncherActivity_ class name. The sound check below runs regardless.
                    if(TextUtils.equals(LauncherActivity_.class.getName(), activityName) && orderListFragment!=null) {
                        orderListFragment.showNewGrabOrderTip();
                    }
                    long secondsSinceLastSound = (System.currentTimeMillis() - newGrabOrderTime) / 1000;
                    if(secondsSinceLastSound>5){
                        newGrabOrderTime = System.currentTimeMillis();
                        NotifyManager.getInstance().newGrabOrderNotify(LauncherActivity2.this);
                    }
                    break;
                case REFRESH_LIST_FRAGMENT:
                    dismissOrderException();
                    if(orderListFragment!=null && orderListFragment.isAdded()) {
                        orderListFragment.refreshOrderList(false);
                        orderListFragment.setGrabRefresh(false);
                    }
                    break;
                case DISPATCHING_ORDER_CANCEL:
                    //刷新正向 抢单 订单
                    if(orderListFragment!=null && orderListFragment.isAdded()) {
                        orderListFragment.refreshOrderList(false);
                        orderListFragment.setGrabRefresh(false);
                    }
                    //弹出订单取消弹窗
                    try {
                        if (event.message != null) {
                            // The message is cast to a raw list. Any other type throws into the
                            // inner catch, so the list refresh above still takes effect.
                            ArrayList canceledIds = (ArrayList) event.message;
                            if (canceledIds != null && canceledIds.size() > 0) {
                                Intent intent = new Intent(this, OrderCancelNotifyDialog.class);
                                intent.putExtra("CANCEL_ORDER_LIST", canceledIds);
                                startActivity(intent);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case REFRESH_GRAB_ORDER:
                    if(orderListFragment!=null && orderListFragment.isAdded())
                        orderListFragment.setGrabRefresh(false);
                    break;
                case SHOW_HEALTH_CARD_DIALOG:
                    Object message1 = event.message;
                    // Only a String message is passed on. showHealthCardDialog also ignores an
                    // empty one.
                    if (message1 != null && message1 instanceof String) {
                        showHealthCardDialog((String) message1);
                    }
                    break;
                case REFRESH_ORDER_AGING:
                    if (orderListFragment != null && orderListFragment.isAdded()) {
                        orderListFragment.refreshOrderList(false);
                    }
                    break;
                case NEW_COMER_FINISH_DIALOG:
                    if (event.message != null && event.message instanceof PushInfo) {
                        PushInfo info = (PushInfo) event.message;
                        // Fills the dialog with the push parameters, the int formatted as a
                        // string, and asks for rider info and privileges to be reloaded.
                        if (info.param != null) {
                            DDialog dialog = new DDialog(LauncherActivity2.this, DDialog.DIALOG_NEW_COMER_FINISH);

                            dialog.setTextArray(info.param.strParam, info.param.intParam + "");
                            dialog.setCanceledOnTouchOutside(true);
                            EventBus.getDefault().post(new PersonalEvent(null, EventEnum.REFRESH_RIDER_INFO));
                            EventBus.getDefault().post(new PersonalEvent(null, EventEnum.REFRESH_PRIVILEGE));
                        }
                    }
                    break;
                case REFRESH_GRAB_AND_RECEIVED_ORDER_FRAGMENT:
                    if(orderListFragment!=null && orderListFragment.isAdded()) {
                        orderListFragment.refreshOrderData();
                    }
                    break;
                case RECOMMEND_ORDER_NOTIFY:
                    // The audio always plays. The recommendation fetch runs only while resumed;
                    // otherwise a preference flag is stored for later.
                    NotifyManager.getInstance().startAudio(LauncherActivity2.this, 8, 1);
                    if (isLauncherOnResume) {
                        showRecommendOrder();
                    } else {
                        ShareStoreHelper.putBoolean(this, "recommend_order_notify",true);
                    }
                    break;
                case SHOW_RECEIVE_ORDER_DIALOG:
                    Object message8 = event.message;
                    if (message8 != null && message8 instanceof ScannerResult) {
                        lazyReceiveOrderImpl.get().showReceiveOrderDialog((ScannerResult) message8);
                    }
                    break;
                case SHOW_ORDER_DIAGNOSIS_DIALOG:
                    customAlert(
                            getString(R.string.dwd_no_order_received),
                            getString(R.string.dwd_no_order_received_tips),
                            getString(R.string.dwd_order_diagnosis),
                            (view) -> FlashWeexManager.getInstance().startActivityFromWeex(this,"order/orderDiagnosisView.js"),
                            getString(R.string.cancel),
                            view -> dismissAlertDialog(),
                            true
                            );
                    break;
                case CHANGE_HOME_ORDER_VIEW:
                    // Resets the home type to 0 and shows the bar. If another tab is current,
                    // selecting position 0 goes through the tab listener, which now picks
                    // orderPoolFragment.
                    homPageType = 0;
                    bottomBar.setVisibility(View.VISIBLE);
                    if (bottomBar.getCurrentTabPosition() != 0){
                        bottomBar.selectTabAtPosition(0);
                        break;
                    }
                    // Already on the order pool: return leaves the handler with nothing more to
                    // do.
                    if (currentTabFragment == orderPoolFragment) return;
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    if(!orderPoolFragment.isAdded()){
                        if(currentTabFragment == null){
                            fragmentManager.beginTransaction().add(R.id.layout_content,orderPoolFragment,orderPoolFragment.getClass().getName()).commitAllowingStateLoss();
                        }else{
                            fragmentManager.beginTransaction().hide(currentTabFragment).add(R.id.layout_content,orderPoolFragment,orderPoolFragment.getClass().getName()).commitAllowingStateLoss();
                        }
                    }else{
                        if(currentTabFragment == null){
                            fragmentManager.beginTransaction().show(orderPoolFragment).commitAllowingStateLoss();
                        }else{
                            fragmentManager.beginTransaction().hide(currentTabFragment).show(orderPoolFragment).commitAllowingStateLoss();
                        }
                    }
                    fragmentManager.executePendingTransactions();
                    currentTabFragment = orderPoolFragment;
                    break;
                case SHOW_NEW_CHANNEL_DIALOG:
                    if (event.message != null && event.message instanceof NewProductModel) {
                        NewProductModel o = (NewProductModel) event.message;
                        showNewChannelDialog(o);
                    }
                    break;
                case EVENT_TAKING_ORDER_QUALIFICATION_CHANGE:
                    // Boolean.parseBoolean is true only for the text true, ignoring case, so false
                    // or any other text takes this path. A null message throws and is caught by
                    // the outer handler.
                    if(orderPoolFragment!=null && !Boolean.valueOf(Boolean.parseBoolean(event.message.toString()))){
                        if(!orderPoolFragment.isAdded()){
                            FragmentManager fragmentManager1 = getSupportFragmentManager();
                            if(currentTabFragment == null){
                                fragmentManager1.beginTransaction().add(R.id.layout_content,orderPoolFragment,orderPoolFragment.getClass().getName()).commitAllowingStateLoss();
                            }else{
                                fragmentManager1.beginTransaction().hide(currentTabFragment).add(R.id.layout_content,orderPoolFragment,orderPoolFragment.getClass().getName()).commitAllowingStateLoss();
                            }
                            fragmentManager1.executePendingTransactions();
                        }
                        // The preference is set and the order types reloaded whether or not the
                        // fragment had to be added first.
                        ShareStoreHelper.putBoolean(this,"rider_taking_order_qualification_change",true);
                        orderPoolFragment.refreshOrderTypes();
                    }
                    break;
                case SHOW_DIALOG:
                    if (event.message != null && event.message instanceof DialogBean) {
                        DialogBean o = (DialogBean) event.message;
                        DialogManager.showDialog(this,o);
                    }
                    break;
                case SHOW_ORDER_TAB_RED_DOT:
                    if (currentTabFragment != orderPoolFragment) {
                        // The message must be a Boolean; any other type throws into the outer
                        // catch. No dot is set while the orders tab is current.
                        showHideBottomTabRedDot(R.id.tab_orders, (Boolean) event.message);
                    }
                    break;
                case RECEIVE_NEW_MESSAGE:
                    // New messages set the dot only when the message tab is not showing. Opening
                    // that tab clears it.
                    if (currentTabFragment != messageFragment) {
                        showHideBottomTabRedDot(R.id.tab_messsage, true);
                    }
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * When not resumed, the model is saved as JSON under new_channel_dialog instead of shown. A
     * serialization failure is printed and the dialog is lost.
     */
    private void showNewChannelDialog(NewProductModel o) {
        if (isLauncherOnResume) {
            new NewChannelDialog(this, o).show();
        } else {
            try {
                ShareStoreHelper.putString(this, "new_channel_dialog", new Gson().toJson(o));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 忽略启动页面时抛出的异常
     */
    @Override
    public void startActivity(Intent intent) {
        // Every launch in this class, such as the web view, the image dialog and the
        // cancelled-order dialog, goes through this override. The debug log is written only when
        // the launch succeeds.
        try {
            super.startActivity(intent);
            CNLog.d("Launcher-startActivity");
        } catch (Exception e) {

        }
    }

    /**
     * Does nothing for an empty message. Both buttons only close the dialog. The stored
     * health_dialog_message key is removed once the dialog is shown, so it is not shown again from
     * storage.
     */
    void showHealthCardDialog(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        CustomDialog.showCustom(this,
                getString(R.string.dwd_goto_upload_health_card),
                message, true,
                getString(R.string.i_know),
                getString(R.string.dwd_upload_now), new View.OnClickListener() {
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

    @Override
    public Resources getResources() {
        // Each lookup resets the configuration to its defaults and applies it, so scaled settings
        // such as font scale are not taken from the system for this activity's resources.
        Resources res = super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics()) ;
        return res;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        CNLog.d("onWindowFocusChanged "+" hasFocus->"+hasFocus);
        // Boot time is logged only on gaining focus while a record exists, and only when the cold
        // plus hot total is above 0 and below 30000 ms. For example, 1200 + 800 = 2000 is logged
        // and 31000 is dropped. The record is cleared in both cases.
        if (hasFocus && TimeStatisticsUtils.hasBootRecord) {
            long hotBootTime = TimeStatisticsUtils.getTimeConsume("hot_boot_time");
            long coldBootTime = TimeStatisticsUtils.coldBootTime;

            if(coldBootTime+hotBootTime > 0 && coldBootTime+hotBootTime < 30000) {
                LogAgent.bootTimeLog(coldBootTime, hotBootTime);
            }
            TimeStatisticsUtils.clearBootTimeRecord();
        }
    }

    /**
     * As an inner class, its finish() call ends the enclosing activity.
     */
    public class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 当接收到广播后，关闭自己
            finish();
        }
    }

    /**
     * Prefetches the ad picture only when no URL was stored or the stored one differs, clearing
     * the old URL's cache first. The new URL is saved only in the success listener, so a failed
     * fetch is tried again on the next launch.
     */
    private void loadLoadingImage() {
        try {
            String loadingImage = ShareStoreHelper.getString(this, "ad_pic_info");
            if (TextUtils.isEmpty(loadingImage)) {
                return;
            }
            AdPicInfo adPicInfo = JsonUtils.parseObject(loadingImage, AdPicInfo.class);
            if (adPicInfo == null) {
                return;
            }
            if (TextUtils.isEmpty(adPicInfo.adPicUrl)) {
                return;
            }
            String imageUrl = ShareStoreHelper.getString(this, "LOADING_IMAGE_URL");
            if (TextUtils.isEmpty(imageUrl) || (!TextUtils.isEmpty(imageUrl) && !adPicInfo.adPicUrl.equals(imageUrl))) {
                if (!TextUtils.isEmpty(imageUrl)) {
                    Phenix.instance().clearCache(imageUrl);
                }
                Phenix.instance().load(adPicInfo.adPicUrl).succListener(succPhenixEvent -> {
                    ShareStoreHelper.putString(this, "LOADING_IMAGE_URL", adPicInfo.adPicUrl);
                    return true;
                }).fetch();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the cancelled-order dialog only for a non-empty list. A wrong extra type is caught and
     * printed.
     */
    private void updateCancelOrderNotify(Intent intent) {
        if (intent != null) {
            try {
                ArrayList canceledIds = intent.getParcelableArrayListExtra("CANCEL_ORDER_LIST");
                if (canceledIds != null && canceledIds.size() > 0) {
                    Intent i = new Intent(this, OrderCancelNotifyDialog.class);
                    i.putExtra("CANCEL_ORDER_LIST", canceledIds);
                    startActivity(i);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Reloads received orders only when the attached list says it needs it.
     */
    public void refreshReceivedList() {
        if (orderListFragment != null && orderListFragment.isAdded()) {
            if (orderListFragment.isRefreshReceivedOrderList()) {
                orderListFragment.refreshReceivedOrderData();
            }
        }
    }

    /**
     * Does nothing before the bar is bound.
     */
    public void showHideBottomBar(boolean isShow) {
        if (bottomBar == null) return;
        if (isShow) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the bar and its frame together. The null guard checks only the frame.
     */
    public void setBottomBarVisibility(boolean isShow) {
        if (launchBottomFrameLayout == null) return;
        if (isShow) {
            bottomBar.setVisibility(View.VISIBLE);
            launchBottomFrameLayout.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
            launchBottomFrameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the coloured cover while the bar stays visible. showCoverBottomBar instead hides the
     * bar and brings the cover to the front.
     */
    public void setBottomBarCover(boolean visible, int color) {
        if (bottomBar == null) return;
        if (visible) {
            viewCoverBottomBar.setVisibility(View.VISIBLE);
            viewCoverBottomBar.setBackgroundColor(color);
        } else {
            viewCoverBottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards only while the order pool is the current tab. Exceptions are dropped.
     */
    public void setTopBarCover(boolean visible, int color) {
        try {
        if (currentTabFragment!=null && currentTabFragment==orderPoolFragment){
            orderPoolFragment.setTopBarCover(visible,color);
        }
        } catch (Exception e){

        }
    }


    public void showCoverBottomBar(boolean visible, int color) {
        if (bottomBar == null) return;
        if (visible) {
            viewCoverBottomBar.setVisibility(View.VISIBLE);
            viewCoverBottomBar.bringToFront();
            viewCoverBottomBar.setBackgroundColor(color);
            bottomBar.setVisibility(View.GONE);
        } else {
            viewCoverBottomBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Positions 0 to 4 are the five tabs. For example, (0, 2) selects tab 0 if needed and posts
     * SWITCH_ORDER_LIST_TAB with 2, while (5, 0) is ignored. The sub-index matters only for tab 0.
     */
    public void routerMainTab(int index, int subIndex) {
        if (index < 0 || index > 4) return;
        if (bottomBar.getCurrentTabPosition() != index) {
            bottomBar.selectTabAtPosition(index);
        }
        if (index == 0) {
            EventBus.getDefault().post(new OrderListEvent(subIndex, EventEnum.SWITCH_ORDER_LIST_TAB));
        }
    }

    /**
     * A badge count of 1 acts as the red dot. Hiding removes the badge completely.
     */
    private void showHideBottomTabRedDot(int tabId, boolean show) {
        if (bottomBar == null) return;
        BottomBarTab tabWithId = bottomBar.getTabWithId(tabId);
        if (show) {
            tabWithId.setBadgeCount(1);
        } else {
            tabWithId.removeBadge();
        }
    }

    private void showRecommendOrder() {
        new RecommendOrderManager(this).fetchRecommendOrders();
    }

    /**
     * Each auth button navigates by scene and sets an application-wide flag. Cancel only hides the
     * action sheet view.
     */
    void onAuthClick(View view) {
        switch (view.getId()) {
            case R.id.dwd_idcard_btn:
                CNLoginManager.navByScene(this, "Recognize");
                DwdRiderApplication.CnRecognizeVerified = true;
                break;
            case R.id.dwd_alipay_auth_btn:
                CNLoginManager.navByScene(this, "nativeBindAlipay");
                DwdRiderApplication.CnAlipayVerified = true;
                break;
            case R.id.dwd_cancel_btn:
                dwdAuthActionsheetFragment.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Takes the same path as the id-card button in onAuthClick: the Recognize scene plus the
     * recognize flag.
     */
    public void showOrHideAuthActionsheet(int type) {
        CNLoginManager.navByScene(this, "Recognize");
        DwdRiderApplication.CnRecognizeVerified = true;
    }


    /**
     * The guide runs step 1, then step 2, then the bottom-tab mask (step 3 or its Weex variant),
     * then step 4 if the bottom-tab key is not yet set, then the top-tab mask (step 5, 6 or 7).
     * Each step that ends a stage stores its preference so it is not shown again.
     */
    void onMaskViewClick(View view) {
        switch (view.getId()) {
            case R.id.dwd_mask_btn_step1_ok:
                layoutMaskFirstGuideStep1.setVisibility(View.GONE);
                layoutMaskFirstGuideStep2.setVisibility(View.VISIBLE);
                break;
            case R.id.dwd_mask_btn_step2_ok:
                layoutMaskFirstGuideStep2.setVisibility(View.GONE);
                layoutMaskFirstGuide.setVisibility(View.GONE);
                ShareStoreHelper.putBoolean(this, SP_MASK_SHOW_WAIMAI, true);
                showBottomTabMask();
                break;
            case R.id.dwd_mask_btn_step3_ok:
                layoutMaskFirstGuideStep3.setVisibility(View.GONE);
                if (!ShareStoreHelper.getBoolean(this, SP_MASK_SHOW_BOTTOM_TAB, false)) {
                    layoutMaskFirstGuideStep4.setVisibility(View.VISIBLE);
                } else {
                    layoutMaskFirstGuide.setVisibility(View.GONE);
                }
                break;
            case R.id.dwd_mask_btn_step3_ok_weex:
                layoutMaskFirstGuideStep3Weex.setVisibility(View.GONE);
                if (!ShareStoreHelper.getBoolean(this, SP_MASK_SHOW_BOTTOM_TAB, false)) {
                    layoutMaskFirstGuideStep4.setVisibility(View.VISIBLE);
                } else {
                    layoutMaskFirstGuide.setVisibility(View.GONE);
                }
                ShareStoreHelper.putBoolean(this, SP_MASK_SHOW_BOTTOM_TAB_WEEX, true);
                break;
            case R.id.dwd_mask_btn_step4_ok:
                layoutMaskFirstGuide.setVisibility(View.GONE);
                layoutMaskFirstGuideStep4.setVisibility(View.GONE);
                ShareStoreHelper.putBoolean(this, SP_MASK_SHOW_BOTTOM_TAB, true);
                showTopTabMask();
                break;
            case R.id.dwd_mask_btn_step5_ok:
            // Whichever of steps 5 to 7 was shown, all three are hidden together and the top-tab
            // key is stored.
            case R.id.dwd_mask_btn_step6_ok:
            case R.id.dwd_mask_btn_step7_ok:
                layoutMaskFirstGuideStep5.setVisibility(View.GONE);
                layoutMaskFirstGuideStep6.setVisibility(View.GONE);
                layoutMaskFirstGuideStep7.setVisibility(View.GONE);
                layoutMaskFirstGuide.setVisibility(View.GONE);
                ShareStoreHelper.putBoolean(this, SP_MASK_SHOW_TOP_TAB, true);
                break;
            case R.id.dwd_mask_iv_order_map:
                showOrHideMaskOrderMap(false);
                NativeNotifyModule.getInstance().postMessage(channelName, null);
                channelName = null;
                break;
            default:
                break;
        }
    }

    public void showBottomTabMask(){
        // The Weex variant is used when the stored guide value equals cangpei. If the relevant
        // mask was already dismissed, the guide moves straight to the top-tab mask.
        if( "cangpei".equals(ShareStoreHelper.getString(this,"weex_guide_Mask_cangpei"))) {
            if (!ShareStoreHelper.getBoolean(this, SP_MASK_SHOW_BOTTOM_TAB_WEEX, false)) {
                layoutMaskFirstGuide.setVisibility(View.VISIBLE);
                layoutMaskFirstGuideStep3Weex.setVisibility(View.VISIBLE);
            }else{
                showTopTabMask();
            }
        }else {
            if (!ShareStoreHelper.getBoolean(this, SP_MASK_SHOW_BOTTOM_TAB, false)) {
                layoutMaskFirstGuide.setVisibility(View.VISIBLE);
                layoutMaskFirstGuideStep3.setVisibility(View.VISIBLE);
            }else{
                showTopTabMask();
            }
        }
    }

    public void showBottomTabMaskFromWeexOrH5(){
        showBottomTabMask();
        // The key is written after the mask is requested, even when the mask was skipped because
        // it had already been dismissed.
        ShareStoreHelper.putBoolean(this, SP_MASK_SHOW_WEEX_H5, true);
    }




    public void showTopTabMask() {

        // Shown only while the order pool is current, it has more than one order type and the
        // top-tab key is unset. Order type 1, 2 or 3 picks step 5, 6 or 7.
        if (orderPoolFragment != null && currentTabFragment == orderPoolFragment) {
            if (orderPoolFragment.orderTypeCount() > 1 && !ShareStoreHelper.getBoolean(this, SP_MASK_SHOW_TOP_TAB, false)) {
                layoutMaskFirstGuide.setVisibility(View.VISIBLE);
                int currentType = orderPoolFragment.getCurrentShowOrderType();
                if (currentType == 1) {
                    layoutMaskFirstGuideStep5.setVisibility(View.VISIBLE);
                } else if (currentType == 2) {
                    layoutMaskFirstGuideStep6.setVisibility(View.VISIBLE);
                } else if (currentType == 3) {
                    layoutMaskFirstGuideStep7.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void showOrHideMaskOrderMap(boolean isShow) {
        if (isShow) {
            layoutMaskOrderMap.setVisibility(View.VISIBLE);
        } else {
            layoutMaskOrderMap.setVisibility(View.GONE);
        }
    }

    public void showOrHideWeexMask(boolean isShow, String bundleUrl) {
        // Each show replaces the container's fragment with a new one for the given bundle URL.
        // Hiding only hides the view and leaves that fragment in place.
        if (isShow) {
            layoutMaskWeex.setVisibility(View.VISIBLE);
            CommonWeexContainerFragment commonWeexContainerFragment = CommonWeexContainerFragment_.builder().arg("bundleUrl", bundleUrl).build();
            commonWeexContainerFragment.setAttachActivity(this);
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_mask_weex, commonWeexContainerFragment).commitAllowingStateLoss();
        } else {
            layoutMaskWeex.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same add-or-show transaction as the tab listener but bypasses bottomBar, so the
     * bar's selected tab is not changed. It always shows the bottom frame, whatever homPageType
     * is.
     */
    public void selectHomeTab() {
        Fragment tabFragment = orderPoolFragment;
        launchBottomFrameLayout.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if(tabFragment == null){
            return;
        }
        if(!tabFragment.isAdded()){
            if(currentTabFragment == null){
                fragmentManager.beginTransaction().add(R.id.layout_content,tabFragment,tabFragment.getClass().getName()).commitAllowingStateLoss();
            }else{
                fragmentManager.beginTransaction().hide(currentTabFragment).add(R.id.layout_content,tabFragment,tabFragment.getClass().getName()).commitAllowingStateLoss();
            }
        }else{
            if(currentTabFragment == null){
                fragmentManager.beginTransaction().show(tabFragment).commitAllowingStateLoss();
            }else{
                fragmentManager.beginTransaction().hide(currentTabFragment).show(tabFragment).commitAllowingStateLoss();
            }
        }
        fragmentManager.executePendingTransactions();
        currentTabFragment = tabFragment;
    }

    public OrderPoolFragment getOrderPoolFragment() {
        return orderPoolFragment;
    }

    public BottomBar getBottomBar(){
        return bottomBar;
    }

    /**
     * Tells the order pool's embedded Weex instance that its view appeared, checking each link of
     * the chain for null. The tab listener calls it when the orders tab is selected.
     */
    public void weexViewAppear(){
        if(orderPoolFragment !=null && orderPoolFragment.getCnCangPeiFragment()!=null){
            CommonWeexContainerFragment cnCangPeiFragment = orderPoolFragment.getCnCangPeiFragment();
            if(cnCangPeiFragment!=null){
                AbsFlashWeexContainer container = cnCangPeiFragment.getContainer();
                if(container != null && container.getmInstance() != null){
                    container.getmInstance().onViewAppear();
                }
            }
        }
    }

    public void joinChangeGuideTitle(String title){
        // Forwards only when the join fragment exists, that is between onCreate and onDestroy.
        if(joinUsFragment !=null){
            joinUsFragment.changeGuideTitle(title);
        }
    }

    public void bottomBarIndex(int index){
        // Selects the tab only when it is not already current, so repeated requests for the same
        // index do nothing.
        if (bottomBar.getCurrentTabPosition() != index){
            bottomBar.selectTabAtPosition(index);
        }
    }
}
