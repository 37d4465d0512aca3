package com.milavan.sdk.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.config.RouterConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** The server routes RouterPresenter caches (Ciphers-encoded, one file per user) come back as saved. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterPresenterCacheTest {

    @Test
    public void cachedRoutesComeBackForTheirUserOnly() {
        Context app = RuntimeEnvironment.getApplication();
        Map<String, Target> routes = new HashMap<>();
        routes.put("taking_home", RouterConfig.h5("https://pages.example/home.html"));
        new RouterPresenter(app, "u1").saveRemoteMergedMaps(routes);

        // A fresh presenter for u1 reads the map, so the round trip goes through storage and not
        // the saving instance.
        Map<String, Target> cached = new RouterPresenter(app, "u1").getRemoteMergedMapsFromCache();
        assertEquals("https://pages.example/home.html", cached.get("taking_home").getPageUrl());
        assertEquals("cp://h5", cached.get("taking_home").getHandleName());
        // u2 has saved nothing, so its presenter finds no cached map.
        assertNull(new RouterPresenter(app, "u2").getRemoteMergedMapsFromCache());
    }

    @Test
    public void undecodableCacheIsDropped() {
        Context app = RuntimeEnvironment.getApplication();
        // Writes straight into u3's preferences file under the key the presenter reads, with a
        // value that is not valid base64. The presenter returns null for it rather than throwing.
        app.getSharedPreferences("phoenix_url_router_u3", Context.MODE_PRIVATE).edit()
                .putString("cache_remote_merged_maps", "C%%not-base64%%").commit();
        assertNull(new RouterPresenter(app, "u3").getRemoteMergedMapsFromCache());
    }
}
