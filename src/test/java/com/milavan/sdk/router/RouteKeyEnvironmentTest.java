/*
 * Resolves route keys through Phoenix navigation under each MilavanEnvConfig environment and reads
 * the page URL out of the routed request. The class adds RouterConfig.routeSwitcher as a request
 * interceptor, plus a target interceptor that stores the request in the static routed field and
 * aborts, so no page is started. resolve sets the environment, re-initialises the middleware and
 * URLMaps, applies the table and navigates. After the class, both interceptor lists are cleared
 * through reflection.
 */
package com.milavan.sdk.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.net.Uri;

import com.milavan.middleware.MilavanMiddleWare;
import com.milavan.middleware.config.MilavanEnvConfig;
import com.milavan.phoenix.Chain;
import com.milavan.phoenix.Interceptor;
import com.milavan.phoenix.Configuration;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.router.config.RouterConfig;
import com.milavan.sdk.router.routes.URLMaps;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A route key goes through URLMaps' table and HostSwitcher's env suffix to its page, per environment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteKeyEnvironmentTest {

    /**
     * Holds the last request the target interceptor saw. resolve sets it to null before each
     * navigation, so a key that never reaches a target reads as null.
     */
    private static Uri routed;

    @BeforeClass
    public static void routes() {
        Phoenix.configuration()
                .addRequestInterceptor(RouterConfig.routeSwitcher)
                .addTargetInterceptor(new Interceptor() {
                    @Override
                    public Chain intercept(Chain chain) {
                        routed = chain.request();
                        // Aborting right after storing the request ends the chain there, so
                        // navigation never launches an activity.
                        return chain.abort();
                    }
                });
    }

    /** The interceptors above live in the process-wide router: take them out for the next tests. */
    @AfterClass
    public static void dropRoutes() throws Exception {
        // The list fields are reached by name through reflection; getDeclaredField throws
        // NoSuchFieldException if Configuration has no field of that name.
        for (String list : new String[]{"requestInterceptors", "targetInterceptors"}) {
            Field f = Configuration.class.getDeclaredField(list);
            f.setAccessible(true);
            ((List<?>) f.get(Phoenix.configuration())).clear();
        }
    }

    private String resolve(int env, String key) {
        // The environment is set first, then the middleware and URLMaps are re-initialised and the
        // table applied, so each call resolves against the environment it was given.
        MilavanEnvConfig.setMilavanEnv(env);
        MilavanMiddleWare.getInstance().init(RuntimeEnvironment.getApplication(), "test-channel", false);
        URLMaps.init();
        // RouterPresenter hands the same table to Phoenix after merging the server routes.
        Phoenix.apply(URLMaps.targetMap());
        routed = null;
        Phoenix.navigation(RuntimeEnvironment.getApplication(), key).start();
        // Returns the routed URI's url query parameter, or null when no request reached the target
        // interceptor.
        return routed == null ? null : routed.getQueryParameter("url");
    }

    @Test
    public void cabinetHomeResolvesPerEnvironment() {
        // ONLINE and PREPARE give the same CDN script, while TEST gives the same path on the daily
        // assets host.
        assertEquals("https://g.alicdn.com/mcn/app-cabinet-weex/1.1.6/cabinet/cabinet-home/cabinet-home.js",
                resolve(MilavanEnvConfig.ONLINE, "cabinet_home"));
        assertEquals("https://g.alicdn.com/mcn/app-cabinet-weex/1.1.6/cabinet/cabinet-home/cabinet-home.js",
                resolve(MilavanEnvConfig.PREPARE, "cabinet_home"));
        assertEquals("http://g-assets.daily.taobao.net/mcn/app-cabinet-weex/1.1.6/cabinet/cabinet-home/cabinet-home.js",
                resolve(MilavanEnvConfig.TEST, "cabinet_home"));
    }

    @Test
    public void keyWithASchemeResolvesPerEnvironment() {
        assertEquals("http://g-assets.daily.taobao.net/mcn/app-cabinet-weex/1.1.6/cabinet/cabinet-home/cabinet-home.js",
                resolve(MilavanEnvConfig.TEST, "cp://cabinet_home"));
    }

    @Test
    public void punishmentRuleHasItsPreReleasePage() {
        // The punishment-rule key is registered with the route switcher before resolving, and
        // under PREPARE it gives its wapa help-center page.
        RouterConfig.putSwitcher(URLMaps.TAKING_PUNISH_ROLE);
        assertEquals("https://wapa.taobao.com/guoguo/courier-help-center/courier-pub.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dYES",
                resolve(MilavanEnvConfig.PREPARE, URLMaps.TAKING_PUNISH_ROLE));
        // An unknown key reaches no target, so resolve returns null.
        assertNull(resolve(MilavanEnvConfig.ONLINE, "no_such_route"));
    }
}
