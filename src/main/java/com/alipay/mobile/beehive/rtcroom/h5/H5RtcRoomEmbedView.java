/*
 * Embeds a native RTC room view in an H5 page and relays messages between the page and that view.
 * getView loads the view only when the ARTVC bundle, whose name comes from the config service, is
 * installed; otherwise it starts a silent download and returns null. The view is built and
 * destroyed through a factory class found by reflection, and this class registers itself as the
 * view's message receiver. Page commands go through onReceivedMessage to the view, and the first
 * render message that carries a user id builds a RoomConfig for either the Alipay or the aliyun
 * server and configures the room. Native events go back to the page under a prefixed event name,
 * and the view reference is dropped on destroy.
 */
package com.alipay.mobile.beehive.rtcroom.h5;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseApi;
import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallback;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.rtcroom.RTCUtils;
import com.alipay.mobile.beehive.rtcroom.config.LayoutConfig;
import com.alipay.mobile.beehive.rtcroom.constants.RoomConfig;
import com.alipay.mobile.beehive.rtcroom.utils.BundleUtils;
import com.alipay.mobile.beehive.rtcroom.utils.InviteUserListener;
import com.alipay.mobile.beehive.rtcroom.utils.JSONUtils;
import com.alipay.mobile.beehive.rtcroom.utils.LogUtils;
import com.alipay.mobile.beehive.rtcroom.utils.MessageSendResultListener;
import com.alipay.mobile.beehive.rtcroom.utils.SnapShotListener;
import com.alipay.mobile.beehive.rtcroom.views.INativeMessageReceiver;
import com.alipay.mobile.beehive.rtcroom.views.IRtcRoomView;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappproxy.utils.TinyappUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class H5RtcRoomEmbedView extends BeeBaseEmbedView implements INativeMessageReceiver {
    private static final String          TAG                             = "H5RtcRoomEmbedView";
    /**
     * Config service key whose JSON value may name the bundle under "ARTVCBundle" then
     * "bundleName"; see getARTVCBundleName.
     */
    private static final String          CONFIG_KEY                      = "APMULTIMEDIA_ANDROID_ARTVC";
    /**
     * Default bundle name, used when the config is absent, has no usable name, or fails to parse.
     */
    public static final  String          RTC_BUNDLE_NAME                 = "mobile-artvcs-v7a";
    /**
     * Loaded by name at runtime. Both factory methods are invoked with a null receiver, so they
     * must be static: create takes a Context and destroy takes a primitive long.
     */
    private static final String          ROOM_VIEW_FACTORY_CLASS         = "com.alipay.mobile.beehive.rtcroom.h5.RoomViewFactory";
    private static final String          ROOM_VIEW_FACTORY_METHOD_CREATE = "createRoomView";
    private static final String          ROOM_VIEW_FACTORY_METHOD_DESTROY = "destroyRoomView";
    
    /**
     * Strong reference taken from the weak mContext in getView; createRoomView passes it to the
     * factory.
     */
    private Context       mmContext;
    /**
     * Stays null until the factory returns a view. Each message handler returns early while it is
     * null, and destroy clears it.
     */
    private IRtcRoomView roomView;
    /**
     * Set only after configRoom ran with a non-empty userId, so later render messages are ignored;
     * getView resets it.
     */
    private boolean      isRoomConfig = false; // 标识页面是否发起配置过

    /**
     * Room and invite type values accepted by onInviteUser; inviteType defaults to INVITE_TYPE_APP
     * and roomType to ROOM_TYPE_AUDIO_VIDEO.
     */
    private static final int ROOM_TYPE_AUDIO_VIDEO = 1; // 音视频通话
    private static final int ROOM_TYPE_AUDIO        = 2; // 语音通话
    private static final int INVITE_TYPE_WEB        = 0; // H5 页面邀请
    private static final int INVITE_TYPE_APP        = 1; // 小程序邀请
    
    /**
     * Prepended to native action names, so action "x" reaches the page as
     * "nbcomponent.rtc-room.x".
     */
    private static final String EVENT_PREFIX = "nbcomponent.rtc-room.";
    @Override
    public View getView(int width, int height, String url, String params,
                        Map<String, String> extraData) {
        super.getView(width, height, url, params, extraData);
        
        // Cleared on every getView so the view built here accepts a fresh render configuration.
        isRoomConfig = false;
        View rtcView = null;
        // mContext is a weak reference; once its target is gone no view can be built.
        if (mContext == null || mContext.get() == null) {
            LogUtils.d(TAG, "Context null ,return null!");
            return null;
        }
        
        mmContext = mContext.get();
        LogUtils.d(TAG, "Context = " + mmContext);
        
        String artvcBundleName = getARTVCBundleName();
        // When the bundle is missing, the download starts and this call returns null, so
        // "nbcomponent.canrender" is not sent this time.
        if (!BundleUtils.isRTCBundleExist(mmContext, artvcBundleName)) {
            LogUtils.d(TAG,"Bundle not exist,call download bundle.");
            silentDownloadBundle(mmContext, artvcBundleName);
        } else {
            LogUtils.d(TAG,"Bundle exist,check view exist.");
            // An existing roomView is reused across repeated getView calls; the receiver is
            // registered only when a new view is created.
            if (roomView == null) {
                createRoomView();
                if (roomView != null) {
                    roomView.setMessageReceiver(this);
                }
            }
            if (roomView != null) {
                rtcView = (View) roomView;
            }
        }
        // Tells the page it may now send render properties, but only when a view is actually
        // returned.
        if (rtcView != null) {
            sendMsgToH5("nbcomponent.canrender");
        }
        LogUtils.d(TAG, "getView### return = " + rtcView);
        return rtcView;
    }
    
    /**
     * Reflective creation. Any failure, such as the factory class missing or the result not being
     * an IRtcRoomView, is logged and leaves roomView unchanged.
     */
    private void createRoomView() {
        try {
            LogUtils.d(TAG, "createRoomView###");
            Class<?> clazz = Class.forName(ROOM_VIEW_FACTORY_CLASS);
            if (clazz != null) {
                Method method = clazz.getDeclaredMethod(ROOM_VIEW_FACTORY_METHOD_CREATE, Context.class);
                if (method != null) {
                    Object tmp = method.invoke(null, mmContext);
                    if (tmp != null) {
                        roomView = (IRtcRoomView) tmp;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
    }
    
    private void silentDownloadBundle(final Context context, String bundle) {
        LogUtils.d(TAG, "silentDownloadBundle###");
        // The callbacks only manage a progress dialog. It is shown on start and dismissed on
        // cancel, failure or finish, and only when the context is an ActivityResponsable. Nothing
        // here builds the view after the download.
        DynamicReleaseCallback callBack = new DynamicReleaseCallback() {
            @Override
            public void onCancelled() {
                super.onCancelled();
                LogUtils.d(TAG, "onCancelled###");
                if (context instanceof ActivityResponsable) {
                    ((ActivityResponsable) context).dismissProgressDialog();
                }
            }
            
            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                LogUtils.d(TAG, "onFailed###");
                if (context instanceof ActivityResponsable) {
                    ((ActivityResponsable) context).dismissProgressDialog();
                }
            }
            
            @Override
            public void onFinish() {
                super.onFinish();
                LogUtils.d(TAG, "onFinish###");
                if (context instanceof ActivityResponsable) {
                    ((ActivityResponsable) context).dismissProgressDialog();
                }
            }
            
            @Override
            public void onStart(List<String> installSplitNames, List<Long> sizes, long downloadSize) {
                super.onStart(installSplitNames, sizes, downloadSize);
                if (context instanceof ActivityResponsable) {
                    ((ActivityResponsable) context).showProgressDialog("下载依赖库...", false, null);
                }
            }
        };
        
        // The bundle name is the one from getARTVCBundleName, so the config override applies to
        // downloads too.
        DynamicReleaseApi.getInstance(context).requireBundle(bundle, callBack);
    }
    
    @Override
    public void onReceivedMessage(String action, JSONObject data, final H5BridgeContext bridgeContext) {
        LogUtils.d("H5RtcRoomEmbedView[DOWN]", "onReceivedMessage, actionType=" + action + ", data=" + data);
        // Messages are dropped with no bridge reply when there is no view or no action.
        if (roomView == null || TextUtils.isEmpty(action)) {
            return;
        }
        try {
            // Actions that reply through their own callbacks clear this flag so the page gets
            // exactly one answer. Unknown actions match no case and still get a success reply.
            boolean needNotifySucccess = true;
            switch (action) {
                case "start":
                    roomView.start();
                    break;
                case "mute":
                    // A "mute" without a "muted" key changes nothing but still replies success;
                    // "audioMode" and "enableCamera" behave the same way.
                    if (data != null && data.containsKey("muted")) {
                        boolean muted = data.getBooleanValue("muted");
                        roomView.mute(muted);
                    }
                    break;
                case "stop":
                    roomView.stop();
                    break;
                case "switchCamera":
                    roomView.switchCamera();
                    break;
                case "audioMode":
                    if (data != null && data.containsKey("mode")) {
                        int mode = data.getIntValue("mode");
                        roomView.setAudioMode(mode);
                    }
                    break;
                case "showDebugInfo":
                    roomView.enableDebug();
                    break;
                case "enableCamera":
                    if (data != null && data.containsKey("enable")) {
                        boolean enable = data.getBooleanValue("enable");
                        // The camera switch goes to the static RTCUtils helper, not to roomView.
                        if (enable) {
                            RTCUtils.enableCamera(true);
                        } else {
                            RTCUtils.enableCamera(false);
                        }
                    }
                    break;
                case "sendMessage":
                    needNotifySucccess = false;
                    onSendMessageCalled(data, bridgeContext);
                    break;
                case "inviteUser":
                    needNotifySucccess = false;
                    onInviteUser(data, bridgeContext);
                    break;
                case "snapshot":
                    needNotifySucccess = false;
                    doSnapshot(data, bridgeContext);
                    break;
                case "showPreView":
                    needNotifySucccess = false;
                    doSwitchMainWindow(data, bridgeContext);
                    break;
                case "startScreenCapture":
                    needNotifySucccess = false;
                    // The view receives the bridge context and answers the page itself, so no
                    // success is sent here.
                    roomView.startScreenCapture(bridgeContext);
                    break;
                case "stopScreenCapture":
                    roomView.stopScreenCapture();
                    break;
            }
            if (needNotifySucccess) {
                notifySuccess(bridgeContext);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            bridgeContext.sendError(H5Event.Error.UNKNOWN_ERROR.ordinal(),
                    H5Event.Error.UNKNOWN_ERROR.name());
        }
    }
    
    private void doSwitchMainWindow(JSONObject data, H5BridgeContext bridgeContext) {
        // A null data object or an empty "userId" is rejected; otherwise the view replies through
        // the bridge context.
        if (data == null || TextUtils.isEmpty(data.getString("userId"))) {
            LogUtils.d(TAG, "showPreView param invalid.");
            bridgeContext.sendError(H5Event.Error.INVALID_PARAM.ordinal(), "showPreView param invalid（UID NULL）.");
        } else {
            roomView.switchMainWindow(data.getString("userId"), bridgeContext);
        }
    }
    
    private void doSnapshot(JSONObject data, final H5BridgeContext bridgeContext) {
        // "uid" and "feedId" are optional and are passed on as null when absent.
        String uid = null;
        String feedId = null;
        if (data != null) {
            uid = data.getString("uid");
            feedId = data.getString("feedId");
        }
        SnapShotListener listener = new SnapShotListener() {
            @Override
            public void onSnapshot(int result, String message, String filePath, String feedId, String uid) {
                JSONObject data = new JSONObject();
                // A negative result is a failure and carries the code and message; zero or above
                // returns the snapshot path as "apFilePath".
                if (result < 0) {
                    data.put("success", false);
                    data.put("error", result);
                    data.put("errorMessage", message);
                } else {
                    data.put("success", true);
                    data.put("apFilePath", filePath);
                }
                LogUtils.d(TAG, "notify onSnapshot : " + data);
                bridgeContext.sendBridgeResult(data);
            }
        };
        roomView.snapshot(uid, feedId, listener);
    }
    
    private void onSendMessageCalled(JSONObject data, final H5BridgeContext bridgeContext) {
        // The message text and at least one user id are required, and both missing cases answer
        // INVALID_PARAM.
        if (data == null) {
            LogUtils.d(TAG, "sendMessage data null.");
            bridgeContext.sendError(H5Event.Error.INVALID_PARAM.ordinal(),
                    H5Event.Error.INVALID_PARAM.name());
            return;
        }
        String message = JSONUtils.getString(data, "message");
        List<String> userIds = new LinkedList<>();
        JSONArray array = data.getJSONArray("userIds");
        if (array != null && !array.isEmpty()) {
            for (Object object : array) {
                // Each element is turned into a string, so [123, "abc"] gives "123" and "abc", and
                // a null element becomes "null".
                userIds.add(String.valueOf(object));
            }
        }
        if (TextUtils.isEmpty(message) || userIds.isEmpty()) {
            LogUtils.d(TAG, "sendMessage param invalid.");
            bridgeContext.sendError(H5Event.Error.INVALID_PARAM.ordinal(),
                    H5Event.Error.INVALID_PARAM.name());
            return;
        }
        roomView.sendMessage(userIds, message, new MessageSendResultListener() {
            @Override
            public void onMessageSendResult(int result, String message, long msgId) {
                JSONObject data = new JSONObject();
                // Same result convention as snapshot: a negative result means failure, anything
                // else is success.
                if (result < 0) {
                    data.put("success", false);
                    data.put("error", result);
                    data.put("errorMessage", message);
                } else {
                    data.put("success", true);
                }
                LogUtils.d(TAG, "notify onMessageSendResult : " + data);
                bridgeContext.sendBridgeResult(data);
            }
        });
    }
    
    /**
     * @param data
     *      "page": string, 必填，跳转地址
     *      "params": JSONObject, 必填
     *      "inviteUid": string, 必填，被邀请人的UID
     *      "inviteType": int, 邀请类型: WEB = 0 , APP = 1，默认 1
     *      "roomType": int, 房间类型: AUDIO_VIDEO = 1, AUDIO = 2，默认 1
     *      "nickName": string, 必填，昵称
     *      
     * @param bridgeContext
     */
    private void onInviteUser(JSONObject data, final H5BridgeContext bridgeContext) {
        // Validation fails fast with INVALID_PARAM before anything reaches the view.
        if (data == null) {
            LogUtils.d(TAG, "inviteUser data null.");
            bridgeContext.sendError(H5Event.Error.INVALID_PARAM.ordinal(),
                    H5Event.Error.INVALID_PARAM.name());
            return;
        }
        
        String page = JSONUtils.getString(data, "page");
        String inviteUid = JSONUtils.getString(data, "inviteUid");
        int inviteType = JSONUtils.getInt(data, "inviteType", INVITE_TYPE_APP);
        String nickName = JSONUtils.getString(data, "nickName");
        JSONObject params = data.getJSONObject("params");
        int roomType = JSONUtils.getInt(data, "roomType", ROOM_TYPE_AUDIO_VIDEO);
        
        // Out-of-range types are rejected, for example inviteType 2 or roomType 3. The nickName
        // emptiness check comes before trim so a null name never reaches trim(), and a name of
        // only spaces is rejected.
        if (TextUtils.isEmpty(inviteUid)
                || TextUtils.isEmpty(page) || params == null
                || (inviteType != INVITE_TYPE_APP && inviteType != INVITE_TYPE_WEB)
                || (roomType != ROOM_TYPE_AUDIO_VIDEO && roomType != ROOM_TYPE_AUDIO)
                || TextUtils.isEmpty(nickName) || TextUtils.isEmpty(nickName.trim())) {
            LogUtils.d(TAG, "inviteUser, invalid data");
            bridgeContext.sendError(H5Event.Error.INVALID_PARAM.ordinal(),
                    H5Event.Error.INVALID_PARAM.name());
            return;
        }
        
        roomView.inviteUser(inviteUid, nickName, inviteType, roomType, page, params, new InviteUserListener() {
            @Override
            public void onInviteUserResponse(final String taskId, final int errorCode, final String msg) {
                LogUtils.d(TAG, "onInviteResponse, taskId=" + taskId + ", code=" + errorCode + ", message=" + msg);
                // A null taskId is reported as not being in a room. Error code 0 is success, and
                // any other code is passed to the page unchanged.
                if (taskId == null) {
                    bridgeContext.sendError(H5Event.Error.INVALID_PARAM.ordinal(), 
                            "You must joined/created room");
                } else if (errorCode == 0) {
                    bridgeContext.sendSuccess();
                } else {
                    bridgeContext.sendError(errorCode, msg);
                }
            }
        });
    }
    
    
    @Override
    public void onReceivedRender(final JSONObject jsonObject, H5BridgeContext bridgeContext) {
        LogUtils.d("H5RtcRoomEmbedView[DOWN]", "onReceivedRender, keys="
                + (jsonObject != null ? jsonObject.keySet() : null));
        // No bridge reply is sent on these early returns.
        if (roomView == null || jsonObject == null) {
            LogUtils.e("H5RtcRoomEmbedView[DOWN]", "onReceivedRender, roomView is null!");
            return;
        }
        
        if (isRoomConfig) {
            LogUtils.d(TAG, "Render before, ignore renderMsg.");
            return;
        }
        
        // "serverType" is stripped from extraInfo before getRoomConfig reads extraInfo into the
        // config.
        removeServerType(jsonObject);

        String appId = "";
        String appVersion = "";
        String appName = "";
        // App info comes from the hosting page's parameters; it stays as empty strings when the
        // page reference is gone.
        if (mH5Page != null && mH5Page.get() != null) {
            appId = H5Utils.getString(mH5Page.get().getParams(), "appId");
            appVersion = H5Utils.getString(mH5Page.get().getParams(), "appVersion");
            appName = TinyappUtils.getAppName(appId, mH5Page.get());
        }
        LogUtils.d(TAG, "onReceivedRender, appId=" + appId + ", appVersion=" + appVersion + ", appName=" + appName);
        roomView.setAppInfo(appId, appVersion, appName);

        //1 init room config
        RoomConfig config = getRoomConfig(jsonObject, appId);
        
        //2 init layout config
        LayoutConfig layoutConfig = new LayoutConfig();

        //3 config room
        roomView.configRoom(config, layoutConfig);
        // A render without a userId leaves the flag false, so a later render message can configure
        // the room again.
        isRoomConfig = !TextUtils.isEmpty(config.userID);
    }

    private void removeServerType(JSONObject jsonObject) {
        JSONObject extraInfo = jsonObject.getJSONObject("extraInfo");
        if (extraInfo != null) {
            extraInfo.remove("serverType");
        }
    }

    /**
     * Each optional field is read with the RoomConfig's own default as fallback, so missing keys
     * keep the defaults.
     */
    private RoomConfig getRoomConfig(JSONObject jsonObject, String appId) {
        LogUtils.d(TAG, "Render params keys = " + jsonObject.keySet());
        
        JSONObject extraInfo = jsonObject.getJSONObject("extraInfo");

        // 判断服务端，阿里云 or 支付宝
        boolean isAliPay = isServerTypeAliPay(extraInfo);

        RoomConfig config = new RoomConfig();
        config.isEnvAlipay = isAliPay;
        config.extraInfo = JSONUtils.getMap(jsonObject, "extraInfo");
        config.userID = JSONUtils.getString(jsonObject, "userId");
        // Must run after userID and extraInfo are set, because the aliyun branch copies userID
        // into aliyunInfo and both branches read or write config.extraInfo.
        pendingServerType(jsonObject, isAliPay, config);
        config.muted = JSONUtils.getBoolean(jsonObject, "mute", config.muted);
        config.resolution = JSONUtils.getInt(jsonObject, "resolution", config.resolution);
        config.fps = JSONUtils.getInt(jsonObject, "fps", config.fps);
        config.autoPlay = JSONUtils.getBoolean(jsonObject, "autoplay", config.autoPlay);
        config.debug = JSONUtils.getBoolean(jsonObject, "debug", config.debug);
        config.record = JSONUtils.getBoolean(jsonObject, "record", config.record);

        config.enableCamera = JSONUtils.getBoolean(jsonObject, "enableCamera", config.enableCamera);

        config.minBitrate = JSONUtils.getInt(jsonObject, "minBitrate", config.minBitrate);
        config.maxBitrate = JSONUtils.getInt(jsonObject, "maxBitrate", config.maxBitrate);

        config.memberType = JSONUtils.getInt(jsonObject, "memberType", config.memberType);

        config.renderType = JSONUtils.getInt(jsonObject, "renderType", config.renderType);
        config.maxPlayerCount = JSONUtils.getInt(jsonObject, "maxPlayerCount", config.maxPlayerCount);

        config.externalBizName = JSONUtils.getString(extraInfo, "bizName");
        config.externalSubBiz = JSONUtils.getString(extraInfo, "subBiz");

        // The mini app id is added under "tinyappId", creating the map first when the page sent no
        // extraInfo.
        if (!TextUtils.isEmpty(appId)) {
            if (config.extraInfo == null) {
                config.extraInfo = new HashMap<>();
            }
            config.extraInfo.put("tinyappId", appId);
        }
        return config;
    }

    /**
     * <pre>PRIMARY KEY 场景
     * new：accessKey = privateMapKey, password = token
     * old：accessKey = token, password = sign
     * </pre>
     */
    private void pendingServerType(JSONObject jsonObject, boolean isAliPay, RoomConfig config) {
        String roomId = JSONUtils.getString(jsonObject, "roomId");
        String accKey = JSONUtils.getString(jsonObject, "token");
        String password = JSONUtils.getString(jsonObject, "privateMapKey"); // alipay
        String password2 = JSONUtils.getString(jsonObject, "signature"); // alipay
        String channelId = JSONUtils.getString(jsonObject, "channelId"); // aliyun
        JSONObject aliyunInfo = jsonObject.getJSONObject("aliyunInfo");
        // Alipay new interface: {"token":"A","privateMapKey":"B"} gives token "B" and signature
        // "A". Without privateMapKey the old interface applies, giving token "A" and signature
        // taken from "signature".
        if (isAliPay) {
            config.roomId = roomId;
            if (!TextUtils.isEmpty(password)) {
                config.token = password; // new
                config.signature = accKey;
                LogUtils.d(TAG, "Serve as alipay, as new interface.");
            } else {
                config.token = accKey; // old
                config.signature = password2;
                LogUtils.d(TAG, "Serve as alipay, as old interface.");
            }
            parseServerUrl(config);
        } else if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(accKey) && aliyunInfo != null) {
            LogUtils.d(TAG, "Serve as aliyun.");
            config.roomId = channelId;
            config.token = accKey;
            aliyunInfo.put("userid", config.userID);
            aliyunInfo.put("token", accKey);
            
            if (config.extraInfo == null) {
                config.extraInfo = new HashMap<>();
            }
            config.extraInfo.put("aliyun", aliyunInfo);
            // Runs after the put, but it changes the same object, so the stored "aliyun" entry
            // also gains "appid".
            covertAppId(aliyunInfo);
        } else {
            // Neither server matched, so roomId and token keep their RoomConfig defaults.
            LogUtils.d(TAG, "Parse room config ,params invalid.");
        }
    }

    /**
     * Copies "aliyun-appId" into "appid" and keeps the original key. The cast assumes the map is a
     * JSONObject.
     */
    private void covertAppId(Map aliyun) {
        if (aliyun.containsKey("aliyun-appId")) {
            String appId = ((JSONObject) aliyun).getString("aliyun-appId");
            aliyun.put("appid", appId);
            LogUtils.d(TAG, "Covert aliyun-appId to appId = " + appId);
        }
    }

    /**
     * The cast assumes extraInfo is a JSONObject. The default serverUrl is replaced only by a
     * non-empty value.
     */
    private void parseServerUrl(RoomConfig config) {
        if (config.extraInfo != null && config.extraInfo.containsKey("serverUrl")) {
            String extServerUrl = ((JSONObject) config.extraInfo).getString("serverUrl");
            if (!TextUtils.isEmpty(extServerUrl)) {
                config.serverUrl = extServerUrl;
                LogUtils.d(TAG, "Parsed server url = " + config.serverUrl);
            }
        }
    }

    /**
     * Only a Boolean value counts. A string "true" fails the cast and a null value fails unboxing;
     * both are caught, logged, and give false.
     */
    private boolean isServerTypeAliPay(Map<String, Object> extraInfo) {
        boolean isAliPay = false;
        if (extraInfo != null && extraInfo.containsKey("isAliPay")) {
            try {
                isAliPay = (Boolean) extraInfo.get("isAliPay");
            } catch (Exception e) {
                LogUtils.e(TAG, e);
            }
        }
        LogUtils.d(TAG, "isServerTypeAliPay = " + isAliPay);
        return isAliPay;
    }

    @Override
    public void onEmbedViewDestory(int uniqueId, int viewId, String url, String params, Map<String, String> extraData) {
        super.onEmbedViewDestory(uniqueId, viewId, url, params, extraData);
        // The factory-assigned tag is read as a Long and passed to the factory's destroy method.
        // roomView is cleared whether or not destroy succeeds.
        if (roomView instanceof View) {
            long uniqueIdTag = (Long) ((View) roomView).getTag();
            callFactoryDestroy(uniqueIdTag);
        }
        roomView = null;
    }

    /**
     * Long.TYPE picks the primitive-long overload. Lookup or invoke failures are only logged.
     */
    private void callFactoryDestroy(long uniqueIdTag) {
        try {
            LogUtils.d(TAG, "callFactoryDestroy###");
            Class<?> clazz = Class.forName(ROOM_VIEW_FACTORY_CLASS);
            if (clazz != null) {
                Method method = clazz.getDeclaredMethod(ROOM_VIEW_FACTORY_METHOD_DESTROY, Long.TYPE);
                if (method != null) {
                    method.invoke(null, uniqueIdTag);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
    }

    @Override
    public void onReceivedNativeMessage(int actionCode, int statusCode, final String action, Bundle data) {
        LogUtils.d("H5RtcRoomEmbedView[UP]", "onReceivedNativeMessage#### " + action + ",data = " + data);
        if (roomView == null) {
            LogUtils.e(TAG, "onReceivedNativeMessage, roomView is null!");
            return;
        }
        
        JSONObject jsonObject = null;
        // Each bundle entry is copied as-is; a null bundle sends the event with null data.
        if (data != null) {
            jsonObject = new JSONObject();
            for (String key : data.keySet()) {
                jsonObject.put(key, data.get(key));
            }
        }
        String event = EVENT_PREFIX + action;
        LogUtils.d("H5RtcRoomEmbedView[UP]", event + "::" + jsonObject);
        this.sendMsgToH5(event, jsonObject);
        LogUtils.d(TAG, "onReceivedNativeMessage-sendMsgToH5, event=" + event + ", data=" + jsonObject);
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go on to RTCUtils after the base class has handled them.
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        RTCUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    
    /**
     * Each failure path ends at the default name: a missing "ARTVCBundle" object, an empty name,
     * or any exception while parsing the config (including a missing or malformed value).
     */
    public static String getARTVCBundleName() {
        String BUNDLE_NAME = RTC_BUNDLE_NAME;
        ConfigService configService  = (ConfigService) LauncherApplicationAgent
                .getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        String bundleInfo = configService.getConfig(CONFIG_KEY);
        String bundleName = BUNDLE_NAME;
        try {
            JSONObject jsonObject = JSON.parseObject(bundleInfo);
            JSONObject arvtcObj = jsonObject.getJSONObject("ARTVCBundle");
            if (arvtcObj != null) {
                bundleName = arvtcObj.getString("bundleName");
            }
            
            if (bundleName == null || bundleName.length() == 0) {
                bundleName = BUNDLE_NAME;
            }
        } catch (Exception e) {
            bundleName = BUNDLE_NAME;
            LogUtils.d(TAG, "getARTVCBundleName failed, e = "+e.getMessage());
        }
        
        LogUtils.d(TAG,"getARTVCBundleName### ret = "+bundleName);
        return  bundleName;
    }
}
