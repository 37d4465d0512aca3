package com.alipay.mobile.beehive.rtcroom.views;

import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.rtcroom.config.LayoutConfig;
import com.alipay.mobile.beehive.rtcroom.constants.RoomConfig;
import com.alipay.mobile.beehive.rtcroom.utils.InviteUserListener;
import com.alipay.mobile.beehive.rtcroom.utils.MessageSendResultListener;
import com.alipay.mobile.beehive.rtcroom.utils.SnapShotListener;
import com.alipay.mobile.h5container.api.H5BridgeContext;

import java.util.List;

/**
 * A room view as the page's embed views drive it: room set-up and lifecycle, audio and camera, messages and
 * invitations, snapshots, window layout and screen capture. Its events go back to the message receiver.
 */
public interface IRtcRoomView {
    void configRoom(RoomConfig roomConfig, LayoutConfig layoutConfig);

    void start();

    void stop();

    void mute(boolean mute);

    void switchCamera();

    void setAudioMode(int mode);

    void enableDebug();

    void destroy();

    void setAppInfo(String appId, String appVersion, String appName);

    void setMessageReceiver(INativeMessageReceiver receiver);

    void sendMessage(List<String> users, String message, MessageSendResultListener listener);

    void inviteUser(String inviteId, String content, int maxResendTime, int resendInterval, String appId, JSONObject extra,
                    InviteUserListener listener);

    void snapshot(String uid, String feedId, SnapShotListener listener);

    void switchMainWindow(String uid, H5BridgeContext context);

    ViewGroup getPlayerWrapper(String streamId);

    void setPusherWrapper(ViewGroup wrapper);

    Object getViewTag();

    void setViewTag(Object tag);

    void startScreenCapture(H5BridgeContext context);

    void stopScreenCapture();
}
