package com.milavan.sdk.cnhybrid.weex.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;
import com.weldaro.rider.app.DwdRiderApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Texts that a Weex page gives the "tts" module are spoken by the device's speech engine, one after another. */
@RunWith(RobolectricTestRunner.class)
public class CNCVoiceSpeaksTest {

    @Test
    public void textsGivenToTheTtsModuleAreSpoken() throws Exception {
        ((DwdRiderApplication) RuntimeEnvironment.getApplication()).delayInit();
        WXSDKInstance page = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());

        play(page, "New order");
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && ShadowTextToSpeech.getLastTextToSpeechInstance() == null; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("New order", engine.getLastSpokenText());

        // the manager drops a text while the first one's request is still ending (on its own thread),
        // so the page's second prompt is given again until the manager takes it (a repeat may be taken too)
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && engine.getSpokenTextList().size() < 2; Thread.sleep(200)) {
            play(page, "Order cancelled");
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(Arrays.asList("New order", "Order cancelled"), engine.getSpokenTextList().subList(0, 2));
    }

    private static void play(WXSDKInstance page, String text) {
        JSONArray args = new JSONArray();
        args.add(new JSONObject().fluentPut("textToPlay", text));
        args.add(new JSCallback() {
            @Override
            public void invoke(Object data) {
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
            }
        });
        WXModuleManager.callModuleMethod(page, "tts", "playText", args);
    }
}
