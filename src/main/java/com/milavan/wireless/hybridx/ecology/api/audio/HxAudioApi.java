/*
 * Exposes audio features to hybrid pages under the "audio" domain: text to speech, speech
 * recognition, sound and file playback, volume, recording and file info. Each method reads its
 * JSON params through JsonUtil and rejects missing required values with code 1001. It then calls
 * the HxAudioSdk singleton and answers through _success or _failure. Two methods report progress
 * asynchronously rather than in their callback: startStt posts recognition results and
 * startRecording posts recording progress. Both are sent as global events through HxEventSdk, so a
 * page must listen for those event names. Their own callbacks succeed at once.
 */
package com.milavan.wireless.hybridx.ecology.api.audio;

import android.text.TextUtils;

import com.milavan.wireless.hybridx.ecology.api.audio.bean.AudioInfoBean;
import com.milavan.wireless.hybridx.ecology.api.audio.util.AudioRecordUtil;
import com.milavan.wireless.hybridx.ecology.api.audio.util.ISttResultListener;
import com.milavan.wireless.hybridx.ecology.api.event.HxEventSdk;
import com.milavan.wireless.hybridx.ecology.api.file.HxFileSdk;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.util.FileUtil;
import com.milavan.wireless.hybridx.framework.util.HxApiUtil;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

@HeDomain(name = "audio")
public class HxAudioApi extends CustomApi {

    /**
     * Global event name that carries each recognition result, with "status" and "result" fields.
     */
    public static final String EVENT_RECOGNIZING_RESULT = "HXSTTRecognizingEvent";
    /**
     * Global event name that carries recording progress, with "dB" and "time" fields.
     */
    public static final String EVENT_RECORDING_UPDATE = "HXRecordingProgressEvent";

    /**
     * 文本转语音
     *
     * @param context params:
     *                text 要播放的文本
     *                rate 语速
     */
    @HeMethod
    public void tts(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String text = jsonUtil.getParamString("text", null);
        // When "rate" is absent this passes Float.MIN_VALUE, the smallest positive float rather
        // than a negative number. HxAudioService.tts replaces any rate that
        // HxApiUtil.isStandardRangeValid rejects with 0.5.
        float rate = jsonUtil.getParamFloat("rate", Float.MIN_VALUE);
        if (TextUtils.isEmpty(text)) {
            _failure(context, "1001", "text is null");
            return;
        }
        HxAudioSdk.getInstance().tts(text, rate);
        _success(context, null);
    }

    /**
     * 开始语音转文本
     * 识别结果通过 HXSTTRecognizingEvent 事件发送（status, result）
     */
    @HeMethod
    public void startStt(IHybridContext context) {
        // Each recognition result the listener receives becomes one global event, so results can
        // arrive long after this call has returned.
        HxAudioSdk.getInstance().startStt(new ISttResultListener() {
            @Override
            public void onRecognizingResult(int status, String result) {
                JsonUtil jsonUtil = new JsonUtil();
                jsonUtil.addParamInt("status", status);
                jsonUtil.addParamString("result", result);
                HxEventSdk.getInstance().postGlobalEvent(EVENT_RECOGNIZING_RESULT, jsonUtil.buildParamJSONObject());
            }
        });
        // Success here only means recognition was started; results come later as events.
        _success(context, null);
    }

    /**
     * 结束语音转文本
     */
    @HeMethod
    public void endStt(IHybridContext context) {
        HxAudioSdk.getInstance().endStt();
        _success(context, null);
    }

    /**
     * Play a specific sound built in APP
     *
     * @param context params:
     *                path 声音路径
     */
    @HeMethod
    public void playAppSound(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String path = jsonUtil.getParamString("path", null);
        if (TextUtils.isEmpty(path)) {
            _failure(context, "1001", "path is null");
            return;
        }
        // The service adds the asset URL prefix, so a bare asset-relative path is accepted.
        HxAudioSdk.getInstance().playAppSound(path);
        _success(context, null);
    }

    /**
     * 播放音频
     *
     * @param context params:
     *                path 音频路径（实路径或虚路径）
     *                type 路径类型
     */
    @HeMethod
    public void playAudio(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String path = jsonUtil.getParamString("path", null);
        String type = jsonUtil.getParamString("type", null);
        if (TextUtils.isEmpty(path)) {
            _failure(context, "1001", "path is null");
            return;
        }
        // Virtual paths are resolved to real ones inside HxAudioService.playAudio, so the page can
        // pass either kind.
        HxAudioSdk.getInstance().playAudio(path, type);
        _success(context, null);
    }

    /**
     * 暂停音频播放
     */
    @HeMethod
    public void pauseAudio(IHybridContext context) {
        HxAudioSdk.getInstance().pauseAudio();
        _success(context, null);
    }

    /**
     * 恢复音频播放
     */
    @HeMethod
    public void replayAudio(IHybridContext context) {
        HxAudioSdk.getInstance().replayAudio();
        _success(context, null);
    }

    /**
     * 停止音频播放
     */
    @HeMethod
    public void stopAudio(IHybridContext context) {
        HxAudioSdk.getInstance().stopAudio();
        _success(context, null);
    }

    /**
     * 获取音频播放状态
     *
     * @param context 标准回调
     *                回调成功时data字段：
     *                {
     *                "isPlaying": 播放状态，true是播放中
     *                }
     */
    @HeMethod
    public void isAudioPlaying(IHybridContext context) {
        // The service initialises TtsUtil first if needed, so this can be called before any
        // playback.
        boolean playing = HxAudioSdk.getInstance().isAudioPlaying();
        JsonUtil jsonUtil = new JsonUtil();
        jsonUtil.addParamBoolean("isPlaying", playing);
        _success(context, jsonUtil.buildParamJSONObject());
    }

    /**
     * 获取媒体音量
     *
     * @param context 标准回调
     *                回调成功时data字段：
     *                {
     *                "volume": 音频音量
     *                }
     */
    @HeMethod
    public void getAudioVolume(IHybridContext context) {
        float volume = HxAudioSdk.getInstance().getAudioVolume();
        JsonUtil jsonUtil = new JsonUtil();
        jsonUtil.addParamFloat("volume", volume);
        _success(context, jsonUtil.buildParamJSONObject());
    }

    /**
     * 设置媒体音量
     *
     * @param context params:
     *                volume 音频音量，不在范围中时回调错误
     */
    @HeMethod
    public void setAudioVolume(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        // The range is checked here and a failure is reported. Without this check the service
        // would fall back silently to half volume.
        float volume = jsonUtil.getParamFloat("volume", Float.MIN_VALUE);
        if (HxApiUtil.isStandardRangeValid(volume)) {
            HxAudioSdk.getInstance().setAudioVolume(volume);
            _success(context, null);
        } else {
            _failure(context, "1001", "volume range is invaild");
        }
    }

    /**
     * 开始录音
     *
     * @param context 录音进度通过 HXRecordingProgressEvent 事件发送
     *                字段描述
     *                dB      分贝数
     *                time    录音时长
     */
    @HeMethod
    public void startRecording(IHybridContext context) {
        // The recording file path returned by the SDK is not read here. Pages get the path only
        // from stopRecording.
        HxAudioSdk.getInstance().startRecording(new AudioRecordUtil.OnAudioStatusUpdateListener() {
            @Override
            public void onUpdate(double db, long time) {
                JsonUtil jsonUtil = new JsonUtil();
                jsonUtil.addParamDouble("dB", db);
                jsonUtil.addParamLong("time", time);
                HxEventSdk.getInstance().postGlobalEvent(EVENT_RECORDING_UPDATE, jsonUtil.buildParamJSONObject());
            }

            // Nothing is done when recording stops through this listener; the file is reported by
            // stopRecording instead.
            @Override
            public void onStop(String filePath) {

            }
        });
        _success(context, null);
    }

    /**
     * 停止录音
     *
     * @param context 回调成功时data字段：
     *                actualPath  录音文件实路径
     *                virtualPath 录音文件虚路径
     */
    @HeMethod
    public void stopRecording(IHybridContext context) {
        // The result is null when the service has no application context, and that case is
        // reported as a failure.
        String filePath = HxAudioSdk.getInstance().stopRecording();
        if (TextUtils.isEmpty(filePath)) {
            _failure(context, "1001", "path is null");
            return;
        }
        JsonUtil jsonUtil = new JsonUtil();
        jsonUtil.addParamString("actualPath", filePath);
        // The "other" category is passed to HxFileSdk when building the virtual path for the
        // recorded file.
        jsonUtil.addParamString("virtualPath", HxFileSdk.getInstance().getVirtualPath(filePath, "other"));
        _success(context, jsonUtil.buildParamJSONObject());
    }

    /**
     * 获取系统音量
     *
     * @param context 回调成功时data字段：
     *                volume 音量
     */
    @HeMethod
    public void getSystemVolume(IHybridContext context) {
        float volume = HxAudioSdk.getInstance().getSystemVolume();
        JsonUtil jsonUtil = new JsonUtil();
        jsonUtil.addParamFloat("volume", volume);
        _success(context, jsonUtil.buildParamJSONObject());
    }

    /**
     * 设置系统音量
     *
     * @param context params:
     *                volume 音量，不在范围中时回调错误
     */
    @HeMethod
    public void setSystemVolume(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        float volume = jsonUtil.getParamFloat("volume", Float.MIN_VALUE);
        if (HxApiUtil.isStandardRangeValid(volume)) {
            HxAudioSdk.getInstance().setSystemVolume(volume);
            _success(context, null);
        } else {
            _failure(context, "1001", "volume range is invalid");
        }
    }

    /**
     * 获取音频信息
     *
     * @param context params:
     *                path 音频路径
     *                回调成功时data字段：
     *                duration 时长（秒）
     *                size     文件大小
     */
    @HeMethod
    public void getAudioInfo(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String path = jsonUtil.getParamString("path", null);
        if (TextUtils.isEmpty(path)) {
            _failure(context, "1001", "path is null");
            return;
        }
        AudioInfoBean audioInfoBean = HxAudioSdk.getInstance().getAudioInfo(path);
        // A null bean is reported with a separate code, 1002, to tell a lookup error apart from a
        // missing path.
        if (audioInfoBean == null) {
            _failure(context, "1002", "get audioinfo error");
            return;
        }
        JsonUtil jsonUtil1 = new JsonUtil();
        // The bean holds milliseconds, and the division truncates to whole seconds. For example,
        // 2500 ms becomes 2.
        jsonUtil1.addParamLong("duration", audioInfoBean.getDuration() / 1000L);
        // The raw size taken from the bean is passed through FileUtil.formatSize before it is
        // sent.
        jsonUtil1.addParamDouble("size", FileUtil.formatSize(audioInfoBean.getSize()));
        _success(context, jsonUtil1.buildParamJSONObject());
    }
}
