/*
 * Starts an HTTP server on the loopback address that logs each request path and always answers
 * with a bound Alipay URL, points the app's server URL at it, and opens the Alipay webview screen
 * on a bounty page. The test finds the webview under the title bar and checks the loaded page and
 * user agent. It then calls the bridge object registered as "selraro" with the bounty mission
 * message, alternating short sleeps and main-looper idles until the webview loads the URL from the
 * server reply. Tapping the title bar's left button must then finish the screen.
 */
package com.weldaro.rider.mvp.ui.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.sun.net.httpserver.HttpServer;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;
import com.weldaro.rider.WebPageOnScreen;
import com.weldaro.rider.app.DwdRiderApplication;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The bounty page opens in the Alipay webview, below its title bar, with the rider's identity in its user agent; the
 * page's "callNativeBountyMission" call (through the "selraro" JS bridge) asks the rider server
 * (a loopback stand-in) for the bound Alipay page and loads it; back closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class BountyWebviewTest {

    /**
     * Created inside the test, so stop checks for null in case the test failed before creating it.
     */
    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
        // Drops the cached API adapter so the next test builds one against its own server URL.
        ApiClient.clearAdapter();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void bountyMissionLoadsTheBoundAlipayPage() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress when the
        // app URL is built.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            byte[] bytes = "{\"status\":\"1\",\"data\":{\"isBind\":true,\"url\":\"https://pay.example/bounty\"}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        DwdRiderApplication app = DwdRiderApplication.getInstance();
        MilavanConfig.init(new MilavanConfig.Builder(app).env(MilavanEnv.ONLINE).build());
        app.setRiderId("77");
        app.setCityId("21");
        app.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // Cleared after setUrl so the next API call builds its adapter from the new base URL
        // instead of one cached earlier.
        ApiClient.clearAdapter();

        Intent intent = new Intent(app, AlipayWebviewActivity_.class);
        intent.putExtra("WEBVIEW_URL", "https://bounty.example/index.html");
        AlipayWebviewActivity_ screen = Robolectric.buildActivity(AlipayWebviewActivity_.class, intent).setup().get();
        WebView web = WebPageOnScreen.pageBelow(screen.findViewById(R.id.action_bar), screen.getWindow().getDecorView());
        assertEquals("https://bounty.example/index.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getUserAgentString().contains("RiderId/77"));

        JsBridgeObject bridge = (JsBridgeObject) shadowOf(web).getJavascriptInterface("selraro");
        bridge.callHandler("{\"name\":\"callNativeBountyMission\"}");
        // Up to 2000 rounds of 10 ms, about 20 seconds; each idle runs main-thread work posted
        // once the network reply arrives.
        for (int i = 0; i < 2000 && !"https://pay.example/bounty".equals(shadowOf(web).getLastLoadedUrl()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("https://pay.example/bounty", shadowOf(web).getLastLoadedUrl());
        // The first logged request must carry the city and rider ids set on the application above.
        assertTrue(requests.get(0), requests.get(0).contains("/rider/base/get-alipay-url.json?cityId=21&riderId=77"));

        WebPageOnScreen.fingerTap(((TitleBar) screen.findViewById(R.id.action_bar)).getLeftButton());
        assertTrue(screen.isFinishing());
    }
}
