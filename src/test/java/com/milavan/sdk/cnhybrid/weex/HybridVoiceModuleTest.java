/*
 * Both tests run the hybrid start-up and then call the "tts" Weex module on a fresh instance
 * through WXModuleManager. The first passes an empty options object with a callback that records
 * every answer, and checks the failure map it gets back. The second calls "success" with no
 * arguments, then reads VoiceUtils' private static SoundPool by reflection and asks the shadow
 * whether the scan-success sound was played.
 */
package com.milavan.sdk.cnhybrid.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.media.SoundPool;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.base.R;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.utils.VoiceUtils;
import com.milavan.sdk.cnhybrid.HybridInit;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** After HybridInit the "tts" module answers a playText call without text with its parameter error, and plays its success sound. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HybridVoiceModuleTest {

    @Test
    public void playTextWithoutTextFails() {
        Application app = RuntimeEnvironment.getApplication();
        // Config and HybridInit run first in each test, since the "tts" name only exists after
        // start-up registers it.
        MilavanConfig.init(new MilavanConfig.Builder(app).build());
        HybridInit.init(null, null, null);

        final List<Object> answers = new ArrayList<>();
        JSONArray args = new JSONArray();
        // The options object is empty, so it has no text field.
        args.add(new JSONObject());
        // The callback must be the second argument, after the options, as the module reads them in
        // that order.
        args.add(new JSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answers.add(data);
            }
        });
        WXSDKInstance instance = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        WXModuleManager.callModuleMethod(instance, "tts", "playText", args);

        Map<?, ?> answer = (Map<?, ?>) answers.get(0);
        assertEquals(Boolean.FALSE, answer.get("success"));
        // The parameter error is returned under both "msg" and "message", so pages reading either
        // key get the same text.
        assertEquals("参数错误", answer.get("msg"));
        assertEquals("参数错误", answer.get("message"));
    }

    @Test
    public void successPlaysTheSuccessSound() {
        Application app = RuntimeEnvironment.getApplication();
        MilavanConfig.init(new MilavanConfig.Builder(app).build());
        HybridInit.init(null, null, null);
        WXSDKInstance instance = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());

        // An empty JSONArray passes no arguments to "success".
        WXModuleManager.callModuleMethod(instance, "tts", "success", new JSONArray());

        // The SoundPool is a private static field of VoiceUtils, so it is read by reflection
        // instead of through any accessor.
        SoundPool soundPool = ReflectionHelpers.getStaticField(VoiceUtils.class, "soundPool");
        // The shadow records which resource ids were played, which confirms the exact raw sound.
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.scan_success));
    }
}
