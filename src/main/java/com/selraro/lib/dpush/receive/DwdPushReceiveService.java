/*
 * Receives callbacks from the igexin push SDK and forwards each one to a single static
 * DwdPushReceiveListener. When no listener is registered, every callback returns without doing
 * anything. Payload and notification messages are unpacked into plain fields, so the listener
 * never sees the SDK's message types.
 */
package com.selraro.lib.dpush.receive;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class DwdPushReceiveService extends GTIntentService {

    /**
     * Shared by every instance of the service and set from outside; whatever is installed here
     * receives all callbacks until it is replaced or set to null.
     */
    public static DwdPushReceiveListener receiveListener;

    public DwdPushReceiveService() {
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        // Copying the static field into a local means the null check and the call use the same
        // listener, even if another thread changes the field in between.
        DwdPushReceiveListener listener = receiveListener;
        if (null == listener) {
            return;
        }
        listener.onReceiveServicePid(context, pid);
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        DwdPushReceiveListener listener = receiveListener;
        if (null == listener) {
            return;
        }
        listener.onReceiveClientId(context, clientId);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        DwdPushReceiveListener listener = receiveListener;
        if (null == listener) {
            return;
        }

        // A null transmit message is dropped before unpacking, after the listener check; the
        // getter calls below depend on this check.
        if (null == gtTransmitMessage) {
            return;
        }
        listener.onReceiveMessageData(context,
                gtTransmitMessage.getMessageId(),
                gtTransmitMessage.getTaskId(),
                gtTransmitMessage.getPayloadId(),
                gtTransmitMessage.getPayload());
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
        DwdPushReceiveListener listener = receiveListener;
        if (null == listener) {
            return;
        }
        listener.onReceiveOnlineState(context, b);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        DwdPushReceiveListener listener = receiveListener;
        if (null == listener) {
            return;
        }
        // Only the command's action is forwarded; the rest of the GTCmdMessage is not passed on.
        listener.onReceiveCommandResult(context, gtCmdMessage.getAction());
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        DwdPushReceiveListener listener = receiveListener;
        if (null == listener) {
            return;
        }

        // The notification is reduced to its message id, task id, title and content, the same four
        // fields the click callback below forwards.
        listener.onNotificationMessageArrived(context,
                gtNotificationMessage.getMessageId(),
                gtNotificationMessage.getTaskId(),
                gtNotificationMessage.getTitle(),
                gtNotificationMessage.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        DwdPushReceiveListener listener = receiveListener;
        if (null == listener) {
            return;
        }

        listener.onNotificationMessageClicked(context,
                gtNotificationMessage.getMessageId(),
                gtNotificationMessage.getTaskId(),
                gtNotificationMessage.getTitle(),
                gtNotificationMessage.getContent());
    }
}
