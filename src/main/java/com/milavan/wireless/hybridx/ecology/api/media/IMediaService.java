/*
 * Contract the host app implements and registers as an ARouter provider for media features. It
 * covers video playback with a status callback, audio recording started and stopped through
 * callbacks, and audio playback with pause, resume and stop. The two release methods take only a
 * Context and report nothing back.
 */
package com.milavan.wireless.hybridx.ecology.api.media;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.media.bean.AudioRecordCallbackBean;
import com.milavan.wireless.hybridx.ecology.api.media.bean.MediaCallbackBean;
import com.milavan.wireless.hybridx.ecology.api.media.bean.PlayParams;
import com.milavan.wireless.hybridx.framework.he.CallBack;

/**
 * Video playback, audio recording and audio playback provided by the host app.
 */
public interface IMediaService extends IProvider {

    /**
     * Player progress arrives as MediaCallbackBean, with a status string and a success flag.
     */
    void play(Activity activity, PlayParams playParams, CallBack<MediaCallbackBean> callback);

    void recordBegin(Activity activity, int maxTime, CallBack<AudioRecordCallbackBean> callback);

    void recordStop(Activity activity, CallBack<AudioRecordCallbackBean> callback);

    void recordRelease(Context context);

    /**
     * isCycle and forcePlay arrive from HxMediaSdk.audioPlay unchanged; their meaning is up to the
     * implementation.
     */
    void audioPlay(Context context, String url, boolean isCycle, boolean forcePlay, CallBack<AudioRecordCallbackBean> callBack);

    void audioPause(Context context, CallBack<AudioRecordCallbackBean> callBack);

    void audioResume(Context context, CallBack<AudioRecordCallbackBean> callBack);

    void audioStop(Context context, CallBack<AudioRecordCallbackBean> callBack);

    void audioRelease(Context context);
}
