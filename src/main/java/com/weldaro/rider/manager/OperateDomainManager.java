/*
 * Wires the operate SDK into the rider app at three points in the app's life. On app creation it
 * registers one shared ConfigService in the ServiceContainer and passes it to the SDK for Weex,
 * routing and network observation. The same step installs a router listener that sends H5 URLs to
 * a web container and all other URLs to Weex pages. Async startup reuses that registered service,
 * or builds it if it is absent. After login it signs into the SDK on a background thread and, on
 * success, loads network-diagnosis settings; the pop layer and a JS runner are set up on the
 * calling thread, and the runner's render state can be queried later.
 */
package com.weldaro.rider.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.hxcontainer.container.windvane.HxWVContainerActivity;
import com.milavan.middleware.octans.OctansManager;
import com.milavan.one.hybrid.common.base.ITTSAdapter;
import com.milavan.operate.CustomOperateConfig;
import com.milavan.operate.OperateSDK;
import com.milavan.operate.listener.WeexRouterListener;
import com.milavan.sdk.base.utils.CNLog;
import com.milavan.sdk.base.utils.ScanPageManager;
import com.milavan.sdk.common.weex.extend.DefaultJSRunnerImpl;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.service.container.common.LaunchType;
import com.milavan.wireless.common.service.account.IAccountService;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;
import com.weldaro.phone.android.mobilesdk.common_weex.utils.WeexPageNameUtil;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.CNLoginActivity;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.containerservice.DwdConfigService;
import com.weldaro.rider.orderdetail.InitialCoordinator;
import com.weldaro.rider.service.LocationUtils;
import com.weldaro.rider.weex.FlashWeexManager;

import java.util.HashMap;
import java.util.Map;

public class OperateDomainManager {

    /**
     * Returns the one instance held by SingleInstance; the JVM creates it when that holder class
     * is first loaded, which happens on the first call here, so no locking is needed.
     */
    public static OperateDomainManager getInstance() {
        return SingleInstance.sInstance;
    }

    private OperateDomainManager() {}
    /**
     * Set only by invokeAfterLogin; it stays null until then, which makes isJSRunnerRenderSuccess
     * return false.
     */
    private DefaultJSRunnerImpl jsRunner;

    private static class SingleInstance {
        //只在内部类中被使用一次，因此采用懒加载模式
        private static OperateDomainManager sInstance = new OperateDomainManager();
    }

    public void invokeOnAppCreated(DwdRiderApplication application) {
        // Registers ConfigService and initializes it with the application; a null application
        // yields null, and then nothing below runs, including the coordinator notification.
        DwdConfigService mRenderConfig = createDwdConfigService(application);
        if (mRenderConfig == null) {
            return;
        }
        CustomOperateConfig operateConfig = new CustomOperateConfig();
        operateConfig.configCenterDomain = "dwd";  //域名参数
        operateConfig.routerQueryDomain = "DWD";  //域名参数
        // Router callbacks the SDK calls when a page asks to open a URL; canOpenUrl decides
        // whether the app handles the URL, and openUrl then picks the container.
        WeexRouterListener listener = new WeexRouterListener() {
            @Override
            public boolean canOpenUrl(String url) {
                // Records the page name before answering; the result is true when the URL is an H5
                // URL or when a Weex page config matches it.
                ScanPageManager.openPage(WeexPageNameUtil.getWeexPageName(url));
                return FlashWeexManager.getInstance().isH5Url(url) || FlashWeexManager.getInstance().findConfigByPage(url);
            }

            @Override
            public void openUrl(Context context, String url) {
                if (FlashWeexManager.getInstance().isH5Url(url)) {
                    openUrlForH5(context, url, null);
                } else {
                    FlashWeexManager.getInstance().startActivityFromWeex(context, url, true);
                }
            }

            @Override
            public void openUrlForH5(Context context, String url, String title) {
                Intent it = null;
                try {
                    // A URL containing isWindvane=true goes to the newer container, which receives
                    // the URL as both page URL and page name; any other URL goes to the app's own
                    // web view activity.
                    if (isNewWindvaneUrl(url)) {
                        it = new Intent(context, HxWVContainerActivity.class);
                        it.putExtra("pageUrl", url);
                        it.putExtra("pageName", url);
                        context.startActivity(it);
                    } else {
                        it = new Intent(context, WebviewActivity_.class);
                        it.putExtra("WEBVIEW_URL", url);
                        context.startActivity(it);
                    }
                } catch (Exception e) {
                    //启动失败时加上NEW_TASK标记重试（如非Activity上下文）
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                }
            }

            @Override
            public void openOrderListOnHomePage(Context context) {
                if (context == null ) {
                    return;
                }
                Intent it = new Intent(context, LauncherActivity_.class);
                // Relaunches the launcher activity with jump_action set to refresh_guoguo_tab, so
                // the home page opens on the order list.
                it.putExtra("jump_action", "refresh_guoguo_tab");
                context.startActivity(it);
            }

            @Override
            public void openLoginActivity(Context context) {
                if (context == null ) {
                    return;
                }
                Intent it = new Intent(context, CNLoginActivity.class);
                it.putExtra("isLogin", false);
                context.startActivity(it);
            }

            @Override
            public void reNormalLocation(String pageName) {
                LocationUtils.dealReNormalByKey(pageName);
            }

        }; //回调函数

        // The custom domain config is set first; then Weex, the router and network observation are
        // started with the same service, and only after these calls return is the coordinator told
        // that the Weex setup is complete.
        OperateSDK.getInstance().setCustomOperateConfig(operateConfig);
        OperateSDK.getInstance().initWeex(mRenderConfig);
        OperateSDK.getInstance().initRouter(mRenderConfig,listener);
        OperateSDK.getInstance().observeNetWorkState(mRenderConfig.context);
        InitialCoordinator.getInstance().operateSdkWeexCompleted();
    }

    public void invokeOnAppStartAsync(DwdRiderApplication application, ITTSAdapter mITTSAdapter, boolean isMiniAppEnable){

        // Reuses the ConfigService registered by invokeOnAppCreated when it exists; otherwise it
        // registers and initializes one here, so this works even if the app-creation setup did not
        // run.
        DwdConfigService mRenderConfig = (DwdConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (mRenderConfig == null) {
            mRenderConfig = createDwdConfigService(application);
        }
        if (mRenderConfig != null) {
            // The flag only chooses initAsync over init; both receive the same arguments.
            if (isMiniAppEnable) {
                OperateSDK.getInstance().initAsync(mRenderConfig, mITTSAdapter, null, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_ID", "", R.drawable.dwd_logo, "com.weldaro.rider");
            } else {
                OperateSDK.getInstance().init(mRenderConfig, mITTSAdapter, null, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_ID", "", R.drawable.dwd_logo, "com.weldaro.rider");
            }
        }
    }

    /**
     * 登录后异步完成SDK登录
     */
    public void invokeAfterLogin(){
        // Depends on ConfigService already being registered; without it, or without a context,
        // nothing happens: no login, no pop layer and no JS runner.
        final DwdConfigService mRenderConfig = (DwdConfigService) ServiceContainer.getInstance().getService("ConfigService");

        if (mRenderConfig == null || mRenderConfig.context == null) {
            return;
        }

        // 异步登录
        new Thread(() -> {
            // Rider and city ids are read inside the background thread at login time and passed to
            // the SDK as app parameters.
            final Map<String, String> appParams = new HashMap<>();
            appParams.put("riderId", DwdRiderApplication.getInstance().getRiderId());
            appParams.put("dwdCityCode",DwdRiderApplication.getInstance().getCityId());
            OperateSDK.getInstance().login(mRenderConfig.context, new IAccountService.LoginCallback() {
                @Override
                public void onSuccess() {
                    // A successful login triggers the SLS diagnosis config fetch from this
                    // callback; a failed login is ignored.
                    getSlsNetConfig(mRenderConfig.context);
                }

                @Override
                public void onFail(String module, String errorMsg) {

                }
            }, appParams);
            // Runs on the same background thread right after login is called.
            OctansManager.handleRecoder(DwdRiderApplication.getInstance());
        }).start();

        // 初始化poplayer
        OperateSDK.getInstance().initPoplayer(mRenderConfig.application);
    
        // These lines run on the calling thread without waiting for the login thread, so they can
        // finish before login does; each call replaces any earlier runner.
        jsRunner = new DefaultJSRunnerImpl();
        OperateSDK.getInstance().initJsRunnerManager(mRenderConfig, jsRunner);
    }

    /**
     * 获取SLS网络诊断配置
     */
    final void getSlsNetConfig(Context context) {
        try {
            // The config's page_url field holds a JSON object string, e.g.
            // {"isSimpleMode":true,"configUrl":"..."}; a missing config or an empty value ends the
            // method here with no changes.
            ConfigModel configModel = ConfigCenter.getConfigByHandleNameAndKey(context, "config-center", "sls_net_config");
            if (configModel == null || TextUtils.isEmpty(configModel.getPage_url())) {
                return;
            }

            String pageUrl = configModel.getPage_url();
            JSONObject json = JSON.parseObject(pageUrl);
            if (json != null) {
                // isSimpleMode is optional: when it is absent the diagnose SDK's current mode is
                // left alone, whereas configUrl is passed even when it is absent, as null.
                Boolean isSimpleMode = json.getBoolean("isSimpleMode");
                if (isSimpleMode != null) {
                    DiagnoseSDK.instance().setSimpleMode(isSimpleMode);
                }
                String configUrl = json.getString("configUrl");
                DiagnoseSDK.instance().updateSlsNetConfig(configUrl);
            }
        } catch (Exception e) {
            // Any parse or SDK error is logged and swallowed, so the login success callback never
            // throws from here.
            CNLog.e("OperateDomainManager", Log.getStackTraceString(e));
        }
    }


    /**
     * Attaches the application context and registers ConfigService as a single-instance service
     * under the key the other methods look up, then initializes the instance the container
     * returns.
     */
    private DwdConfigService createDwdConfigService (DwdRiderApplication application) {
        if (application == null) {
            return null;
        }
        ServiceContainer.attachApplicationContext(application);
        ServiceContainer.getInstance().registerService("ConfigService",
                DwdConfigService.class, LaunchType.Single);
        DwdConfigService mRenderConfig = (DwdConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if(mRenderConfig != null){
            mRenderConfig.init(application);
        }
        return mRenderConfig;
    }

    /**
     * A plain substring test anywhere in the URL: a URL with the query isWindvane=true returns
     * true; isWindvane=false, null or empty returns false.
     */
    private boolean isNewWindvaneUrl(String url) {
    if (!TextUtils.isEmpty(url)) {
        if (url.contains("isWindvane=true")) {
            return true;
        } else {
            return false;
        }
    }
    return false;
}

    /**
     * False until invokeAfterLogin has created the runner; after that it returns whatever the
     * runner reports.
     */
    public boolean isJSRunnerRenderSuccess(){
        return jsRunner != null && jsRunner.isRenderSuccess();
    }

}
