/*
 * Handles push payloads by decoding them into a push bean, working out a numeric message type, and
 * for types 3 to 999 playing a voice prompt and posting a system notification. Type 11 is handled
 * after a 5-second delay on the main thread. Types 11, 120 and 130 each throttle their voice
 * prompt with their own last-played timestamp; other types always speak. Every notification uses
 * the same ID, so each one replaces the one before. Tapping a notification opens an intent built
 * by parseIntent.
 */
package com.milavan.sdk.user.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.milavan.bgx.accsmodule.api.BgxPushData;
import com.milavan.bgx.accsmodule.api.IACCSListener;
import com.milavan.bgx.bgxcommon.AbsConfig;
import com.milavan.one.hybrid.common.utils.VoiceReadUtil;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.user.push.bean.PushDataBean;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class AgooListener implements IACCSListener {

    public static final String TAG = "AgooListener";
    /**
     * Small-icon resource for notifications; mAppChannel is the channel ID handed to the builder.
     */
    private int mAppLogo;
    private String mAppChannel;
    /**
     * Last time, in milliseconds, that each throttled voice kind played. Starting at 0 means the
     * first message of each kind always plays, since now minus 0 exceeds any window.
     */
    private long mLastNewOrderVoice = 0;
    private long mLastNearTimeOutVoice = 0;
    private long mLastTimeOutVoice = 0;
    /**
     * Bound to the main looper and used only to delay type-11 handling.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public AgooListener(final int appLogo, final String appChannel) {
        this.mAppLogo = appLogo;
        this.mAppChannel = appChannel;
    }

    @Override
    public void onData(BgxPushData data) {
        // The Context comes from the config service, so nothing is processed until that service
        // and its context exist.
        AbsConfig config = (AbsConfig) ServiceContainer.getInstance().getService("ConfigService");
        if (null == config || null == config.context) {
            return;
        }
        if (null == data || TextUtils.isEmpty(data.getData())) {
            return;
        }
        // Only JSON and number-parse errors are caught and printed here; any other runtime
        // exception from decoding reaches the caller.
        try {
            handleMessage(config.context, data.getData());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void handleMessage(final Context context, String msgData) throws JSONException {
        if (TextUtils.isEmpty(msgData)) {
            return;
        }
        Gson gson = new Gson();
        final PushDataBean pushData = gson.fromJson(msgData, PushDataBean.class);
        if (null == pushData) {
            return;
        }
        // The top-level message_type string wins and is parsed with Integer.parseInt, so a
        // non-numeric value throws and ends in onData's catch. Otherwise message_type is read from
        // the exts msgMap JSON. With neither, the type stays -1.
        int messageType = -1;
        if (!TextUtils.isEmpty(pushData.getMessage_type())) {
            messageType = Integer.parseInt(pushData.getMessage_type());
        } else if (null != pushData.getExts() && !TextUtils.isEmpty(pushData.getExts().getMsgMap())) {
            messageType = new JSONObject(pushData.getExts().getMsgMap()).optInt("message_type", -1);
        }
        // Only types 3 to 999 go on; for example -1 (no type), 2 and 1000 are all dropped with no
        // voice or notification.
        if (messageType <= 2 || messageType >= 1000) {
            return;
        }
        String voiceText = pushData.getSound();
        // Strips ".mp3" to get the voice file name, e.g. "neworder.mp3" becomes "neworder"; a null
        // or empty sound passes through unchanged.
        String fileN = !TextUtils.isEmpty(voiceText) ? voiceText.replace(".mp3", "") : voiceText;
        // Taken at receipt. The delayed type-11 runnable compares this receipt time, not the time
        // it runs, against the last-played time.
        long nowTime = System.currentTimeMillis();
        switch (messageType) {
            case 11: {
                // After 5000 ms the voice plays only if at least 5000 ms passed since the last
                // played type-11 receipt; the notification shows either way. Example: messages
                // received at t=0 and t=3000 both notify, but only the first speaks. The return
                // skips the immediate notification below, so type 11 notifies only once.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (nowTime - mLastNewOrderVoice >= 5000) {
                            mLastNewOrderVoice = nowTime;
                            VoiceReadUtil.readText(context, fileN);
                        }
                        showNormalNotice(context, pushData.getTitle(), pushData.getText(), pushData.getUrl());
                        Log.v(TAG, "neworder accs show notify");
                    }
                }, 5000);
                return;
            }
            case 120:
                // Example: type 120 at t=0 speaks, at t=30000 is silent, and at t=60000 speaks
                // again. Type 130 has its own separate timestamp.
                if (nowTime - mLastNearTimeOutVoice >= 60000) {
                    mLastNearTimeOutVoice = nowTime;
                    VoiceReadUtil.readText(context, fileN);
                }
                break;
            case 130:
                if (nowTime - mLastTimeOutVoice >= 60000) {
                    mLastTimeOutVoice = nowTime;
                    VoiceReadUtil.readText(context, fileN);
                }
                break;
            // Any other type in range speaks every time with no throttle.
            default: {
                VoiceReadUtil.readText(context, fileN);
            }
        }
        // Shown for every non-11 type, whether or not the voice played.
        showNormalNotice(context, pushData.getTitle(), pushData.getText(), pushData.getUrl());
    }

    private void showNormalNotice(final Context context, final String title, final String text, final String routerUrl) {
        // A missing title means no notification at all; the text may be empty.
        if (null == context || TextUtils.isEmpty(title)) {
            return;
        }
        // Fixed ID 0, so a new notification replaces the previous one. Request code 38 is fixed
        // too; see the note in parseIntent.
        int NOTIFY_ID = 0;
        int requestCode = 38;
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, mAppChannel)
                .setSmallIcon(mAppLogo)
                .setContentTitle(title)
                .setContentText(text)
                .setDefaults(Notification.DEFAULT_ALL)
                .setUsesChronometer(true)
                .setAutoCancel(true);
        // Without a router URL, no content intent is attached. With one, the intent is limited to
        // this app's package and the PendingIntent is immutable.
        if (!TextUtils.isEmpty(routerUrl)) {
            notificationBuilder.setContentIntent(PendingIntent.getActivity(context, requestCode, parseIntent(routerUrl, title).setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE));
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFY_ID, notificationBuilder.build());
        // Counts each notification actually posted, under this class's tag.
        CNStatisticHelper.customHit(TAG, "pushMsgShow", null);
    }

    /**
     * parse router url to intent
     */
    private static Intent parseIntent(String url, String title) {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("entry")) {
                intent.setData(Uri.parse(url));
            } else {
                // The millisecond id makes the data URI differ on each call. With the fixed
                // request code and no update flag, this stops an earlier PendingIntent from being reused.
                intent.setData(Uri.parse("entry://router/?id=" + System.currentTimeMillis()));
                intent.putExtra("routerKey", url);
            }
        } else {
            // Reached only when an empty URL is passed; showNormalNotice calls this only with a
            // non-empty one.
            intent.setData(Uri.parse("entry://router/?id=" + System.currentTimeMillis()));
        }
        // These extras are added on every path, marking the source as 1 and carrying the
        // notification title.
        intent.putExtra("yima_source", 1);
        intent.putExtra("title", title);
        return intent;
    }
}
