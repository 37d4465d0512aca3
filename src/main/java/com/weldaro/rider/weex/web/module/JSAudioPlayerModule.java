/*
 * Lets page script play audio through WAudioPlayerManager under the name DAudioPlayer; it holds no
 * WebView and never replies to the page.
 */
package com.weldaro.rider.weex.web.module;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.weldaro.rider.weex.manager.WAudioPlayerManager;
import com.litesuits.common.utils.HandlerUtil;

public class JSAudioPlayerModule extends JSModule {
    private Context context;

    public JSAudioPlayerModule(Context context) {
        this.context = context;
    }

    /**
     * 播放语音.
     *
     * @JsonConfig {
     * module:'DAudioPlayer',
     * name:'playAudio',
     * params:{
     * 'method':'',
     * 'audioSource':'order',
     * 'uuid': '',
     * 'orderId':'',
     * 'audioUrl': ''
     * }
     * }
     */
    @JavascriptInterface
    public void playAudio(String param) {
        FuncInfo func = parseFunc(param);
        if (func != null && func.params != null) {
            // Bridge calls arrive off the main thread, so playback is started on the UI thread;
            // the whole params map is handed over as is.
            HandlerUtil.runOnUiThread(
                    () -> WAudioPlayerManager.playAudio(context, func.params)
            );
        }
    }


}
