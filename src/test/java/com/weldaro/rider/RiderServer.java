/*
 * before starts a loopback HTTP server, sets up the SDK config for the online environment, sets
 * rider and city ids on the application singleton, points BaseUrl.NEW_IP and the application URL
 * at the server after saving the old gateway, and clears the API client's adapter. after stops the
 * server, restores the saved gateway and clears the adapter again. Each request is recorded before
 * its answer is built.
 */
package com.weldaro.rider;

import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.sun.net.httpserver.HttpServer;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.phone.android.mobilesdk.common_model.BaseUrl;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import org.junit.rules.ExternalResource;

/**
 * Test rule: a loopback rider server that the rider URL and the dynamic gateway point at, for rider
 * 77 in city 21. It keeps each request as "path?query&form" and answers with the test's function of
 * the path.
 */
public class RiderServer extends ExternalResource {

    /**
     * A thread-safe list, since the server adds entries on its own threads while the test reads
     * them. Example: path /a with no query and body k=v is kept as /a?null&k=v.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final Function<String, String> answers;
    private HttpServer server;
    private String previousGateway;

    public RiderServer(Function<String, String> answers) {
        this.answers = answers;
    }

    @Override
    protected void before() throws Throwable {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(path + "?" + exchange.getRequestURI().getRawQuery() + "&" + form);
            // The answer function sees only the path, not the query or body; a null answer throws
            // inside the handler.
            byte[] bytes = answers.apply(path).getBytes(StandardCharsets.UTF_8);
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
        previousGateway = BaseUrl.NEW_IP;
        BaseUrl.NEW_IP = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        app.setUrl(BaseUrl.NEW_IP);
        ApiClient.clearAdapter();
    }

    @Override
    protected void after() {
        server.stop(0);
        BaseUrl.NEW_IP = previousGateway;
        ApiClient.clearAdapter();
    }
}
