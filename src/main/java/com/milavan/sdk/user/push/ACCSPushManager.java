/*
 * Sets up and drives the push side of the SDK: initialize builds one instance whose constructor
 * picks keys for the SDK environment, then sets up the CDSS keep-alive channel, the ACCS client
 * and Locus tracking. login binds the user to ACCS, CDSS and Locus, starts IM and registers a
 * fresh set of IACCSListener objects, and logout unbinds them and drops the listeners. Incoming
 * ACCS data reaches dispatchMessage, which hands the decoded text to the listeners. All state is
 * static, so initialize must run before login, logout or any send-to-app call, since these read
 * the stored context.
 */
package com.milavan.sdk.user.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import anet.channel.AwcnConfig;

import com.milavan.middleware.dorado.PhoneUtils;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.SDKEnv;
import com.milavan.sdk.common.helper.IAppMessager;
import com.milavan.sdk.common.model.KickedMsg;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.im.IMIniter;
import com.milavan.sdk.log.UploadLogActionListener;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.entity.User;
import com.milavan.wireless.cdss.AppLifecycle;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.DataUpdateRefreshListener;
import com.milavan.wireless.cdss.DoradoBuilder;
import com.milavan.wireless.cdss.core.channel.AccsChannel;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.LocusParams;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;
import com.taobao.accs.IAppReceiver;
import com.taobao.accs.ILoginInfo;
import com.taobao.accs.utl.ALog;
import com.taobao.weex.devtools.common.ProcessUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class ACCSPushManager {

    private static final String TAG = "ACCSPushManager";

    public static final String ACCS_KEY_DEBUG = "60030421";
    public static final String ACCS_KEY = "23419351";

    public static final String DORADO_GROUP_DIALY = "cpsdk_android_60030421_v1";
    public static final String DORADO_GROUP_PRERELEASE = "cpsdk_android_v1";
    public static final String DORADO_GROUP_ONLINE = "cpsdk_android_v1";

    public static final String ACCS_SERVICE_KEY_YIMA = "yima";
    public static final String ACCS_SERVICE_KEY_DORADO = "dorado";

    public static final int LOGOUT_KICK_BY_PHONE_BIND = 0;
    public static final int LOGOUT_BY_USER_SURE = 1;
    public static final int LOGOUT_KICK_BY_OTHER = 2;

    public static final String ACTION_BROAD_PUSH = "milavan.action.broadcast.push";
    public static final String ACTION_BROAD_CLEAR_USER = "milavan.action.broadcast.userinfo.clear";

    public static final String KEY_MSG = "push_msg";
    public static final String KEY_MSG_KICK = "push_msg_kick";

    private static ACCSPushManager instance;
    /**
     * Set by the constructor and null until initialize runs; login, logout and the send-to-app
     * methods all read it.
     */
    private static Context context;
    /**
     * Chosen in initAppkey and later handed to IMIniter in login.
     */
    private static SDKEnv stage;
    private static String appKey;
    private static String doradoGroup;
    /**
     * Looked up by its appKey tag after ACCSClient.init succeeds.
     */
    private static ACCSClient mAccsClient;
    /**
     * The listeners are iterated with for-each in dispatchMessage over a snapshot. A listener that
     * registers or unregisters from inside onData does not change the current dispatch.
     */
    private static final Vector<IACCSListener> accsListeners = new Vector<>();

    /**
     * Read from CourierSDK when this class is first loaded, so CourierSDK must be ready before any
     * member here is touched; used when binding the app and in log lines.
     */
    private static String channel = CourierSDK.instance().getChannel();

    /**
     * Maps each ACCS serviceId to the service class that handles it; the receiver gives this map
     * to ACCS through getService and getAllServices.
     */
    private static HashMap<String, String> serviceMap = new HashMap<>();

    // serviceId -> 处理该服务的 Service 类名
    static {
        serviceMap.put(ACCS_SERVICE_KEY_YIMA, ACCSService.class.getName());
        serviceMap.put(ACCS_SERVICE_KEY_DORADO, DoradoAccsService.class.getName());
    }

    /**
     * Receiver bound with the app in initACCS; apart from the two service lookups its callbacks
     * only log status codes, and its onData does not dispatch, so listeners are reached through
     * ACCSService.onData calling dispatchMessage.
     */
    private final static IAppReceiver iAppReceiver = new IAppReceiver() {

        @Override
        public void onData(String userId, String dataId, byte[] data) {
            Log.i(TAG, "ACCS ------> [消息]onData  s: " + userId + " ,s1: " + dataId + " ,bytes: " + new String(data));
        }

        @Override
        public void onBindApp(int errorCode) {
            Log.i(TAG, "ACCS ------> [初始化]onBindApp status: " + errorCode + " ,appKey: " + appKey);
        }

        @Override
        public void onUnbindApp(int errorCode) {
            Log.i(TAG, "ACCS ------> [注销] onUnbindApp  status: " + errorCode);
        }

        @Override
        public void onBindUser(String userId, int errorCode) {
            Log.i(TAG, "ACCS ------> [登录]onBindUser status: " + errorCode + "  ,uid: " + userId + " ,appKey: " + appKey + " ,channel: " + channel);
        }

        @Override
        public void onUnbindUser(int errorCode) {
            Log.i(TAG, "ACCS ------> [登出]onUnbindUser  status: " + errorCode);
        }

        @Override
        public void onSendData(String des, int errorCode) {
            Log.i(TAG, "ACCS ------> [发数据]onSendData status: " + errorCode + "  ,des: " + des);
        }

        @Override
        public String getService(String serviceId) {
            String serviceName = serviceMap.get(serviceId);
            Log.i(TAG, "ACCS ------> [服务]getService serviceId : " + serviceId + " ,name: " + serviceName);
            // An unknown serviceId gets null from the map and is returned as an empty string, e.g.
            // "other" yields "" while "dorado" yields the DoradoAccsService class name.
            return TextUtils.isEmpty(serviceName) ? "" : serviceName;
        }

        @Override
        public Map<String, String> getAllServices() {
            // Returns the static map itself, not a copy.
            return serviceMap;
        }
    };

    private ACCSPushManager() {
    }

    public static void initialize(Context context) {
        // Only the first call builds the instance; later calls, even with another context, change
        // nothing.
        if (instance == null) {
            instance = new ACCSPushManager(context);
        }
    }

    public static void registerListener(IACCSListener accsListener) {
        // Listeners are kept in registration order, which is the order dispatchMessage calls them
        // in.
        accsListeners.add(accsListener);
    }

    public static void unregisterListener(IACCSListener accsListener) {
        accsListeners.remove(accsListener);
    }

    public static void clearListener() {
        accsListeners.clear();
    }

    private ACCSPushManager(Context context) {
        // The order below matters: initAppkey fills appKey and doradoGroup, which initCDSS and
        // initACCS read, and initACCS also reads the static context set here.
        ACCSPushManager.context = context;
        initAppkey();
        initCDSS(context);
        initACCS();
        initOctans();
    }

    private static void initAppkey() {
        // DAILY gets the debug key and its own group; PRE_ONLINE, ONLINE and any other value share
        // ACCS_KEY and the same group string, differing only in stage.
        switch (CourierSDK.instance().getSdkEnv()) {
            case DAILY:
                appKey = ACCS_KEY_DEBUG;
                stage = SDKEnv.DAILY;
                doradoGroup = DORADO_GROUP_DIALY;
                break;
            case PRE_ONLINE:
                appKey = ACCS_KEY;
                stage = SDKEnv.PRE_ONLINE;
                doradoGroup = DORADO_GROUP_PRERELEASE;
                break;
            case ONLINE:
            default:
                appKey = ACCS_KEY;
                stage = SDKEnv.ONLINE;
                doradoGroup = DORADO_GROUP_ONLINE;
                break;
        }
    }

    private static void initACCS() {
        // Used as the public key setting for both the in-app and the channel connection; the
        // environment switch below can replace it.
        int inappPubKey = 11;
        final boolean isDebug = CourierSDK.instance().isDebug();
        ALog.setPrintLog(isDebug);
        anet.channel.util.ALog.setPrintLog(isDebug);
        ALog.setUseTlog(false);
        anet.channel.util.ALog.setUseTlog(false);
        // Branches on the ordinal, not the constant, so reordering the SDKEnv constants changes
        // which ACCS environment and hosts are used.
        int envOrdinal = CourierSDK.instance().getSdkEnv().ordinal();
        try {
            int environment;
            String inappHost;
            String channelHost;
            // 按 SDK 环境序号选择 ACCS 环境与域名
            switch (envOrdinal) {
                case 2:
                    environment = 2;
                    inappPubKey = 0;
                    inappHost = "acs.waptest.taobao.com";
                    channelHost = "acs.waptest.taobao.com";
                    break;
                case 1:
                    environment = 1;
                    inappHost = "acs.wapa.taobao.com";
                    channelHost = "acs.wapa.taobao.com";
                    break;
                // Any ordinal other than 1 or 2 selects environment 0, the only case with
                // different in-app and channel hosts.
                default:
                    environment = 0;
                    inappHost = "cainiaoacs.m.taobao.com";
                    channelHost = "cainiaojmacs.m.taobao.com";
                    break;
            }
            ACCSClient.setEnvironment(context, environment);

            AwcnConfig.setAccsSessionCreateForbiddenInBg(false);

            // With is2RD the auto code is null; otherwise a fixed code is passed.
            final String autoCode = CourierSDK.instance().is2RD() ? null : "0d18";

            final AccsClientConfig config = new AccsClientConfig.Builder()
                    .setAppKey(appKey)
                    .setAutoCode(autoCode)
                    .setConfigEnv(environment)
                    .setInappPubKey(inappPubKey)
                    .setChannelPubKey(inappPubKey)
                    .setInappHost(inappHost)
                    .setChannelHost(channelHost)
                    .setAutoUnit(false)         // 是否使用Unit
                    .setTag(appKey)
                    .build();
            // The client is registered under the config tag, which is appKey, so getAccsClient
            // looks it up by that same tag before the app is bound with the channel and receiver.
            ACCSClient.init(context, config);
            mAccsClient = ACCSClient.getAccsClient(config.getTag());
            mAccsClient.bindApp(channel, iAppReceiver);
            if (isDebug) {
                android.util.Log.e(TAG, "initACCS:  pid " + android.os.Process.myPid());
                android.util.Log.e(TAG, "initACCS:  pid " + ProcessUtil.getProcessName());
            }
        } catch (AccsException e) {
            // The exception is only printed. mAccsClient then stays null, and login and logout
            // skip the ACCS calls.
            e.printStackTrace();
        }
    }

    /**
     * Configures Locus to report through the private_cdss transfer type with a keep-alive
     * notification and active location; tracking itself starts only in login through
     * Locus.startTrack.
     */
    private void initOctans() {
        if (CourierSDK.instance().isDebug()) {
            Locus.openLog(context);
        }

        LocusParams octansParams = new LocusParams();
        /**
         * 设置数据传输通道
         */
        octansParams.setTransferType("private_cdss");
        /**
         * 前台服务保活
         */
        octansParams.setOpenNotificationKeepAlive(true);
        /**
         * 定位的消息是否显示在任务栏
         */
        octansParams.setDisplayReportMessage(false);
        /**
         * 是否开启主动定位功能
         */
        octansParams.setOpenLocation(true);
        /**
         * 定位回调间隔
         */
        int trackInterval = 10;
        octansParams.setTrackInterval(trackInterval);
        /**
         * 定位上报间隔
         */
        int reportinterval = 60;
        octansParams.setReportinterval(reportinterval);
        /**
         * 最大缓存定位数
         */
        long maxCacheLocationAmount = 500;
        octansParams.setMaxCacheLocationAmount(maxCacheLocationAmount);
        // The cast requires the application context to be an Application instance.
        Locus.init((Application) context.getApplicationContext(), "trail_orderdispatch_up", octansParams);
    }

    /**
     * user must be non-null because its id is read right away; session is read only when ACCS asks
     * for the sid.
     */
    public static void login(final Session session, final User user) {
        // Clearing first means each login leaves exactly these three listeners, even when login
        // runs again without a logout.
        clearListener();
        registerListener(new ACCSListener(context));
        registerListener(new UploadLogActionListener(context));  //上传日志
        registerListener(new Station20PushListener(context));

        // Without an ACCS client the push binding is skipped, but CDSS, Locus and IM are still set
        // up below.
        if (mAccsClient != null) {
            mAccsClient.bindUser(user.getUserId());
        }
        CDSSContext.bindUser(user.getUserId());
        // The refresh listener for this topic only logs; its refreshTime returns 2000.
        CDSS.addUpdateRefreshListener("delivery_msg_template", new DataUpdateRefreshListener() {
            @Override
            public void onRefresh() {
                android.util.Log.i(TAG, "dorado refresh event.");
            }

            @Override
            public int refreshTime() {
                return 2000;
            }
        });
        CDSS.initTopics("delivery_msg_template");

        Locus.startTrack(context);

        IMIniter.initImageLoader(context);
        IMIniter.initIMEngine(context, stage, user.getUserId());

        // Login info needs the client too, so the method ends here when there is no client.
        if (mAccsClient == null) {
            return;
        }
        // The anonymous ILoginInfo keeps the session and user objects and reads them on each call,
        // so it reports their values at the time ACCS asks, not at login.
        mAccsClient.setLoginInfo(new ILoginInfo() {
            @Override
            public String getSid() {
                final String sid = session.getSession();
                // Logs only whether a session id is present, never its value.
                Log.i(TAG, "accs login getSid, present: " + !TextUtils.isEmpty(sid));
                return sid;
            }

            @Override
            public String getUserId() {
                Log.i(TAG, "accs login getUserId: " + user.getUserId());
                return user.getUserId();
            }

            @Override
            public String getNick() {
                return user.getName();
            }

            @Override
            public String getEcode() {
                return null;
            }

            @Override
            public String getHeadPicLink() {
                return user.getAvatarUrl();
            }

            @Override
            public String getSsoToken() {
                return null;
            }

            @Override
            public boolean getCommentUsed() {
                return false;
            }
        });
    }

    /**
     * 退出登录
     * 解绑用户，不再接收push消息
     */
    public static void logout() {
        // Dropping the listeners first means any message dispatched after this point reaches none
        // of them.
        clearListener();
        if (mAccsClient != null) {
            mAccsClient.unbindUser();
        }
        CDSSContext.unbindUser();
        // Stops the tracking that login started with Locus.startTrack.
        Locus.endTrack(context);
        Log.i(TAG, "ACCS ---------> logout unbind user");
    }


    /**
     * Takes raw ACCS bytes, decodes them as UTF-8 and calls each listener with the text and
     * userId.
     */
    public static void dispatchMessage(final byte[] data, final String userId) {

        try {
            final String message = new String(data, "UTF-8");
            // Long messages are logged cut to 300 characters, e.g. a 1000-character payload logs
            // its first 300.
            Log.i(TAG, "ACCS ---------> onData:" + (message.length() > 300 ? message.substring(0, 300) : message));
            for (IACCSListener listener : accsListeners.toArray(new IACCSListener[0])) {
                listener.onData(message, userId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登出处理，直接发送消息到APP
     *
     * @param logoutType
     */
    public static void logoutAndSendToApp(int logoutType) {
        // Only types 1 and 2 produce a message; LOGOUT_KICK_BY_PHONE_BIND or any other value gives
        // null, which is then sent as a null extra.
        String dataString = getLogoutMsg(logoutType);
        logoutAndSendToApp(dataString);
    }

    public static void logoutAndSendToApp(String msg) {
        // Delivery is a direct call to the app's IAppMessager with a built Intent, not a system
        // broadcast; nothing happens when the app set no messager.
        IAppMessager messager = CourierSDK.instance().getAppMessager();
        if (messager != null) {
            Intent intent = new Intent(ACTION_BROAD_PUSH);
            intent.putExtra(KEY_MSG, msg);
            messager.onReceive(context, intent);
        }
    }

    public static void kickUserSendToApp(KickedMsg msg) {
        IAppMessager messager = CourierSDK.instance().getAppMessager();
        if (messager != null) {
            Intent intent = new Intent(ACTION_BROAD_PUSH);
            // Carries the KickedMsg under KEY_MSG_KICK instead of text under KEY_MSG, on the same
            // ACTION_BROAD_PUSH action.
            intent.putExtra(KEY_MSG_KICK, msg);
            messager.onReceive(context, intent);
        }
    }

    public static void clearUserSendToApp() {
        IAppMessager messager = CourierSDK.instance().getAppMessager();
        if (messager != null) {
            // Uses its own action and carries no extras.
            Intent intent = new Intent(ACTION_BROAD_CLEAR_USER);
            messager.onReceive(context, intent);
        }
    }

    /**
     * Builds a small JSON text with messageType 10000 and the given logoutType; for example type 2
     * gives the other-device alert ending in "logoutType":2.
     */
    public static String getLogoutMsg(int logoutType) {
        String msg = null;
        if (logoutType == LOGOUT_KICK_BY_OTHER) {
            msg = "{\"alertMsg\":\"已在其他设备登录\",\"messageType\":\"10000\",\"logoutType\":" + logoutType + "}";
        } else if (logoutType == LOGOUT_BY_USER_SURE) {
            msg = "{\"alertMsg\":\"用户注销登录\",\"messageType\":\"10000\",\"logoutType\":" + logoutType + "}";
        }
        return msg;
    }

    private void initCDSS(Context context) {
        if (CourierSDK.instance().isDebug()) {
        }
        AppLifecycle.enterForeground();
        // CDSS keeps its connection over ACCS under appKey, with a new DoradoAccsService as
        // receiver; this runs before initACCS, so the channel is configured before the ACCS client
        // exists.
        DoradoBuilder.getInstance()
                .setKeepAliveChannel(new AccsChannel(appKey))
                .setKeepAliveChannelReceiver(new DoradoAccsService());
        CDSSContext.init(context, doradoGroup);
        CDSSContext.utdid = Environment.deviceID(context);
        initCDSSParams();
    }

    private void initCDSSParams() {
        // Reports the SDK version as the app version, plus device model, brand and the channel as
        // ttid.
        CDSSContext.setAppVersion(CourierSDK.instance().getSdkVersion());
        CDSSContext.putKV("model", PhoneUtils.getModel());
        CDSSContext.putKV("brand", PhoneUtils.getBrand());
        CDSSContext.putKV("ttid", CourierSDK.instance().getChannel());
    }
}
