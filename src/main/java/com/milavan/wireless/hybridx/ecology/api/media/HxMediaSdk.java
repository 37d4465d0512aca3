/*
 * Exposes video playback, audio recording and audio playback through one shared instance that
 * forwards each call to an IMediaService provider. Two provider fields are resolved by ARouter
 * path: a default one, and one under the extension-prefixed path. getMediaService prefers the
 * extension provider whenever it is set. Every public media method first passes its own name to
 * the inherited checkService and calls the provider only when that returns true. Because the
 * provider methods declare no checked exception, any HeApiException the caller sees can only come
 * from that check.
 */
package com.milavan.wireless.hybridx.ecology.api.media;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.Constants;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.ecology.api.media.bean.AudioRecordCallbackBean;
import com.milavan.wireless.hybridx.ecology.api.media.bean.MediaCallbackBean;
import com.milavan.wireless.hybridx.ecology.api.media.bean.PlayParams;
import com.milavan.wireless.hybridx.framework.he.CallBack;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

/**
 * Forwards media calls to the IMediaService provider.
 */
public class HxMediaSdk extends HxApiSdk {

    /**
     * Default provider, looked up under the media service route path.
     */
    @Autowired(name = Constants.AROUTER_PATH_MEDIA_SERVICE)
    IMediaService iMediaService;

    /**
     * Provider under the same path with the extension prefix; when it is filled, it overrides the
     * default one.
     */
    @Autowired(name = Constants.AROUTER_EXTEND_PREFIX + Constants.AROUTER_PATH_MEDIA_SERVICE)
    IMediaService iMediaServiceExtend;

    /**
     * Holder idiom: INSTANCE is built when the JVM first initializes the holder class, which
     * happens on the first getInstance call.
     */
    private static class InstanceHolder {
        static HxMediaSdk INSTANCE = new HxMediaSdk();
    }

    public static HxMediaSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private HxMediaSdk() {
    }

    /**
     * Returns the extension provider if it is non-null, otherwise the default one, which is null
     * when neither field was filled.
     */
    public IMediaService getMediaService() {
        return iMediaServiceExtend == null ? iMediaService : iMediaServiceExtend;
    }

    @Override
    public IProvider getService() {
        return getMediaService();
    }

    @Override
    public String getServiceName() {
        return IMediaService.class.getSimpleName();
    }

    /**
     * The callback is handed to the provider unchanged, so every MediaCallbackBean status comes
     * from the provider and none is added here.
     */
    public void play(Activity activity, PlayParams playParams, CallBack<MediaCallbackBean> callback) throws HeApiException {
        if (checkService("play")) {
            getMediaService().play(activity, playParams, callback);
        }
    }

    /**
     * maxTime is passed through untouched; its unit and limits are left to the provider.
     */
    public void recordBegin(Activity activity, int maxTime, CallBack<AudioRecordCallbackBean> callback) throws HeApiException {
        if (checkService("recordBegin")) {
            getMediaService().recordBegin(activity, maxTime, callback);
        }
    }

    public void recordStop(Activity activity, CallBack<AudioRecordCallbackBean> callback) throws HeApiException {
        if (checkService("recordStop")) {
            getMediaService().recordStop(activity, callback);
        }
    }

    public void audioPlay(Context context, String url, boolean isCycle, boolean forcePlay, CallBack<AudioRecordCallbackBean> callBack) throws HeApiException {
        if (checkService("audioPlay")) {
            getMediaService().audioPlay(context, url, isCycle, forcePlay, callBack);
        }
    }

    public void audioPause(Context context, CallBack<AudioRecordCallbackBean> callBack) throws HeApiException {
        if (checkService("audioPause")) {
            getMediaService().audioPause(context, callBack);
        }
    }

    public void audioResume(Context context, CallBack<AudioRecordCallbackBean> callBack) throws HeApiException {
        if (checkService("audioResume")) {
            getMediaService().audioResume(context, callBack);
        }
    }

    public void audioStop(Context context, CallBack<AudioRecordCallbackBean> callBack) throws HeApiException {
        if (checkService("audioStop")) {
            getMediaService().audioStop(context, callBack);
        }
    }
}
