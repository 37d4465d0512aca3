/*
 * Checks that JsonUtil's typed getters return a present key's value and fall back to the caller's
 * default for an absent string, int or boolean key.
 */
package com.milavan.wireless.hybridx.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonUtilTest {

    @Test
    public void anAbsentKeyAnswersTheCallersDefault() {
        JsonUtil params = new JsonUtil("{\"text\":\"hello\"}");
        // Only "text" is in the JSON, so the three calls after this one all answer their defaults.
        assertEquals("hello", params.getParamString("text", "--"));
        assertEquals("all", params.getParamString("mode", "all"));
        assertEquals(15, params.getParamInt("interval", 15));
        assertTrue(params.getParamBoolean("needCrop", true));
    }
}
