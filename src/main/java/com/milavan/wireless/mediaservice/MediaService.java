/*
 * Bridges the media interface to a video player screen, an audio recorder and an audio player, and
 * answers each request through a CallBack. Video playback launches PlayerActivity and keeps the
 * callback in a static map under a timestamp key, which the activity later uses to report
 * completion. Recording keeps its callbacks in a second static map under "start" and "stop". One
 * recorder listener, created on the first recordBegin, reads that map when each event arrives, so
 * the most recently registered callbacks receive the results. recordBegin must come before
 * recordStop, and audioPlay must come before pause, resume and stop for them to take effect.
 */
package com.milavan.wireless.mediaservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.milavan.wireless.audio.AudioPlayManager;
import com.milavan.wireless.audio.AudioRecordManager;
import com.milavan.wireless.audio.listeners.AudioRecordCallBack;
import com.milavan.wireless.audio.listeners.IAudioPlayListener;
import com.milavan.wireless.audio.listeners.InitListener;
import com.milavan.wireless.hybridx.ecology.api.media.IMediaService;
import com.milavan.wireless.hybridx.ecology.api.media.bean.AudioRecordCallbackBean;
import com.milavan.wireless.hybridx.ecology.api.media.bean.MediaCallbackBean;
import com.milavan.wireless.hybridx.ecology.api.media.bean.PlayParams;
import com.milavan.wireless.hybridx.framework.he.CallBack;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MediaService implements IMediaService {

    /**
     * Keyed by the millisecond timestamp from play, and PlayerActivity reads its entry when it
     * finishes. Two plays in the same millisecond share a key, so the later callback replaces the
     * earlier one.
     */
    public static final Map<String, CallBack<MediaCallbackBean>> callbacks = new HashMap<>();

    /**
     * Holds at most two entries: "start" from recordBegin and "stop" from recordStop.
     * clearAudioRecordCallbacks empties both once a recording ends, fails or is denied.
     */
    public static final Map<String, CallBack<AudioRecordCallbackBean>> audioRecordCallbacks = new HashMap<>();

    /**
     * Static, so it applies to every instance; play forwards it to the player only when it is
     * non-empty.
     */
    public static String userId;

    public AudioRecordManager audioRecordManager;
    public AudioPlayManager audioPlayManager;
    /**
     * Weak, so a closed screen is not kept alive; listener events that find it cleared drop the
     * stored callbacks instead of reporting.
     */
    public WeakReference<Activity> activityWeakReference;

    @Override
    public void init(Context context) {

    }

    @Override
    public void play(Activity activity, PlayParams playParams, CallBack<MediaCallbackBean> callback) {
        // A null or empty url fails with -101 before anything is launched; callback is used
        // without a null check, so it must not be null.
        if (playParams == null || TextUtils.isEmpty(playParams.url)) {
            callback.onError(-101, "url为空");
            return;
        }
        Intent intent = new Intent(activity, PlayerActivity.class);
        intent.putExtra(Constant.PAGE_TITLE, playParams.title);
        intent.putExtra(Constant.VIDEO_URL, playParams.url);
        intent.putExtra(Constant.VIDEO_FORBID_SLIDE_FORWARD, playParams.forbidSlideForward);
        intent.putExtra(Constant.VIDEO_PLAY_IS_PORT, playParams.isPortrait);
        intent.putExtra(Constant.VIDEO_PLAY_AUTO_FINISH, playParams.autoFinish);
        if (!TextUtils.isEmpty(userId)) {
            intent.putExtra(Constant.USER_ID, userId);
        }
        String callbackId = String.valueOf(new Date().getTime());
        callbacks.put(callbackId, callback);
        intent.putExtra(Constant.CALLBACK_ID, callbackId);
        activity.startActivity(intent);

        // "start" is reported right after startActivity, before the video plays; the "complete"
        // result comes later from PlayerActivity.finish on the same callback.
        MediaCallbackBean callbackBean = new MediaCallbackBean();
        callbackBean.status = "start";
        callbackBean.success = true;
        callback.onSuccess(callbackBean);
    }

    /**
     * 开始录音
     *
     * @param activity
     * @param maxTime
     * @param callback
     */
    @Override
    public void recordBegin(Activity activity, int maxTime, CallBack<AudioRecordCallbackBean> callback) {
        // Only one "start" key exists, so this replaces any earlier start callback.
        audioRecordCallbacks.put("start", callback);
        activityWeakReference = new WeakReference<>(activity);

        // The listener is attached only once; later calls reuse it and only refresh the callbacks
        // and activity it reads.
        if (audioRecordManager == null) {
            audioRecordManager = AudioRecordManager.getInstance(activity.getApplicationContext());
            audioRecordManager.setAudioRecordCallBack(new AudioRecordCallBack() {
                @Override
                public void AudioRecordStart(long startTimeInMillis, String audioFilePath) {
                    Activity activity = activityWeakReference.get();
                    if (activity != null) {
                        // Posted to the UI thread so the callback runs there; if the activity is
                        // already gone, the callbacks are dropped without a result.
                        activity.runOnUiThread(() -> {
                            CallBack<AudioRecordCallbackBean> callback = audioRecordCallbacks.get("start");
                            if (callback == null) {
                                return;
                            }
                            AudioRecordCallbackBean callbackBean = new AudioRecordCallbackBean();
                            callbackBean.status = "start";
                            callback.onSuccess(callbackBean);
                        });
                    } else {
                        clearAudioRecordCallbacks();
                    }
                }


                @Override
                public void AudioRecordEnd(long recordTimeInMillis, final String audioFilePath) {

                }


                @Override
                public void AudioRecordFinish(final String audioFilePath, int audioLength, boolean fromUser) {
                    // The stop callback wins when recordStop was called; otherwise the start
                    // callback gets the result. This runs on whichever thread the recorder uses,
                    // without the UI-thread hop used for start and error.
                    CallBack<AudioRecordCallbackBean> callback = audioRecordCallbacks.get("stop");
                    if (callback == null) {
                        callback = audioRecordCallbacks.get("start");
                    }
                    if (callback == null) {
                        return;
                    }
                    // An empty file path is reported as error -2 and leaves the callbacks and the
                    // recorder in place.
                    if (TextUtils.isEmpty(audioFilePath)) {
                        callback.onError(-2, "录音失败");
                        return;
                    }
                    AudioRecordCallbackBean callbackBean = new AudioRecordCallbackBean();
                    callbackBean.status = "complete";
                    callbackBean.filePath = audioFilePath;
                    callbackBean.fileUrl = audioFilePath;
                    callback.onSuccess(callbackBean);
                    // The recorder is released and both callbacks are cleared only after a
                    // successful result.
                    audioRecordManager.releaseAudioRecorder();
                    clearAudioRecordCallbacks();
                }


                @Override
                public void AudioRecordError(long recordTimeInMillis) {
                    Activity activity = activityWeakReference.get();
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            CallBack<AudioRecordCallbackBean> callback = audioRecordCallbacks.get("start");
                            if (callback == null) {
                                return;
                            }
                            callback.onError(-1, "录音失败");
                            clearAudioRecordCallbacks();
                        });
                    } else {
                        clearAudioRecordCallbacks();
                    }
                }


                @Override
                public void AudioRecordTooShort(long recordTimeInMillis, long audioLength) {
                    Activity activity = activityWeakReference.get();
                    if (activity != null) {
                        // A recording that is too short shows a toast and clears the callbacks
                        // without calling either one, so the caller gets no result.
                        Toast.makeText(activity, "录音时长太短了", Toast.LENGTH_SHORT).show();
                    }
                    clearAudioRecordCallbacks();
                }


                @Override
                public void AudioVolumeFeedback(double dbLevel) {

                }


            });
        }
        // maxTime is passed through unchanged, and the minimum is reset to 0 on every call.
        audioRecordManager.setMaxDuration(maxTime);
        audioRecordManager.setMinDuration(0);

        // Each recordBegin runs init again; recording starts from its inited callback, and a
        // denied permission fails the start callback with -1.
        audioRecordManager.init(new InitListener() {
            @Override
            public void inited(boolean success) {
                audioRecordManager.startRecord();
            }

            @Override
            public void permissionDeny() {
                CallBack<AudioRecordCallbackBean> callback = audioRecordCallbacks.get("start");
                if (callback == null) {
                    return;
                }
                callback.onError(-1, "未授权使用麦克风");
                clearAudioRecordCallbacks();
            }
        });


    }

    /**
     * After this, later recorder events find no callback and return early.
     */
    private void clearAudioRecordCallbacks() {
        audioRecordCallbacks.remove("start");
        audioRecordCallbacks.remove("stop");
    }

    @Override
    public void recordStop(Activity activity, CallBack<AudioRecordCallbackBean> callback) {
        // Stopping needs a recorder initialized by recordBegin; otherwise the stop callback fails
        // with -3 at once. Registering "stop" here sends the finish result to this callback
        // instead of the start one.
        if (audioRecordManager != null && audioRecordManager.isRecordInit()) {
            activityWeakReference = new WeakReference<>(activity);
            audioRecordCallbacks.put("stop", callback);
            audioRecordManager.stopRecord();
        } else {
            callback.onError(-3, "请先开始录音");
        }
    }

    @Override
    public void recordRelease(Context context) {
        // Does nothing when no recorder was initialized; otherwise it releases the recorder and
        // forgets the activity.
        if (audioRecordManager != null && audioRecordManager.isRecordInit()) {
            audioRecordManager.releaseAudioRecorder();
            activityWeakReference = null;
        }
    }

    @Override
    public void audioPlay(Context context, String url, boolean isCycle, boolean forcePlay, CallBack<AudioRecordCallbackBean> callBack) {
        if (TextUtils.isEmpty(url)) {
            callBack.onError(-1, "url is Empty");
            return;
        }

        // The field is set only here, so pause, resume, stop and release act only after a first
        // audioPlay.
        audioPlayManager = AudioPlayManager.getInstance();
        // With the same url, a live MediaPlayer and forcePlay false, the current track resumes
        // without calling the callback. Any other case starts a new playback, whose start and
        // complete events report "start" and "complete".
        if (audioPlayManager.getMediaPlayer() != null && url.equals(audioPlayManager.get_playingPath()) && !forcePlay) {
            audioPlayManager.resumePlay();
        } else {
            audioPlayManager.startPlay(context, url, isCycle, new IAudioPlayListener() {
                @Override
                public void onStart(String path) {
                    AudioRecordCallbackBean callbackBean = new AudioRecordCallbackBean();
                    callbackBean.status = "start";
                    callBack.onSuccess(callbackBean);
                }


                @Override
                public void onStop(String path) {
                }


                @Override
                public void onComplete(String path) {
                    AudioRecordCallbackBean callbackBean = new AudioRecordCallbackBean();
                    callbackBean.status = "complete";
                    callBack.onSuccess(callbackBean);
                }
            });
        }

    }

    @Override
    public void audioPause(Context context, CallBack<AudioRecordCallbackBean> callBack) {
        // Before any audioPlay this does nothing, and the callback is never called in either case.
        if (audioPlayManager != null) {
            audioPlayManager.pausePlay();
        }
    }

    @Override
    public void audioResume(Context context, CallBack<AudioRecordCallbackBean> callBack) {
        if (audioPlayManager != null) {
            audioPlayManager.resumePlay();
        }
    }

    @Override
    public void audioStop(Context context, CallBack<AudioRecordCallbackBean> callBack) {
        // Unlike pause and resume, a missing player is reported as error -4; a successful stop
        // passes a null bean.
        if (audioPlayManager == null) {
            callBack.onError(-4, "暂无播放音频");
            return;
        }
        audioPlayManager.stopPlay();
        callBack.onSuccess(null);
    }

    @Override
    public void audioRelease(Context context) {
        if (audioPlayManager != null) {
            audioPlayManager.stopPlay();
        }
    }

}
