/*
 * Marks the privacy agreement as accepted before the app starts and runs a loopback HTTP server
 * that stores each PUT body by its path. It then sends oss.ossUpload through HeWeexPlugin with a
 * cache file, that server as endpoint and short-lived credentials. After polling until the page is
 * answered, the test checks that the answer and a stored key both contain flash/77/, matching the
 * rider id it set. It also checks that the stored bytes equal the file's.
 * NumericAddressesAsOnDevice is installed as a shadow for the run.
 */
package com.weldaro.rider.hybridx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.sun.net.httpserver.HttpServer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;
import com.weldaro.rider.NumericAddressesAsOnDevice;
import com.weldaro.rider.app.DwdRiderApplication;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * A page's oss.ossUpload, with the temporary credentials and endpoint it was handed (here a local
 * object store), puts the file there; the app's OSS parts name the bucket and the object key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NumericAddressesAsOnDevice.class)
public class HybridOssUploadTest {

    /** The privacy answer is cached in a static that the Application reads when it is created. */
    @BeforeClass
    public static void agreed() throws Exception {
        Field agreed = PrivacyAgreementShareStore.class.getDeclaredField("isAgree");
        agreed.setAccessible(true);
        // The field is static, so it is set with a null receiver; doing it in @BeforeClass makes
        // it true before the Application is created for the test.
        agreed.set(null, true);
    }

    private HttpServer store;
    /**
     * Object bodies keyed by request path; concurrent because the server's handler thread writes
     * while the test thread reads.
     */
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    @After
    public void stop() {
        // Frees the port after the test; a delay of 0 stops without waiting for exchanges still in
        // progress.
        store.stop(0);
    }

    @Test
    public void pageUploadPutsTheFileIntoTheLocalStore() throws Exception {
        // Port 0 lets the system pick a free port, read back later for the endpoint; backlog 0
        // takes the system default.
        store = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        store.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            // Only PUT bodies are kept; other methods get the same reply but store nothing.
            if ("PUT".equals(exchange.getRequestMethod())) {
                objects.put(exchange.getRequestURI().getPath(), body);
            }
            exchange.getResponseHeaders().add("ETag", "\"1\"");
            exchange.getResponseHeaders().add("x-oss-request-id", "local");
            // Every request gets status 200 with ETag and request id headers and no body,
            // signalled by length -1.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        store.start();
        Application app = RuntimeEnvironment.getApplication();
        // Rider id 77 is what the flash/77/ checks below look for in the answer and the object
        // key.
        DwdRiderApplication.getInstance().setRiderId("77");
        File photo = new File(app.getCacheDir(), "receipt.jpg");
        Files.write(photo.toPath(), "receipt".getBytes(StandardCharsets.UTF_8));

        JSONObject params = new JSONObject();
        params.put("filePath", photo.getAbsolutePath());
        // The endpoint names localhost on the chosen port, so the upload goes to the server above.
        params.put("endpoint", "http://localhost:" + store.getAddress().getPort());
        params.put("ossKey", "local-id");
        params.put("ossSecret", "local-secret");
        params.put("securityToken", "local-token");
        // Expiration is one hour ahead, in Instant's ISO-8601 text without fractional seconds
        // because it is truncated.
        params.put("expiration", Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString());
        JSONObject call = new JSONObject();
        call.put("domain", "oss");
        call.put("method", "ossUpload");
        call.put("params", params.toJSONString());
        // Copy-on-write because an answer may be added from another thread while the loop below
        // reads the list.
        final List<Object> answers = new CopyOnWriteArrayList<>();
        JSONArray args = new JSONArray();
        args.add(call);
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
        WXModuleManager.callModuleMethod(new WXSDKInstance(app), "HeWeexPlugin", "invokeHe", args);

        // Waits up to 2000 rounds of 10 ms, about 20 seconds, running main-looper work each round,
        // until one answer arrives.
        for (int i = 0; i < 2000 && answers.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(String.valueOf(answers), String.valueOf(answers).contains("flash/77/"));
        assertTrue(objects.keySet().toString(), objects.keySet().stream().anyMatch(k -> k.contains("flash/77/")));
        // Compares the first stored body with the file's bytes.
        assertArrayEquals("receipt".getBytes(StandardCharsets.UTF_8), objects.values().iterator().next());
    }
}
