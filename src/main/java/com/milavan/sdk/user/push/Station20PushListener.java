/*
 * Listener registered at login that turns pushed JSON with modalType alert or notify into a
 * notification and, when a voice file is given, plays it. onData parses the text and reads the
 * message type and modalType, then processData builds the notification through NotificationHelper
 * under one fixed id.
 */
package com.milavan.sdk.user.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.milavan.android.log.CNLog;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.common.media.CourierMediaPlayer;

import org.json.JSONObject;

public class Station20PushListener implements IACCSListener {
    private static final String TAG = "Station20PushListener";
    /**
     * Every notification from this listener uses this id, so each new one replaces the previous.
     */
    private static final int STATION_NOT_ID = 257;

    private Context mContext;
    private CourierMediaPlayer mediaPlayer;
    private NotificationHelper notificationHelper = new NotificationHelper();
    public Station20PushListener(Context context) {
        this.mContext = context;
        mediaPlayer = new CourierMediaPlayer(context);
    }

    @Override
    public void onData(String data, String userId) throws Exception {
        if(data == null) {
            CNLog.e(TAG, "ACCS -----------> 收到空消息list");
            return;
        }

        // Text that is not a JSON object makes the constructor throw, and the exception goes back
        // to dispatchMessage.
        JSONObject jsonObject = new JSONObject(data);

        int msgType = -1;
        // Reads message_type first and falls back to messageType; e.g. {"messageType":7} gives 7,
        // and a message with neither gives -1.
        msgType = jsonObject.optInt("message_type", -1);
        if (msgType < 0) {
            msgType = jsonObject.optInt("messageType", -1);
        }

        String modalType = jsonObject.optString("modalType", "");
        // Messages without modalType are ignored.
        if(TextUtils.isEmpty(modalType)) {
            return;
        }

        processData(msgType, modalType, jsonObject, data);
    }

    private void processData(int msgType, String modelType, JSONObject jsonObject, String data) {
        if ((modelType.equalsIgnoreCase("alert") || modelType.equalsIgnoreCase("notify"))  && jsonObject != null) {
            String title = jsonObject.optString("title", "");
            String content = jsonObject.optString("content", "");
            String targetUrl = jsonObject.optString("confirmUrl", "");
            String voiceUrl = jsonObject.optString("voiceFile", "");
            String voiceText = jsonObject.optString("voiceText", "");

            Intent intent = Phoenix.navigation(mContext, targetUrl).getIntent();
            if(intent == null) {
                // Falls back to an empty Intent so the notification is still shown when the URL
                // does not resolve.
                intent = new Intent();
            }

            // 无标题时以内容作为通知标题
            if (TextUtils.isEmpty(title)) {
                // Here the empty title becomes the text, e.g. title "" and content "Parcel ready"
                // shows "Parcel ready" as the title with empty text.
                notificationHelper.showNotification(mContext, STATION_NOT_ID, content, title, intent);
            } else {
                notificationHelper.showNotification(mContext, STATION_NOT_ID, title, content, intent);
            }

            // Plays only when voiceFile is non-empty.
            if(!TextUtils.isEmpty(voiceUrl) && mediaPlayer!=null) {
                mediaPlayer.play(voiceUrl);
            }
        }

    }
}
