/*
 * Default audio implementation behind HxAudioSdk. Speech, recognition and file playback go through
 * the TtsUtil singleton, which each of those methods initialises lazily with the application
 * context. The exception is endStt, which calls it directly. App sounds go through
 * SoundPoolManager, and recording goes through AudioRecordUtil. Volume values are normalised
 * against the stream's min and max through HxApiUtil. Out-of-range inputs fall back to HALF_RANGE.
 * Methods needing a context return 0, null or nothing when ContextUtil has none.
 */
package com.milavan.wireless.hybridx.ecology.api.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.text.TextUtils;

import com.milavan.audio.SoundLoadCompleteListener;
import com.milavan.audio.SoundPoolManager;
import com.milavan.wireless.hybridx.ecology.api.audio.bean.AudioInfoBean;
import com.milavan.wireless.hybridx.ecology.api.audio.util.AudioRecordUtil;
import com.milavan.wireless.hybridx.ecology.api.audio.util.ISttResultListener;
import com.milavan.wireless.hybridx.ecology.api.audio.util.TtsUtil;
import com.milavan.wireless.hybridx.ecology.api.file.HxFileSdk;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.framework.util.HxApiUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class HxAudioService implements IHxAudioService {

    /**
     * Bounds of the TTS speed range; a normalised rate is mapped into it by
     * HxApiUtil.getActualNumInt.
     */
    private static final int STT_MAX_RATE = 500;
    private static final int STT_MIN_RATE = -500;
    /**
     * 传入值不在标准范围内时使用的默认值
     */
    private static final float HALF_RANGE = 0.5f;


    /**
     * API : tts
     * <p>
     * 语音合成
     *
     * @param content 要播放的文本
     * @param rate    语速
     */
    @Override
    public void tts(String content, float rate) {
        // TtsUtil is initialised on first use; later calls skip this because isInited is then
        // true.
        if (!TtsUtil.getInstance().isInited()) {
            TtsUtil.getInstance().init(ContextUtil.getContext());
        }
        float tmp = rate;
        // An invalid rate, including the Float.MIN_VALUE default that HxAudioApi passes when none
        // is given, is replaced by HALF_RANGE.
        if (!HxApiUtil.isStandardRangeValid(rate)) {
            tmp = HALF_RANGE;
        }
        int actualNumRate = HxApiUtil.getActualNumInt(STT_MIN_RATE, STT_MAX_RATE, tmp);
        TtsUtil.getInstance().playText(content, actualNumRate);
    }

    @Override
    public void startStt(ISttResultListener listener) {
        if (!TtsUtil.getInstance().isInited()) {
            TtsUtil.getInstance().init(ContextUtil.getContext());
        }
        TtsUtil.getInstance().startStt(listener);
    }

    @Override
    public void endStt() {
        // Unlike the other TtsUtil calls, this one does not initialise TtsUtil first.
        TtsUtil.getInstance().stopStt();
    }

    /**
     * API : playAppSound
     * <p>
     * 播放宿主自带声音
     *
     * @param path 声音路径
     */
    @Override
    public void playAppSound(String path) {
        String tmp = path;
        if (TextUtils.isEmpty(tmp)) {
            return;
        }
        if (!tmp.startsWith("file:///android_asset/")) {
            tmp = "file:///android_asset/" + path;
        }
        // A sound id of zero or below means the sound is not loaded yet. It is preloaded and then
        // played from the load-complete callback, because SoundPool loads sounds asynchronously.
        if (SoundPoolManager.getInstance().getSoundId(tmp) <= 0) {
            final String finalPath = tmp;
            SoundPoolManager.getInstance().preloadEffect(ContextUtil.getContext(), tmp, new SoundLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    SoundPoolManager.getInstance().playEffect(ContextUtil.getContext(), finalPath, 0);
                }
            });
        } else {
            SoundPoolManager.getInstance().playEffect(ContextUtil.getContext(), tmp, 0);
        }
    }

    /**
     * API : playAudio
     * <p>
     * 播放音频文件
     *
     * @param path 音频路径
     * @param type 路径类型
     */
    @Override
    public void playAudio(String path, String type) {
        if (!TtsUtil.getInstance().isInited()) {
            TtsUtil.getInstance().init(ContextUtil.getContext());
        }
        String tmp = path;
        // Virtual paths are mapped to real paths through HxFileSdk before playback.
        if (HxFileSdk.getInstance().getFilePathType(path).equals("virtual")) {
            tmp = HxFileSdk.getInstance().getActualPath(path);
        }
        // A local path is replaced by its absolute form only when the file exists. Asset URLs,
        // URLs starting with "http" and missing files are passed to TtsUtil as they are.
        if (!TextUtils.isEmpty(tmp) && !tmp.startsWith("file:///android_asset/")
                && !tmp.startsWith("http")) {
            File file = new File(tmp);
            if (file.exists()) {
                tmp = file.getAbsolutePath();
            }
        }
        TtsUtil.getInstance().playAudioFile(tmp);

    }

    /**
     * API : pauseAudio
     * <p>
     * 暂停播放
     */
    @Override
    public void pauseAudio() {
        if (!TtsUtil.getInstance().isInited()) {
            TtsUtil.getInstance().init(ContextUtil.getContext());
        }
        TtsUtil.getInstance().pausePlay();
    }

    /**
     * API : replayAudio
     * <p>
     * resume 恢复播放
     */
    @Override
    public void replayAudio() {
        if (!TtsUtil.getInstance().isInited()) {
            TtsUtil.getInstance().init(ContextUtil.getContext());
        }
        TtsUtil.getInstance().rePlay();
    }

    /**
     * API : stopAudio
     * <p>
     * 停止播放
     */
    @Override
    public void stopAudio() {
        if (!TtsUtil.getInstance().isInited()) {
            TtsUtil.getInstance().init(ContextUtil.getContext());
        }
        TtsUtil.getInstance().stopPlay();
    }

    /**
     * API: isAudioPlaying
     * <p>
     * 当前是否正在播放音频
     *
     * @return true 正在播放音频  false 不在播放音频
     */
    @Override
    public boolean isAudioPlaying() {
        if (!TtsUtil.getInstance().isInited()) {
            TtsUtil.getInstance().init(ContextUtil.getContext());
        }
        return TtsUtil.getInstance().getPlayState();
    }

    @Override
    public float getAudioVolume() {
        if (ContextUtil.getContext() == null) {
            return 0;
        }
        AudioManager am = (AudioManager) ContextUtil.getContext().getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        int min = 0;
        // getStreamMinVolume exists only from Android P. On earlier versions the minimum stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            min = am.getStreamMinVolume(AudioManager.STREAM_MUSIC);
        }
        // The current step count is converted to a normalised float between the stream's min and
        // max.
        return HxApiUtil.getStandardRangeFloat(min, max, current);
    }

    @Override
    public void setAudioVolume(float volume) {
        if (ContextUtil.getContext() == null) {
            return;
        }
        AudioManager am = (AudioManager) ContextUtil.getContext().getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float tmpVolume = volume;
        if (!HxApiUtil.isStandardRangeValid(volume)) {
            tmpVolume = HALF_RANGE;
        }
        int min = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            min = am.getStreamMinVolume(AudioManager.STREAM_MUSIC);
        }
        int actualTmp = HxApiUtil.getActualNumInt(min, max, tmpVolume);
        // FLAG_PLAY_SOUND makes the system play a feedback tone at the new level.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, actualTmp, AudioManager.FLAG_PLAY_SOUND);
    }

    @Override
    public String startRecording(AudioRecordUtil.OnAudioStatusUpdateListener listener) {
        if (ContextUtil.getContext() == null) {
            return null;
        }
        // The listener is registered before recording starts so that it receives the first
        // updates.
        AudioRecordUtil.getInstance().setOnAudioStatusUpdateListener(listener);
        return AudioRecordUtil.getInstance().startRecord(ContextUtil.getContext());
    }

    @Override
    public String stopRecording() {
        if (ContextUtil.getContext() == null) {
            return null;
        }
        return AudioRecordUtil.getInstance().stopRecord(ContextUtil.getContext());
    }

    @Override
    public float getSystemVolume() {
        if (ContextUtil.getContext() == null) {
            return 0;
        }
        AudioManager am = (AudioManager) ContextUtil.getContext().getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        int current = am.getStreamVolume(AudioManager.STREAM_SYSTEM);
        int min = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            min = am.getStreamMinVolume(AudioManager.STREAM_SYSTEM);
        }
        return HxApiUtil.getStandardRangeFloat(min, max, current);
    }

    @Override
    public void setSystemVolume(float volume) {
        if (ContextUtil.getContext() == null) {
            return;
        }
        AudioManager am = (AudioManager) ContextUtil.getContext().getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        float tmpVolume = volume;
        if (!HxApiUtil.isStandardRangeValid(volume)) {
            tmpVolume = HALF_RANGE;
        }
        int min = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            min = am.getStreamMinVolume(AudioManager.STREAM_SYSTEM);
        }
        int actualTmp = HxApiUtil.getActualNumInt(min, max, tmpVolume);

        am.setStreamVolume(AudioManager.STREAM_SYSTEM, actualTmp, AudioManager.FLAG_PLAY_SOUND);
    }

    @Override
    public AudioInfoBean getAudioInfo(String path) {
        AudioInfoBean infoBean = new AudioInfoBean();
        // MediaPlayer.prepare blocks until the source is ready. The player is released in finally,
        // so it is freed even after an IOException, and the duration is then left unset.
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.prepare();
            infoBean.setDuration(mp.getDuration());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mp.release();
        }
        try {
            File f = new File(path);
            // Size is read only for an existing local file. It comes from available() on a freshly
            // opened stream, so for a URL or a missing file it stays unset.
            if (f.exists()) {
                FileInputStream fis = new FileInputStream(f);
                infoBean.setSize(fis.available());
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoBean;
    }
}
