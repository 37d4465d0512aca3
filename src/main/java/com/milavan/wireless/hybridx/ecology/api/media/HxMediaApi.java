/*
 * Bridges the page's media domain to HxMediaSdk for video playback, audio recording and audio
 * playback. Each method reads its parameters, checks the required url where there is one, and
 * calls the singleton SDK with a callback. That callback answers the same page call with
 * keep-alive successes, so status updates keep flowing, or with a failure. audioCallBack builds
 * the callback for every recording and audio method, and any HeApiException from the SDK goes to
 * handleHeApiException.
 */
package com.milavan.wireless.hybridx.ecology.api.media;

import com.milavan.wireless.hybridx.ecology.api.media.bean.AudioRecordCallbackBean;
import com.milavan.wireless.hybridx.ecology.api.media.bean.MediaCallbackBean;
import com.milavan.wireless.hybridx.ecology.api.media.bean.PlayParams;
import com.milavan.wireless.hybridx.framework.he.CallBack;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

/**
 * media.play {url, title, isPortrait, autoFinish, forbidSlideForward}, media.recordBegin
 * {maxTime}, media.recordStop, media.audioPlay {url, isCycle, forcePlay}, media.audioPause,
 * media.audioResume, media.audioStop. Progress arrives as keep-alive answers {status, ...}.
 */
@HeDomain(name = "media")
public class HxMediaApi extends CustomApi {

    /**
     * Builds a new callback bound to one page call, so each media call answers its own caller; a
     * null result still sends an empty keep-alive answer.
     */
    private CallBack<AudioRecordCallbackBean> audioCallBack(final IHybridContext context) {
        return new CallBack<AudioRecordCallbackBean>() {
            @Override
            public void onSuccess(AudioRecordCallbackBean result) {
                JsonUtil jsonUtil = new JsonUtil();
                if (result != null) {
                    jsonUtil.addParamString("status", result.status);
                    jsonUtil.addParamString("filePath", result.filePath);
                    jsonUtil.addParamString("fileUrl", result.fileUrl);
                }
                // Keep-alive lets later status updates for the same call reach the page.
                _successKeepAlive(context, jsonUtil.buildParamJSONObject());
            }

            @Override
            public void onError(int code, String msg) {
                // The int error code is sent as a string, so 5 becomes "5", matching the string
                // codes used by the other failures.
                _failure(context, String.valueOf(code), msg);
            }
        };
    }

    @HeMethod
    public void play(final IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        PlayParams params = new PlayParams();
        params.url = jsonUtil.getParamString("url", null);
        // A blank url, whitespace only included, fails with 1001 before any player starts.
        if (StringUtil.isTrimEmptyOrNull(params.url)) {
            _failure(context, "1001", "url is null");
            return;
        }
        // Optional fields default to an empty title and false flags when absent.
        params.title = jsonUtil.getParamString("title", "");
        params.isPortrait = jsonUtil.getParamBoolean("isPortrait", false);
        params.autoFinish = jsonUtil.getParamBoolean("autoFinish", false);
        params.forbidSlideForward = jsonUtil.getParamBoolean("forbidSlideForward", false);
        try {
            // Passes the page's Activity, while the audio playback methods below pass a Context.
            HxMediaSdk.getInstance().play(context.getActivity(), params, new CallBack<MediaCallbackBean>() {
                @Override
                public void onSuccess(MediaCallbackBean result) {
                    JsonUtil jsonUtil = new JsonUtil();
                    if (result != null) {
                        jsonUtil.addParamString("status", result.status);
                        jsonUtil.addParamBoolean("success", result.success);
                    }
                    _successKeepAlive(context, jsonUtil.buildParamJSONObject());
                }

                @Override
                public void onError(int code, String msg) {
                    _failure(context, String.valueOf(code), msg);
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void recordBegin(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        try {
            // maxTime defaults to 60 when absent; it is not range-checked here, so 0 or a negative
            // value reaches the SDK unchanged.
            HxMediaSdk.getInstance().recordBegin(context.getActivity(), jsonUtil.getParamInt("maxTime", 60), audioCallBack(context));
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void recordStop(IHybridContext context) {
        try {
            // The stop call gets its own callback, bound to the recordStop page call.
            HxMediaSdk.getInstance().recordStop(context.getActivity(), audioCallBack(context));
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void audioPlay(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String url = jsonUtil.getParamString("url", null);
        if (StringUtil.isTrimEmptyOrNull(url)) {
            _failure(context, "1001", "url is null");
            return;
        }
        try {
            // isCycle and forcePlay default to false; only url is required.
            HxMediaSdk.getInstance().audioPlay(context.getContext(), url, jsonUtil.getParamBoolean("isCycle", false),
                    jsonUtil.getParamBoolean("forcePlay", false), audioCallBack(context));
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void audioPause(IHybridContext context) {
        try {
            // Pause, resume and stop read no parameters, and each answers through its own new
            // callback.
            HxMediaSdk.getInstance().audioPause(context.getContext(), audioCallBack(context));
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void audioResume(IHybridContext context) {
        try {
            HxMediaSdk.getInstance().audioResume(context.getContext(), audioCallBack(context));
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void audioStop(IHybridContext context) {
        try {
            HxMediaSdk.getInstance().audioStop(context.getContext(), audioCallBack(context));
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }
}
