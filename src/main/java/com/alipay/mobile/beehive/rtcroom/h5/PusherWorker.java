/*
 * Bridges an H5 live-pusher component to a native RTC room view and relays traffic both ways.
 * getView checks that the RTC bundle is installed, builds the room view through a factory found by
 * reflection, hands it a full-size FrameLayout, and tells the page it can render. onReceivedRender
 * then configures the room once from the render data merged with the page URL's query.
 * onReceivedMessage runs page actions on the room, and native events come back through
 * onReceivedNativeMessage as live-pusher events. Every path depends on the shared roomManager
 * field: each entry point does nothing while it is null, and onEmbedViewDestory clears it.
 */
package com.alipay.mobile.beehive.rtcroom.h5;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseApi;
import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallback;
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
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappproxy.utils.TinyappUtils;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registers itself as the room view's message receiver, so native callbacks arrive in
 * onReceivedNativeMessage on this same instance.
 */
public class PusherWorker extends BeeBaseEmbedView implements INativeMessageReceiver {

    private static final String TAG = "PusherWorker";

    /**
     * The factory class and its two method names are looked up by reflection at runtime, so they
     * must match a static createPusherWorker(Context) and a static destroyRoomView(long) on that
     * class.
     */
    private static final String ROOM_VIEW_FACTORY_CLASS = "com.alipay.mobile.beehive.rtcroom.h5.RoomViewFactory";
    private static final String ROOM_VIEW_FACTORY_METHOD_CREATE = "createPusherWorker";
    private static final String ROOM_VIEW_FACTORY_METHOD_DESTROY = "destroyRoomView";

    /**
     * Set only by createRoomView and cleared by onEmbedViewDestory. Every bridge and native entry
     * point checks it for null first, so it doubles as the "view is alive" flag.
     */
    private IRtcRoomView roomManager;
    /**
     * Strong copy of the host context taken from the base class's mContext reference in getView;
     * createRoomView passes it to the factory, so it must be set before that call.
     */
    private Context mmContext;
    public static final String RTC_BUNDLE_NAME = "mobile-artvcs-v7a";
    /**
     * True once onReceivedRender has configured the room. Later render messages are then ignored,
     * and getView resets it so a rebuilt view can be configured again.
     */
    private boolean isRoomConfig;

    /**
     * Only these two invite types pass validation in onInviteUser; a missing inviteType defaults
     * to INVITE_TYPE_APP.
     */
    private static final int INVITE_TYPE_WEB = 0;
    private static final int INVITE_TYPE_APP = 1;

    /**
     * Only these two room types pass validation in onInviteUser; a missing roomType defaults to
     * ROOM_TYPE_AUDIO_VIDEO.
     */
    private static final int ROOM_TYPE_AUDIO_VIDEO = 1;
    private static final int ROOM_TYPE_AUDIO = 2;

    @Override
    public View getView(int viewID, int actionType, String embedViewType, String containerType, Map<String, String> viewConfig) {
        super.getView(viewID, actionType, embedViewType, containerType, viewConfig);
        // Reset before anything else so the first render message after this call is not dropped as
        // a repeat.
        isRoomConfig = false;

        FrameLayout pusherWrapper = null;
        // Without a live context, neither the bundle check nor the factory can run, so the embed
        // gets no view.
        if (mContext == null || mContext.get() == null) {
            LogUtils.d(TAG, "Context null ,return null!");
            return null;
        } else {
            mmContext = mContext.get();
        }

        LogUtils.d(TAG, "Context = " + mmContext);

        //检查RTC插件是否已存在
        String bundleName = H5RtcRoomEmbedView.getARTVCBundleName();
        // If the bundle is missing, only a download is started and roomManager stays null, so this
        // call returns null. The download callbacks below only manage the progress dialog and do
        // not build the view.
        boolean rtcBundleExist = BundleUtils.isRTCBundleExist(mmContext, bundleName);
        if (!rtcBundleExist) {
            LogUtils.d(TAG, "Bundle not exist,call download bundle.");
            silentDownloadBundle(mmContext);
        } else {
            LogUtils.d(TAG, "Bundle exist,check view exist.");
            // An existing roomManager is reused; only a new one is registered as receiver, because
            // setMessageReceiver is called right after creation.
            if (null == roomManager) {
                createRoomView();
                if (roomManager != null){
                    roomManager.setMessageReceiver(this);
                }
            }
        }
        // The wrapper is created only when a room view exists. The room view keeps it as its
        // pusher container, and it is also what the embed host displays.
        if (roomManager != null){
            pusherWrapper = new FrameLayout(mmContext);
            FrameLayout.LayoutParams wrapper = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            pusherWrapper.setLayoutParams(wrapper);
            // The nbcomponent.canrender event sent after this tells the page to send its render
            // message, which reaches onReceivedRender.
            roomManager.setPusherWrapper(pusherWrapper);
            //send canRender message to remote
            sendMsgToH5("nbcomponent.canrender");
        }
        LogUtils.d(TAG, "getView### return = " + pusherWrapper);
        return pusherWrapper;
    }

    /**
     * 通过RoomViewFactory的反射来构造RoomView
     */
    private void createRoomView() {
        try {
            LogUtils.d(TAG, "createRoomView###");
            // Class, method or cast failures all land in the catch below and leave roomManager
            // null. The invoke target is null because the factory method is static.
            Class<?> factoryClazz = Class.forName(ROOM_VIEW_FACTORY_CLASS);
            if (factoryClazz != null) {
                Method createMethod = factoryClazz.getDeclaredMethod(ROOM_VIEW_FACTORY_METHOD_CREATE, Context.class);
                if (createMethod != null) {
                    Object createdObject = createMethod.invoke(null, mmContext);
                    if (createdObject != null) {
                        roomManager = (IRtcRoomView)createdObject;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
    }

    /**
     * 静默下载插件
     *
     * @param context 用于下载插件及显示进度的Context
     */
    private void silentDownloadBundle(final Context context) {
        // The progress dialog is shown in onStart and dismissed in each of onCancelled, onFailed
        // and onFinish, but only when the context is an ActivityResponsable; any other context
        // downloads with no UI.
        LogUtils.d(TAG, "silentDownloadBundle###");
        DynamicReleaseApi.getInstance(context).requireBundle(RTC_BUNDLE_NAME, new DynamicReleaseCallback() {
            @Override
            public void onStart(List<String> bundles, List<Long> bundlesSize, long totalSize) {
                super.onStart(bundles, bundlesSize, totalSize);

                if (context instanceof ActivityResponsable) {
                    ((ActivityResponsable) context).showProgressDialog("下载依赖库...", false, null);
                }
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                LogUtils.d(TAG, "onCancelled###");
                if (context instanceof ActivityResponsable) {
                    ((ActivityResponsable) context).dismissProgressDialog();
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                super.onFailed(errCode, errMsg);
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
        });
    }

    @Override
    public void onReceivedMessage(String actionType, JSONObject jsonObject, H5BridgeContext context) {
        LogUtils.d(TAG + "[DOWN]", "onReceivedMessage, actionType=" + actionType + ", data=" + jsonObject);
        // Nothing at all is sent back to the bridge in this case. An exception caught below is
        // answered with an error.
        if (roomManager == null || TextUtils.isEmpty(actionType)) {
            return;
        }
        // Set for actions whose helper answers the bridge itself, often later from a listener, so
        // notifySuccess below does not send a second answer.
        boolean responseCalledInMessage = false;
        try {
            switch (actionType) {
                // Simple actions are forwarded to the room view unchanged. They, and any unknown
                // action from the default branch, are acknowledged with success.
                case "start":
                    roomManager.start();
                    break;
                case "mute":
                    // A missing "muted" key changes nothing but is still acknowledged as success;
                    // "audioMode" and "enableCamera" below behave the same way when their key is
                    // absent.
                    if (jsonObject != null && jsonObject.containsKey("muted")) {
                        boolean muted = jsonObject.getBooleanValue("muted");
                        roomManager.mute(muted);
                    }
                    break;
                case "stop":
                    roomManager.stop();
                    break;
                case "switchCamera":
                    roomManager.switchCamera();
                    break;
                case "audioMode":
                    if (jsonObject != null && jsonObject.containsKey("mode")) {
                        int mode = jsonObject.getIntValue("mode");
                        roomManager.setAudioMode(mode);
                    }
                    break;
                case "showDebugInfo":
                    roomManager.enableDebug();
                    break;
                // Camera enabling goes through the static RTCUtils rather than roomManager, so it
                // does not depend on which room view is attached.
                case "enableCamera":
                    if (jsonObject != null && jsonObject.containsKey("enable")) {
                        boolean enable = jsonObject.getBooleanValue("enable");
                        if (enable) {
                            RTCUtils.enableCamera(true);
                        } else {
                            RTCUtils.enableCamera(false);
                        }
                    }
                    break;
                case "sendMessage":
                    responseCalledInMessage = true;
                    onSendMessageCalled(jsonObject, context);
                    break;
                case "inviteUser":
                    responseCalledInMessage = true;
                    onInviteUser(jsonObject, context);
                    break;
                case "snapshot":
                    responseCalledInMessage = true;
                    doSnapshot(jsonObject, context);
                    break;
                case "showPreView":
                    responseCalledInMessage = true;
                    doSwitchMainWindow(jsonObject, context);
                    break;
                default:
                    break;
            }
            if (!responseCalledInMessage) {
                //Actions without their own response are acknowledged here.
                notifySuccess(context);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            // Only exceptions thrown synchronously reach here; errors reported later by the
            // helpers' listeners are answered by those listeners.
            context.sendError(H5Event.Error.UNKNOWN_ERROR.ordinal(),
                    H5Event.Error.UNKNOWN_ERROR.name());
        }
    }

    private void doSwitchMainWindow(JSONObject data, final H5BridgeContext bridgeContext) {
        // The userId must be a non-empty string. The success or failure answer for a valid request
        // is sent by the room view through the bridge context it is given.
        if (data == null || TextUtils.isEmpty(data.getString("userId"))) {
            LogUtils.d(TAG, "showPreView param invalid.");
            bridgeContext.sendError(H5Event.Error.INVALID_PARAM.ordinal(), "showPreView param invalid（UID NULL）.");
            return;
        }
        roomManager.switchMainWindow(data.getString("userId"), bridgeContext);
    }

    private void doSnapshot(JSONObject data, final H5BridgeContext bridgeContext) {
        // With no data, both values stay null and are still passed on; the room view decides how
        // to treat a missing user or type.
        String uid = null;
        String snapshotType = null;
        if (data != null){
            uid = data.getString("userId");
            snapshotType = data.getString("feedId");
        }
        roomManager.snapshot(uid,snapshotType, new SnapShotListener() {
            @Override
            public void onSnapshot(int resultCode, String resultMsg, String apFilePath,String feedId,String type) {
                JSONObject callBackJSONObject = new JSONObject();
                // Only negative result codes count as failure, so 0 is a success. A failure
                // carries the code and message, and a success carries only apFilePath.
                if (resultCode < 0) {
                    callBackJSONObject.put("success", false);
                    callBackJSONObject.put("error", resultCode);
                    callBackJSONObject.put("errorMessage",resultMsg);
                } else {
                    callBackJSONObject.put("success", true);
                    callBackJSONObject.put("apFilePath",apFilePath);
                }
                LogUtils.d(TAG, "notify onSnapshot : " + callBackJSONObject);
                bridgeContext.sendBridgeResult(callBackJSONObject);
            }
        });
    }

    private void onSendMessageCalled(JSONObject jsonObject, final H5BridgeContext bridgeContext) {
        if (jsonObject == null) {
            LogUtils.d(TAG, "sendMessage data null.");
            bridgeContext.sendError(H5Event.Error.INVALID_PARAM.ordinal(), H5Event.Error.INVALID_PARAM.name());
            return;
        }
        String message = JSONUtils.getString(jsonObject, "message");
        // Each id is converted with String.valueOf, so numeric ids are accepted. For example,
        // [123, "abc"] becomes ["123", "abc"], and a JSON null becomes the text "null".
        List<String> userIds = new LinkedList<>();
        JSONArray userArray = jsonObject.getJSONArray("userIds");
        if (userArray != null && !userArray.isEmpty()) {
            for (Object uid : userArray) {
                userIds.add(String.valueOf(uid));
            }
        }
        // Both a non-empty message and at least one recipient are required; either missing gives
        // INVALID_PARAM and nothing is sent.
        if (TextUtils.isEmpty(message) || userIds.isEmpty()) {
            LogUtils.d(TAG, "sendMessage param invalid.");
            bridgeContext.sendError(H5Event.Error.INVALID_PARAM.ordinal(), H5Event.Error.INVALID_PARAM.name());
            return;
        }
        roomManager.sendMessage(userIds, message, new MessageSendResultListener() {
            @Override
            public void onMessageSendResult(int resultCode, String resultMsg, long timeStamp) {
                JSONObject callBackJSONObject = new JSONObject();
                // Same result mapping as the snapshot callback: a negative code means failure with
                // error details, and anything else means success with no further fields.
                if (resultCode < 0) {
                    callBackJSONObject.put("success", false);
                    callBackJSONObject.put("error", resultCode);
                    callBackJSONObject.put("errorMessage", resultMsg);
                } else {
                    callBackJSONObject.put("success", true);
                }
                LogUtils.d(TAG, "notify onMessageSendResult : " + callBackJSONObject);
                bridgeContext.sendBridgeResult(callBackJSONObject);
            }
        });
    }

    private void onInviteUser(JSONObject jsonObject, final H5BridgeContext bridgeContext) {
        if (jsonObject != null) {
            String page = JSONUtils.getString(jsonObject, "page");
            String uid = JSONUtils.getString(jsonObject, "inviteUid");
            // Defaults apply only when the key is absent. For example, {"inviteType":2} is read as
            // 2 and then rejected by the range check below.
            int inviteType = JSONUtils.getInt(jsonObject, "inviteType", INVITE_TYPE_APP);
            String appName = JSONUtils.getString(jsonObject, "nickName");
            JSONObject params = jsonObject.getJSONObject("params");
            int roomType = JSONUtils.getInt(jsonObject, "roomType", ROOM_TYPE_AUDIO_VIDEO);

            // Every field is checked together and any one failure gives the same INVALID_PARAM. A
            // nickName of only spaces passes the first emptiness test but fails the trimmed one.
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(page) && params != null
                    && (inviteType == INVITE_TYPE_APP || inviteType == INVITE_TYPE_WEB)
                    && (roomType == ROOM_TYPE_AUDIO_VIDEO || roomType == ROOM_TYPE_AUDIO)
                    && !TextUtils.isEmpty(appName) && !TextUtils.isEmpty(appName.trim())) {
                roomManager.inviteUser(uid, appName, inviteType, roomType, page, params, new InviteUserListener() {
                    @Override
                    public void onInviteUserResponse(String taskID, int errCode, String errMessage) {
                        LogUtils.d(TAG, "onInviteResponse, taskId=" + taskID + ", code=" + errCode + ", message=" + errMessage);
                        // A null task id is reported as "no room joined" before errCode is looked
                        // at; after that, only errCode 0 counts as success, and any other code is
                        // passed to the page unchanged.
                        if (taskID == null) {
                            bridgeContext.sendError(H5Event.Error.INVALID_PARAM.ordinal(), "You must joined/created room");
                        } else if (errCode == 0) {
                            bridgeContext.sendSuccess();
                        } else {
                            bridgeContext.sendError(errCode, errMessage);
                        }
                    }
                });
            } else {
                LogUtils.d(TAG, "inviteUser, invalid data");
                bridgeContext.sendError(H5Event.Error.INVALID_PARAM.ordinal(), H5Event.Error.INVALID_PARAM.name());
            }
        } else {
            LogUtils.d(TAG, "inviteUser data null.");
            bridgeContext.sendError(H5Event.Error.INVALID_PARAM.ordinal(), H5Event.Error.INVALID_PARAM.name());
        }
    }

    @Override
    public void onReceivedRender(JSONObject jsonObject, H5BridgeContext context) {
        LogUtils.d(TAG + "[DOWN]", "onReceivedRender, jsonObject keys=" + (jsonObject == null ? null : jsonObject.keySet()));
        // A render that arrives before the room view exists is dropped and isRoomConfig stays
        // false, so a later render can still configure the room.
        if (roomManager == null || jsonObject == null) {
            LogUtils.e(TAG + "[DOWN]", "onReceivedRender, roomManager is null!");
            return;
        }
        //Ignore mutiple render message.
        if (isRoomConfig) {
            LogUtils.d(TAG, "Render before, ignore renderMsg.");
            return;
        }
        // Removed before the URL query is merged, so a serverType in the query string can still
        // come back through getRoomConfig.
        removeServerType(jsonObject);

        String appId = "";
        String appVersion = "";
        String appName = "";

        // App details stay empty strings when no H5 page is attached; they are set on the room
        // view before configRoom so the configuration call already has them.
        if (mH5Page != null && mH5Page.get() != null) {
            appId = H5Utils.getString(mH5Page.get().getParams(), "appId");
            appVersion = H5Utils.getString(mH5Page.get().getParams(), "appVersion");
            appName = TinyappUtils.getAppName(appId, mH5Page.get());
        }
        LogUtils.d(TAG, "onReceivedRender, appId=" + appId + ", appVersion=" + appVersion + ", appName=" + appName);
        roomManager.setAppInfo(appId, appVersion, appName);
        roomManager.configRoom(getRoomConfig(jsonObject), new LayoutConfig());
        // Set only after configRoom returns; if configRoom throws, the flag stays false and the
        // next render tries again.
        isRoomConfig = true;
    }

    /**
     * Mutates the caller's render object in place; getRoomConfig then reads from that same object.
     */
    private void removeServerType(JSONObject jsonObject) {
        //Remove server type param.
        jsonObject.remove("serverType");
    }

    private RoomConfig getRoomConfig(JSONObject jsonObject) {
        LogUtils.d(TAG, "Render params = " + jsonObject.keySet());

        //Merge the query parameters of the url into the render params.
        Map<String, String> urlParams = getUrlParams(jsonObject);
        // putAll overwrites render keys with URL values of the same name. A URL "p?fps=15"
        // replaces an fps sent in the render data.
        if (urlParams != null && !urlParams.isEmpty()) {
            jsonObject.putAll(urlParams);
        }
        //check if is used in alipay.
        boolean isServerAlipay = isServerTypeAliPay(jsonObject);

        RoomConfig roomConfig = new RoomConfig();
        // Alipay mode is decided after the merge, so a URL containing "?isAlipay=true" switches to
        // the Alipay credential layout.
        roomConfig.isEnvAlipay = isServerAlipay;
        roomConfig.extraInfo = new HashMap<>();
        // The same "userId" value is also read again in pendingServerType for the non-Alipay
        // extras.
        roomConfig.userID = JSONUtils.getString(jsonObject, "userId");

        // Credentials are filled in before the media options; in the non-Alipay path they may be
        // left unset if channelId or token is missing, while the options below are still applied.
        pendingServerType(jsonObject, isServerAlipay, roomConfig);

        // Each option falls back to RoomConfig's own initial value when its key is absent, so a
        // render with no options keeps every default.
        roomConfig.muted = JSONUtils.getBoolean(jsonObject, "muted", roomConfig.muted);
        roomConfig.resolution = JSONUtils.getInt(jsonObject, "resolution", roomConfig.resolution);
        roomConfig.fps = JSONUtils.getInt(jsonObject, "fps", roomConfig.fps);
        // The autoPlay field is read from the page key "autopush".
        roomConfig.autoPlay = JSONUtils.getBoolean(jsonObject, "autopush", roomConfig.autoPlay);
        roomConfig.debug = JSONUtils.getBoolean(jsonObject, "debug", roomConfig.debug);
        roomConfig.record = JSONUtils.getBoolean(jsonObject, "record", roomConfig.record);
        roomConfig.enableCamera = JSONUtils.getBoolean(jsonObject, "enableCamera", roomConfig.enableCamera);
        roomConfig.minBitrate = JSONUtils.getInt(jsonObject, "minBitrate", roomConfig.minBitrate);
        roomConfig.maxBitrate = JSONUtils.getInt(jsonObject, "maxBitrate", roomConfig.maxBitrate);
        roomConfig.memberType = JSONUtils.getInt(jsonObject, "memberType", roomConfig.memberType);
        roomConfig.renderType = JSONUtils.getInt(jsonObject, "renderType", roomConfig.renderType);
        roomConfig.maxPlayerCount = JSONUtils.getInt(jsonObject, "maxPlayerCount", roomConfig.maxPlayerCount);

        return roomConfig;
    }

    /**
     * 解析url中的查询参数
     *
     * @param jsonObject render的msg object
     * @return key-value map
     */
    private Map<String, String> getUrlParams(JSONObject jsonObject) {
        // Returns null for a missing or empty url or an empty query, so the caller must handle
        // both null and a possibly partial map.
        String url = jsonObject.getString("url");
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Map<String, String> result = null;
        try {
            //1.获取?之后的字段 2.以&分隔k-v对
            String query = url.split("\\?")[1];
            // Only text between the first and second '?' is parsed: "a?x=1?y=2" gives the query
            // "x=1". With duplicate keys the last one wins.
            if (!TextUtils.isEmpty(query)) {
                result = new HashMap<>();
                for (String pair : query.split("&")) {
                    // A pair without '=' is skipped. A URL without '?' throws into the catch below,
                    // keeping whatever pairs were already parsed. A value keeps any further '='. Only
                    // values are decoded, not keys. Example: "p?a=1&b=c%20d" gives {a=1,
                    // b=c d}.
                    if (pair.indexOf('=') < 0) {
                        continue;
                    }
                    result.put(pair.split("=")[0], URLDecoder.decode(pair.split("=", 2)[1], "UTF-8"));
                }
            }
        } catch (Throwable e) {
            // Catches Throwable, so a missing '?' or a bad percent escape in a value only logs,
            // and the caller still gets the pairs parsed before the failure.
            LogUtils.error(TAG, new Throwable("Record parse urlParams exception." + e.getMessage(), e));
        }

        return result;
    }

    private void pendingServerType(JSONObject jsonObject, boolean isServerAlipay, RoomConfig roomConfig) {
        // Every credential is read up front, even though each branch uses only some of them.
        String roomId = JSONUtils.getString(jsonObject, "roomId");
        String token = JSONUtils.getString(jsonObject, "token");
        String privateMapKey = JSONUtils.getString(jsonObject, "privateMapKey");
        String signature = JSONUtils.getString(jsonObject, "signature");

        String channelId = JSONUtils.getString(jsonObject, "channelId");
        String appId = JSONUtils.getString(jsonObject, "appId");
        String userId = JSONUtils.getString(jsonObject, "userId");
        String nonce = JSONUtils.getString(jsonObject, "nonce");
        String timeStamp = JSONUtils.getString(jsonObject, "timestamp");

        String gslb = JSONUtils.getString(jsonObject, "gslb");
        String[] pendingGSLB = parseGSLB(gslb);

        // Alipay mode always sets roomId, even when it is empty, and needs no other check.
        if (isServerAlipay) {
            roomConfig.roomId = roomId;
            // When privateMapKey is present, it becomes the token and the page's "token" becomes
            // the signature; otherwise token and signature are taken by their own names.
            if (!TextUtils.isEmpty(privateMapKey)) {
                //新版本，带privateMapKey。
                roomConfig.token = privateMapKey;
                roomConfig.signature = token;
                LogUtils.d(TAG, "Serve as alipay, as new interface.");
            } else {
                //老版本。
                roomConfig.token = token;
                roomConfig.signature = signature;
                LogUtils.d(TAG, "Serve as alipay, as old interface.");
            }
        } else {
            // Both channelId and token are required here; if either is empty, roomId, token and
            // the extra map are all left unset.
            if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(token)) {
                LogUtils.d(TAG, "Parse room config ,params invalid.");
                return;
            }
            LogUtils.d(TAG, "Serve as aliyun.");
            // Credentials for this mode are packed into a map and stored in extraInfo under the
            // key "aliyun", keeping roomConfig's own fields limited to roomId and token.
            Map<String, Object> extra = new HashMap<>();
            roomConfig.roomId = channelId;
            roomConfig.token = token;
            // "userid" and "userId" both hold the page's "userId" value, taken from two reads of
            // the same key.
            extra.put("userid", roomConfig.userID);
            extra.put("token", token);
            extra.put("nonce", nonce);
            extra.put("userId", userId);
            extra.put("timeStamp", timeStamp);
            extra.put("gslb", pendingGSLB);
            extra.put("appId", appId);
            if (null == roomConfig.extraInfo) {
                roomConfig.extraInfo = new HashMap<>();
            }
            // getRoomConfig always creates extraInfo before calling here, so the null check above
            // only matters for other callers.
            roomConfig.extraInfo.put("aliyun", extra);
        }
    }

    /**
     * Splits on commas, and String.split drops trailing empty items: "h1,h2," becomes ["h1",
     * "h2"]. A null or empty input returns null, not an empty array.
     */
    private String[] parseGSLB(String gslb) {
        String[] parsedGSLB = null;
        if (!TextUtils.isEmpty(gslb)) {
            parsedGSLB = gslb.split(",");
        }
        LogUtils.debug(TAG, "Parse gslb " + gslb + " to " + Arrays.toString(parsedGSLB));
        return parsedGSLB;
    }

    private void parseServerUrl(RoomConfig roomConfig) {
        if (roomConfig.extraInfo.containsKey("serverUrl")) {
            JSONObject urlObject = (JSONObject)roomConfig.extraInfo;
            String serverURL = urlObject.getString("serverUrl");
            if (!TextUtils.isEmpty(serverURL)) {
                roomConfig.serverUrl = serverURL;
                LogUtils.d(TAG, "Parsed server url = " + serverURL);
            }
        }
    }

    /**
     * The value is converted to text and compared ignoring case, so Boolean true and "TRUE" both
     * count while "1" does not; a missing key gives false.
     */
    private boolean isServerTypeAliPay(Map<String, Object> jsonObject) {
        boolean result = false;
        if (jsonObject.containsKey("isAlipay")) {
            try {
                result = "true".equalsIgnoreCase(String.valueOf(jsonObject.get("isAlipay")));
            } catch (Exception e) {
                LogUtils.e(TAG, e);
            }
        }
        LogUtils.d(TAG, "isServerTypeAliPay = " + result);
        return result;
    }

    @Override
    public void onEmbedViewDestory(int viewID, int actionType, String embedViewType, String containerType, Map<String, String> viewConfig) {
        super.onEmbedViewDestory(viewID, actionType, embedViewType, containerType, viewConfig);
        // The factory is asked to destroy the view only when the room view is itself a View, using
        // the id stored in its tag as a long.
        if (roomManager instanceof View) {
            long viewId = (long) ((View) roomManager).getTag();
            callFactoryDestroy(viewId);
        }
        // Cleared in every case so later bridge and native messages hit the null guards and do
        // nothing.
        roomManager = null;
    }

    private void callFactoryDestroy(long roomViewId) {
        try {
            LogUtils.d(TAG, "callFactoryDestroy###");
            Class<?> factoryClazz = Class.forName(ROOM_VIEW_FACTORY_CLASS);
            if (factoryClazz != null) {
                // Looks up a static destroyRoomView(long); any reflection failure is logged and
                // ignored, so teardown continues.
                Method destroyMethod = factoryClazz.getDeclaredMethod(ROOM_VIEW_FACTORY_METHOD_DESTROY, long.class);
                if (destroyMethod != null) {
                    destroyMethod.invoke(null, roomViewId);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
    }

    @Override
    public void onReceivedNativeMessage(int tinyType, int code, String msg, Bundle data) {
        LogUtils.d(TAG, "onReceivedNativeMessage#### " + msg + ",data = " + data);
        if (roomManager == null) {
            LogUtils.e(TAG, "onReceivedNativeMessage, roomManager is null!");
            return;
        }
        // Message names are matched ignoring case; anything other than the two named kinds is
        // treated as a state change.
        if ("error".equalsIgnoreCase(msg)) {
            onError(data);
        } else if ("networkQuality".equalsIgnoreCase(msg)) {
            onNetStatus(data);
        } else {
            onStateChange(code, msg, data);
        }
    }

    private void onNetStatus(Bundle data) {
        JSONObject info = new JSONObject();
        // Sent with a fixed status value. Bundle entries are copied into "message", which is left
        // out when the bundle is null or empty.
        info.put("status", 1201);
        JSONObject message = new JSONObject();
        if (data != null) {
            Set<String> set = data.keySet();
            for (String setStr : set) {
                message.put(setStr, data.get(setStr));
            }
        }
        if (!message.isEmpty()) {
            info.put("message", message);
        }
        // The payload is nested under "info", unlike the error and state-change events, which send
        // their object directly.
        JSONObject changeObject = new JSONObject();
        changeObject.put("info", info);
        LogUtils.debug(TAG, "Notify onNetStatus:" + changeObject);
        sendMsgToH5("nbcomponent.live-pusher.onNetStatus", changeObject);
    }

    private void onError(Bundle data) {
        JSONObject errorObject = new JSONObject();
        // Bundle entries become top-level keys of the error event, so a null bundle still sends an
        // empty object.
        if (data != null) {
            Set<String> set = data.keySet();
            for (String setStr : set) {
                errorObject.put(setStr, data.get(setStr));
            }
        }
        LogUtils.debug(TAG, "Notify error:" + errorObject);
        sendMsgToH5("nbcomponent.live-pusher.onError", errorObject);
    }

    private void onStateChange(int code, String msg, Bundle data) {
        // Codes of zero or below are only logged and never reach the page.
        if (code <= 0) {
            LogUtils.debug(TAG, "Ignore msg = " + msg + ",content = " + data);
            return;
        }
        // The payload is {code, message}, and "message" is omitted when the bundle has no entries.
        JSONObject codeInfo = new JSONObject();
        codeInfo.put("code", code);
        JSONObject message = new JSONObject();
        if (data != null) {
            Set<String> set = data.keySet();
            for (String setStr : set) {
                message.put(setStr, data.get(setStr));
            }
        }
        if (!message.isEmpty()) {
            codeInfo.put("message", message);
        }
        LogUtils.debug(TAG, "Notify stateChange:" + codeInfo);
        sendMsgToH5("nbcomponent.live-pusher.onChangeState", codeInfo);
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        // The base class handles the result first, and then RTCUtils gets the same arrays.
        RTCUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void destroy() {
        // Unlike onEmbedViewDestory, this keeps the roomManager reference, so later messages still
        // reach the destroyed room view.
        if (null != roomManager) {
            roomManager.destroy();
        }
    }

    public View getPlayerView(String uid) {
        ViewGroup rootView;
        // Returns the wrapper the room view keeps for the given user; with no room view it returns
        // null.
        if (null != roomManager) {
            rootView = roomManager.getPlayerWrapper(uid);
        } else {
            rootView = null;
            LogUtils.debug(TAG, "getPlayerView return null when manager is Null!");
        }
        LogUtils.debug(TAG, "getPlayerView return " + rootView);
        return rootView;
    }
}
