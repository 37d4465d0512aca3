/*
 * Sets up a JUnit rule that runs a loopback gateway around each test. before() starts the server,
 * points HttpEngine at it through a JVM-wide system property and initialises the config. after()
 * clears the property and stops the server. For each request the handler decodes the body, records
 * it in forms, extracts the method name and asks the test's function for the answer that goes into
 * the response envelope.
 */
package com.milavan.sdk;

import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.milavan.sdk.top.HttpEngine;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Test rule: a loopback courier gateway that the SDK's HttpEngine is pointed at (daily environment). It
 * keeps each decoded request form and answers {"<method>_response": X}, X being the test's function of
 * the method.
 */
public class CourierGateway extends ExternalResource {

    /**
     * Public so tests can inspect requests in arrival order. Copy-on-write because the server
     * thread writes it while the test thread reads it.
     */
    public final List<String> forms = new CopyOnWriteArrayList<>();
    /**
     * Receives the raw method name with its dots. Its result is inserted verbatim, so it must be
     * valid JSON.
     */
    private final Function<String, String> answers;
    private HttpServer server;

    public CourierGateway(Function<String, String> answers) {
        this.answers = answers;
    }

    @Override
    protected void before() throws Throwable {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Decodes the whole body at once before the method is extracted.
            String form = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8");
            forms.add(form);
            // Keeps only the method value. If no method= appears, the whole form is used as the
            // method.
            String method = form.replaceAll("(?s).*\\bmethod=([^&]*).*", "$1");
            // Dots become underscores, so "a.b.c" produces the key "a_b_c_response".
            byte[] bytes = ("{\"" + method.replace('.', '_') + "_response\":" + answers.apply(method) + "}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The "/" context set above catches this path as well as any other.
        System.setProperty(HttpEngine.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/router/rest");
        MilavanConfig.init(new MilavanConfig.Builder(RuntimeEnvironment.getApplication()).env(MilavanEnv.DAILY).appVersion("1.0").channel("test").build());
    }

    @Override
    protected void after() {
        // The property is JVM-wide, so it is cleared to keep later tests from using a stopped
        // server.
        System.clearProperty(HttpEngine.BASE_URL_PROPERTY);
        server.stop(0);
    }
}
