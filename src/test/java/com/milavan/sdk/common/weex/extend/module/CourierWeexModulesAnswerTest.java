/*
 * Checks the answers of the config and location Weex modules by calling their methods directly
 * with a recording callback. setUp initialises the config in the daily environment. Each module
 * call appends one answer, so answers are read by index in call order. The location test runs one
 * Locus tracking session fed by the AMap client's position property before asking for the
 * coordinate.
 */
package com.milavan.sdk.common.weex.extend.module;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.amap.api.location.AMapLocationClient;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.wireless.locus.Locus;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** The courier SDK's config and location Weex modules answer the page's callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CourierWeexModulesAnswerTest {

    /**
     * JUnit makes a new test object for each test, so this list starts empty in each.
     */
    private final List<Object> answers = new ArrayList<>();
    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            answers.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            answers.add(data);
        }
    };

    @Before
    public void setUp() {
        MilavanConfig.init(new MilavanConfig.Builder(RuntimeEnvironment.getApplication())
                .env(MilavanEnv.DAILY).appKey("12345").build());
    }

    @After
    public void tearDown() {
        // Removes the stored server config and the position property so that neither carries over
        // to another test.
        CourierSDK.instance().preferences().edit().remove("config_data").commit();
        System.clearProperty(AMapLocationClient.POSITION_PROPERTY);
    }

    @Test
    public void configModuleAnswersEnvAndTheServerConfigByKey() {
        CNWXConfigModule module = new CNWXConfigModule();
        module.getEnv(callback);
        Map<?, ?> env = (Map<?, ?>) answers.get(0);
        assertEquals(Boolean.TRUE, env.get("success"));
        assertEquals("daily", ((Map<?, ?>) env.get("data")).get("env"));

        // The stored config nests values under klitPostmanConfig.data, and the lookup by main key
        // must find milavan_official_tel there and answer 95000.
        CourierSDK.instance().preferences().edit().putString("config_data",
                "{\"klitPostmanConfig\":{\"data\":{\"milavan_official_tel\":\"95000\"}}}").commit();
        module.getConfigForMainKey("milavan_official_tel", callback);
        CNWXResponse<?> found = (CNWXResponse<?>) answers.get(1);
        assertEquals(true, found.success);
        assertEquals("95000", found.data);

        // A key absent from that data gives a failed response that carries an error text.
        module.getConfigForMainKey("no_such_key", callback);
        CNWXResponse<?> missing = (CNWXResponse<?>) answers.get(2);
        assertEquals(false, missing.success);
        assertEquals("no such key for value", missing.error);
    }

    @Test
    public void locationModuleAnswersTheLastTrackedPosition() {
        System.setProperty(AMapLocationClient.POSITION_PROPERTY, "30.27,120.15");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Ending first makes startTrack begin a new session; idling the main looper lets the
        // position from the property arrive before the session ends, and getCoordinate then
        // answers that last position.
        Locus.endTrack(activity);
        Locus.startTrack(activity);
        shadowOf(Looper.getMainLooper()).idle();
        Locus.endTrack(activity);

        CNWXLocationModule module = new CNWXLocationModule();
        module.mWXSDKInstance = new WXSDKInstance(activity);
        module.getCoordinate(callback);
        Map<?, ?> answer = (Map<?, ?>) answers.get(0);
        assertEquals(Boolean.TRUE, answer.get("success"));
        Map<?, ?> data = (Map<?, ?>) answer.get("data");
        assertEquals(30.27, ((Number) data.get("latitude")).doubleValue(), 1e-6);
        assertEquals(120.15, ((Number) data.get("longitude")).doubleValue(), 1e-6);
    }
}
