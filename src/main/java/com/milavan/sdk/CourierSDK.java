package com.milavan.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5ServiceUtils;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.milavan.sdk.common.SDKEnv;
import com.milavan.sdk.common.model.SDKType;
import com.milavan.sdk.compat.IBlackBoxes;
import com.milavan.login.LoginManager;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.router.RouterPresenter;
import com.milavan.sdk.router.routes.URLMaps;
import com.milavan.sdk.top.HttpEngine;
import com.milavan.sdk.user.account.AccountService;
import com.milavan.sdk.user.account.BaseAccountService;
import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.entity.ConfigData;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.entity.UserInfo;
import com.milavan.wireless.cntop.service.TopService;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.SimpleLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Root of the bundled courier SDK. It is made on first use from the app-wide MilavanConfig (set at
 * start-up by MilavanMiddleWare.init), keeps the SDK's preferences, the server-time deviation, the
 * activities opened while it runs and the hooks the host hands it (black boxes, order contact).
 */
public class CourierSDK {

    public static final String SDK_VERSION = "1.0.0";
    private static final String PREFERENCES = "courier_sdk";
    private static final String KEY_SECURITY_RULE = "security_rule";
    private static final String KEY_CONFIG_DATA = "config_data";
    private static final String HOME_URL_KEY = "taking_home";

    private static volatile CourierSDK sInstance;

    private final Context mContext;
    private final List<Activity> mActivities = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile long mDeviation;
    private IBlackBoxes mBlackBoxes;
    private com.milavan.sdk.common.helper.IAppMessager mAppMessager;
    private OrderContactContract mOrderContactContract;
    private int mOrderNumber;
    private RequestQueue mRequestQueue;
    private volatile AccountService mAccountService;
    private RouterPresenter mRouterPresenter;

    /** Lets the host send messages to or call the receivers of several orders at once. */
    public interface OrderContactContract {
        void sendMessgaeOrCallPhone(String action, Map<String, String> orderPhones);
    }

    private CourierSDK(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (mContext instanceof Application) {
            ((Application) mContext).registerActivityLifecycleCallbacks(new ActivityTracker());
        }
    }

    public static CourierSDK instance() {
        if (sInstance == null) {
            synchronized (CourierSDK.class) {
                if (sInstance == null) {
                    MilavanConfig config = MilavanConfig.getInstance();
                    if (config == null || config.getApplication() == null) {
                        throw new IllegalStateException("CourierSDK used before MilavanMiddleWare.init");
                    }
                    sInstance = new CourierSDK(config.getApplication());
                }
            }
        }
        return sInstance;
    }

    public Context getApplicationContext() {
        return mContext;
    }

    public SDKEnv getSdkEnv() {
        MilavanEnv env = config().getEnv();
        if (env == MilavanEnv.DAILY) {
            return SDKEnv.DAILY;
        }
        if (env == MilavanEnv.PREPARE) {
            return SDKEnv.PRE_ONLINE;
        }
        return SDKEnv.ONLINE;
    }

    public SDKType getSdkType() {
        return SDKType.All;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public String getAppVersion() {
        return config().getAppVersion();
    }

    public String getAppKey() {
        return config().getAppKey();
    }

    public String getChannel() {
        return config().getChannel();
    }

    public boolean isDebug() {
        return config().isDebug();
    }

    /** The SDK runs inside the rider app, not inside the courier or Debang apps. */
    public boolean isCourierAPP() {
        return false;
    }

    public boolean isDebangAPP() {
        return false;
    }

    /** True for a second-party host, which signs without the image auth code. */
    public boolean is2RD() {
        return false;
    }

    public String getHomeUrlKey() {
        return HOME_URL_KEY;
    }

    /** The SDK's shared Volley queue, made on first use. */
    public synchronized RequestQueue requestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mContext);
        }
        return mRequestQueue;
    }

    /**
     * The account store (sessions and users of the signed-in courier): the SDK's
     * BaseAccountService, made on first use together with the login module it signs in through.
     */
    public AccountService accountService() {
        if (mAccountService == null) {
            synchronized (this) {
                if (mAccountService == null) {
                    // the login module the store signs in through, on the SDK's gateway engine
                    LoginManager.instance().initSDK(mContext, getHttpEngine(), getAppVersion(), getSdkEnv() == SDKEnv.DAILY);
                    mAccountService = new BaseAccountService(mContext);
                }
            }
        }
        return mAccountService;
    }

    public void setAccountService(AccountService accountService) {
        mAccountService = accountService;
    }

    /** The gateway (TOP) engine the SDK's API calls run through. */
    /**
     * The route table's keeper, made on first use for the signed-in user: it sets up Phoenix's
     * interceptors and applies the preset and cached routes.
     */
    public synchronized RouterPresenter getRouterPresenter() {
        if (mRouterPresenter == null) {
            User user = accountService().userInfo();
            String userId = user == null || user.getUserId() == null ? "" : user.getUserId();
            mRouterPresenter = new RouterPresenter(mContext, userId);
            mRouterPresenter.initAndLoadCache();
        }
        return mRouterPresenter;
    }

    public HttpEngine getHttpEngine() {
        return TopService.getInstance().getHttpEngin();
    }

    public SharedPreferences preferences() {
        return mContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** Server time: the local clock corrected by the last known deviation. */
    public long getCurrentTimeMillis() {
        return System.currentTimeMillis() + mDeviation;
    }

    public long getDeviation() {
        return mDeviation;
    }

    public void setDeviation(long deviation) {
        mDeviation = deviation;
    }

    /** The server's settings as last kept under "config_data" (JSON), or null when none were kept. */
    public ConfigData getConfigData() {
        String json = preferences().getString(KEY_CONFIG_DATA, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, ConfigData.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** The last location the location service (Locus) stored, or null before the first fix. */
    public SimpleLocation getLatestLocation() {
        return Locus.getLastLocation(mContext);
    }

    /** The H5 container's service, which opens H5 pages and keeps the page stack. */
    public H5Service getH5Service() {
        return H5ServiceUtils.getH5Service();
    }

    public boolean isLogin() {
        return accountService().isLogin();
    }

    /** Signs the courier's CP account in with its stored account data. */
    public void login(UserInfo userInfo, LoginListener listener) {
        accountService().login(mContext, userInfo, null, listener);
    }

    /** Clears the signed-in account. */
    public void logout() {
        accountService().logout();
    }

    /** Opens the page registered under this route key. */
    public void navigateToPage(Activity activity, String page) {
        Phoenix.navigation(activity, page).start();
    }

    /**
     * After an account step (phone, Alipay or device check) is done: the phone binding while the
     * courier has no phone number, else the home page.
     */
    public void checkAndNavigateContinue(Activity activity) {
        User user = accountService().userInfo();
        navigateToPage(activity, TextUtils.isEmpty(user.getPhone()) ? URLMaps.MOBILE_BIND : getHomeUrlKey());
    }

    /** Path of the security rule file the server delivered, or null when none is kept. */
    public String getSecurityRule() {
        return preferences().getString(KEY_SECURITY_RULE, null);
    }

    /** The host app's receiver of logout and kick messages, or null when it set none. */
    public com.milavan.sdk.common.helper.IAppMessager getAppMessager() {
        return mAppMessager;
    }

    public void setAppMessager(com.milavan.sdk.common.helper.IAppMessager appMessager) {
        mAppMessager = appMessager;
    }

    public IBlackBoxes getBlackBoxes() {
        return mBlackBoxes;
    }

    public void setBlackBoxes(IBlackBoxes blackBoxes) {
        mBlackBoxes = blackBoxes;
    }

    public OrderContactContract getOrderContactContract() {
        return mOrderContactContract;
    }

    public void setOrderContactContract(OrderContactContract contract) {
        mOrderContactContract = contract;
    }

    public void notifyOrderNumberChanged(int number) {
        mOrderNumber = number;
    }

    public int getOrderNumber() {
        return mOrderNumber;
    }

    /** Printing needs a live context and black boxes to sign the print request. */
    public boolean checkPrintContext(Context context, String bizCode) {
        if (context == null || TextUtils.isEmpty(bizCode)) {
            return false;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return false;
        }
        return mBlackBoxes != null;
    }

    public void toast(final String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
    }

    /** Finishes every activity opened while the SDK runs (e.g. when the user is kicked out). */
    public void finishActivityAll() {
        List<Activity> activities;
        synchronized (mActivities) {
            activities = new ArrayList<>(mActivities);
            mActivities.clear();
        }
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void clearActivityList() {
        synchronized (mActivities) {
            mActivities.clear();
        }
    }

    private MilavanConfig config() {
        MilavanConfig config = MilavanConfig.getInstance();
        if (config == null) {
            throw new IllegalStateException("MilavanConfig is not initialised");
        }
        return config;
    }

    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            synchronized (mActivities) {
                mActivities.add(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (mActivities) {
                mActivities.remove(activity);
            }
        }
    }
}
