/*
 * Drives the audio domain the way a Weex page would. call() wraps a method name and its JSON
 * params in the data object that the HeWeexPlugin module's invokeHe takes, adds a JSCallback that
 * collects answers, and idles the main looper until exactly one answer has arrived. Each test
 * first initialises the app through Initer. It then checks the volume, speech, recognition or
 * file-info result against Robolectric's shadows of AudioManager, TextToSpeech and MediaPlayer.
 */
package com.milavan.wireless.hybridx.ecology.api.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.Initer;
import com.milavan.wireless.hybridx.ecology.api.event.HxEventSdk;
import com.milavan.wireless.hybridx.ecology.api.event.callback.EventListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * "audio.setAudioVolume", registered by Initer, sets the media volume from the 0..1 range and refuses a value outside it;
 * "audio.tts" speaks its texts one after another, also after a recognition ("audio.startStt"), and the queue is free
 * again after the last; a recognition posts what the microphone heard to the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HxAudioApiTest {

    @Test
    public void setAudioVolumeScalesIntoTheStreamAndRefusesOutOfRange() {
        Application app = RuntimeEnvironment.getApplication();
        Initer.initApp(app, null);
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The expected volume is derived from the stream's maximum, so the test holds for any
        // maximum the shadow reports. For example, a maximum of 15 gives Math.round(7.5f) = 8.
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        String ok = call(app, "setAudioVolume", "{\"volume\":0.5}");
        assertTrue(ok, ok.contains("\"success\":true"));
        assertEquals(Math.round(max * 0.5f), am.getStreamVolume(AudioManager.STREAM_MUSIC));

        // 2 is outside 0..1, so the answer carries success false and errorCode 1001. The volume
        // set above is left unchanged.
        String refused = call(app, "setAudioVolume", "{\"volume\":2}");
        assertTrue(refused, refused.contains("\"success\":false") && refused.contains("\"errorCode\":\"1001\""));
        assertEquals(Math.round(max * 0.5f), am.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void ttsSpeaksTwoTextsInARow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Initer.initApp(app, null);
        // Starting a recognition before the texts covers speech that is asked for after a
        // recognition.
        call(app, "startStt", "{}");
        call(app, "tts", "{\"text\":\"New order\"}");
        call(app, "tts", "{\"text\":\"Order cancelled\"}");
        // The newest engine is taken, and success is reported to its init listener by hand. The
        // spoken texts are checked only after that.
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Polls for up to 10 seconds, idling the main looper 100 ms at a time with a 20 ms sleep
        // between rounds. It stops once both texts are spoken and the playing flag is down.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && (engine.getSpokenTextList().size() < 2 || HxAudioSdk.getInstance().isAudioPlaying()); Thread.sleep(20)) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // The texts are spoken in the order the calls were made, and the queue reports not playing
        // after the last one.
        assertEquals(Arrays.asList("New order", "Order cancelled"), engine.getSpokenTextList());
        assertFalse(HxAudioSdk.getInstance().isAudioPlaying());
    }

    @Test
    public void sttPostsWhatTheMicrophoneHeard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Initer.initApp(app, null);
        final List<Object> events = new ArrayList<>();
        // The listener uses the "page" scope, where the recognition result is expected to be
        // posted.
        HxEventSdk.getInstance().onEvent("page", HxAudioApi.EVENT_RECOGNIZING_RESULT, new EventListener() {
            @Override
            public void onEvent(Object data) {
                events.add(data);
            }

            @Override
            public String getId() {
                return "stt";
            }
        });
        // The property gives the text the recognition is expected to report. It is cleared in
        // finally, so other tests start without it.
        System.setProperty("device.speech.text", "Parcel delivered");
        try {
            call(app, "startStt", "{}");
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        } finally {
            System.clearProperty("device.speech.text");
        }
        assertEquals(1, events.size());
        // The posted object is converted to JSON so that status 0 and the recognised text can be
        // read, whatever type it is posted as.
        JSONObject event = (JSONObject) JSON.toJSON(events.get(0));
        assertEquals(0, event.getIntValue("status"));
        assertEquals("Parcel delivered", event.getString("result"));
    }

    @Test
    public void getAudioInfoAnswersDurationAndSize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Initer.initApp(app, null);
        File clip = new File(app.getCacheDir(), "clip.amr");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[2048]);
        }
        // The file holds 2048 bytes, and the shadow player reports 65432 ms for this path. The
        // answer's size and duration are checked against these two values.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(65432, 0));

        String info = call(app, "getAudioInfo", "{\"path\":\"" + clip.getAbsolutePath() + "\"}");
        assertTrue(info, info.contains("\"success\":true") && info.contains("\"duration\":65") && info.contains("\"size\":2"));
    }

    /**
     * Builds the argument list invokeHe receives: a data object with domain "audio", the method
     * name and the params as a JSON string, followed by the callback. invoke and
     * invokeAndKeepAlive both count as answers, and each call must have exactly one by the time
     * the main looper is idle.
     */
    private static String call(Application app, String method, String params) {
        final List<Object> answers = new ArrayList<>();
        JSONObject data = new JSONObject();
        data.put("domain", "audio");
        data.put("method", method);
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
        // A new WXSDKInstance on the application serves as the calling page. The answer is
        // collected only after the looper is idled.
        WXModuleManager.callModuleMethod(new WXSDKInstance(app), "HeWeexPlugin", "invokeHe", args);
        ShadowLooper.idleMainLooper();
        assertEquals(1, answers.size());
        // The answer is turned into text with String.valueOf, so tests search it for JSON
        // fragments such as "success":true.
        return String.valueOf(answers.get(0));
    }
}
