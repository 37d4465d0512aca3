package com.milavan.wireless.hybridx.ecology.api.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.Initer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** "audio.setAudioVolume", registered by Initer, sets the media volume from the 0..1 range and refuses a value outside it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HxAudioApiTest {

    @Test
    public void setAudioVolumeScalesIntoTheStreamAndRefusesOutOfRange() {
        Application app = RuntimeEnvironment.getApplication();
        Initer.initApp(app, null);
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        String ok = call(app, "{\"volume\":0.5}");
        assertTrue(ok, ok.contains("\"success\":true"));
        assertEquals(Math.round(max * 0.5f), am.getStreamVolume(AudioManager.STREAM_MUSIC));

        String refused = call(app, "{\"volume\":2}");
        assertTrue(refused, refused.contains("\"success\":false") && refused.contains("\"errorCode\":\"1001\""));
        assertEquals(Math.round(max * 0.5f), am.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    private static String call(Application app, String params) {
        final List<Object> answers = new ArrayList<>();
        JSONObject data = new JSONObject();
        data.put("domain", "audio");
        data.put("method", "setAudioVolume");
        data.put("params", params);
        JSONArray args = new JSONArray();
        args.add(data);
        args.add(new JSCallback() {
            @Override
            public void invoke(Object result) {
                answers.add(result);
            }

            @Override
            public void invokeAndKeepAlive(Object result) {
                answers.add(result);
            }
        });
        WXModuleManager.callModuleMethod(new WXSDKInstance(app), "HeWeexPlugin", "invokeHe", args);
        ShadowLooper.idleMainLooper();
        assertEquals(1, answers.size());
        return String.valueOf(answers.get(0));
    }
}
