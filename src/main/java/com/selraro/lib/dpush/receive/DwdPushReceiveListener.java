package com.selraro.lib.dpush.receive;

import android.content.Context;

/**
 * What the push service passes on to the app: client id, pass-through messages, online state,
 * command results and notification arrival / clicks.
 */
public interface DwdPushReceiveListener {

    void onReceiveServicePid(Context context, int pid);

    void onReceiveClientId(Context context, String clientId);

    void onReceiveMessageData(Context context, String messageId, String taskId, String payloadId, byte[] payload);

    void onReceiveOnlineState(Context context, boolean online);

    void onReceiveCommandResult(Context context, int action);

    void onNotificationMessageArrived(Context context, String messageId, String taskId, String title, String content);

    void onNotificationMessageClicked(Context context, String messageId, String taskId, String title, String content);
}
