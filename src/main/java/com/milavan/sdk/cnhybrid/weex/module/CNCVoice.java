/*
 * Gives Weex scripts speech and sound playback. Named sound effects are looked up in a static
 * table of asset file names and played through VoiceUtils, which is initialised once when the
 * class loads. Text is spoken through VoiceReadUtil, through a per-module TTSManager created on
 * first use, or through VoiceUtils.tts. Callback-taking methods reply with a CNWXResponse, and
 * failures add the error text under an extra msg key; destroy releases the TTSManager when Weex
 * tears the module down.
 */
package com.milavan.sdk.cnhybrid.weex.module;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.one.hybrid.common.utils.LocalVoiceManager;
import com.milavan.one.hybrid.common.utils.VoiceReadUtil;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.utils.CNLog;
import com.milavan.sdk.base.utils.TTSManager;
import com.milavan.sdk.base.utils.VoiceUtils;
import com.milavan.sdk.cnhybrid.weex.module.base.BaseWXModule;
import com.milavan.sdk.cnhybrid.weex.module.base.CNWXResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.utils.WXLogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class CNCVoice extends BaseWXModule implements Destroyable {
    private static final String TAG = CNCVoice.class.getSimpleName();

    /**
     * JSON keys read from the params of playText, playSound and playTextPerChar; rate, volume and
     * pitch are optional.
     */
    private static final String KEY_TEXT_TO_PLAY = "textToPlay";
    private static final String KEY_PLAY_SOUND_TYPE = "playSoundType";
    private static final String KEY_RATE = "rate";
    private static final String KEY_VOLUME = "volume";
    private static final String KEY_PITCH = "pitch";

    /*******************语音朗读 begin********************/
    private TTSManager mTTSManager;
    /*******************语音朗读 end********************/

    private LocalVoiceManager mLocalVoiceManager;
    /**
     * Maps the sound names scripts pass as playSoundType to asset file names; a name missing from
     * this table is answered with a failure.
     */
    private static Map<String, String> sSoundMap = new HashMap<>();

    static {
        sSoundMap.put("duplicate", "duplicate.mp3");
        sSoundMap.put("error", "error.wav");
        sSoundMap.put("guipin", "guipin.mp3");
        sSoundMap.put("intercept", "intercept.mp3");
        sSoundMap.put("intercept_change", "intercept_change.mp3");
        sSoundMap.put("rejected_change", "rejected_change.mp3");
        sSoundMap.put("right", "right.wav");
        sSoundMap.put("success", "success.wav");
        sSoundMap.put("warn", "warn.wav");
        sSoundMap.put("ok", "ok.wav");
        sSoundMap.put("warn_appointment", "warn_appointment.mp3");
        sSoundMap.put("warn_dwd", "warn_dwd.mp3");
        sSoundMap.put("app_guipin", "app_guipin.mp3");
        sSoundMap.put("right_chenggong", "right_chenggong.mp3");
        // Runs once at class load, so MilavanConfig must already hold the application when this
        // class is first used.
        VoiceUtils.initMedia(MilavanConfig.getInstance().getApplication());
    }

    /**
     * uiThread=true makes Weex invoke this method on the UI thread.
     */
    @JSMethod(uiThread = true)
    public void voicePlay(String paramStr) {
        if(TextUtils.isEmpty(paramStr) || mWXSDKInstance == null) {
            return;
        }

        try {
            // The argument arrives as URL-encoded JSON; a decoding or parse failure is logged and
            // the call does nothing.
            paramStr = URLDecoder.decode(paramStr, "utf-8");
        } catch (UnsupportedEncodingException e) {
            WXLogUtils.e(TAG, "params parse eror");
            return;
        }

        try {
            org.json.JSONObject obj = new org.json.JSONObject(paramStr);
            String text = obj.optString("text");
            // Converts script units to the reader's: rate 0.5 maps to 0 and 1.0 to 500, volume 1.0
            // maps to 100, and pitch 1.0 maps to 0 and 1.75 to 500. Missing keys use these neutral
            // defaults.
            int rate = (int) ((obj.optDouble("rate", 0.5d) - 0.5d) * 1000d);
            int volume = (int) (obj.optDouble("volume", 1d) * 100d);
            int pitch = (int) ((obj.optDouble("pitch", 1d) - 1d) / 0.75d * 500d);

            VoiceReadUtil.readText(mWXSDKInstance.getContext(), text, "pcm", volume, rate, pitch);
        } catch (JSONException e) {
            WXLogUtils.e(TAG, "params parse eror");
            return;
        }

    }

    @JSMethod
    public void playText(JSONObject params, JSCallback callback) {
        String errorMsg = "";
        if (params == null || !params.containsKey(KEY_TEXT_TO_PLAY)) {
            errorMsg = "参数错误";
        } else {
            String text = params.getString(KEY_TEXT_TO_PLAY);
            // fastjson's getDouble returns null for an absent key, so these values stay boxed and
            // the worker thread substitutes the defaults.
            final Double rateObj = params.getDouble(KEY_RATE);
            final Double volumeObj = params.getDouble(KEY_VOLUME);
            final Double pitchObj = params.getDouble(KEY_PITCH);
            if(!TextUtils.isEmpty(text)){
                // Created lazily and reused by later calls until destroy releases it.
                if (mTTSManager == null) {
                    mTTSManager = new TTSManager(MilavanConfig.getInstance().getApplication());
                }
                final String msg = text;
                // The thread captures this local, so destroy clearing the field does not touch a
                // reading already started.
                final TTSManager ttsManager = mTTSManager;
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Same scaling as voicePlay, for example rate 1.0 gives 500 and volume 0.5
                        // gives 50.
                        int rate = (int) (((rateObj == null ? 0.5d: rateObj) - 0.5d) * 1000d);
                        int volume = (int) ((volumeObj == null ? 1d: volumeObj) * 100d);
                        int pitch = (int) (((pitchObj == null ? 1d: pitchObj) - 1d) / 0.75d * 500d);

                        ttsManager.readText(msg, "pcm", volume, rate, pitch);
                        // The success reply is sent from this worker thread after readText
                        // returns, through the post variant.
                        postSendResultToWeex(callback, CNWXResponse.buildSuccessResponse(null));
                    }
                }).start();

                // Returning here skips the shared failure reply below.
                return;
            }else{
                errorMsg = "播放内容为空";
            }
        }

        // The failure reply carries the error text both inside the response map and under an extra
        // msg key.
        Map<String, Object> failResponse = CNWXResponse.buildFailResponse(errorMsg).toResponseMap();
        failResponse.put("msg", errorMsg);
        sendRawResultToWeex(callback, failResponse);
    }

    @JSMethod
    public void playSound(JSONObject params, JSCallback callback) {
        String errorMsg = "";
        if (params == null || !params.containsKey(KEY_PLAY_SOUND_TYPE)) {
            errorMsg = "参数错误";
        } else {
            String playSoundType = params.getString(KEY_PLAY_SOUND_TYPE);
            // An empty or unknown name falls through to the sound-not-found failure.
            if (!TextUtils.isEmpty(playSoundType) && sSoundMap.containsKey(playSoundType)) {
                String filename = sSoundMap.get(playSoundType);
                try {
                    VoiceUtils.play(MilavanConfig.getInstance().getApplication(), filename);
                    // Every sound except success also vibrates the device once.
                    if (!playSoundType.equals("success")) {
                        vibrator();
                    }
                    sendResultToWeex(callback, CNWXResponse.buildSuccessResponse(null));
                } catch (Exception e) {
                    CNLog.e(TAG, e.getMessage(), e);
                    Map<String, Object> failResponse = CNWXResponse.buildFailResponse(null).toResponseMap();
                    failResponse.put("msg", e.getMessage());
                    sendRawResultToWeex(callback, failResponse);
                }
                return;
            }else{
                errorMsg = "播放声音不存在";
            }
        }

        // response error message
        Map<String, Object> failResponse = CNWXResponse.buildFailResponse(errorMsg).toResponseMap();
        failResponse.put("msg", errorMsg);
        sendRawResultToWeex(callback, failResponse);
    }

    /**
     * Pattern {100, 300} with repeat index -1 waits 100 ms, vibrates for 300 ms and does not
     * repeat. Devices without a vibrator are skipped, and any exception is swallowed.
     */
    private void vibrator() {
        try {
            Vibrator vibrator = (Vibrator) MilavanConfig.getInstance().getApplication()
                    .getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(new long[] {
                        100, 300
                }, -1); // once
            }
        } catch (Exception e) {
        }
    }

    private void ajustVolume() {
        try {
            AudioManager audioManager = (AudioManager) MilavanConfig.getInstance().getApplication()
                    .getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int threshold = (int) (maxVolume * 0.9);
            int currVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (currVolume < threshold) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, threshold, 0);
            }
        } catch (Exception e) {
        }
    }

    @JSMethod
    public void playTextPerChar(JSONObject params, JSCallback callback) {
        String errorMsg = "";
        if (params == null || !params.containsKey(KEY_TEXT_TO_PLAY)) {
            errorMsg = "参数错误";
        } else {
            String text = params.getString(KEY_TEXT_TO_PLAY);
            if(!TextUtils.isEmpty(text)){
                // Speaks through VoiceUtils rather than the TTSManager, takes no rate, volume or
                // pitch, and replies success as soon as the call returns.
                VoiceUtils.tts(text);
                sendResultToWeex(callback, CNWXResponse.buildSuccessResponse(null));
                return;
            }else{
                errorMsg = "播放内容为空";
            }
        }

        Map<String, Object> failResponse = CNWXResponse.buildFailResponse(errorMsg).toResponseMap();
        failResponse.put("msg", errorMsg);
        sendRawResultToWeex(callback, failResponse);
    }



    @JSMethod
    public void isVoiceOpened(JSCallback callback) {
        sendResultToWeex(callback, CNWXResponse.buildSuccessResponse(null));
    }

    @Override
    public void destroy() {
        if (mTTSManager != null) {
            mTTSManager.release();
            mTTSManager = null;
        }
    }

    /**
     * This method and the one-line methods after it forward straight to VoiceUtils and send the
     * script no reply.
     */
    @JSMethod
    public void tts(String text) {
        VoiceUtils.tts(text);
    }

    @JSMethod
    public void success() {
        VoiceUtils.success();
    }

    @JSMethod
    public void warn() {
        VoiceUtils.warn();
    }

    @JSMethod
    public void error() {
        VoiceUtils.error();
    }

    @JSMethod
    public void fail() {
        VoiceUtils.fail();
    }

    @JSMethod
    public void tip() {
        VoiceUtils.tip();
    }

    @JSMethod
    public void playFile(String params) {
        // Expects URL-encoded JSON with a file key; a missing key passes an empty name, and any
        // decode, parse or playback exception is only logged.
        if (TextUtils.isEmpty(params)) {
            return;
        }
        try {
            params = URLDecoder.decode(params, "utf-8");
            org.json.JSONObject jsonObject = new org.json.JSONObject(params);
            String file = jsonObject.optString("file");
            VoiceUtils.play(mWXSDKInstance.getContext(), file);
        } catch (Exception e) {
            WXLogUtils.e(TAG + "play file error", e);
        }
    }
}
