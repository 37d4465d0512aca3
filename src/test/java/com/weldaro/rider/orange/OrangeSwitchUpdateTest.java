/*
 * Registers DwdSwitch with OrangeConfigManager under a plain Application and checks that the
 * octans switch starts off. It then pushes two "true" values into the switch namespace through
 * OrangeConfig and expects both switches to read true right after, with no waiting, so setConfigs
 * must reach the listener before it returns.
 */
package com.weldaro.rider.orange;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A remote config change reaches the app's DwdSwitch through OrangeConfigManager, as registerOrange joins them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrangeSwitchUpdateTest {

    @Test
    public void switchConfigPushedThroughOrangeIsStoredBySwitch() {
        Application app = RuntimeEnvironment.getApplication();
        // Must run before setConfigs, or the pushed values would not reach the switch.
        OrangeConfigManager.getInstance().registerListener(app, DwdSwitch.getInstance());
        assertFalse(DwdSwitch.getInstance().isOctansOpen(app));

        Map<String, String> values = new HashMap<>();
        values.put(DwdSwitch.KEY_OCTANS_OPEN, "true");
        values.put(DwdSwitch.KEY_HUMAN_ACTIVITY_OPEN, "true");
        OrangeConfig.getInstance().setConfigs(DwdSwitch.NAMESPACE, values);

        assertTrue(DwdSwitch.getInstance().isOctansOpen(app));
        assertTrue(DwdSwitch.getInstance().isHumanActivityOpen(app));
    }
}
