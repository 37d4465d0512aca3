/*
 * Checks, under Robolectric, that once the default services are registered on the application, the
 * cache facade's singleton holds a cache service. A value saved under a key in the "disk" store
 * reads back with the same field.
 */
package com.milavan.wireless.hybridx.ecology.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.cache.HxCacheSdk;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Hx facades find the default services that Initer registers in ARouter, and call them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FacadeFindsRegisteredServiceTest {

    @Test
    public void cacheFacadeStoresAndReadsThroughRegisteredCacheService() {
        Application app = RuntimeEnvironment.getApplication();
        // The context is set first and the services registered second, the same order every test
        // here that registers services directly uses.
        ContextUtil.setContext(app);
        HxServiceRegistry.registerDefaultServices(app);

        JSONObject value = new JSONObject();
        value.put("clipboard", "123456");
        HxCacheSdk.getInstance().saveCache("hx_test_key", "disk", value);

        assertNotNull(HxCacheSdk.getInstance().getCacheService());
        // The read uses the same key and store name as the save, and is expected to answer at
        // once, with no looper idling in between.
        JSONObject read = HxCacheSdk.getInstance().getCache("hx_test_key", "disk");
        assertEquals("123456", read.getString("clipboard"));
    }
}
