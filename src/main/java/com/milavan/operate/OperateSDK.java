package com.milavan.operate;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.milavan.bgx.bgxcommon.AbsConfig;
import com.milavan.one.hybrid.common.base.ITTSAdapter;
import com.milavan.operate.listener.WeexRouterListener;
import com.milavan.sdk.common.weex.extend.DefaultJSRunnerImpl;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.wireless.common.service.account.IAccountService;

import java.util.HashMap;
import java.util.Map;

/**
 * The operate domain's SDK: it takes the host's config service and domain names, its Weex router
 * listener, the TTS engine and the app's sharing ids, logs the rider into the operate domain, and
 * watches the network and the battery saver for the operate pages.
 */
public class OperateSDK {

    private static final String TAG = "OperateSDK";
    /** Config center entry that names the JS runner's bundle. */
    static final String JS_RUNNER_KEY = "operate_js_runner";

    private static final OperateSDK INSTANCE = new OperateSDK();

    private CustomOperateConfig customOperateConfig = new CustomOperateConfig();
    private AbsConfig config;
    private boolean weexReady;
    private WeexRouterListener routerListener;
    private BroadcastReceiver networkReceiver;
    private volatile boolean networkAvailable = true;
    private ITTSAdapter ttsAdapter;
    private String wechatAppId;
    private String wechatAppSecret;
    private String shareScheme;
    private int appLogo;
    private String appPackage;
    private volatile boolean inited;
    private final Map<String, String> loginParams = new HashMap<>();
    private volatile boolean loggedIn;
    private Application poplayerApplication;
    private DefaultJSRunnerImpl jsRunner;

    public static OperateSDK getInstance() {
        return INSTANCE;
    }

    private OperateSDK() {
    }

    /** A null config keeps the current domain names. */
    public void setCustomOperateConfig(CustomOperateConfig operateConfig) {
        if (operateConfig != null) {
            customOperateConfig = operateConfig;
        }
    }

    public void initWeex(AbsConfig config) {
        if (config == null) {
            return;
        }
        this.config = config;
        weexReady = true;
    }

    public void initRouter(AbsConfig config, WeexRouterListener listener) {
        if (config == null) {
            return;
        }
        this.config = config;
        this.routerListener = listener;
    }

    /** Registers once for connectivity changes; later calls keep the first receiver. */
    public void observeNetWorkState(Context context) {
        if (context == null || networkReceiver != null) {
            return;
        }
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                networkAvailable = info != null && info.isConnected();
            }
        };
        context.getApplicationContext().registerReceiver(networkReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Takes the TTS engine, the account observer (may be null), the WeChat app id and secret, the
     * share scheme, the app logo and the app package; the SDK counts as set up afterwards.
     */
    public void init(AbsConfig config, ITTSAdapter ttsAdapter, Object accountObserver, String wechatAppId,
                     String wechatAppSecret, String shareScheme, int appLogo, String appPackage) {
        if (config == null) {
            return;
        }
        synchronized (this) {
            this.config = config;
            this.ttsAdapter = ttsAdapter;
            this.wechatAppId = wechatAppId;
            this.wechatAppSecret = wechatAppSecret;
            this.shareScheme = shareScheme;
            this.appLogo = appLogo;
            this.appPackage = appPackage;
            inited = true;
        }
    }

    /** As init, on a worker thread. */
    public void initAsync(final AbsConfig config, final ITTSAdapter ttsAdapter, final Object accountObserver,
                          final String wechatAppId, final String wechatAppSecret, final String shareScheme,
                          final int appLogo, final String appPackage) {
        new Thread(() -> init(config, ttsAdapter, accountObserver, wechatAppId, wechatAppSecret, shareScheme,
                appLogo, appPackage), "operate-init").start();
    }

    public boolean isInited() {
        return inited;
    }

    /**
     * Logs the rider named in appParams ("riderId") into the operate domain and, before telling the
     * callback, fills the config center's device copy with the entries of the host's config center
     * domain for this rider (a gateway call on the calling thread). Refused before the config
     * service is set up and for a missing rider id.
     */
    public void login(Context context, IAccountService.LoginCallback callback, Map<String, String> appParams) {
        String riderId = appParams == null ? null : appParams.get("riderId");
        if (context == null || config == null) {
            loggedIn = false;
            if (callback != null) callback.onFail("operate", "config service not set up");
            return;
        }
        if (TextUtils.isEmpty(riderId)) {
            loggedIn = false;
            if (callback != null) callback.onFail("operate", "no rider");
            return;
        }
        synchronized (loginParams) {
            loginParams.clear();
            loginParams.putAll(appParams);
        }
        ConfigCenter.update(context, customOperateConfig.configCenterDomain, appParams);
        loggedIn = true;
        if (callback != null) callback.onSuccess();
    }

    public void initPoplayer(Application application) {
        if (application != null) {
            poplayerApplication = application;
        }
    }

    /**
     * Hands the runner the bundle named by the config center; without one the runner has nothing
     * to render and reports no success.
     */
    public void initJsRunnerManager(AbsConfig config, DefaultJSRunnerImpl runner) {
        if (config == null || runner == null) {
            return;
        }
        jsRunner = runner;
        ConfigModel model = ConfigCenter.getConfigByHandleNameAndKey(config.context, "config-center", JS_RUNNER_KEY);
        String bundle = model == null ? null : model.getPage_url();
        runner.setBundleUrl(bundle);
        if (TextUtils.isEmpty(bundle) || !weexReady) {
            runner.onRenderFinished(false);
        }
    }

    /** Tells the rider, once per call, when the battery saver is on (it slows location updates). */
    public void checkAndShowLPMode(Activity activity) {
        if (activity == null || activity.isFinishing() || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        if (pm != null && pm.isPowerSaveMode()) {
            Log.i(TAG, "power save mode on");
            Toast.makeText(activity, com.weldaro.rider.R.string.operate_low_power_tip, Toast.LENGTH_LONG).show();
        }
    }
}
