// Stand-in for the ARTVC real-time video SDK's AlipayRtcEngine (com.alipay.mobile.artvc.engine): the real-time audio/video engine is
// not rebuilt. This plain stand-in keeps the settings and listeners it is given; there is no RTC server, camera or stream here, so
// rooms are never entered, no user is ever in the room and an invitation gets no task id.
package com.alipay.mobile.artvc.engine;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alipay.mobile.artvc.log.Logger;
import com.alipay.mobile.artvc.params.CreateRoomParams;
import com.alipay.mobile.artvc.params.FeedInfo;
import com.alipay.mobile.artvc.params.InviteParams;
import com.alipay.mobile.artvc.params.JoinRoomParams;
import com.alipay.mobile.artvc.params.LocalAudioInfo;
import com.alipay.mobile.artvc.params.LocalVideoInfo;
import com.alipay.mobile.artvc.params.Msg4Send;
import com.alipay.mobile.artvc.params.ParticipantInfo;
import com.alipay.mobile.artvc.params.PublishConfig;
import com.alipay.mobile.artvc.params.RemoteAudioInfo;
import com.alipay.mobile.artvc.params.RemoteVideoInfo;
import com.alipay.mobile.artvc.params.ReplyOfInviteParam;
import com.alipay.mobile.artvc.params.SubscribeConfig;
import com.alipay.mobile.artvc.params.UnpublishConfig;
import com.alipay.mobile.artvc.params.UnsubscribeConfig;

import java.util.ArrayList;
import java.util.List;

public class AlipayRtcEngine {
    private static final String TAG = "AlipayRtcEngine";
    private static AlipayRtcEngine sInstance;

    private AlipayRtcEngineEventListener eventListener;
    private AlipayRtcEngineIMListener imListener;
    private AlipayRtcEngineInviteListener inviteListener;
    private Logger logger;
    private String serverAddr;
    private boolean autoPublish;
    private boolean autoSubscribe;
    private PublishConfig autoPublishConfig;

    public static synchronized AlipayRtcEngine getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AlipayRtcEngine();
        }
        return sInstance;
    }

    private static void noServer(String call) {
        Log.w(TAG, call + ": no RTC server in this build");
    }

    public void setRtcListenerAndHandler(AlipayRtcEngineEventListener listener, Handler handler) {
        this.eventListener = listener;
    }

    public void setImListener(AlipayRtcEngineIMListener listener) {
        this.imListener = listener;
    }

    public void setInviteListener(AlipayRtcEngineInviteListener listener) {
        this.inviteListener = listener;
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    public void setServerAddr(String serverAddr) {
        this.serverAddr = serverAddr;
    }

    public void setAutoPublishSubscribe(boolean autoPublish, boolean autoSubscribe) {
        this.autoPublish = autoPublish;
        this.autoSubscribe = autoSubscribe;
    }

    public boolean isAutoPublish() {
        return autoPublish;
    }

    public boolean isAutoSubscribe() {
        return autoSubscribe;
    }

    public void configAutoPublish(PublishConfig config) {
        this.autoPublishConfig = config;
    }

    public PublishConfig getCurrentAutoPublishConfig() {
        return autoPublishConfig;
    }

    public void createRoom(CreateRoomParams params) {
        noServer("createRoom");
    }

    public void joinRoom(JoinRoomParams params) {
        noServer("joinRoom");
    }

    public void leaveRoom() {
    }

    /** Nobody else is ever in the room. */
    public List<ParticipantInfo> getRemoteUsers() {
        return new ArrayList<>();
    }

    /** No invitation can be sent: there is no task id. */
    public String invite(InviteParams params) {
        noServer("invite");
        return null;
    }

    public void replyInvite(ReplyOfInviteParam params) {
        noServer("replyInvite");
    }

    public void sendMessage(Msg4Send msg) {
        noServer("sendMessage");
    }

    public void publish(PublishConfig config) {
    }

    public void unpublish(UnpublishConfig config) {
    }

    public void subscribe(SubscribeConfig config) {
    }

    public void unsubscribe(UnsubscribeConfig config) {
    }

    public void snapshot(FeedInfo feedInfo) {
    }

    public void startCameraPreview() {
    }

    public void stopCameraPreview() {
    }

    public void switchCamera() {
    }

    public void enableSpeaker(boolean enabled) {
    }

    public void muteAllLocalAudio(boolean mute) {
    }

    public void muteAllLocalVideo(boolean mute) {
    }

    public void muteAllRemoteAudio(boolean mute) {
    }

    public void muteAllRemoteVideo(boolean mute) {
    }

    public void muteLocalAudio(LocalAudioInfo info, boolean mute) {
    }

    public void muteLocalVideo(LocalVideoInfo info, boolean mute) {
    }

    public void muteRemoteAudio(RemoteAudioInfo info, boolean mute) {
    }

    public void muteRemoteVideo(RemoteVideoInfo info, boolean mute) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void destroy() {
        eventListener = null;
        imListener = null;
        synchronized (AlipayRtcEngine.class) {
            sInstance = null;
        }
    }
}
