/*
 * Runs a real-time audio/video room inside a FrameLayout. It drives the engine through RTCUtils
 * and turns most engine callbacks into native messages, each made of action 101, a code, a detail
 * string and a Bundle, for the registered INativeMessageReceiver. setAppInfo, setMessageReceiver
 * and setPusherWrapper are meant to be called before configRoom, because configRoom registers the
 * listeners, builds the keep-alive helper from the app id and may call start at once. Pending
 * requests are kept in maps keyed by message id, task id or feed id, and the matching callback
 * removes and answers each one. mRoomConfig, the player-wrapper map, the set of remote users and
 * the quality counters are shared between the public methods and the inner TinyRtcListener.
 */
package com.alipay.mobile.beehive.rtcroom.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaCacheService;
import com.alipay.android.phone.mobilecommon.multimedia.api.cache.APCacheInfo;
import com.alipay.android.phone.mobilecommon.multimedia.api.cache.APCacheSource;
import com.alipay.mobile.artvc.client.ARTVCView;
import com.alipay.mobile.artvc.constants.PublishAudioSource;
import com.alipay.mobile.artvc.constants.PublishEventCode;
import com.alipay.mobile.artvc.constants.PublishVideoSource;
import com.alipay.mobile.artvc.constants.SubscribeEventCode;
import com.alipay.mobile.artvc.constants.VideoProfile;
import com.alipay.mobile.artvc.engine.AlipayRtcEngineEventListener;
import com.alipay.mobile.artvc.engine.AlipayRtcEngineIMListener;
import com.alipay.mobile.artvc.engine.AlipayRtcEngineInviteListener;
import com.alipay.mobile.artvc.params.CreateRoomParams;
import com.alipay.mobile.artvc.params.FeedInfo;
import com.alipay.mobile.artvc.params.JoinRoomParams;
import com.alipay.mobile.artvc.params.Msg4Receive;
import com.alipay.mobile.artvc.params.Msg4Send;
import com.alipay.mobile.artvc.params.ParticipantInfo;
import com.alipay.mobile.artvc.params.ParticipantLeaveInfo;
import com.alipay.mobile.artvc.params.PublishConfig;
import com.alipay.mobile.artvc.params.ReplyOfInviteInfo;
import com.alipay.mobile.artvc.params.RoomInfo;
import com.alipay.mobile.artvc.params.UnpublishConfig;
import com.alipay.mobile.artvc.params.UnsubscribeConfig;
import com.alipay.mobile.artvc.statistic.RealTimeStatisticReport;
import com.alipay.mobile.artvc.statistic.StatisticInfoForDebug;
import com.alipay.mobile.artvccore.api.enums.APScalingType;
import com.alipay.mobile.beehive.plugins.utils.PathToLocalUtil;
import com.alipay.mobile.beehive.rtcroom.R;
import com.alipay.mobile.beehive.rtcroom.RTCUtils;
import com.alipay.mobile.beehive.rtcroom.config.LayoutConfig;
import com.alipay.mobile.beehive.rtcroom.constants.RoomConfig;
import com.alipay.mobile.beehive.rtcroom.report.RtcReportObj;
import com.alipay.mobile.beehive.rtcroom.utils.BehaviorReporter;
import com.alipay.mobile.beehive.rtcroom.utils.DefaultAlipayRtcEngineInviteListener;
import com.alipay.mobile.beehive.rtcroom.utils.InviteUserListener;
import com.alipay.mobile.beehive.rtcroom.utils.KeepAliveHelper;
import com.alipay.mobile.beehive.rtcroom.utils.LogUtils;
import com.alipay.mobile.beehive.rtcroom.utils.MessageSendResultListener;
import com.alipay.mobile.beehive.rtcroom.utils.SnapShotListener;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.nebula.resourcehandler.H5ResourceHandlerUtil;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PusherManagerView extends FrameLayout implements IRtcRoomView {

    private static final String TAG = "PusherManagerView";

    /**
     * Detail string used for every failure message sent with code -1, whether it comes from
     * onError or from a failed publish, unpublish, subscribe or unsubscribe event.
     */
    private static final String EVENT_ERROR = "error";
    /**
     * Receives the app id and version in setAppInfo; nothing else in this class reads it.
     */
    private RtcReportObj mReportObj = new RtcReportObj();

    /**
     * Container for the local camera preview; it stays null until setPusherWrapper is called, and
     * attachLocalView does nothing while it is null.
     */
    private ViewGroup mPusherWrapper;

    /**
     * Starts as a default config so that start and the builders never see null; configRoom
     * replaces it, and onRoomInfo later writes the created room id and token back into it.
     */
    private RoomConfig mRoomConfig = new RoomConfig();

    /**
     * Created in configRoom; it reports alive while mRemoteUser is non-empty and is destroyed in
     * destroy().
     */
    private KeepAliveHelper mKeepAliveHelper;

    /**
     * messageId -> MessageSendResultListener
     */
    private Map<Long, MessageSendResultListener> mMessageSenderRecorder = new HashMap<>();

    /**
     * taskId -> InviteUserListener
     */
    private Map<String, InviteUserListener> mInviteUserRecorder = new HashMap<>();

    /**
     * Maps feedId to the listener waiting for that feed's snapshot; onSnapShotComplete removes the
     * entry, so a second snapshot of the same feed before completion replaces the first listener.
     */
    private Map<String, SnapShotListener> mSnapShotListeners = new HashMap<>();

    private String mAppId;
    private String mAppName;
    private INativeMessageReceiver mMessageReceiver;

    /**
     * Keys have the form "userId|feedId"; the LinkedHashMap keeps wrappers in insertion order, and
     * the map is shared by getPlayerWrapper, attachRemoteView and doRemoveRemoteViews.
     */
    private Map<String, ViewGroup> mPlayerWrappers = new LinkedHashMap<>();

    /**
     * Set only on a PUBLISH_START event; snapshot uses it when called with an empty uid and
     * feedId, and before the first publish start it is null, so such a snapshot fails with -1.
     */
    private FeedInfo mSelfFeedInfo;

    /**
     * Bridge context of the last startScreenCapture call; publish events and screen-capture errors
     * answer through it while it is non-null.
     */
    private H5BridgeContext mScreedCaptureBridgeContext;
    /**
     * Uids of remote participants currently in the room, filled by onParticipantsEnter and drained
     * by onParticipantsLeave; the keep-alive helper counts as alive while it is non-empty.
     */
    private Set<String> mRemoteUser = new HashSet<>();

    /**
     * Quality fields: startTime is the base for firstFrameCost and the usage time reported on
     * leave, and the two stuck counters grow in onRealTimeStatisticInfo; resetQualityInfo zeroes
     * them all on room info or entry.
     */
    private long startTime;
    private int videoPushStuckCount;
    private int videoReceiveStuckCount;
    private boolean isContainVideo;
    private long firstFrameCost;
    /**
     * serviceId is a random UUID made once per view in initViews and passed with every behavior
     * report; serverType is one of two labels chosen in configRoom from isEnvAlipay.
     */
    private String serviceId;
    private String serverType;

    private View mDebugPanel;
    private TextView mDebugInfoContent;


    /**
     * Bridges incoming and sent-message results from the engine; received messages are forwarded
     * with code 1035, and send results are routed to the listener registered in sendMessage.
     */
    private AlipayRtcEngineIMListener mRemoteMsgListener = new AlipayRtcEngineIMListener() {
        @Override
        public void onMsgReceive(Msg4Receive msgInfo) {
            LogUtils.d(TAG, "onMsgReceive### msg: " + msgInfo);
            Bundle params = new Bundle();
            params.putString("userId", msgInfo.user);
            params.putString("message", msgInfo.msg);
            params.putLong("messageId", msgInfo.msgId);
            params.putLong("timestamp", msgInfo.timestamp);

            sendNativeMessage(101,
                    1035,
                    "receiveMessage", params);
        }

        @Override
        public void onMsgSend(int msgCode, String s, long msgId) {
            LogUtils.d(TAG, "onMsgSend### error = " + msgCode + ",msgId = " + msgId);
            // done stays false when no listener was registered under msgId, so the case is only
            // logged and nothing else is signalled.
            boolean done = false;
            if (mMessageSenderRecorder != null && !mMessageSenderRecorder.isEmpty()) {
                // remove rather than get, so each listener fires at most once and the map does not
                // grow with completed sends.
                MessageSendResultListener listener = mMessageSenderRecorder.remove(msgId);
                if (listener != null) {
                    done = true;
                    listener.onMessageSendResult(msgCode, s, msgId);
                }
            }
            if (!done) {
                LogUtils.d(TAG, "onMsgSend dispatch callback ,but no sender found");
            }
        }
    };

    /**
     * Only the invite response and the reply notification are overridden; the other invite
     * callbacks keep DefaultAlipayRtcEngineInviteListener's behavior.
     */
    private AlipayRtcEngineInviteListener mInviteListener = new DefaultAlipayRtcEngineInviteListener() {
        @Override
        public void onInviteResponse(String taskId, int code, String message) {
            LogUtils.d(TAG, "onInviteResponse, taskId="+taskId+", code="+code+", message="+message);
            // An empty task id is replaced by the same fallback key that inviteUser uses when
            // storing a listener, so the two sides still match up.
            if (TextUtils.isEmpty(taskId)) {
                taskId = "DEFAULT_TASK_ID";
            }

            if (!mInviteUserRecorder.isEmpty()) {
                InviteUserListener listener = mInviteUserRecorder.remove(taskId);
                if (listener != null) {
                    listener.onInviteUserResponse(taskId, code, message);
                    return;
                } else {
                    LogUtils.e(TAG, "onInviteResponse dispatch callback ,but no taskId found");
                }
            }

        }

        @Override
        public void onReplyOfInviteNotify(ReplyOfInviteInfo replyOfInviteInfo) {
            LogUtils.d(TAG, "onReplyOfInviteNotify, replyOfInviteInfo:"+replyOfInviteInfo);
            Bundle params = new Bundle();
            params.putString("inviteId", replyOfInviteInfo.inviteeUid);
            // reply values are remapped: 0 gives "1", 1 and 2 give "2", 4 gives "3". Any other
            // value, for example 3, leaves "replyType" out of the bundle while "inviteId" is still
            // sent.
            switch (replyOfInviteInfo.reply) {
                case 0:
                    params.putString("replyType", "1");
                    break;
                case 1:
                case 2:
                    params.putString("replyType", "2");
                    break;
                case 4:
                    params.putString("replyType", "3");
                    break;
            }

            sendNativeMessage(101,
                    0,
                    "reply", params);
        }
    };

    public PusherManagerView(Context context) {
        super(context, null);

        initViews(context);
    }

    public PusherManagerView(Context context,
                             AttributeSet attrs) {
        super(context, attrs, 0);

        initViews(context);
    }

    public PusherManagerView(Context context,
                             AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    /**
     * The debug panel starts with whatever visibility the layout sets; enableDebug shows it, and
     * the close button hides it and clears the accumulated text.
     */
    private void initViews(Context context) {
        try {
            // A failure here is logged and leaves serviceId null, and reports are then sent with a
            // null id.
            serviceId = UUID.randomUUID().toString();
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
        }
        LayoutInflater.from(context).inflate(R.layout.layout_bee_rtc_room, this);
        mDebugPanel = findViewById(R.id.fl_debug_panel);
        findViewById(R.id.tv_close_debug_panel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDebugPanel.setVisibility(View.GONE);
                mDebugInfoContent.setText("");
            }
        });
        mDebugInfoContent = findViewById(R.id.tv_debug_info);
        // Makes the debug TextView scroll by itself, because onStatisticDebugInfo keeps appending
        // lines to it.
        mDebugInfoContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    private void attachLocalView(ARTVCView localView) {
        LogUtils.debug(TAG, "attachLocalView### " + localView);

        // Any earlier preview is removed first, so the wrapper holds exactly one local view
        // filling it.
        if (mPusherWrapper != null) {
            LogUtils.debug(TAG, "Do attach localView to " + mPusherWrapper);
            mPusherWrapper.removeAllViews();
            mPusherWrapper.addView(localView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void attachRemoteView(ARTVCView remoteView, String userId, String feedId) {
        LogUtils.debug(TAG, "attachRemoteView###remoteView = " + remoteView + ",uid = " + userId + ", feedId = " + feedId);
        // Builds the same "userId|feedId" key that doRemoveRemoteViews and getFeedId parse; a
        // wrapper made earlier by getPlayerWrapper under this key gets the view.
        String id = userId + "|" + feedId;
        ViewGroup wrapper = mPlayerWrappers.get(id);
        if (wrapper == null) {
            LogUtils.debug(TAG, "No remoteView wrapper found, create one");
            wrapper = new FrameLayout(getContext());
            wrapper.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mPlayerWrappers.put(id, wrapper);
        }
        // Unlike attachLocalView, existing children of the wrapper are not cleared first, so each
        // call adds one more child.
        wrapper.addView(remoteView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LogUtils.debug(TAG, "Do attach remoteView " + remoteView + " to " + wrapper);

        Bundle params = new Bundle();
        params.putInt("type", 1);
        params.putString("userId", userId);
        params.putString("feedId", feedId);
        // type 1 in this bundle marks an attach; doRemoveRemoteViews sends the same code 1033 with
        // type 0.
        sendNativeMessage(101, 1033, "attachRemoteView", params);
    }

    @Override
    public void configRoom(RoomConfig roomConfig, LayoutConfig layoutConfig) {
        LogUtils.d(TAG, "configRoom roomConfig=" + roomConfig + ", layoutConfig=" + layoutConfig);
        mRoomConfig = roomConfig;
        // Order matters: RTCUtils is initialised with the IM and invite listeners before the
        // server URL and event listener are set, and before start() can run below.
        RTCUtils.init(getContext(), mRemoteMsgListener, mInviteListener);
        if (!TextUtils.isEmpty(roomConfig.serverUrl)) {
            RTCUtils.setServerUrl(roomConfig.serverUrl);
        }
        // The event listener is handed over together with a main-looper Handler, and the callbacks
        // touch views such as the wrappers and the debug panel.
        RTCUtils.setRtcListenerAndHandler(new TinyRtcListener(), new Handler(Looper.getMainLooper()));

        if (roomConfig.autoPlay) {
            start();
        }

        serverType = roomConfig.isEnvAlipay ? "AliPay" : "AliYun";

        // mAppId must already be set through setAppInfo at this point, because the helper is built
        // with the value it holds now.
        mKeepAliveHelper = new KeepAliveHelper(mAppId, "rtc-room") {
            @Override
            public boolean isAlive() {
                return !mRemoteUser.isEmpty();
            }
        };
        mKeepAliveHelper.active();
    }

    private String getRoomId() {
        if (mRoomConfig != null) {
            return mRoomConfig.roomId;
        }
        return "";
    }

    /**
     * When the feed carries no uid, the room config's own userID is used instead. The result is
     * written under the key "usrId", and it is omitted when both are empty.
     */
    private void parseUserId(FeedInfo feedInfo, Bundle params) {
        String userId = feedInfo.uid;
        if (TextUtils.isEmpty(userId)) {
            if (mRoomConfig != null && !TextUtils.isEmpty(mRoomConfig.userID)) {
                userId = mRoomConfig.userID;
            } else {
                LogUtils.debug(TAG, "Failed to get self userId.");
            }
        } else {
            LogUtils.debug(TAG, "Feed uid null, is self situation.");
        }

        if (!TextUtils.isEmpty(userId)) {
            params.putString("usrId", userId);
        } else {
            LogUtils.debug(TAG, "onBandwidthImportanceChangeNotify### userId null!");
        }
    }

    /**
     * Maps six engine codes to the codes sent outward and passes all others through, for example
     * -105 becomes -1301 while -1010 stays -1010; onError converts before isScreenCaptureError
     * checks the code.
     */
    private int covertErrorCode(int errorCode) {
        int code;
        switch (errorCode) {
            case -105:
                code = -1301;
                break;
            case -115:
                code = -14002;
                break;
            case -116:
                code = -14001;
                break;
            case -1007:
                code = -1302;
                break;
            case -1008:
                code = -1303;
                break;
            case -104:
                code = -1300;
                break;
            default:
                code = errorCode;
                break;
        }

        LogUtils.debug(TAG, "covertErrorCode### from " + errorCode + ",to" + code);
        return code;
    }

    /**
     * Compresses the bitmap on the IO executor, saves the bytes through MultimediaCacheService and
     * turns the cache path into a local-id image URL; the listener is then called on that IO
     * thread with code 0 and the URL, or -2 with an error text.
     */
    private void saveBitmapToDiskCacheThenReturnAPFilePath(final Bitmap bitmap, final FeedInfo feedInfo, final SnapShotListener listener) {
        LogUtils.d(TAG, "saveBitmapToDiskCacheThenReturnAPFilePath### trigger.");
        TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(TAG, "saveBitmapToDiskCacheThenReturnAPFilePath### running.");
                MultimediaCacheService multimediaCacheService = (MultimediaCacheService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaCacheService.class.getName());
                String apFilePath = null;
                String error = null;
                int code = 0;
                try {
                    APCacheSource source = new APCacheSource();

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // not scale so set 100, but it will cost memory
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream); // just for jpg

                    // type 1 together with rawData makes the cache store the JPEG bytes, and
                    // bSaveDb also records the entry in the cache database.
                    source.type = 1;// here support byte
                    source.rawData = byteArrayOutputStream.toByteArray();
                    source.bSaveDb = true;  //save to db

                    APCacheInfo cacheInfo = multimediaCacheService.saveIntoCache(source);
                    LogUtils.d(TAG, "save to cache return :" + cacheInfo);
                    // A null result or an empty path counts as the same failure as an exception:
                    // code -2 and no path.
                    if (cacheInfo != null && !TextUtils.isEmpty(cacheInfo.path)) {
                        String localId = PathToLocalUtil.encodeToLocalId(cacheInfo.path);
                        apFilePath = H5ResourceHandlerUtil.localIdToUrl(localId, "image");
                    } else {
                        code = -2;
                        error = "Save snapshot into cache failed.";
                    }
                } catch (Exception e) {
                    code = -2;
                    error = "Save snapshot into cache failed.";
                    LogUtils.e(TAG, new Throwable(error));
                }

                LogUtils.d(TAG, "saveBitmapToDiskCacheThenReturnAPFilePath### done.");

                listener.onSnapshot(code, error, apFilePath, feedInfo.uid, feedInfo.feedId);
            }
        });
    }

    /**
     * The UnsubscribeConfig stored as the view's tag carries the feed, so whoever later holds the
     * view can find which feed it renders.
     */
    private void addRemoteView(FeedInfo feedInfo, ARTVCView remoteView) {
        UnsubscribeConfig config = new UnsubscribeConfig();
        config.feedInfo = feedInfo;
        remoteView.setTag(config);

        attachRemoteView(remoteView, feedInfo.uid, feedInfo.feedId);
    }

    /**
     * Returns null, not an empty bundle, when the list is null, empty or holds only empty uids;
     * the enter message is still sent with that null bundle.
     */
    private Bundle parseUsers(List<ParticipantInfo> users) {
        Bundle bundle = null;

        if (users != null && !users.isEmpty()) {
            List<String> userList = new ArrayList<>();
            for (ParticipantInfo user : users) {
                if (!TextUtils.isEmpty(user.uid)) {
                    userList.add(user.uid);
                }
            }
            if (!userList.isEmpty()) {
                bundle = new Bundle();
                bundle.putStringArrayList("users", (ArrayList<String>) userList);
            }
        }

        return bundle;
    }

    /**
     * Every error report carries the app id, serviceId, server-type label and the current room id,
     * which is empty before a room config is set.
     */
    private void reportError(int code, String msg) {
        BehaviorReporter.reportError(mAppId,
                "tinyapp",
                String.valueOf(code),
                msg, serviceId, serverType + "",
                getRoomId());
    }

    /**
     * startTime is taken from the wall clock here, so firstFrameCost measures from the latest room
     * info or room entry.
     */
    private void resetQualityInfo() {
        startTime = System.currentTimeMillis();
        videoPushStuckCount = 0;
        videoReceiveStuckCount = 0;
        isContainVideo = false;
        firstFrameCost = 0;
    }

    /**
     * The description goes under both "errorMessage" and "desc", with the numeric code under
     * "error".
     */
    private Bundle getErrorBundle(String desc, int code) {
        Bundle params = new Bundle();
        params.putInt("error", code);
        params.putString("errorMessage", desc);
        params.putString("desc", desc);
        return params;
    }

    /**
     * A null or empty list does nothing; otherwise each leaving uid has all of its feeds' wrappers
     * removed.
     */
    private void removeRemoteView(List<ParticipantLeaveInfo> users) {
        LogUtils.d(TAG, "removeRemoteView### users = " + users);
        if (users != null && !users.isEmpty()) {
            for (ParticipantLeaveInfo user : users) {
                doRemoveRemoteViews(user.uid);
            }
        }
    }

    /**
     * Keys are collected first and removed in a second loop, because removing from mPlayerWrappers
     * while iterating its entry set would break the iteration.
     */
    private void doRemoveRemoteViews(String userId) {
        List<String> remove = new LinkedList<>();

        Set<Map.Entry<String, ViewGroup>> entrySet = mPlayerWrappers.entrySet();
        for (Map.Entry<String, ViewGroup> entry : entrySet) {
            // Keys have the form "userId|feedId", so this gathers every wrapper whose key begins
            // with the leaving user's id and "|"; all of that user's feeds are removed in one pass.
            if (entry.getKey().startsWith(userId + "|")) {
                remove.add(entry.getKey());
            }
        }

        LogUtils.debug(TAG, "Do remove remoteView :" + remove);
        for (String id : remove) {
            // Each removed wrapper only loses its map entry and produces a type-0 message with
            // code 1033; the feed id comes back from the key.
            ViewGroup wrapper = mPlayerWrappers.remove(id);
            if (wrapper != null) {
                Bundle params = new Bundle();
                params.putInt("type", 0);
                params.putString("userId", userId);
                params.putString("feedId", getFeedId(id));
                sendNativeMessage(101, 1033, "removeRemoteView", params);
            } else {
                LogUtils.debug(TAG, "Remove view by key " + id + " failed.");
            }
        }
    }

    /**
     * Takes the part after the first bar: "u1|f1" gives "f1", "u1" gives null and "u1|f1|x" gives
     * "f1".
     */
    private String getFeedId(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        String[] split = id.split("\\|");
        if (split.length <= 1) {
            return null;
        }
        return split[1];
    }

    /**
     * Used only when no room id is set in the room-server environment. defaultRecord is put after
     * copying extraInfo, so the config's record flag overrides any defaultRecord key the caller
     * passed.
     */
    private CreateRoomParams buildCreateRoomParams() {
        CreateRoomParams param = new CreateRoomParams();
        param.bizName = "tinyapp";
        param.subBiz = mAppId;
        param.uid = mRoomConfig.userID;
        param.signature = mRoomConfig.signature;

        param.type = 2;

        param.extraInfo = new JSONObject();
        if (mRoomConfig.extraInfo != null) {
            param.extraInfo.putAll(mRoomConfig.extraInfo);
        }
        param.extraInfo.put("defaultRecord", mRoomConfig.record);

        return param;
    }

    /**
     * Unlike the create path, extraInfo is copied after defaultRecord, so a defaultRecord key in
     * the caller's extraInfo wins over the record flag here; envType is 0 for the room-server
     * environment and 1 otherwise.
     */
    private JoinRoomParams buildJoinRoomParams() {
        JoinRoomParams param = new JoinRoomParams();
        param.bizName = "tinyapp";
        param.subBiz = mAppId;
        param.uid = mRoomConfig.userID;
        param.signature = mRoomConfig.signature;

        param.roomId = mRoomConfig.roomId;
        param.rtoken = mRoomConfig.token;
        param.envType = mRoomConfig.isEnvAlipay ? 0 : 1;

        param.extraInfo = new JSONObject();
        param.extraInfo.put("defaultRecord", mRoomConfig.record);
        if (mRoomConfig.extraInfo != null) {
            param.extraInfo.putAll(mRoomConfig.extraInfo);
        }


        LogUtils.d(TAG, "JoinRoomParam extra = " + param.extraInfo);
        return param;
    }

    @Override
    public void start() {
        LogUtils.d(TAG, "start###");

        // Preview starts before publishing is configured; auto-publish then sends video only if
        // the camera is enabled and audio only when not muted.
        if (mRoomConfig.enableCamera) {
            LogUtils.d(TAG, "Enable camera.");
            RTCUtils.startCameraPreview();
        }
        RTCUtils.configAutoPublish(buildPublishConfig(mRoomConfig.enableCamera, !mRoomConfig.muted));
        RTCUtils.setAutoPublishSubscribe(true, true);

        // A new room is created only when there is no room id and isEnvAlipay is set; in every
        // other case the view joins, even with an empty room id outside that environment.
        if (TextUtils.isEmpty(mRoomConfig.roomId) && mRoomConfig.isEnvAlipay) {
            RTCUtils.createRoom(buildCreateRoomParams());
        } else {
            RTCUtils.joinRoom(buildJoinRoomParams());
        }
    }

    /**
     * Always uses a custom video profile with the config's fps and bitrates; a disabled video or
     * audio source is set to NULL rather than left at its default.
     */
    private PublishConfig buildPublishConfig(boolean enableVideo, boolean enableAudio) {
        PublishConfig config = new PublishConfig();
        if (!enableVideo) {
            config.videoSource = PublishVideoSource.VIDEO_SOURCE_NULL;
        }
        if (!enableAudio) {
            config.audioSource = PublishAudioSource.AUDIO_SOURCE_NULL;
        }
        config.videoProfile = VideoProfile.PROFILE_CUSTOM;
        config.videoCustomFps = mRoomConfig.fps;
        config.videoCustomMinBitrate = mRoomConfig.minBitrate;
        config.videoCustomMaxBitrate = mRoomConfig.maxBitrate;
        // resolution 0 gives 360x640, 1 gives 540x960 and 2 gives 720x1280; any other value logs a
        // warning and falls back to 360x640.
        switch (mRoomConfig.resolution) {
            case 0:
                config.videoCustomWidth = 360;
                config.videoCustomHeight = 640;
                break;
            case 1:
                config.videoCustomWidth = 540;
                config.videoCustomHeight = 960;
                break;
            case 2:
                config.videoCustomWidth = 720;
                config.videoCustomHeight = 1280;
                break;
            default:
                LogUtils.w(TAG, "Resolution invalid, set to default 360P. input = " + mRoomConfig.resolution);
                config.videoCustomWidth = 360;
                config.videoCustomHeight = 640;
                break;
        }
        return config;
    }

    @Override
    public void stop() {
        RTCUtils.stopCameraPreview();
        RTCUtils.leaveRoom();
    }

    @Override
    public void mute(boolean isMute) {
        RTCUtils.muteAllLocalAudio(isMute);
    }

    @Override
    public void switchCamera() {
        RTCUtils.switchCamera();
    }

    /**
     * 2 turns the speaker on and 1 turns it off; any other mode only logs a warning and leaves the
     * output unchanged.
     */
    @Override
    public void setAudioMode(int outMode) {
        if (2 == outMode) {
            RTCUtils.enableSpeaker(true);
        } else if (1 == outMode) {
            RTCUtils.enableSpeaker(false);
        } else {
            LogUtils.w(TAG, "setAudioMode invalid Mode:" + outMode);
        }
    }

    @Override
    public void enableDebug() {
        mDebugPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Pending message and invite listeners are dropped without being called, so their callers
     * never receive a result after destroy.
     */
    @Override
    public void destroy() {
        if (mKeepAliveHelper != null) {
            mKeepAliveHelper.destroy();
        }
        RTCUtils.destroy();
        mMessageSenderRecorder.clear();
        mInviteUserRecorder.clear();
    }

    @Override
    public void setAppInfo(String appId, String version, String appName) {
        mAppId = appId;
        mAppName = appName;

        mReportObj.sourceAppId = appId;
        mReportObj.sourceAppVersion = version;
    }

    @Override
    public void setMessageReceiver(INativeMessageReceiver receiver) {
        this.mMessageReceiver = receiver;
    }

    /**
     * The listener is stored under the message's id before sending, so an onMsgSend that arrives
     * during or right after the send can still find it.
     */
    @Override
    public void sendMessage(List<String> userIds, String message, MessageSendResultListener listener) {
        Msg4Send msg4Send = new Msg4Send();
        msg4Send.users = userIds;
        msg4Send.msg = message;
        mMessageSenderRecorder.put(msg4Send.msgId, listener);

        RTCUtils.sendMessage(msg4Send);
    }

    @Override
    public void inviteUser(String userId, String inviterId, int invitedType, int type, String source, JSONObject extraInfo, InviteUserListener listener) {
        // With no room id the engine is not called at all, and the listener at once gets code -1
        // with a null task id.
        if (TextUtils.isEmpty(mRoomConfig.roomId)) {
            LogUtils.e(TAG, "inviteUser, roomId is empty!");
            if (listener != null) {
                listener.onInviteUserResponse(null, -1, null);
            }
            return;
        }


        // These keys are written into the caller's extraInfo object, which is then passed on
        // unchanged to RTCUtils.inviteUser.
        extraInfo.put("content", inviterId);
        extraInfo.put("title", mAppName);
        extraInfo.put("url", source);
        extraInfo.put("roomType", type);

        String taskId = RTCUtils.inviteUser(userId, invitedType, type, extraInfo);

        if (listener != null) {
            // An empty task id is stored under the same fallback key that onInviteResponse uses,
            // so only one such listener can be pending at a time.
            if (TextUtils.isEmpty(taskId)) {
                taskId = "DEFAULT_TASK_ID";
            }
            mInviteUserRecorder.put(taskId, listener);
        }
    }

    @Override
    public void snapshot(String uid, String feedId, final SnapShotListener listener) {
        LogUtils.d(TAG, "snapshot### uid = " + uid + ",feedId = " + feedId + " ,listener = " + listener);
        if (listener == null) {
            LogUtils.d(TAG, "snapshot called,listener null,ignore.");
            return;
        }
        FeedInfo feedInfo = null;

        // Both ids empty means the view's own published feed; both set means that remote feed;
        // exactly one set is rejected and ends in the -1 callback below.
        if (TextUtils.isEmpty(uid) && TextUtils.isEmpty(feedId)) {
            feedInfo = mSelfFeedInfo;
        } else if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(feedId)) {
            feedInfo = new FeedInfo();
            feedInfo.uid = uid;
            feedInfo.feedId = feedId;
        } else {
            LogUtils.d(TAG, "snapshot failed, uid or feedId null.");
        }

        if (feedInfo != null) {
            // The listener is registered before the engine is asked, so onSnapShotComplete can
            // find it by the same feedId.
            mSnapShotListeners.put(feedInfo.feedId, listener);
            RTCUtils.takeSnapshot(feedInfo);
        } else {
            LogUtils.d(TAG, "snapshot called, feedInfo null,ignore.");
            listener.onSnapshot(-1, "Invalid uid and feedId to snapshot.", null, null, null);
        }
    }

    /**
     * Silently drops the message while no receiver is set, so events that arrive before
     * setMessageReceiver are lost.
     */
    private void sendNativeMessage(int action, int code, String detail, Bundle params) {
        if (mMessageReceiver != null) {
            mMessageReceiver.onReceivedNativeMessage(action, code, detail, params);
        }
    }

    @Override
    public void setPusherWrapper(ViewGroup container) {
        mPusherWrapper = container;
    }

    /**
     * Creates and stores a full-size FrameLayout on first request; attachRemoteView later puts the
     * remote view into it when the id has the "userId|feedId" form.
     */
    @Override
    public ViewGroup getPlayerWrapper(String id) {
        ViewGroup wrapper = mPlayerWrappers.get(id);
        if (wrapper == null) {
            wrapper = new FrameLayout(getContext());
            wrapper.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mPlayerWrappers.put(id, wrapper);
            LogUtils.debug(TAG, "getPlayerWrapper### id = " + id + ", wrapper null, make new.");
        }
        return wrapper;
    }

    @Override
    public Object getViewTag() {
        return getTag();
    }

    @Override
    public void setViewTag(Object o) {
        setTag(o);
    }

    @Override
    public void switchMainWindow(String id, H5BridgeContext bridgeContext) {

    }

    /**
     * The bridge context is answered later, not here: a success or failed PUBLISH event for a
     * screen source, or a screen-capture engine error, sends the result.
     */
    @Override
    public void startScreenCapture(H5BridgeContext bridgeContext) {
        LogUtils.debug(TAG, "startScreenCapture ### bridgeContext = " + bridgeContext);
        mScreedCaptureBridgeContext = bridgeContext;
        PublishConfig config = new PublishConfig();
        config.videoSource = PublishVideoSource.VIDEO_SOURCE_SCREEN;
        config.videoProfile = VideoProfile.PROFILE_720_1280P_15;

        RTCUtils.publish(config);
    }

    @Override
    public void stopScreenCapture() {
        // Only the screen video source is unpublished, so the camera and audio streams stay
        // published.
        UnpublishConfig unpublishConfig = new UnpublishConfig();
        unpublishConfig.videoSource = PublishVideoSource.VIDEO_SOURCE_SCREEN;
        RTCUtils.unPublish(unpublishConfig);
    }

    /**
     * Receives engine events on the handler given in configRoom and turns them into native
     * messages, reports and updates of the view's shared state.
     */
    class TinyRtcListener implements AlipayRtcEngineEventListener {

        /**
         * 处理SDK内部错误
         *
         * @param errorCode    SDK内部错误码
         * @param errorMessage 错误说明
         * @param extra        扩展字段
         */
        @Override
        public void onError(int errorCode, String errorMessage, Bundle extra) {
            LogUtils.e(TAG, "onError errorCode:" + errorCode + " errorMessage:" + errorMessage + " extra+" + extra);
            Bundle params;
            // When the engine supplies an extra bundle, the error fields are added into that same
            // bundle rather than into a copy.
            if (extra == null) {
                params = new Bundle();
            } else {
                params = extra;
            }

            errorCode = covertErrorCode(errorCode);
            params.putInt("error", errorCode);
            params.putString("errorMessage", errorMessage);
            // The screen-capture bridge is answered before the general error message goes out and
            // the error is reported.
            pendingScreenCaptureError(errorCode, errorMessage);
            sendNativeMessage(101, -1, EVENT_ERROR, params);

            reportError(errorCode, errorMessage);
        }

        /**
         * Answers the pending screen-capture call only for the four screen-capture codes; other
         * errors reach the page just through the general error message.
         */
        private void pendingScreenCaptureError(int errorCode, String errorMessage) {
            boolean needPending = isScreenCaptureError(errorCode);
            if (mScreedCaptureBridgeContext != null && needPending) {
                JSONObject result = new JSONObject();
                result.put("error", errorCode);
                result.put("errorMessage", errorMessage);
                LogUtils.debug(TAG, "Notify screenCapture error :" + result);
                mScreedCaptureBridgeContext.sendBridgeResult(result);
            }
        }

        /**
         * 公共事件通知
         */
        @Override
        public void onCommonEvent(int eventCode, String eventMessage, Bundle extra) {

        }

        /**
         * 回调接口：创建房间成功信息
         */
        public void onRoomInfo(RoomInfo roomInfo) {
            LogUtils.i(TAG, "onRoomInfo:" + roomInfo);

            // Storing the new room id and token means later calls to getRoomId, inviteUser and the
            // reports use the room that was just created.
            mRoomConfig.roomId = roomInfo.roomId;
            mRoomConfig.token = roomInfo.rtoken;

            resetQualityInfo();

            Bundle params = new Bundle();
            params.putString("roomId", roomInfo.roomId);
            params.putString("token", roomInfo.rtoken);

            sendNativeMessage(101,
                    1020,
                    "roomInfo", params);

            BehaviorReporter.reportCreateRoom(mAppId,
                    "tinyapp", "0",
                    "success", serviceId, serverType + "",
                    getRoomId());
        }

        /**
         * 回调接口：进房信息
         */
        public void onEnterRoom(int resultCode) {
            LogUtils.d(TAG, "onEnterRoom result:" + resultCode);

            resetQualityInfo();

            // Only result 0 sends the enterRoom message, but the join is reported as success
            // whatever the result.
            if (0 == resultCode) {
                sendNativeMessage(101,
                        1018,
                        "enterRoom", null);
            }

            BehaviorReporter.reportJoinRoom(mAppId,
                    "tinyapp", "0",
                    "success", serviceId, serverType + "",
                    getRoomId());
        }

        /**
         * 回调接口：退房信息
         */
        public void onLeaveRoom(int resultCode) {
            LogUtils.d(TAG, "onLeaveRoom result:" + resultCode);

            // The engine's result code is passed through as the message code.
            sendNativeMessage(101,
                    resultCode,
                    "leaveRoom", null);

            BehaviorReporter.safeRun(new Runnable() {
                @Override
                public void run() {
                    // usingTime is the time in milliseconds since the last quality reset, or "0"
                    // when startTime was never set.
                    String usingTime = "0";
                    if (startTime > 0) {
                        usingTime = System.currentTimeMillis() - startTime + "";
                    }
                    BehaviorReporter.reportQuality(mAppId,
                            "tinyapp", "0",
                            "success", serviceId, serverType + "",
                            firstFrameCost + "", mRoomConfig.resolution + "", videoPushStuckCount + "",
                            "0", videoReceiveStuckCount + "",
                            "0", usingTime, mRoomConfig.fps + "",
                            isContainVideo + "", getRoomId());
                }
            });
        }

        /**
         * 回调接口：邀请回复信息
         */
        public void onInviteReply(ReplyOfInviteInfo replyOfInviteInfo) {
            LogUtils.d(TAG, "onInviteReply replyOfInviteInfo:" + replyOfInviteInfo);

            Bundle params = new Bundle();
            params.putString("inviteId", replyOfInviteInfo.inviteeUid);
            params.putString("replyType", String.valueOf(replyOfInviteInfo.reply));

            sendNativeMessage(101,
                    0,
                    "onReply", params);
        }

        /**
         * @param recordId 录制id
         */
        @Override
        public void onRecordInfo(String recordId) {
            LogUtils.d(TAG, "onRecordInfo info:" + recordId);

            Bundle params = new Bundle();
            params.putString("recordId", recordId);
            sendNativeMessage(101,
                    3001,
                    "receiveRecordId", params);
        }

        /**
         * 数据回调：预览视频通道
         *
         * @param artvcView 返回用于渲染视频通道的view对象
         */
        public void onCameraPreviewInfo(ARTVCView artvcView) {
            LogUtils.d(TAG, "onCameraPreviewInfo artvcView:" + artvcView);
            //take over scale-type
            artvcView.setAPScalingType(APScalingType.SCALE_ASPECT_FILL);
            attachLocalView(artvcView);
            sendNativeMessage(101,
                    0,
                    "cameraPreviewInfo", null);
        }

        /**
         * 回调接口: 预览视频帧首次渲染
         */
        @Override
        public void onCameraPreviewFirstFrame() {
            LogUtils.d(TAG, "onCameraPreviewFirstFrame###");
            Bundle params = null;
            // The bundle stays null when no own userID is configured; the message is sent either
            // way.
            if (mRoomConfig != null && !TextUtils.isEmpty(mRoomConfig.userID)) {
                params = new Bundle();
                params.putString("userId", mRoomConfig.userID);
            }
            sendNativeMessage(101,
                    2003,
                    "firstRender", params);
        }

        /**
         * 回调接口：监听渲染流停止
         */
        @Override
        public void onCameraPreviewStop() {
            LogUtils.d(TAG, "onCameraPreviewStop###");

            Bundle params = null;
            if (mRoomConfig != null && !TextUtils.isEmpty(mRoomConfig.userID)) {
                params = new Bundle();
                params.putString("userId", mRoomConfig.userID);
            }
            sendNativeMessage(101,
                    0,
                    "renderStop", params);
        }

        /**
         * 数据回调：推流事件回调
         *
         * @param config             发布配置
         * @param publishVideoSource 推流事件码，参考类{@link PublishEventCode}
         * @param publishEventCode   事件说明
         * @param feedInfo           推流信息
         */
        public void onPublishEvent(PublishConfig config, PublishEventCode publishVideoSource,
                                   String publishEventCode, FeedInfo feedInfo) {
            // Go by the types rather than the names: the second parameter holds the
            // PublishEventCode and the third is the detail text.
            LogUtils.d(TAG, "onPublishEvent publishVideoSource:" + publishEventCode + "publishEventCode:" +
                    publishVideoSource + " feedInfo:" + feedInfo);
            if (PublishEventCode.PUBLISH_SUCCESS == publishVideoSource) {
                sendNativeMessage(101,
                        0,
                        "publishEvent", null);

                // The bridge is answered only for screen-source publishes, so a camera publish
                // succeeding while a screen capture is pending does not answer it.
                if (mScreedCaptureBridgeContext != null && config.videoSource == PublishVideoSource.VIDEO_SOURCE_SCREEN) {
                    LogUtils.debug(TAG, "Notify screenCapture publish success.");
                    mScreedCaptureBridgeContext.sendSuccess();
                }
            } else if (PublishEventCode.PUBLISH_FAIL == publishVideoSource) {
                sendNativeMessage(101,
                        -1,
                        EVENT_ERROR,
                        getErrorBundle(publishEventCode, PublishEventCode.PUBLISH_FAIL.getVal()));

                if (mScreedCaptureBridgeContext != null && config.videoSource == PublishVideoSource.VIDEO_SOURCE_SCREEN) {
                    LogUtils.debug(TAG, "Notify screenCapture publish failed!");

                    JSONObject result = new JSONObject();
                    result.put("success", false);
                    result.put("error", PublishEventCode.PUBLISH_FAIL.getVal());
                    result.put("errorMessage", publishEventCode);

                    mScreedCaptureBridgeContext.sendBridgeResult(result);
                }

                reportError(PublishEventCode.PUBLISH_FAIL.getVal(), publishEventCode);
            } else if (PublishEventCode.PUBLISH_START == publishVideoSource) {
                // Keeping the own feed here is what lets snapshot with empty ids capture the local
                // stream.
                mSelfFeedInfo = feedInfo;
            }
        }

        /**
         * 数据回调：取消推流事件回调
         *
         * @param unpublishEventCode 取消推流配置
         * @param publishEventCode   参考类{@link PublishEventCode}
         * @param publishVideoSource 事件说明
         */
        public void onUnpublishEvent(UnpublishConfig unpublishEventCode,
                                     PublishEventCode publishEventCode, String publishVideoSource) {
            LogUtils.d(TAG, "onUnpublishEvent publishVideoSource:" + publishVideoSource + "publishEventCode:" +
                    publishEventCode + " eventDetail:" + unpublishEventCode);
            // The third parameter carries the detail text despite its name; it becomes the error
            // message on failure.
            if (PublishEventCode.UNPUBLISH_SUCCESS == publishEventCode) {
                sendNativeMessage(101,
                        0,
                        "unpublishEvent", null);
            } else if (PublishEventCode.UNPUBLISH_FAIL == publishEventCode) {
                sendNativeMessage(101,
                        -1, EVENT_ERROR,
                        getErrorBundle(publishVideoSource, PublishEventCode.UNPUBLISH_FAIL.getVal()));

                reportError(PublishEventCode.UNPUBLISH_FAIL.getVal(), publishVideoSource);
            }
        }

        /**
         * 数据回调：订阅事件事件回调
         *
         * @param feedInfo           订阅流信息
         * @param subscribeEventCode 参考类{@link SubscribeEventCode}
         * @param eventDetail        事件说明
         * @param artvcView          订阅流的view
         */
        public void onSubscribeEvent(FeedInfo feedInfo, SubscribeEventCode subscribeEventCode,
                                     String eventDetail, ARTVCView artvcView) {
            LogUtils.d(TAG, "onSubscribeEvent feedInfo:" + feedInfo + "subscribeEventCode:" +
                    subscribeEventCode + " eventDetail:" + eventDetail + " artvcView:" + artvcView);
            if (SubscribeEventCode.SUBSCRIBE_SUCCESS == subscribeEventCode) {
                sendNativeMessage(101,
                        0,
                        "subscribeEvent", null);
                // Sets a first estimate of the first-frame cost; onRemoteViewFirstFrame overwrites
                // it when the first remote frame is drawn.
                firstFrameCost = System.currentTimeMillis() - startTime;
            } else if (SubscribeEventCode.SUBSCRIBE_FAIL == subscribeEventCode) {
                sendNativeMessage(101,
                        -1, EVENT_ERROR,
                        getErrorBundle(eventDetail, SubscribeEventCode.SUBSCRIBE_FAIL.getVal()));

                reportError(SubscribeEventCode.SUBSCRIBE_FAIL.getVal(), eventDetail);
            }
        }

        /**
         * 数据回调：取消订阅事件事件回调
         *
         * @param feedInfo             订阅流信息
         * @param unsubscribeEventCode 参考类{@link SubscribeEventCode}
         * @param eventDetail          描述取消订阅失败时的错误
         */
        public void onUnsubscribeEvent(FeedInfo feedInfo, SubscribeEventCode unsubscribeEventCode,
                                       String eventDetail) {
            LogUtils.d(TAG, "onUnsubscribeEvent feedInfo:" + feedInfo + "subscribeEventCode:" +
                    unsubscribeEventCode + " eventDetail:" + eventDetail);
            if (SubscribeEventCode.UNSUBSCRIBE_SUCCESS == unsubscribeEventCode) {
                sendNativeMessage(101,
                        0,
                        "unsubscribeEvent", null);
            } else if (SubscribeEventCode.UNSUBSCRIBE_FAIL == unsubscribeEventCode) {
                sendNativeMessage(101,
                        -1, EVENT_ERROR,
                        getErrorBundle(eventDetail, SubscribeEventCode.UNSUBSCRIBE_FAIL.getVal()));

                reportError(SubscribeEventCode.UNSUBSCRIBE_FAIL.getVal(), eventDetail);
            }
        }

        /**
         * 数据回调：有成员加入房间的事件
         *
         * @param participantInfoList 参与者信息
         */
        public void onParticipantsEnter(List<ParticipantInfo> participantInfoList) {
            LogUtils.d(TAG, "onParticipantsEnter list:" + participantInfoList);
            sendNativeMessage(101,
                    1031,
                    "participantEnter", parseUsers(participantInfoList));

            // Tracking remote uids keeps the keep-alive helper reporting alive while anyone else
            // is in the room.
            if (participantInfoList != null && !participantInfoList.isEmpty()) {
                for (ParticipantInfo info : participantInfoList) {
                    if (!TextUtils.isEmpty(info.uid)) {
                        mRemoteUser.add(info.uid);
                    }
                }
            }
        }

        /**
         * 数据回调：有成员离开房间的事件
         *
         * @param participantLeaveInfoList 参与者信息
         */
        public void onParticipantsLeave(List<ParticipantLeaveInfo> participantLeaveInfoList) {
            LogUtils.d(TAG, "onParticipantsLeave list:" + participantLeaveInfoList);
            Bundle params = null;
            if (participantLeaveInfoList != null && !participantLeaveInfoList.isEmpty()) {
                try {
                    for (ParticipantLeaveInfo info : participantLeaveInfoList) {
                        if (!TextUtils.isEmpty(info.uid)) {
                            mRemoteUser.remove(info.uid);
                        }
                    }
                    // The uid list keeps empty uids, unlike the set removal above, so it matches
                    // the leave list one for one; if serialising an entry throws, params may be
                    // sent partly filled.
                    params = new Bundle();

                    List<String> uidList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray();
                    for (ParticipantLeaveInfo info : participantLeaveInfoList) {
                        uidList.add(info.uid);
                        jsonArray.add(JSONObject.toJSON(info));
                    }
                    params.putStringArrayList("users", (ArrayList<String>) uidList);
                    params.putSerializable("leaveInfo", jsonArray);
                } catch (Exception e) {
                    LogUtils.e(TAG, e);
                }
            }

            sendNativeMessage(101,
                    1032,
                    "participantLeave", params);

            // Runs after the message is sent, so the page hears about the leave before the
            // matching removeRemoteView messages.
            removeRemoteView(participantLeaveInfoList);
        }

        /**
         * 数据回调：有订阅推流的事件
         *
         * @param feedInfo 推流者信息
         */
        public void onPublishNotify(FeedInfo feedInfo) {
            LogUtils.d(TAG, "onPublishNotify feedInfo:" + feedInfo);
        }

        /**
         * 数据回调：有取消推流的事件
         *
         * @param feedInfo 推流者信息
         */
        public void onUnpublishNotify(FeedInfo feedInfo) {
            LogUtils.d(TAG, "onUnpublishNotify feedInfo:" + feedInfo);
        }

        /**
         * 数据回调：有订阅推流的事件
         *
         * @param feedInfo       推流者信息
         * @param subscriberInfo 订阅者信息
         */
        public void onSubscribeNotify(FeedInfo feedInfo, String subscriberInfo) {
            LogUtils.d(TAG, "onSubscribeNotify feedInfo:" + feedInfo + " subscriberInfo:" + subscriberInfo);
        }

        /**
         * 数据回调：有取消订阅推流的事件
         *
         * @param feedInfo       推流者信息
         * @param subscriberInfo 订阅者信息
         */
        public void onUnsubscribeNotify(FeedInfo feedInfo, String subscriberInfo) {
            LogUtils.d(TAG, "onUnpublishNotify feedInfo:" + feedInfo + " subscriberInfo:" + subscriberInfo);
        }

        /**
         * 回调接口：监听远端视频帧首次渲染
         */
        public void onRemoteViewFirstFrame(FeedInfo feedInfo, ARTVCView artvcView) {
            LogUtils.d(TAG, "onRemoteViewFirstFrame feedInfo:" + feedInfo + ",artvcView = " + artvcView);
            //take over scale-type
            artvcView.setAPScalingType(APScalingType.SCALE_ASPECT_FILL);
            // The remote view is attached only when its first frame renders, not on subscribe
            // success, and this also marks the session as having video for the quality report.
            addRemoteView(feedInfo, artvcView);
            firstFrameCost = System.currentTimeMillis() - startTime;
            isContainVideo = true;
            Bundle params = null;
            if (feedInfo != null && !TextUtils.isEmpty(feedInfo.uid)) {
                params = new Bundle();
                params.putString("userId", feedInfo.uid);
            }
            sendNativeMessage(101,
                    0,
                    "firstRender", params);
        }

        @Override
        public void onRemoteViewStop(FeedInfo feedInfo, ARTVCView artvcView) {
            LogUtils.d(TAG, "onRemoteViewStop###" + feedInfo);
            Bundle params = null;
            // The view's wrapper is kept; only a renderStop message is sent for this feed.
            if (feedInfo != null && !TextUtils.isEmpty(feedInfo.uid)) {
                params = new Bundle();
                params.putString("userId", feedInfo.uid);
            }
            sendNativeMessage(101,
                    0,
                    "renderStop", params);
        }

        /**
         * 数据回调：当前网络类型
         *
         * @param type 网络类型
         */
        public void onCurrentNetworkType(int type) {
            LogUtils.d(TAG, "onCurrentNetworkType Type:" + type);

            Bundle params = new Bundle();
            params.putInt("network", type);
            sendNativeMessage(101,
                    0,
                    "networkType", params);
        }

        /**
         * 回调接口：获取设备当前播放模式
         */
        @Override
        public void onCurrentAudioPlayoutMode(int outMode) {
            LogUtils.d(TAG, "onCurrentAudioPlayoutMode outMode:" + outMode);
            Bundle params = new Bundle();
            params.putInt("mode", outMode);

            sendNativeMessage(101,
                    0,
                    "audioPlayoutMode", params);
        }

        @Override
        public void onBandwidthImportanceChangeNotify(boolean important, double up, FeedInfo feedInfo) {
            Bundle params = new Bundle();
            // important maps to quality 1 and unimportant to 0; the "up" value is not forwarded.
            params.putInt("quality", important ? 1 : 0);
            parseUserId(feedInfo, params);
            sendNativeMessage(101,
                    0,
                    "networkQuality", params);
        }

        @Override
        public void onSnapShotComplete(Bitmap bitmap, FeedInfo feedInfo) {
            LogUtils.d(TAG, "onSnapShotComplete### bitmap = " + bitmap + "feedInfo = " + feedInfo);
            if (feedInfo != null && !TextUtils.isEmpty(feedInfo.feedId)) {
                LogUtils.d(TAG, "onSnapShotComplete### feedId = " + feedInfo.feedId);
                // remove ensures each snapshot listener fires at most once; a result for a feed
                // with no pending listener is only logged.
                SnapShotListener listener = mSnapShotListeners.remove(feedInfo.feedId);
                if (listener != null) {
                    if (bitmap != null) {
                        saveBitmapToDiskCacheThenReturnAPFilePath(bitmap, feedInfo, listener);
                    } else {
                        LogUtils.d(TAG, "bitmap null, notify error.");
                        listener.onSnapshot(-2, "Snapshot return null.", null, feedInfo.uid, feedInfo.feedId);
                    }
                } else {
                    LogUtils.d(TAG, "Found no snapshot listener.");
                }
            } else {
                LogUtils.d(TAG, "onSnapShotComplete### param invalid.");
            }

        }

        @Override
        public void onStatisticDebugInfo(StatisticInfoForDebug debugInfo, FeedInfo feedInfo) {
            // Statistics are formatted and appended only while the panel is shown, so with the
            // panel hidden each callback does nothing.
            if (mDebugPanel.getVisibility() == View.VISIBLE) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA);
                Date date = new Date();
                String time = formatter.format(date);

                String sInfo = time + ": FeedInfo : " + feedInfo + "\n" + "StatisticInfoForDebug:" + debugInfo + "\n";

                mDebugInfoContent.append(sInfo);
                LogUtils.d(TAG, "Append debug log.");
            }
        }

        @Override
        public void onRealTimeStatisticInfo(RealTimeStatisticReport info, FeedInfo feedInfo) {
            // A sample counts as stuck when its fps is below 60% of the configured fps: with fps
            // 15 the threshold is 9.0, so "8.5" adds one and "9" does not. Empty values and the
            // literal "null" are skipped, and unparsable text is caught and logged.
            if (info != null) {
                try {
                    if (!TextUtils.isEmpty(info.videoSendFps) && !TextUtils.equals("null", info.videoSendFps)
                            && Float.valueOf(info.videoSendFps) < mRoomConfig.fps * 0.6) {
                        videoPushStuckCount++;
                    }

                    if (!TextUtils.isEmpty(info.videoRecvFps) && !TextUtils.equals("null", info.videoRecvFps)
                            && Float.valueOf(info.videoRecvFps) < mRoomConfig.fps * 0.6) {
                        videoReceiveStuckCount++;
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e);
                }
            }
        }

        /**
         * Compared against codes after covertErrorCode, which leaves these four values unchanged.
         */
        private boolean isScreenCaptureError(int errorCode) {
            return errorCode == -1010 || errorCode == -1011 || errorCode == -1013 || errorCode == -1012;
        }
    }
}
