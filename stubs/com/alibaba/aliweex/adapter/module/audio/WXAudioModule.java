// Stand-in for AliWeex's WXAudioModule (com.alibaba.aliweex.adapter.module.audio): the "audio" module playing a URL
// through MediaPlayer; a stand-in.
package com.alibaba.aliweex.adapter.module.audio;

import android.media.MediaPlayer;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class WXAudioModule extends WXModule {
    private MediaPlayer mPlayer;

    @JSMethod
    public void play(String url, JSCallback callback) {
        Map<String, Object> result = new HashMap<>();
        try {
            stop();
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(url);
            mPlayer.prepare();
            mPlayer.start();
            result.put("result", "success");
        } catch (Exception e) {
            result.put("result", "fail");
            result.put("message", String.valueOf(e.getMessage()));
        }
        if (callback != null) {
            callback.invoke(result);
        }
    }

    @JSMethod
    public void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    @JSMethod
    public void stop() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onActivityDestroy() {
        stop();
    }
}
