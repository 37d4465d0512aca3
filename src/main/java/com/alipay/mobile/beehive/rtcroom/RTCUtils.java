/*
 * Wraps a single shared RTC engine held in sEngine behind static methods for an H5/mini-program
 * bridge. Nearly every method forwards to the engine when it exists; otherwise it logs and does
 * nothing, or returns false or null. init obtains the engine and installs listeners, and destroy
 * tears it down and clears the field, so calls in between are the only ones that take effect.
 * Invitation replies are paired with their callers through sReplyInviteRecorder:
 * replyRoomInvitation queues a listener under the invite task id, and
 * RtcInviteListenerWrapper.onReplyResponse later pops it to deliver the result.
 */
package com.alipay.mobile.beehive.rtcroom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.artvc.constants.PublishVideoSource;
import com.alipay.mobile.artvc.engine.AlipayRtcEngine;
import com.alipay.mobile.artvc.engine.AlipayRtcEngineEventListener;
import com.alipay.mobile.artvc.engine.AlipayRtcEngineIMListener;
import com.alipay.mobile.artvc.engine.AlipayRtcEngineInviteListener;
import com.alipay.mobile.artvc.log.Logger;
import com.alipay.mobile.artvc.params.CreateRoomParams;
import com.alipay.mobile.artvc.params.FeedInfo;
import com.alipay.mobile.artvc.params.InviteInfo;
import com.alipay.mobile.artvc.params.InviteParams;
import com.alipay.mobile.artvc.params.JoinRoomParams;
import com.alipay.mobile.artvc.params.LocalAudioInfo;
import com.alipay.mobile.artvc.params.LocalVideoInfo;
import com.alipay.mobile.artvc.params.Msg4Send;
import com.alipay.mobile.artvc.params.ParticipantInfo;
import com.alipay.mobile.artvc.params.PublishConfig;
import com.alipay.mobile.artvc.params.RemoteAudioInfo;
import com.alipay.mobile.artvc.params.RemoteVideoInfo;
import com.alipay.mobile.artvc.params.ReplyOfInviteInfo;
import com.alipay.mobile.artvc.params.ReplyOfInviteParam;
import com.alipay.mobile.artvc.params.SubscribeConfig;
import com.alipay.mobile.artvc.params.UnpublishConfig;
import com.alipay.mobile.artvc.params.UnsubscribeConfig;
import com.alipay.mobile.beehive.rtcroom.utils.JSONUtils;
import com.alipay.mobile.beehive.rtcroom.utils.LogUtils;
import com.alipay.mobile.beehive.rtcroom.utils.ReplyInviteListener;
import com.alipay.mobile.h5container.api.H5Event;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RTCUtils {
    private final static String TAG = "RTCUtils";

    /**
     * key=invite的taskId，value是回复监听的FIFO队列，
     * 当收到onReplyResponse时取出队首的监听
     * */
    private static Map<String, LinkedList<ReplyInviteListener>> sReplyInviteRecorder = new HashMap<>();

    /**
     * One wrapper instance lives for the whole class lifetime and is what gets registered with the
     * engine, so the application's invite listener can be replaced through setListener without
     * registering again with the engine.
     */
    private static RtcInviteListenerWrapper sInviteListenerWrapper = new RtcInviteListenerWrapper();

    /**
     * Null before init and after destroy; every public method checks it before touching the
     * engine, and replyRoomInvitation may also create it lazily.
     */
    private static volatile AlipayRtcEngine sEngine;

    /**
     * The handler is handed to the engine together with the listener; replyRoomInvitation uses
     * this with a null listener and a main-looper handler when it has to create the engine itself.
     */
    public static void setRtcListenerAndHandler(AlipayRtcEngineEventListener listener, Handler h) {
        LogUtils.d(TAG, "setRtcListenerAndHandler called");
        if (sEngine != null) {
            sEngine.setRtcListenerAndHandler(listener, h);
        } else {
            LogUtils.e(TAG, "invalid sEngine!");
        }

    }

    public static void createRoom(CreateRoomParams createRoomParams) {
        LogUtils.d(TAG, "createRoom called CreateRoomParams：" + createRoomParams);
        if (sEngine != null) {
            sEngine.createRoom(createRoomParams);
        } else {
            LogUtils.e(TAG, "invalid sEngine!");
        }
    }

    public static void joinRoom(JoinRoomParams params) {
        LogUtils.d(TAG, "joinRoom called JoinRoomParams：" + params);
        if (sEngine != null) {
            sEngine.joinRoom(params);
        } else {
            LogUtils.e(TAG, "invalid sEngine!");
        }
    }

    public static void leaveRoom() {
        LogUtils.d(TAG, "leaveRoom called");
        if (sEngine != null) {
            sEngine.leaveRoom();
        } else {
            LogUtils.e(TAG, "invalid sEngine!");
        }
    }

    /**
     * initRtc must run first so sEngine exists before listeners are attached; if the engine could
     * not be obtained, no listener is set. The invite listener is stored weakly in the shared
     * wrapper rather than given to the engine directly, and passing null keeps whatever listener
     * the wrapper already held.
     */
    public static void init(final Context context, final AlipayRtcEngineIMListener listener, final AlipayRtcEngineInviteListener inviteListener) {
        LogUtils.d(TAG, "init called");
        initRtc(context);
        if (sEngine != null) {
            sEngine.setImListener(listener);
            sInviteListenerWrapper.setListener(inviteListener);
            sEngine.setInviteListener(sInviteListenerWrapper);
        }
    }

    /**
     * Unlike most methods here, a missing engine is ignored without an error log, so this only has
     * effect after init.
     */
    public static void setServerUrl(String url) {
        LogUtils.d(TAG, "setServerUrl### url = " + url);
        if (sEngine != null) {
            sEngine.setServerAddr(url);
            LogUtils.d(TAG, "Do setServerUrl = " + url);
        }
    }

    /**
     * The IM listener is cleared before the engine is destroyed, then the field is nulled so later
     * calls become logged no-ops until init creates a new instance. The invite wrapper and any
     * still-queued reply listeners are left as they are.
     */
    public static void destroy(){
        LogUtils.d(TAG, "destroy called");
        if (sEngine != null) {
            sEngine.setImListener(null);
            sEngine.destroy();
            sEngine = null;
        }
    }

    public static void setAutoPublishSubscribe(boolean autoPublish, boolean autoSubscribe) {
        LogUtils.d(TAG, "setAutoPublishSubscribe called");
        if (sEngine != null) {
            sEngine.setAutoPublishSubscribe(autoPublish, autoSubscribe);
        } else {
            LogUtils.e(TAG, "invalid sEngine!");
        }
    }

    /**
     * Returns false when no engine exists, which callers cannot tell apart from auto-publish being
     * off.
     */
    public static boolean isAutoPublish() {
        LogUtils.d(TAG, "isAutoPublish called");
        if (sEngine != null) {
            return sEngine.isAutoPublish();
        } else {
            LogUtils.e(TAG, "invalid sEngine!");
        }
        return false;
    }

    public static void configAutoPublish(PublishConfig config) {
        LogUtils.d(TAG, "configAutoPublish called");
        if (sEngine != null) {
            sEngine.configAutoPublish(config);
        } else {
            LogUtils.e(TAG, "invalid sEngine!");
        }
    }

    /**
     * Returns null when no engine exists, so callers must check the result before using it.
     */
    public static PublishConfig getCurrentAutoPublishConfig() {
        LogUtils.d(TAG, "getCurrentAutoPublishConfig called");
        if (sEngine != null) {
            return sEngine.getCurrentAutoPublishConfig();
        } else {
            LogUtils.e(TAG, "invalid sEngine!");
        }
        return null;
    }

    public static void publish(PublishConfig config) {
        LogUtils.d(TAG, "publish called");
        if (sEngine != null) {
            sEngine.publish(config);
        } else {
            LogUtils.e(TAG, "invalid sEngine!");
        }
    }

    public static void unPublish(UnpublishConfig config) {
        LogUtils.d(TAG, "unPublish called");
        if (sEngine != null) {
            sEngine.unpublish(config);
        } else {
            LogUtils.e(TAG, "invalid sEngine!");
        }
    }

    /**
     * Like isAutoPublish, false can mean either no engine or auto-subscribe disabled.
     */
    public static boolean isAutoSubscribe() {
        LogUtils.d(TAG, "isAutoSubscribe called");
        if (sEngine != null) {
            return sEngine.isAutoSubscribe();
        } else {
            LogUtils.e(TAG, "invalid sEngine!");
        }
        return false;
    }

    public static void subscribe(SubscribeConfig config) {
        LogUtils.d(TAG, "subscribe called");
        if (sEngine != null) {
            sEngine.subscribe(config);
        } else {
            LogUtils.e(TAG, "invalid sEngine!");
        }
    }

    public static void unSubscribe(UnsubscribeConfig config) {
        LogUtils.d(TAG, "unSubscribe called");
        if (sEngine != null) {
            sEngine.unsubscribe(config);
        } else {
            LogUtils.e(TAG, "invalid sEngine!");
        }
    }

    public static void muteLocalVideo(LocalVideoInfo info, boolean mute) {
        LogUtils.d(TAG, "muteLocalVideo called, muted=" + mute);
        if (sEngine != null) {
            sEngine.muteLocalVideo(info, mute);
        } else {
            LogUtils.e(TAG, "invalid sEngine!");
        }
    }

    /**
     * Translates an enable flag into a mute flag for the camera source only: enable=true calls
     * muteLocalVideo with mute=false, and enable=false mutes it. Other local video sources are not
     * touched.
     */
    public static void enableCamera(boolean enable) {
        LogUtils.d(TAG, "enableCamera called, enable=" + enable);
        if (sEngine != null) {
            LocalVideoInfo localVideoInfo = new LocalVideoInfo();
            localVideoInfo.videoSource = PublishVideoSource.VIDEO_SOURCE_CAMERA;
            muteLocalVideo(localVideoInfo, !enable);
        } else {
            LogUtils.e(TAG, "invalid sEngine!");
        }
    }

    public static void muteAllLocalVideo(boolean mute) {
        LogUtils.d(TAG, "muteAllLocalVideo called, muted=" + mute);
        if (sEngine != null) {
            sEngine.muteAllLocalVideo(mute);
        } else {
            LogUtils.e(TAG, "invalid sEngine!");
        }
    }

    public static void switchCamera() {
        LogUtils.d(TAG, "switchCamera called");
        if (sEngine != null) {
            sEngine.switchCamera();
        } else {
            LogUtils.e(TAG, "invalid sEngine!");
        }
    }

    public static void muteRemoteVideo(RemoteVideoInfo info, boolean mute) {
        LogUtils.d(TAG, "muteRemoteVideo called, muted=" + mute);
        if (sEngine != null) {
            sEngine.muteRemoteVideo(info, mute);
        } else {
            LogUtils.e(TAG, "invalid sEngine!");
        }
    }

    public static void muteAllRemoteVideo(boolean mute) {
        LogUtils.d(TAG, "muteAllRemoteVideo called, muted=" + mute);
        if (sEngine != null) {
            sEngine.muteAllRemoteVideo(mute);
        } else {
            LogUtils.e(TAG, "invalid sEngine!");
        }
    }

    public static void muteLocalAudio(LocalAudioInfo info, boolean mute) {
        LogUtils.d(TAG, "muteLocalAudio called, muted=" + mute);
        if (sEngine != null) {
            sEngine.muteLocalAudio(info, mute);
        } else {
            LogUtils.e(TAG, "invalid sEngine!");
        }
    }

    public static void muteAllLocalAudio(boolean mute) {
        LogUtils.d(TAG, "muteAllLocalAudio called, muted=" + mute);
        if (sEngine != null) {
            sEngine.muteAllLocalAudio(mute);
        } else {
            LogUtils.e(TAG, "invalid sEngine!");
        }
    }

    public static void muteRemoteAudio(RemoteAudioInfo info, boolean mute) {
        LogUtils.d(TAG, "muteRemoteAudio called, muted=" + mute);
        if (sEngine != null) {
            sEngine.muteRemoteAudio(info, mute);
        } else {
            LogUtils.e(TAG, "invalid sEngine!");
        }
    }

    public static void muteAllRemoteAudio(boolean mute) {
        LogUtils.d(TAG, "muteAllRemoteAudio called, muted=" + mute);
        if (sEngine != null) {
            sEngine.muteAllRemoteAudio(mute);
        } else {
            LogUtils.e(TAG, "invalid sEngine!");
        }
    }

    public static void enableSpeaker(boolean enabled) {
        LogUtils.d(TAG, "enableSpeaker called, enabled=" + enabled);
        if (sEngine != null) {
            sEngine.enableSpeaker(enabled);
        } else {
            LogUtils.e(TAG, "invalid sEngine!");
        }
    }

    public static void startCameraPreview() {
        LogUtils.d(TAG, "startCameraPreview called");
        if (sEngine != null) {
            sEngine.startCameraPreview();
        } else {
            LogUtils.e(TAG, "invalid sEngine!");
        }
    }

    public static void stopCameraPreview() {
        LogUtils.d(TAG, "stopCameraPreview called");
        if (sEngine != null) {
            sEngine.stopCameraPreview();
        } else {
            LogUtils.e(TAG, "invalid sEngine!");
        }
    }

    /**
     * Returns the engine's remote participant list as is, or null when there is no engine.
     */
    public static List<ParticipantInfo> getRemoveUsers() {
        LogUtils.d(TAG, "getRemoveUsers called");
        if (sEngine != null) {
            return sEngine.getRemoteUsers();
        } else {
            LogUtils.e(TAG, "invalid sEngine!");
        }
        return null;
    }

    public static void setLogger(Logger logger) {
        LogUtils.d(TAG, "setLogger called");
        if (sEngine != null) {
            sEngine.setLogger(logger);
        } else {
            LogUtils.e(TAG, "invalid sEngine!");
        }
    }

    /**
     * Only creates the engine when the field is null, so the context argument of later init calls
     * is not used.
     */
    private static void initRtc(Context context) {
        // 创建AlipayRtcEngine引擎实例，只在尚未创建时创建一次
        if (sEngine == null) {
            sEngine = AlipayRtcEngine.getInstance(context);
        }
    }

    /**
     * Permission results are passed straight to the engine; without an engine they are dropped
     * with no log.
     */
    public static void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (sEngine != null) {
            sEngine.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 发送透传消息
     * @param msg  消息结构体
     */
    public static void sendMessage(Msg4Send msg) {
        // A missing engine is logged at debug level here, not as an error.
        if (null != sEngine) {
            sEngine.sendMessage(msg);
            LogUtils.d(TAG, "sendMessage### msg:" + msg);
        } else {
            LogUtils.d(TAG, "sendMessage### AlipayRtcEngine is null, ignore.");
        }
    }

    /**
     * 邀请用户加入房间
     * @param inviteeUid 被邀请人的用户ID
     * @param biz 通道类型，作为channelType传入
     * @param bizContent 为2时关闭视频，其他值开启视频
     * @param extInfo 邀请时携带的额外信息
     * @return 引擎返回的邀请taskId，引擎不存在时返回null
     */
    public static String inviteUser(String inviteeUid, int biz, int bizContent, JSONObject extInfo) {
        // channelType starts as biz, and the branches for 0 and 1 assign the same values, so any
        // biz value reaches the engine unchanged. Audio is always on, and only bizContent 2 turns
        // video off: biz=1, bizContent=2 gives channelType 1, videoEnable false, audioEnable true.
        if (null != sEngine) {
            InviteParams params = new InviteParams();
            params.inviteeUid = inviteeUid;
            params.channelType = biz;
            if (biz == 0) {
                params.channelType = 0;
            } else if (biz == 1) {
                params.channelType = 1;
            }

            if (bizContent == 2) {
                params.videoEnable = false;
            } else {
                params.videoEnable = true;
            }

            params.audioEnable = true;
            params.extraInfo = extInfo;
            LogUtils.d(TAG, "inviteUser, call invite, params=["
                + "inviteeUid=" + params.inviteeUid
                + ", channelType=" + params.channelType
                + ", videoEnable=" + params.videoEnable
                + ", audioEnable=" + params.audioEnable
                + ", extraInfo=" + params.extraInfo + "]");

            // The engine's task id is returned to the caller as is; onInviteResponse later
            // forwards a task id to the wrapped listener.
            String taskId = sEngine.invite(params);
            LogUtils.d(TAG, "inviteUser, after called invite, taskId=" + taskId);
            return taskId;
        } else {
            LogUtils.d(TAG, "inviteUser### AlipayRtcEngine is null, ignore.");
            return null;
        }
    }

    /**
     * 回复邀请房间接通或者拒绝的请求
     * @param bizExtendInfo 通知时携带回来的所有业务信息
     * @param answer 指明回复是接听 or 拒绝
     * @param appId 当前小程序id
     * */
    public static void replyRoomInvitation(Context context, String uid,
                                           JSONObject bizExtendInfo, int answer, String appId, ReplyInviteListener listener) {
        // When a reply comes before init, the engine is created here with the shared invite
        // wrapper and a main-thread handler but without an IM listener. The wrapper's listener is
        // not changed, so invite callbacks still go to whatever init last set, if anything.
        if (sEngine == null) {
            LogUtils.d(TAG, "replyRoomInvitation, engine not created, create it!");
            sEngine = AlipayRtcEngine.getInstance(context);
            sEngine.setInviteListener(sInviteListenerWrapper);

            // 引擎回调切换到主线程处理
            Handler h = new Handler(Looper.getMainLooper());
            // A null event listener with a main-looper handler is passed so the engine's callbacks
            // are handled on the main thread.
            setRtcListenerAndHandler(null, h);
        }
        LogUtils.d(TAG, "replyRoomInvitation, uid=" + uid
                + ", params=" + bizExtendInfo
                + ", replyType=" + answer
                + ", appId=" + appId);
        ReplyOfInviteParam replyParams = new ReplyOfInviteParam();
        // The business name is fixed and the mini-program id is sent as the sub-business.
        replyParams.bizName = "tinyapp";
        replyParams.subBiz = appId;
        replyParams.uid = uid;

        // answer 进行转换
        if (answer == 1) {
            replyParams.reply = 0;
        } else if (answer == 2) {
            replyParams.reply = 2;
        }

        // Invite details come back from the notification payload. Missing audioEnable or
        // videoEnable default to 1 (enabled) and timeout defaults to 60. Example:
        // {"roomId":"r1","inviter":"u1","inviteId":"t9","videoEnable":0} gives roomId r1,
        // inviterUid u1, task t9, enableVideo false, enableAudio true, timeout 60.
        replyParams.roomId = JSONUtils.getString(bizExtendInfo, "roomId");
        replyParams.inviterUid = JSONUtils.getString(bizExtendInfo, "inviter");
        replyParams.inviteTaskId = JSONUtils.getString(bizExtendInfo, "inviteId");
        replyParams.enableAudio = JSONUtils.getInt(bizExtendInfo, "audioEnable", 1) == 1;
        replyParams.enableVideo = JSONUtils.getInt(bizExtendInfo, "videoEnable", 1) == 1;
        replyParams.timeout = JSONUtils.getInt(bizExtendInfo, "timeout", 60);
        replyParams.bizExtendInfo = bizExtendInfo;
        // Without a task id the reply could never be matched, so the listener is failed at once
        // with a null task id, INVALID_PARAM's ordinal as code and its name as message, and the
        // engine is not called. The listener is used directly here, so it must not be null.
        if (TextUtils.isEmpty(replyParams.inviteTaskId)) {
            LogUtils.e(TAG, "replyRoomInvitation, inviteTaskId is null!");
            listener.onReplyInviteResponse(null, H5Event.Error.INVALID_PARAM.ordinal(), H5Event.Error.INVALID_PARAM.name());
            return;
        }
        LogUtils.d(TAG, "replyRoomInvitation, call replyInvite, replyParams=" + replyParams);

        //加到map中
        if(sReplyInviteRecorder.get(replyParams.inviteTaskId) == null){
            sReplyInviteRecorder.put(replyParams.inviteTaskId, new LinkedList<ReplyInviteListener>());
        }
        sReplyInviteRecorder.get(replyParams.inviteTaskId).addLast(listener);

        sEngine.replyInvite(replyParams);
    }

    /**
     * Logs and forwards only when an engine exists; otherwise the request is dropped with a debug
     * log.
     */
    public static void takeSnapshot(FeedInfo snapshotFeedInfo) {
        if (null != sEngine) {
            LogUtils.d(TAG, "takeSnapshot### feedInfo:" + snapshotFeedInfo);
            sEngine.snapshot(snapshotFeedInfo);
        } else {
            LogUtils.d(TAG, "takeSnapshot### AlipayRtcEngine is null, ignore.");
        }
    }

    /**
     * 将邀请相关回调转发给弱引用持有的监听器，回复结果按taskId分发
     * */
    private static class RtcInviteListenerWrapper implements AlipayRtcEngineInviteListener{
        /**
         * Held weakly, so the wrapper does not keep the application's listener alive; once that
         * listener is collected or was never set, invite callbacks are silently dropped.
         */
        private WeakReference<AlipayRtcEngineInviteListener> wkListener;

        /**
         * A null listener is ignored, so the previously stored reference stays in effect.
         */
        public void setListener(AlipayRtcEngineInviteListener listener) {
            if(listener!=null) {
                this.wkListener = new WeakReference<>(listener);
            }
        }

        /**
         * Each forwarding callback first checks that a listener was set and has not been
         * collected.
         */
        @Override
        public void onInviteResponse(String taskId, int code, String message) {
            if(wkListener!=null && wkListener.get()!=null) {
                wkListener.get().onInviteResponse(taskId, code, message);
            }
        }

        @Override
        public void onInviteNotify(InviteInfo inviteInfo) {
            if(wkListener!=null && wkListener.get()!=null) {
                wkListener.get().onInviteNotify(inviteInfo);
            }
        }

        @Override
        public void onReplyOfInviteNotify(ReplyOfInviteInfo replyOfInviteInfo) {
            if(wkListener!=null && wkListener.get()!=null) {
                wkListener.get().onReplyOfInviteNotify(replyOfInviteInfo);
            }
        }

        /**
         * Reply results are routed by task id through sReplyInviteRecorder rather than to the
         * weakly held listener. Example: listeners A then B queued for t9; the first response for
         * t9 goes to A, the second to B, and a third finds the list empty and is only logged.
         */
        public void onReplyResponse(String taskId, int code, String message) {
            LogUtils.d(TAG, "onReplyResponse, taskId=" + taskId + ", code=" + code+", message=" + message);
            // An empty task id cannot select a queue, so the response is dropped after logging.
            if(TextUtils.isEmpty(taskId)){
                LogUtils.e(TAG, "onReplyResponse, taskId invalid");
                return;
            }
            if (!sReplyInviteRecorder.isEmpty()) {
                LinkedList<ReplyInviteListener> callbacks = sReplyInviteRecorder.get(taskId); // FIFO
                if(callbacks==null){
                    LogUtils.e(TAG, "onReplyResponse dispatch callback ,but no taskId found");
                    return;
                }
                // poll removes the head, so each queued listener receives at most one response.
                ReplyInviteListener callback = callbacks.poll();
                if (callback != null) {
                    callback.onReplyInviteResponse(taskId, code, message);
                } else {
                    LogUtils.e(TAG, "onReplyResponse dispatch callback ,but no taskId found");
                }
            } else {
                LogUtils.e(TAG, "onReplyResponse, sReplyInviteRecorder is Empty");
            }
        }
    }
}
