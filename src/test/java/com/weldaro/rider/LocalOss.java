package com.weldaro.rider;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.rules.ExternalResource;

/**
 * Test rule: an object store on loopback. PUT keeps the body under its path (the object key); POST
 * answers the upload policy (temporary credentials valid for an hour, destination this server). The
 * OSS endpoint and STS gateway settings point at it while the rule runs.
 */
public class LocalOss extends ExternalResource {

    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private HttpServer server;

    public String endpoint() {
        // A host name, not an IP: the OSS SDK sends to an IP endpoint only with a Host header naming the bucket's domain.
        return "http://localhost:" + server.getAddress().getPort();
    }

    /** The credentials part of an STS answer, as the upload policy and the login SDK's token carry them. */
    public static String credentials() {
        return "\"AccessKeyId\":\"local-id\",\"AccessKeySecret\":\"local-secret\",\"SecurityToken\":\"local-token\","
                + "\"Expiration\":\"" + Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS) + "\"";
    }

    @Override
    protected void before() throws Throwable {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            byte[] answer = new byte[0];
            if ("PUT".equals(exchange.getRequestMethod())) {
                objects.put(exchange.getRequestURI().getPath(), body);
                exchange.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(body.length) + "\"");
            } else {
                answer = ("{\"data\":{\"destination\":\"" + endpoint() + "/local\",\"credentials\":{" + credentials() + "}}}")
                        .getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().add("x-oss-request-id", "local");
            exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        System.setProperty("milavan.oss.endpoint", endpoint());
        System.setProperty("milavan.oss.sts.url", endpoint());
    }

    @Override
    protected void after() {
        System.clearProperty("milavan.oss.endpoint");
        System.clearProperty("milavan.oss.sts.url");
        server.stop(0);
    }
}
