/*
 * Runs a two-window video call view that drives an RTC engine through RTCUtils and passes engine
 * events on to a page-side receiver as (type, subType, name, Bundle) messages. configRoom installs
 * the listeners and, when autoPlay is set, calls start. start configures automatic publishing and
 * then either creates or joins a room. After that, TinyRtcListener callbacks place the camera
 * ARTVCView and the remote ARTVCView into the big and small containers, update the quality
 * counters and send behaviour reports. Pending replies are matched by key: send results by message
 * id, invite responses by task id and snapshots by feed id, and each stored listener is removed
 * when its reply is dispatched. setAppInfo has to run before configRoom, because the keep-alive
 * helper and the default sub-business both read mAppId.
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
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebula.resourcehandler.H5ResourceHandlerUtil;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * A FrameLayout that holds one local view and one tracked remote view. The flag isSmallRemote
 * decides which of the two sits in the big container and which sits in the small one.
 */
public class BeeRtcRoomView extends FrameLayout implements IRtcRoomView {
    private static final String TAG = "BeeRtcRoomView";

    /**
     * Used as the bizName when the room config gives no externalBizName. It is also the business
     * label on every behaviour report this class sends.
     */
    public static final String DEFAULT_BIZ_NAME = "tinyapp";

    /**
     * Event name shared by onError and by every publish or subscribe failure. The page sees all
     * failures under this one name and reads the actual code from the "error" extra.
     */
    private static final String EVENT_ERROR = "error";

    //Reporter related fields.
    private String serviceId;
    /**
     * Chosen in configRoom from roomConfig.isEnvAlipay and passed as the server type to each
     * report. It stays null until configRoom runs.
     */
    private String serverType;//AliPay, AliYun

    /**
     * Set by setAppInfo. configRoom captures it in the KeepAliveHelper, and getSubBiz uses it as
     * the default sub-business, so it must be set before configRoom.
     */
    private String mAppId;
    private String mAppName;

    /**
     * Bridge context from the latest startScreenCapture call. Later screen-source publish results,
     * and the four screen-capture error codes, are answered through it.
     */
    private H5BridgeContext mScreedCaptureBridgeContext;

    /**
     * The only sink for native-to-page events. sendNativeMessage silently drops events while this
     * is null.
     */
    private INativeMessageReceiver mMessageReceiver;

    private RtcReportObj mReportObj = new RtcReportObj();
    /**
     * Replaced wholesale by configRoom. onRoomInfo writes the server-issued roomId and token back
     * into it, and start and buildPublishConfig read camera, mute, fps, bitrate and resolution
     * settings from it.
     */
    private RoomConfig mRoomConfig = new RoomConfig();

    //Own feed, set when publishing starts; default target for snapshot.
    private FeedInfo mSelfFeedInfo;

    /**
     * True means local video is big and remote video is small. switchVideoView flips this flag and
     * rebuilds both containers from the new value.
     */
    private boolean isSmallRemote = true;
    private ARTVCView remoteView = null;
    private ARTVCView localView = null;

    //Views
    private FrameLayout bigContainer;
    private FrameLayout smallContainer;

    /**
     * Send-result callbacks keyed by message id. onMsgSend removes the entry as it dispatches, so
     * each callback runs at most once.
     */
    private Map<Long, MessageSendResultListener> mMessageSenderRecorder = new HashMap<>();
    /**
     * Invite callbacks keyed by task id. "DEFAULT_TASK_ID" stands for a call that returned no id,
     * so only one such callback can wait at a time.
     */
    private Map<String, InviteUserListener> mInviteUserRecorder = new HashMap<>();
    /**
     * Snapshot callbacks keyed by feed id. A second snapshot of the same feed before the first
     * completes replaces the earlier callback.
     */
    private Map<String, SnapShotListener> mSnapShotListeners = new HashMap<>();

    /**
     * Uids of remote participants currently in the room, added on enter and removed on leave. The
     * keep-alive helper reports alive while this set is non-empty.
     */
    private Set<String> mRemoteUser = new HashSet<>();

    private KeepAliveHelper mKeepAliveHelper;

    //Debug related.
    private View mDebugPanel;
    private TextView mDebugInfoContent;

    //Real time stat

    private long startTime;
    /**
     * Counters for the quality report sent from onLeaveRoom. onRealTimeStatisticInfo increments
     * the stuck counts, and resetQualityInfo zeroes them and restarts startTime on room info and
     * on entering the room.
     */
    private int videoPushStuckCount;
    private int videoReceiveStuckCount;
    private boolean isContainVideo;
    /**
     * Milliseconds from startTime to whichever came last: a successful subscribe or the first
     * remote frame.
     */
    private long firstFrameCost;

    /**
     * Passes incoming room messages to the page, and routes each send result to the listener
     * registered for it in sendMessage.
     */
    private AlipayRtcEngineIMListener mRemoteMsgListener = new AlipayRtcEngineIMListener() {
        @Override
        public void onMsgReceive(Msg4Receive msg) {
            LogUtils.d(TAG, "onMsgReceive### msg: " + msg);
            // Example: the message "hi" from user "u1" with id 7 reaches the page as
            // "receiveMessage" with extras userId=u1, message=hi, messageId=7 and the timestamp.
            Bundle extra = new Bundle();
            extra.putString("userId", msg.user);
            extra.putString("message", msg.msg);
            extra.putLong("messageId", msg.msgId);
            extra.putLong("timestamp", msg.timestamp);

            sendNativeMessage(101,
                    0,
                    "receiveMessage",
                    extra);
        }

        @Override
        public void onMsgSend(int error, String desc, long msgId) {
            LogUtils.d(TAG, "onMsgSend### error = " + error + ",msgId = " + msgId);
            boolean dispatched = false;
            MessageSendResultListener sendListener;
            // Looks up and removes the listener in one step. An unknown id or an empty map only
            // produces a log line.
            if (null != mMessageSenderRecorder && !mMessageSenderRecorder.isEmpty()
                    && null != (sendListener = mMessageSenderRecorder.remove(msgId))) {
                sendListener.onMessageSendResult(error, desc, msgId);
                dispatched = true;
            }
            if (!dispatched) {
                LogUtils.d(TAG, "onMsgSend dispatch callback ,but no sender found");
            }
        }
    };

    /**
     * Extends the default invite listener and overrides only the invite response and the reply
     * notification.
     */
    private AlipayRtcEngineInviteListener mInviteListener = new DefaultAlipayRtcEngineInviteListener() {

        @Override
        public void onInviteResponse(String taskId, int resultCode, String message) {
            LogUtils.d(TAG, "onInviteResponse, taskId=" + taskId + ", code=" + resultCode + ", message=" + message);

            //Since taskId is null if inviteUser failed, so using default id instead.
            if (TextUtils.isEmpty(taskId)) {
                taskId = "DEFAULT_TASK_ID";
            }

            // When no invite is pending, the response is dropped without any log.
            if (!mInviteUserRecorder.isEmpty()) {
                InviteUserListener listener = mInviteUserRecorder.remove(taskId);
                if (null != listener) {
                    listener.onInviteUserResponse(taskId, resultCode, message);
                } else {
                    LogUtils.e(TAG, "onInviteResponse dispatch callback ,but no taskId found");
                }
            }
        }

        @Override
        public void onReplyOfInviteNotify(ReplyOfInviteInfo replyOfInviteInfo) {
            LogUtils.d(TAG, "onReplyOfInviteNotify, replyOfInviteInfo:" + replyOfInviteInfo);
            Bundle extra = new Bundle();
            extra.putString("inviteId", replyOfInviteInfo.inviteeUid);
            // Maps the engine reply code to the page's replyType: 0 gives "1", 1 or 2 give "2",
            // and 4 gives "3". Any other code, such as 3, sends the event with no replyType key at
            // all.
            switch (replyOfInviteInfo.reply) {
                case 0:
                    extra.putString("replyType", "1");
                    break;
                case 1:
                case 2:
                    extra.putString("replyType", "2");
                    break;
                case 4:
                    extra.putString("replyType", "3");
                    break;
            }
            sendNativeMessage(101,
                    0,
                    "reply",
                    extra);
        }
    };

    /**
     * Every constructor inflates the layout and wires the containers through initViews, so the
     * view works as a plain view before any RTC call is made.
     */
    public BeeRtcRoomView(Context context) {
        super(context, null);
        initViews(context);
    }

    public BeeRtcRoomView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initViews(context);
    }

    public BeeRtcRoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context c) {
        try {
            // A random UUID per view instance that tags every report from this view. If generating
            // it throws, the id stays null.
            serviceId = UUID.randomUUID().toString();
        } catch (Throwable t) {
            LogUtils.e(TAG, t);
        }

        // Inflates into this view itself, so the lookups that follow find the two containers and
        // the debug panel.
        LayoutInflater.from(c).inflate(R.layout.layout_bee_rtc_room, this);
        bigContainer = (FrameLayout) findViewById(R.id.big_view);
        smallContainer = (FrameLayout) findViewById(R.id.small_view);
        // Tapping the small window swaps the two videos through mListener.
        findViewById(R.id.small_view).setOnClickListener(mListener);

        //Init debugPanel
        mDebugPanel = findViewById(R.id.fl_debug_panel);
        findViewById(R.id.tv_close_debug_panel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the panel also clears its text. While the panel is hidden,
                // onStatisticDebugInfo stops appending, so reopening it starts with an empty log.
                mDebugPanel.setVisibility(GONE);
                mDebugInfoContent.setText("");
            }
        });
        mDebugInfoContent = (TextView) findViewById(R.id.tv_debug_info);
        // Lets the debug text scroll as more entries are appended.
        mDebugInfoContent.setMovementMethod(ScrollingMovementMethod.getInstance());

    }//End initViews

    /**
     * Add localView to either big or small container.
     */
    private void attachLocalView(ARTVCView v) {
        LogUtils.d(TAG, "attachLocalView###" + v);
        // A null view is ignored, and localView keeps its previous value.
        if (v == null) {
            LogUtils.e(TAG, "attachLocalView v is:" + v);
            return;
        }

        localView = v;

        //默认本地缩小
        if (isSmallRemote) {
            // While remoteView is still null, only the big container gets filled.
            // addSingleViewWithFullLayout skips the null view and leaves the small container as it
            // was.
            LogUtils.d(TAG, "Add localView as big.");
            attachBigViewThenSmallView(localView, remoteView);
        } else {
            LogUtils.d(TAG, "Add localView as small.");
            attachBigViewThenSmallView(remoteView, localView);
        }
    }

    /**
     * 添加一个view 到大窗口,一个view到小窗口
     *
     * @param bigView   大窗口的view
     * @param smallView 小窗口的view
     */
    private void attachBigViewThenSmallView(View bigView, View smallView) {
        addSingleViewWithFullLayout(bigContainer, bigView);
        addSingleViewWithFullLayout(smallContainer, smallView);
    }

    /**
     * Add remoteView to either big or small container.
     */
    private void attachRemoteView(ARTVCView v) {
        LogUtils.d(TAG, "attachRemoteView###" + v);
        if (v == null) {
            return;
        }

        // Keeping a reference lets doRemoveRemoteView and getRemotViewUid reach this view and its
        // UnsubscribeConfig tag later.
        remoteView = v;

        if (isSmallRemote) {
            LogUtils.d(TAG, "Add remoteView as small.");
            //远端
            attachBigViewThenSmallView(localView, remoteView);
        } else {
            LogUtils.d(TAG, "Add remoteView as big.");
            attachBigViewThenSmallView(remoteView, localView);
        }

        // With the default isSmallRemote of true, the first remote view is placed small and then
        // swapped. It ends up big, local ends up small, and the flag becomes false.
        if (isSmallRemote) {
            LogUtils.d(TAG, "Switch to small local view.");
            //本地
            switchVideoView();
        }
    }

    /**
     * 添加单个view到指定viewgroup
     *
     * @param vg 要添加到的viewgroup
     * @param v  要添加的view
     */
    private void addSingleViewWithFullLayout(ViewGroup vg, View v) {
        // A null view leaves the container untouched rather than emptied.
        if (null == vg || null == v) {
            return;
        }
        // A view can have only one parent, so the container is emptied before the new view is
        // added.
        vg.removeAllViews();

        // The overlay flag is set again on every placement. A view moved between containers
        // therefore always gets the flag that matches its new container: true only when placed in
        // the small one.
        if (v instanceof ARTVCView) {
            ((ARTVCView) v).setZOrderMediaOverlay(vg == smallContainer);
        }
        vg.addView(v, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Switch big and small view.
     */
    private void switchVideoView() {
        // Both containers are emptied first because each view is about to move into the other
        // container, and it cannot be added while still attached.
        smallContainer.removeAllViews();
        bigContainer.removeAllViews();

        // The flag is flipped before rebuilding, because the new value decides placement. For
        // example, when it becomes true, localView goes big and remoteView goes small.
        isSmallRemote = !isSmallRemote;
        if (isSmallRemote) {
            //本地
            addSingleViewWithFullLayout(bigContainer, localView);
            //远端
            addSingleViewWithFullLayout(smallContainer, remoteView);
        } else {
            //远端
            addSingleViewWithFullLayout(bigContainer, remoteView);
            //本地
            addSingleViewWithFullLayout(smallContainer, localView);
        }
    }

    //Overrides
    @Override
    public void configRoom(RoomConfig roomConfig, LayoutConfig layoutConfig) {
        LogUtils.d(TAG, "configRoom roomConfig=" + roomConfig + ", layoutConfig=" + layoutConfig);
        this.mRoomConfig = roomConfig;
        // Registers the message and invite listeners before any room call can produce events.
        RTCUtils.init(getContext(), mRemoteMsgListener, mInviteListener);

        // The server URL is overridden only when the config supplies a non-empty one.
        if (!TextUtils.isEmpty(roomConfig.serverUrl)) {
            RTCUtils.setServerUrl(roomConfig.serverUrl);
        }

        // Engine events go to a fresh TinyRtcListener together with a main-looper Handler. This is
        // installed before autoPlay starts the room, so the room's callbacks are already wired.
        RTCUtils.setRtcListenerAndHandler(new TinyRtcListener(), new Handler(Looper.getMainLooper()));

        // With autoPlay off, the page must call start itself.
        if (roomConfig.autoPlay) {
            start();
        }

        //Init report obj.
        serverType = roomConfig.isEnvAlipay ? "AliPay" : "AliYun";

        // The helper captures mAppId at this point. Its isAlive check is true while any remote
        // participant is present.
        mKeepAliveHelper = new KeepAliveHelper(mAppId, "rtc-room") {
            @Override
            public boolean isAlive() {
                return !mRemoteUser.isEmpty();
            }
        };
        mKeepAliveHelper.active();
    }

    private String getRoomId() {
        // Returns "" before configRoom. After onRoomInfo, it returns the room id the server
        // assigned.
        return null == mRoomConfig ? "" : mRoomConfig.roomId;
    }

    /**
     * The work runs on the IO executor, so the listener is called on that worker thread, not on
     * the main thread.
     */
    private void saveBitmapToDiskCacheThenReturnAPFilePath(final Bitmap bitmap, final FeedInfo feedInfo, final SnapShotListener listener) {
        LogUtils.d(TAG, "saveBitmapToDiskCacheThenReturnAPFilePath### trigger.");
        TaskScheduleService taskService = (TaskScheduleService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        taskService.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(TAG, "saveBitmapToDiskCacheThenReturnAPFilePath### running.");
                String snapshotPath = null;
                String code = null;
                int result;

                MultimediaCacheService mmService = (MultimediaCacheService) LauncherApplicationAgent.getInstance()
                        .getMicroApplicationContext().findServiceByInterface(MultimediaCacheService.class.getName());
                APCacheInfo mmCacheInfo;
                try {
                    APCacheSource mmSource = new APCacheSource();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Compresses the bitmap to JPEG at full quality and hands the bytes to the
                    // multimedia cache with database saving turned on.
                    int quality = 100;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                    mmSource.type = 1;
                    mmSource.rawData = stream.toByteArray();
                    mmSource.bSaveDb = true;
                    mmCacheInfo = mmService.saveIntoCache(mmSource);
                    LogUtils.d(TAG, "save to cache return :" + mmCacheInfo);
                    // Success needs a non-empty cache path. The path is turned into a local id and
                    // then into an image URL the page can load, with result 0.
                    if (null != mmCacheInfo && !TextUtils.isEmpty(mmCacheInfo.path)) {
                        snapshotPath = PathToLocalUtil.encodeToLocalId(mmCacheInfo.path);
                        snapshotPath = H5ResourceHandlerUtil.localIdToUrl(snapshotPath, "image");
                        result = 0;
                    } else {
                        // Result -2 with the same message covers two cases: an empty cache answer
                        // and any exception while compressing or saving.
                        code = "Save snapshot into cache failed.";
                        result = -2;
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, new Throwable("Save snapshot into cache failed."));
                    code = "Save snapshot into cache failed.";
                    snapshotPath = null;
                    result = -2;
                }
                LogUtils.d(TAG, "saveBitmapToDiskCacheThenReturnAPFilePath### done.");
                // feedInfo is non-null here, because onSnapShotComplete returns early for a
                // missing feed.
                listener.onSnapshot(result, code, snapshotPath, feedInfo.uid, feedInfo.feedId);
            }
        });

    }

    private void addRemoteView(FeedInfo feedInfo, ARTVCView v) {
        UnsubscribeConfig cfg = new UnsubscribeConfig();
        cfg.feedInfo = feedInfo;

        // The UnsubscribeConfig tag is what doRemoveRemoteView unsubscribes with and what
        // getRemotViewUid reads the uid from.
        v.setTag(cfg);
        attachRemoteView(v);
    }

    //Misc utils

    private Bundle parseUsers(List<ParticipantInfo> list) {
        // Returns null for a null or empty list, and also when every uid is blank, so the page
        // then gets the event with no extras. Example: uids "a", "" and "b" give users [a, b].
        if (null == list || list.isEmpty()) {
            return null;
        }

        ArrayList<String> users = new ArrayList<>();
        for (ParticipantInfo cur : list) {
            if (!TextUtils.isEmpty(cur.uid)) {
                users.add(cur.uid);
            }
        }

        if (!users.isEmpty()) {
            Bundle ret = new Bundle();
            ret.putStringArrayList("users", users);
            return ret;
        } else {
            return null;
        }

    }

    private void reportError(int code, String errorDetail) {
        // Each error report carries the code as a string, this view's service id, the server type
        // and the current room id.
        BehaviorReporter.reportError(mAppId, BeeRtcRoomView.DEFAULT_BIZ_NAME + "", String.valueOf(code), errorDetail,
                serviceId, serverType + "", getRoomId());
    }

    private void resetQualityInfo() {
        // Starts the quality window at the current time and clears every counter and flag that
        // onLeaveRoom reports.
        startTime = System.currentTimeMillis();
        videoPushStuckCount = 0;
        videoReceiveStuckCount = 0;
        isContainVideo = false;
        firstFrameCost = 0;
    }

    //Implementations of Rtc listener
    class TinyRtcListener implements AlipayRtcEngineEventListener {
        public TinyRtcListener() {
        }

        @Override
        public void onError(int errorCode, String errorMessage, Bundle extra) {
            LogUtils.e(TAG, "onError errorCode:" + errorCode + " errorMessage:" + errorMessage + " extra+" + extra);
            // A null extra is replaced with a new Bundle so the error code and message can always
            // be added.
            if (null == extra) {
                extra = new Bundle();
            }
            extra.putInt("error", errorCode);
            extra.putString("errorMessage", errorMessage);
            sendNativeMessage(101,
                    -1,
                    EVENT_ERROR,
                    extra);

            // Also answers a pending screen capture call, but only when the code is one of the
            // screen-capture codes.
            pendingScreenCaptureError(errorCode, errorMessage);

            reportError(errorCode, errorMessage);
        }

        /**
         * 推送屏幕，失败后将错误信息给h5
         *
         * @param errorCode    错误码
         * @param errorMessage 错误信息
         */
        private void pendingScreenCaptureError(int errorCode, String errorMessage) {
            boolean isScreenCaptureError = isScreenCaptureError(errorCode);
            // Nothing is sent when no screen capture was started or when the code belongs to
            // another error.
            if (null != mScreedCaptureBridgeContext && isScreenCaptureError) {
                JSONObject rst = new JSONObject();
                rst.put("error", errorCode);
                rst.put("errorMessage", errorMessage);
                LogUtils.debug(TAG, "Notify screenCapture error :" + rst);
                mScreedCaptureBridgeContext.sendBridgeResult(rst);
            }
        }

        @Override
        public void onRoomInfo(RoomInfo roomInfo) {
            LogUtils.i(TAG, "onRoomInfo:" + roomInfo);
            // Stores the server-issued room id and token so that later reports, invites and joins
            // use them.
            mRoomConfig.roomId = roomInfo.roomId;
            mRoomConfig.token = roomInfo.rtoken;
            // Resets the quality window here as well as on entering, so room duration starts from
            // whichever of the two came last.
            resetQualityInfo();

            Bundle b = new Bundle();
            b.putString("roomId", roomInfo.roomId);
            b.putString("token", roomInfo.rtoken);
            sendNativeMessage(101,
                    0,
                    "roomInfo",
                    b);

            // Every room-info callback produces a create-room report with the fixed values "0" and
            // "success".
            BehaviorReporter.reportCreateRoom(mAppId, DEFAULT_BIZ_NAME + "", "0", "success"
                    , serviceId, serverType + "", getRoomId());
        }

        @Override
        public void onEnterRoom(int result) {
            LogUtils.d(TAG, "onEnterRoom result:" + result);
            // Resets again on entering, so firstFrameCost and the room duration count from this
            // point.
            resetQualityInfo();
            sendNativeMessage(101,
                    result,
                    "enterRoom",
                    null);

            BehaviorReporter.reportJoinRoom(mAppId, DEFAULT_BIZ_NAME + "", "0", "success"
                    , serviceId, serverType + "", getRoomId());
        }

        @Override
        public void onLeaveRoom(int result) {
            LogUtils.d(TAG, "onLeaveRoom result:" + result);
            // The page gets the leave result as the subType of the "leaveRoom" event.
            sendNativeMessage(101,
                    result,
                    "leaveRoom",
                    null);
            BehaviorReporter.safeRun(new Runnable() {
                @Override
                public void run() {
                    String roomDuration;
                    // Duration is in milliseconds from startTime, or "0" if it was never set.
                    // Example: entered at 1000 ms and left at 61000 ms gives "60000".
                    if (startTime > 0) {
                        roomDuration = String.valueOf(System.currentTimeMillis() - startTime);
                    } else {
                        roomDuration = '0' + "";
                    }
                    BehaviorReporter.reportQuality(mAppId, DEFAULT_BIZ_NAME + "", "0", "success"
                            , serviceId, serverType + "", firstFrameCost + "",
                            mRoomConfig.resolution + "", videoPushStuckCount + "",
                            0 + "", videoReceiveStuckCount + "",
                            0 + "", roomDuration,
                            mRoomConfig.fps + "", isContainVideo + "", getRoomId());
                }
            });
        }

        @Override
        public void onInviteReply(ReplyOfInviteInfo replyOfInviteInfo) {
            LogUtils.d(TAG, "onInviteReply replyOfInviteInfo:" + replyOfInviteInfo);
            // Unlike the invite listener's "reply" event, this one sends the raw reply code as
            // replyType under the event name "onReply".
            Bundle b = new Bundle();
            b.putString("inviteId", replyOfInviteInfo.inviteeUid);
            b.putString("replyType", replyOfInviteInfo.reply + "");
            sendNativeMessage(101,
                    0,
                    "onReply",
                    b);
        }

        @Override
        public void onRecordInfo(String info) {
            LogUtils.d(TAG, "onRecordInfo info:" + info);
            Bundle b = new Bundle();
            b.putString("recordId", info);
            sendNativeMessage(101,
                    0,
                    "receiveRecordId",
                    b);
        }

        @Override
        public void onCameraPreviewInfo(ARTVCView artvcView) {
            LogUtils.d(TAG, "onCameraPreviewInfo artvcView:" + artvcView);
            // Uses aspect-fill scaling before the view is placed into a container.
            artvcView.setAPScalingType(APScalingType.SCALE_ASPECT_FILL);
            attachLocalView(artvcView);

            sendNativeMessage(101,
                    0,
                    "cameraPreviewInfo",
                    null);
        }

        @Override
        public void onCameraPreviewFirstFrame() {
            LogUtils.d(TAG, "onCameraPreviewFirstFrame###");
            Bundle b = null;
            // Adds the userId extra only when the room config has a userID. Otherwise the
            // "firstRender" event carries no extras.
            if (null != mRoomConfig && !TextUtils.isEmpty(mRoomConfig.userID)) {
                b = new Bundle();
                b.putString("userId", mRoomConfig.userID);
            }
            sendNativeMessage(101,
                    0,
                    "firstRender",
                    b);
        }

        @Override
        public void onCameraPreviewStop() {
            LogUtils.d(TAG, "onCameraPreviewStop###");
            Bundle b = null;
            // Mirrors onCameraPreviewFirstFrame: the own userID goes into the extras when one is
            // configured.
            if (null != mRoomConfig && !TextUtils.isEmpty(mRoomConfig.userID)) {
                b = new Bundle();
                b.putString("userId", mRoomConfig.userID);
            }
            sendNativeMessage(101,
                    0,
                    "renderStop",
                    b);
        }

        @Override
        public void onCommonEvent(int i, String s, Bundle bundle) {
        }

        @Override
        public void onPublishEvent(final PublishConfig publishConfig, final PublishEventCode publishEventCode, final String eventDetail, final FeedInfo feedInfo) {
            LogUtils.d(TAG, "onPublishEvent publishVideoSource:" + eventDetail + "publishEventCode:" + publishEventCode + " feedInfo:" + feedInfo);
            if (PublishEventCode.PUBLISH_SUCCESS == publishEventCode) {
                // Mute is applied only after the publish succeeds, and the flag is then cleared. A
                // later start() therefore publishes with the microphone enabled.
                if (mRoomConfig.muted) {
                    //if enable mute, muted it after publish success event.
                    LogUtils.d(TAG, "Mute audio when publish success.");
                    RTCUtils.muteAllLocalAudio(true);
                    mRoomConfig.muted = false;
                }

                sendNativeMessage(101,
                        0,
                        "publishEvent",
                        null);
                //Handle screenCapture callback.
                if (null != mScreedCaptureBridgeContext && PublishVideoSource.VIDEO_SOURCE_SCREEN == publishConfig.videoSource) {
                    LogUtils.debug(TAG, "Notify screenCapture publish success.");
                    mScreedCaptureBridgeContext.sendSuccess();
                }
            } else if (PublishEventCode.PUBLISH_FAIL == publishEventCode) {
                // A failed publish reaches the page as an "error" event with the failure code and
                // detail, and is also reported.
                sendNativeMessage(101,
                        -1,
                        EVENT_ERROR,
                        getErrorBundle(eventDetail, PublishEventCode.PUBLISH_FAIL.getVal()));
                //Handle screenCapture callback.
                if (null != mScreedCaptureBridgeContext && PublishVideoSource.VIDEO_SOURCE_SCREEN == publishConfig.videoSource) {
                    LogUtils.debug(TAG, "Notify screenCapture publish failed!");
                    JSONObject rst = new JSONObject();
                    rst.put("success", false);
                    rst.put("error", PublishEventCode.PUBLISH_FAIL.getVal());
                    rst.put("errorMessage", eventDetail);
                    mScreedCaptureBridgeContext.sendBridgeResult(rst);
                }

                reportError(PublishEventCode.PUBLISH_FAIL.getVal(), eventDetail);
            } else if (PublishEventCode.PUBLISH_START == publishEventCode) {
                // Records the own feed, which snapshot uses when it is given no explicit uid and
                // feedId.
                mSelfFeedInfo = feedInfo;
            }
        }

        @Override
        public void onUnpublishEvent(final UnpublishConfig unpublishConfig, final PublishEventCode publishEventCode, final String eventDetail) {
            LogUtils.d(TAG, "onUnpublishEvent publishVideoSource:" + eventDetail + "publishEventCode:" + publishEventCode + " eventDetail:" + unpublishConfig);
            if (PublishEventCode.UNPUBLISH_SUCCESS == publishEventCode) {
                sendNativeMessage(101,
                        0,
                        "unpublishEvent",
                        null);
            } else if (PublishEventCode.UNPUBLISH_FAIL == publishEventCode) {
                sendNativeMessage(101,
                        -1,
                        EVENT_ERROR,
                        getErrorBundle(eventDetail, PublishEventCode.UNPUBLISH_FAIL.getVal()));
                reportError(PublishEventCode.UNPUBLISH_FAIL.getVal(), eventDetail);
            }
        }

        @Override
        public void onSubscribeEvent(final FeedInfo feedInfo, final SubscribeEventCode subscribeEventCode, final String eventDetail, final ARTVCView artvcView) {
            LogUtils.d(TAG, "onSubscribeEvent feedInfo:" + feedInfo + "subscribeEventCode:" + subscribeEventCode + " eventDetail:" + eventDetail + " artvcView:" + artvcView);
            if (SubscribeEventCode.SUBSCRIBE_SUCCESS == subscribeEventCode) {
                sendNativeMessage(101,
                        0,
                        "subscribeEvent",
                        null);
                // Measures first-frame cost at subscribe success. A later onRemoteViewFirstFrame
                // overwrites this value.
                firstFrameCost = System.currentTimeMillis() - startTime;
            } else if (SubscribeEventCode.SUBSCRIBE_FAIL == subscribeEventCode) {
                sendNativeMessage(101,
                        -1,
                        EVENT_ERROR,
                        getErrorBundle(eventDetail, SubscribeEventCode.SUBSCRIBE_FAIL.getVal()));
                reportError(SubscribeEventCode.SUBSCRIBE_FAIL.getVal(), eventDetail);
            }

        }

        @Override
        public void onUnsubscribeEvent(final FeedInfo feedInfo, final SubscribeEventCode subscribeEventCode, final String eventDetail) {
            LogUtils.d(TAG, "onUnsubscribeEvent feedInfo:" + feedInfo + "subscribeEventCode:" + subscribeEventCode + " eventDetail:" + eventDetail);
            if (SubscribeEventCode.UNSUBSCRIBE_SUCCESS == subscribeEventCode) {
                sendNativeMessage(101,
                        0,
                        "unsubscribeEvent",
                        null);
            } else if (SubscribeEventCode.UNSUBSCRIBE_FAIL == subscribeEventCode) {
                sendNativeMessage(101,
                        -1,
                        EVENT_ERROR,
                        getErrorBundle(eventDetail, SubscribeEventCode.UNSUBSCRIBE_FAIL.getVal()));
                reportError(SubscribeEventCode.UNSUBSCRIBE_FAIL.getVal(), eventDetail);
            }
        }

        @Override
        public void onParticipantsEnter(List<ParticipantInfo> list) {
            LogUtils.d(TAG, "onParticipantsEnter list:" + list);
            sendNativeMessage(101,
                    0,
                    "participantEnter",
                    parseUsers(list));

            // Only non-empty uids enter mRemoteUser, which keeps the keep-alive check tied to real
            // participants.
            if (null != list && !list.isEmpty()) {
                for (ParticipantInfo pi : list) {
                    if (!TextUtils.isEmpty(pi.uid)) {
                        mRemoteUser.add(pi.uid);
                    }
                }
            }
        }

        @Override
        public void onParticipantsLeave(List<ParticipantLeaveInfo> list) {
            LogUtils.d(TAG, "onParticipantsLeave list:" + list);
            Bundle b = null;
            // With a null or empty list, b stays null and the page gets "participantLeave" with no
            // extras.
            if (null != list && !list.isEmpty()) {
                try {
                    // Removal runs in its own loop first, so the set is updated even if building
                    // the bundle throws afterwards.
                    for (ParticipantLeaveInfo pli : list) {
                        if (!TextUtils.isEmpty(pli.uid)) {
                            mRemoteUser.remove(pli.uid);
                        }
                    }

                    b = new Bundle();
                    ArrayList<String> users = new ArrayList<>();
                    JSONArray infos = new JSONArray();
                    // Unlike the removal loop, this one adds every uid, including empty ones. Each
                    // leave info is converted to JSON with fastjson and stored as a serializable
                    // array under leaveInfo.
                    for (ParticipantLeaveInfo pli : list) {
                        users.add(pli.uid);
                        infos.add(JSONObject.toJSON(pli));
                    }
                    b.putStringArrayList("users", users);
                    b.putSerializable("leaveInfo", infos);
                } catch (Exception e) {
                    LogUtils.e(TAG, e);
                }
            }
            sendNativeMessage(101,
                    0,
                    "participantLeave",
                    b);

            // Any participant leaving unsubscribes and removes the tracked remote view, no matter
            // who left.
            doRemoveRemoteView();
        }

        @Override
        public void onPublishNotify(FeedInfo feedInfo) {
            LogUtils.d(TAG, "onPublishNotify feedInfo:" + feedInfo);
        }

        @Override
        public void onUnpublishNotify(FeedInfo feedInfo) {
            LogUtils.d(TAG, "onUnpublishNotify feedInfo:" + feedInfo);
        }

        @Override
        public void onSubscribeNotify(FeedInfo feedInfo, String s) {
            LogUtils.d(TAG, "onSubscribeNotify feedInfo:" + feedInfo + " subscriberInfo:" + s);
        }

        @Override
        public void onUnsubscribeNotify(FeedInfo feedInfo, String s) {
            LogUtils.d(TAG, "onUnpublishNotify feedInfo:" + feedInfo + " subscriberInfo:" + s);
        }

        @Override
        public void onRemoteViewFirstFrame(FeedInfo feedInfo, ARTVCView artvcView) {
            LogUtils.d(TAG, "onRemoteViewFirstFrame feedInfo:" + feedInfo + ",artvcView = " + artvcView);
            artvcView.setAPScalingType(APScalingType.SCALE_ASPECT_FILL);
            // Tags and attaches the view. With the default layout, this makes the remote video big
            // and the local video small.
            addRemoteView(feedInfo, artvcView);

            firstFrameCost = System.currentTimeMillis() - startTime;
            // isContainVideo becomes true only once a remote frame has arrived, and it is reported
            // on leave.
            isContainVideo = true;
            Bundle b = null;
            if (null != feedInfo && !TextUtils.isEmpty(feedInfo.uid)) {
                b = new Bundle();
                b.putString("userId", feedInfo.uid);
            }
            sendNativeMessage(101,
                    0,
                    "firstRender",
                    b);
        }

        @Override
        public void onRemoteViewStop(FeedInfo feedInfo, ARTVCView artvcView) {
            LogUtils.d(TAG, "onRemoteViewStop###" + feedInfo);
            // The userId extra is added only when the feed has a uid.
            Bundle b = null;
            if (null != feedInfo && !TextUtils.isEmpty(feedInfo.uid)) {
                b = new Bundle();
                b.putString("userId", feedInfo.uid);
            }
            sendNativeMessage(101,
                    0,
                    "renderStop",
                    b);
        }

        @Override
        public void onCurrentNetworkType(int type) {
            LogUtils.d(TAG, "onCurrentNetworkType Type:" + type);
            Bundle b = new Bundle();
            b.putInt("network", type);
            sendNativeMessage(101,
                    0,
                    "networkType",
                    b);
        }

        @Override
        public void onCurrentAudioPlayoutMode(int outMode) {
            LogUtils.d(TAG, "onCurrentAudioPlayoutMode outMode:" + outMode);
            Bundle b = new Bundle();
            b.putInt("mode", outMode);
            sendNativeMessage(101,
                    0,
                    "audioPlayoutMode",
                    b);
        }

        @Override
        public void onBandwidthImportanceChangeNotify(boolean isLowQuality, double v, FeedInfo feedInfo) {
            Bundle b = new Bundle();
            b.putString("quality", isLowQuality ? "low" : "normal");
            // isLocal is true when the feed has an empty uid. A null feedInfo gives false.
            b.putBoolean("isLocal", null != feedInfo && TextUtils.isEmpty(feedInfo.uid));

            sendNativeMessage(101,
                    0,
                    "networkQuality",
                    b);
        }

        @Override
        public void onSnapShotComplete(Bitmap bitmap, FeedInfo feedInfo) {
            LogUtils.d(TAG, "onSnapShotComplete### bitmap = " + bitmap + "feedInfo = " + feedInfo);
            // A feed id is required because snapshot listeners are keyed by it.
            if (null == feedInfo || TextUtils.isEmpty(feedInfo.feedId)) {
                LogUtils.d(TAG, "onSnapShotComplete### param invalid.");
                return;
            }

            LogUtils.d(TAG, "onSnapShotComplete### feedId = " + feedInfo.feedId);

            // Removing the listener makes it fire only once. A second completion for the same feed
            // finds nothing and returns.
            SnapShotListener ssl = mSnapShotListeners.remove(feedInfo.feedId);

            if (null == ssl) {
                LogUtils.d(TAG, "Found no snapshot listener.");
                return;
            }

            if (null != bitmap) {
                //Save to local disk cache
                saveBitmapToDiskCacheThenReturnAPFilePath(bitmap, feedInfo, ssl);
            } else {
                LogUtils.d(TAG, "bitmap null, notify error.");
                // A null bitmap is reported to the listener at once with -2, skipping the cache.
                ssl.onSnapshot(-2, "Snapshot return null.", null, feedInfo.uid, feedInfo.feedId);
            }
        }

        @Override
        public void onStatisticDebugInfo(StatisticInfoForDebug statisticInfoForDebug, FeedInfo feedInfo) {
            // Entries are appended only while the debug panel is shown, which happens after
            // enableDebug.
            if (mDebugPanel.getVisibility() == VISIBLE) {
                // Prefixes each entry with the local time, down to milliseconds.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA);
                String dateStr = sdf.format(new Date());
                String debugInfo = dateStr + ": " + "FeedInfo : " + feedInfo + "\nStatisticInfoForDebug:" + statisticInfoForDebug + "\n";
                mDebugInfoContent.append(debugInfo);
                LogUtils.d(TAG, "Append debug log.");
            }
        }

        @Override
        public void onRealTimeStatisticInfo(RealTimeStatisticReport report, FeedInfo remoteFeedInfo) {
            if (null == report) {
                return;
            }

            try {
                // Example: fps 15 gives a threshold of 9.0. A send rate of "8.5" adds one stuck
                // count, while "12" does not. Empty strings and the text "null" are skipped. An
                // unparsable number is logged by the catch, which then also skips the receive
                // check.
                if (!TextUtils.isEmpty(report.videoSendFps)
                        && !TextUtils.equals("null", report.videoSendFps)
                        && Float.valueOf(report.videoSendFps) < mRoomConfig.fps * 0.6) {
                    videoPushStuckCount++;
                }

                // The receive rate uses the same 60 percent of configured fps threshold, but adds
                // to the receive counter instead.
                if (!TextUtils.isEmpty(report.videoRecvFps)
                        && !TextUtils.equals("null", report.videoRecvFps)
                        && Float.valueOf(report.videoRecvFps) < mRoomConfig.fps * 0.6) {
                    videoReceiveStuckCount++;
                }
            } catch (Exception e) {
                LogUtils.e(TAG, e);
            }
        }

        private boolean isScreenCaptureError(int errorCode) {
            // Exactly these four codes count as screen-capture errors.
            return errorCode == -1010
                    || errorCode == -1011
                    || errorCode == -1013
                    || errorCode == -1012;
        }
    }//Core listener

    private void doRemoveRemoteView() {
        LogUtils.d(TAG, "doRemoveRemoteView### view = " + remoteView);
        // Needs a remote view tagged by addRemoteView; otherwise nothing is done.
        if (null == remoteView || !(remoteView.getTag() instanceof UnsubscribeConfig)) {
            return;
        }
        //Unsubscribe first.
        RTCUtils.unSubscribe((UnsubscribeConfig) remoteView.getTag());

        // When the remote view is big, the views are swapped first. Removing the remote view then
        // leaves local video showing in the big window.
        if (!isSmallRemote) {
            //Switch small
            switchVideoView();
        }

        // Detaches the view from whichever container holds it at that moment.
        if (remoteView.getParent() instanceof ViewGroup) {
            ((ViewGroup) remoteView.getParent()).removeView(remoteView);
            LogUtils.d(TAG, "Remove remote view " + remoteView);
        }
    }

    private Bundle getErrorBundle(String errorDetail, int errorCode) {
        Bundle ret = new Bundle();
        // The same detail is placed under both errorMessage and desc for the page.
        ret.putInt("error", errorCode);
        ret.putString("errorMessage", errorDetail);
        ret.putString("desc", errorDetail);
        return ret;
    }

    //Click lister for switch big/small view.
    private OnClickListener mListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Registered only on the small container, so any tap there swaps the two windows.
            int id = v.getId();
            if (id == R.id.small_view) {
                switchVideoView();
            }
        }
    };

    @Override
    public void start() {
        LogUtils.d(TAG, "start###");
        // Camera preview starts only when the camera is enabled. Otherwise the publish config
        // below uses no video source.
        if (mRoomConfig.enableCamera) {
            LogUtils.d(TAG, "Enable camera.");
            RTCUtils.startCameraPreview();
        }

        boolean enableAudio = false;
        //Don't start audio at beginning if mute=true
        if (!mRoomConfig.muted) {
            enableAudio = true;
        }
        // Automatic publishing uses camera video only when enableCamera is set, and microphone
        // audio only when not muted.
        RTCUtils.configAutoPublish(buildPublishConfig(mRoomConfig.enableCamera, enableAudio));
        // The auto-publish config and mode are set before the room call below, so they apply to
        // that room.
        RTCUtils.setAutoPublishSubscribe(true, true);

        // A room is created only when no roomId is given and isEnvAlipay is set. Every other case
        // joins, including an empty roomId in the other environment.
        if (TextUtils.isEmpty(mRoomConfig.roomId) && mRoomConfig.isEnvAlipay) {
            RTCUtils.createRoom(buildCreateRoomParams());
        } else {
            RTCUtils.joinRoom(buildJoinRoomParams());
        }
    }

    /**
     * Builds a custom profile from the room config. Example: resolution 1 with fps 15 gives
     * 540x960 at 15 fps within the configured minimum and maximum bitrate.
     */
    private PublishConfig buildPublishConfig(boolean enableVideo, boolean enableAudio) {
        PublishConfig ret = new PublishConfig();

        ret.videoSource = PublishVideoSource.VIDEO_SOURCE_CAMERA;
        if (!enableVideo) {
            ret.videoSource = PublishVideoSource.VIDEO_SOURCE_NULL;
        }
        ret.audioSource = PublishAudioSource.AUDIO_SOURCE_MIC;
        if (!enableAudio) {
            ret.audioSource = PublishAudioSource.AUDIO_SOURCE_NULL;
        }

        ret.videoProfile = VideoProfile.PROFILE_CUSTOM;
        ret.videoCustomFps = mRoomConfig.fps;
        ret.videoCustomMinBitrate = mRoomConfig.minBitrate;
        ret.videoCustomMaxBitrate = mRoomConfig.maxBitrate;

        switch (mRoomConfig.resolution) {
            case 0:
                ret.videoCustomWidth = 360;
                ret.videoCustomHeight = 640;
                break;
            case 1:
                ret.videoCustomWidth = 540;
                ret.videoCustomHeight = 960;
                break;
            case 2:
                ret.videoCustomWidth = 720;
                ret.videoCustomHeight = 1280;
                break;
            default:
                // Any other index, such as 3, falls back to 360x640 with a warning.
                LogUtils.w(TAG, "Resolution invalid, set to default 360P. input = " + mRoomConfig.resolution);
                ret.videoCustomWidth = 360;
                ret.videoCustomHeight = 640;
                break;
        }
        return ret;
    }


    @Override
    public void stop() {
        // Stops the preview and then leaves the room. The result arrives later in onLeaveRoom.
        RTCUtils.stopCameraPreview();
        RTCUtils.leaveRoom();
    }

    @Override
    public void mute(boolean mute) {
        RTCUtils.muteAllLocalAudio(mute);
    }

    @Override
    public void switchCamera() {
        RTCUtils.switchCamera();
    }

    @Override
    public void setAudioMode(int mode) {
        // Mode 2 turns the speaker on, mode 1 turns it off, and any other value is only logged.
        if (2 == mode) {
            RTCUtils.enableSpeaker(true);
        } else if (1 == mode) {
            RTCUtils.enableSpeaker(false);
        } else {
            LogUtils.w(TAG, "setAudioMode invalid Mode:" + mode);
        }
    }

    @Override
    public void enableDebug() {
        // Showing the panel is what lets onStatisticDebugInfo append entries.
        mDebugPanel.setVisibility(VISIBLE);
    }

    @Override
    public void destroy() {
        // The keep-alive helper exists only after configRoom, hence the null check.
        if (null != mKeepAliveHelper) {
            mKeepAliveHelper.destroy();
        }
        // Tears down the engine. Pending message and invite listeners are dropped without being
        // called.
        RTCUtils.destroy();
        mMessageSenderRecorder.clear();
        mInviteUserRecorder.clear();
    }

    @Override
    public void setAppInfo(String appId, String appVersion, String name) {
        this.mAppId = appId;
        this.mAppName = name;
        // The app id and version are also copied into the report object.
        mReportObj.sourceAppId = appId;
        mReportObj.sourceAppVersion = appVersion;
    }

    @Override
    public void setMessageReceiver(INativeMessageReceiver receiver) {
        mMessageReceiver = receiver;
    }

    @Override
    public void sendMessage(List<String> users, String message, MessageSendResultListener listener) {
        Msg4Send msg4Send = new Msg4Send();
        msg4Send.users = users;
        msg4Send.msg = message;

        // Registers the listener under the new message's id before sending, so onMsgSend can match
        // the result to it.
        mMessageSenderRecorder.put(msg4Send.msgId, listener);
        RTCUtils.sendMessage(msg4Send);
    }

    @Override
    public void inviteUser(String inviteId, String content, int maxResendTime, int resendInterval,
                           String appId, JSONObject extra, InviteUserListener listener) {
        // Without a roomId, the call fails at once with code -1 and a null task id, and nothing is
        // stored.
        if (TextUtils.isEmpty(mRoomConfig.roomId)) {
            LogUtils.e(TAG, "inviteUser, roomId is empty!");
            if (null != listener) {
                listener.onInviteUserResponse(null, -1, null);
            }
            return;
        }

        //Add extra params.
        extra.put("content", content);
        // The caller's extra is modified in place and must not be null. It gets content, the app
        // name as title, appId as url and resendInterval as roomType.
        extra.put("title", mAppName);
        extra.put("url", appId);
        extra.put("roomType", resendInterval);
        String taskId = RTCUtils.inviteUser(inviteId, maxResendTime, resendInterval, extra);
        if (null != listener) {
            // An empty task id is stored under "DEFAULT_TASK_ID", the same key onInviteResponse
            // falls back to. Without a listener, nothing is stored.
            if (TextUtils.isEmpty(taskId)) {
                taskId = "DEFAULT_TASK_ID";
            }
            mInviteUserRecorder.put(taskId, listener);
        }
    }

    @Override
    public void snapshot(String uid, String feedId, SnapShotListener listener) {
        LogUtils.d(TAG, "snapshot### uid = " + uid + ",feedId = " + feedId + " ,listener = " + listener);
        if (null == listener) {
            LogUtils.d(TAG, "snapshot called,listener null,ignore.");
            return;
        }

        // The default target is the own feed recorded at PUBLISH_START. The explicit target is
        // used only when both uid and feedId are non-empty; for example, a uid with an empty
        // feedId falls back to the own feed.
        FeedInfo feedInfo = mSelfFeedInfo;
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(feedId)) {
            feedInfo = new FeedInfo();
            feedInfo.uid = uid;
            feedInfo.feedId = feedId;
        }

        if (null != feedInfo) {
            // The result arrives in onSnapShotComplete and is matched by feed id.
            mSnapShotListeners.put(feedInfo.feedId, listener);
            RTCUtils.takeSnapshot(feedInfo);
        } else {
            LogUtils.d(TAG, "snapshot called, feedInfo null,ignore.");
            // Returns -1 when there is no target, for example before publishing has started and
            // when no ids are given.
            listener.onSnapshot(-1, "Invalid uid and feedId to snapshot.", null, null, null);
        }
    }

    @Override
    public void switchMainWindow(String uid, H5BridgeContext context) {
        // If the uid matches both the local user and the remote view, the local user wins.
        if (null != localView && TextUtils.equals(uid, mRoomConfig.userID)) {
            //Set local view as main view(big)
            if (bigContainer.getChildAt(0) != localView) {
                LogUtils.d(TAG, "Set localView as big.");
                switchVideoView();
            } else {
                LogUtils.d(TAG, "LocalView is big, directly return success.");
            }
            // Success is sent whether or not a swap happened.
            context.sendSuccess();
        } else if (null != remoteView && TextUtils.equals(uid, getRemotViewUid())) {
            if (bigContainer.getChildAt(0) != remoteView) {
                LogUtils.d(TAG, "Set remoteView as big.");
                switchVideoView();
            } else {
                LogUtils.d(TAG, "RemoteView is big, directly return success.");
            }
            context.sendSuccess();
        } else {
            // When neither view matches the uid, the call fails with the ordinal of INVALID_PARAM.
            context.sendError(H5Event.Error.INVALID_PARAM.ordinal(),
                    "showPreView param invalid(No target view found.).");
        }
    }

    private String getRemotViewUid() {
        // Reads the uid from the feed in the remote view's UnsubscribeConfig tag. Returns null
        // when there is no tagged view or no feed.
        return (null != remoteView
                && remoteView.getTag() instanceof UnsubscribeConfig
                && null != ((UnsubscribeConfig) remoteView.getTag()).feedInfo)
                ? ((UnsubscribeConfig) remoteView.getTag()).feedInfo.uid : null;
    }

    /**
     * 用于和h5层通信，通知
     */
    private void sendNativeMessage(int type, int subType, String value, Bundle extra) {
        // Events raised before setMessageReceiver is called are lost.
        if (null != mMessageReceiver) {
            mMessageReceiver.onReceivedNativeMessage(type, subType, value, extra);
        }
    }

    @Override
    public ViewGroup getPlayerWrapper(String streamId) {
        // Returns null for every streamId, because remote views are placed by this class itself.
        return null;
    }

    @Override
    public void setPusherWrapper(ViewGroup wrapper) {
    }

    @Override
    public Object getViewTag() {
        // Delegates to the plain view tag. addRemoteView tags the remote ARTVCView, not this view.
        return getTag();
    }

    @Override
    public void setViewTag(Object tag) {
        setTag(tag);
    }

    //ScreenCapture start.

    @Override
    public void startScreenCapture(H5BridgeContext mScreedCaptureBridgeContext) {
        LogUtils.debug(TAG, "startScreenCapture ### bridgeContext = " + mScreedCaptureBridgeContext);
        // Overwrites any earlier context, so later screen-capture answers go to the newest caller.
        this.mScreedCaptureBridgeContext = mScreedCaptureBridgeContext;

        PublishConfig config = new PublishConfig();
        config.videoSource = PublishVideoSource.VIDEO_SOURCE_SCREEN;
        // Screen publishes use a fixed preset profile, independent of the room's fps, bitrate and
        // resolution.
        config.videoProfile = VideoProfile.PROFILE_720_1280P_15;
        RTCUtils.publish(config);
    }

    @Override
    public void stopScreenCapture() {
        UnpublishConfig config = new UnpublishConfig();
        // The unpublish config names only the screen source.
        config.videoSource = PublishVideoSource.VIDEO_SOURCE_SCREEN;
        RTCUtils.unPublish(config);
    }
//ScreenCapture end.

    private CreateRoomParams buildCreateRoomParams() {
        CreateRoomParams ret = new CreateRoomParams();
        ret.bizName = getBizName();
        ret.subBiz = getSubBiz();
        ret.uid = mRoomConfig.userID;
        ret.signature = mRoomConfig.signature;
        // Room creation always sends type 2 and the own uid and signature from the config.
        ret.type = 2;
        ret.extraInfo = new JSONObject();
        if (mRoomConfig.extraInfo != null) {
            // The caller's extraInfo is copied first and defaultRecord is put after it. The
            // config's record value therefore overrides any defaultRecord key inside extraInfo.
            ret.extraInfo.putAll(mRoomConfig.extraInfo);
        }
        ret.extraInfo.put("defaultRecord", mRoomConfig.record);
        return ret;
    }

    private JoinRoomParams buildJoinRoomParams() {
        JoinRoomParams ret = new JoinRoomParams();
        ret.bizName = getBizName();
        ret.subBiz = getSubBiz();
        ret.uid = mRoomConfig.userID;
        ret.signature = mRoomConfig.signature;
        ret.roomId = mRoomConfig.roomId;
        ret.rtoken = mRoomConfig.token;
        // envType is 0 when isEnvAlipay is set, and 1 otherwise.
        ret.envType = mRoomConfig.isEnvAlipay ? 0 : 1;

        ret.extraInfo = new JSONObject();
        // Here the order is reversed: defaultRecord is put first and extraInfo copied after it.
        // When joining, a defaultRecord key in extraInfo wins over the record value.
        ret.extraInfo.put("defaultRecord", mRoomConfig.record);
        if (mRoomConfig.extraInfo != null) {
            ret.extraInfo.putAll(mRoomConfig.extraInfo);
        }
        LogUtils.d(TAG, "JoinRoomParam extra = " + ret.extraInfo);
        return ret;
    }

    private String getBizName() {
        // A non-empty externalBizName replaces the default "tinyapp".
        if (null != mRoomConfig && !TextUtils.isEmpty(mRoomConfig.externalBizName)) {
            return mRoomConfig.externalBizName;
        }
        return DEFAULT_BIZ_NAME;
    }

    private String getSubBiz() {
        // The sub-business defaults to the app id from setAppInfo, and a non-empty externalSubBiz
        // overrides it.
        String subBiz = mAppId;
        if (null != mRoomConfig && !TextUtils.isEmpty(mRoomConfig.externalSubBiz)) {
            subBiz = mRoomConfig.externalSubBiz;
        }
        return subBiz;
    }
}
