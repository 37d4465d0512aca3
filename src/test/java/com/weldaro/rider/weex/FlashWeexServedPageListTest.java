/*
 * Serves a weex config from a JDK HttpServer on the loopback interface and checks that a page it
 * lists opens in the nav-bar weex page. The server answers one config path with a JSON config and
 * every other path with a one-line script. The test points FlashWeexManager at the server through
 * CONFIG_URL_PROPERTY, requests version 2.1.0, polls until the settings page is known, then opens
 * it and builds the started activity.
 */
package com.weldaro.rider.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.sun.net.httpserver.HttpServer;
import com.weldaro.phone.android.mobilesdk.common_weex.activity.WeexNavBarActivity;
import com.weldaro.rider.app.DwdRiderApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/** The Weex page list comes from the server the setting names; a page it lists then opens in the Weex page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DwdRiderApplication.class)
public class FlashWeexServedPageListTest {

    /**
     * Held in a field so that tearDown can stop it after the test.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        // Clears the base-URL property so that later tests in the same JVM do not route to this
        // server's address.
        System.clearProperty(FlashWeexManager.CONFIG_URL_PROPERTY);
        // A delay of 0 stops the server at once without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void pageOfTheServedListOpensInWeexPage() throws Exception {
        // Port 0 lets the system pick a free port; the chosen port is read back on the next line
        // to build every URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String local = "http://localhost:" + server.getAddress().getPort();
        String js = local + "/js/setting/SettingView.js";
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Only this path gets the config. It is the configured base followed by the requested
            // version and the file name, so if the manager built the URL differently it would
            // receive the script text and the page would never be found.
            String body = path.equals("/fe/rider-weex/2.1.0/weex_android_config.json")
                    ? "{\"weex_switch\":1,\"version\":\"2.1.0\",\"interfaceVersion\":\"1\",\"support_city_list\":[],\"js_list\":"
                    + "[{\"page\":\"setting/SettingView.js\",\"jsFileUrl\":\"" + js + "\",\"jsSwitch\":1,\"htmlUrl\":\"\",\"version\":\"1\"}]}"
                    : "// setting page";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The exact byte length is sent as the content length, so the body must be the encoded
            // bytes, not the string length.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Set before init and the request, so the manager reads the local base address when it
        // fetches the config.
        System.setProperty(FlashWeexManager.CONFIG_URL_PROPERTY, local + "/fe/rider-weex/");
        DwdRiderApplication app = DwdRiderApplication.getInstance();
        // The SDK configuration is built with the ONLINE environment before the manager is
        // initialised.
        MilavanConfig.init(new MilavanConfig.Builder(app).env(MilavanEnv.ONLINE).build());
        FlashWeexManager manager = FlashWeexManager.getInstance();
        manager.init(app);

        manager.requestWeexConfig("2.1.0");
        // Polls for up to 20000 ms, sleeping 50 ms per round. Each round advances the main looper
        // by 100 ms so that callbacks posted after the response arrives get to run.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && !manager.findConfigByPage("setting/SettingView.js"); Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        manager.startActivityFromWeex(from, "setting/SettingView.js?showPrivacyAgreement=1");

        Intent page = shadowOf(from).getNextStartedActivity();
        assertEquals(WeexNavBarActivity.class.getName(), page.getComponent().getClassName());
        // The "orign_url" extra must carry the script URL exactly as the served config listed it.
        assertEquals(js, page.getStringExtra("orign_url"));
        // Builds the started page from the very Intent that was sent; it must not finish itself
        // during setup.
        assertFalse(Robolectric.buildActivity(WeexNavBarActivity.class, page).setup().get().isFinishing());
    }
}
