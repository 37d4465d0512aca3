/*
 * Handles three voice actions. Each reads one string from params and fails at once, with no
 * payload, when that string is null or empty. playVoice and recordVoice check "voiceUrl" and then
 * report success. playTextImmediately checks "voiceMsg" and passes it on before reporting success.
 * Unknown actions make execute return false.
 */
package com.milavan.wireless.dpsdk.plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.dpsdk.framework.plugin.Callback;
import com.milavan.wireless.dpsdk.framework.plugin.wrapper.Plugin;
import com.milavan.wireless.hybridx.ecology.api.audio.util.TtsUtil;
import com.milavan.wireless.dpsdk.util.JsonUtil;
import com.milavan.wireless.sdk.router.util.StringUtil;

/**
 * Voice actions. Only playTextImmediately hands anything to TtsUtil.
 */
public class VoicePlugin extends Plugin {
    public static final String PLUGIN_NAME = "VoicePlugin";
    private static final String ACTION_PLAY_VOICE = "playVoice";
    private static final String ACTION_RECORD_VOICE = "recordVoice";
    private static final String ACTION_PLAY_TEXT_IMMEDIATELY = "playTextImmediately";

    public VoicePlugin() {
        super(PLUGIN_NAME);
    }

    @Override
    public boolean execute(final String action, final JSONObject params, final Callback callback) {

        if (StringUtil.equalString(action, ACTION_PLAY_VOICE)) {
            playVoice(params, callback);
            return true;
        } else if (StringUtil.equalString(action, ACTION_RECORD_VOICE)) {
            recordVoice(params, callback);
            return true;
        } else if (StringUtil.equalString(action, ACTION_PLAY_TEXT_IMMEDIATELY)) {
            playTextImmediately(params, callback);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 播放声音
     *
     * @param params
     * @param callback
     */
    private void playVoice(final JSONObject params, final Callback callback) {
        JsonUtil jsonUtil = new JsonUtil(params);
        String voiceUrl = jsonUtil.getParamString("voiceUrl", null);
        // Success here confirms only that voiceUrl was non-empty; no other value is read or
        // checked.
        if (TextUtils.isEmpty(voiceUrl)) {
            callback.failure();
            return;
        }
        callback.success();
    }

    /**
     * 播放文字
     *
     * @param params
     * @param callback
     */
    private void playTextImmediately(final JSONObject params, final Callback callback) {
        JsonUtil jsonUtil = new JsonUtil(params);
        String voiceMsg = jsonUtil.getParamString("voiceMsg", null);
        // Empty text fails here, so TtsUtil is never given a null or empty message.
        if (TextUtils.isEmpty(voiceMsg)) {
            callback.failure();
            return;
        }
        // Success follows once playTextImmediately returns; an exception from TtsUtil would leave
        // execute without the callback being called.
        TtsUtil.getInstance().playTextImmediately(voiceMsg);
        callback.success();
    }

    /**
     * 录音
     *
     * @param params
     * @param callback
     */
    private void recordVoice(final JSONObject params, final Callback callback) {
        JsonUtil jsonUtil = new JsonUtil(params);
        // recordVoice reads the same "voiceUrl" key as playVoice and applies the same empty check
        // before reporting success.
        String voiceUrl = jsonUtil.getParamString("voiceUrl", null);

        if (TextUtils.isEmpty(voiceUrl)) {
            callback.failure();
            return;
        }
        callback.success();
    }
}
