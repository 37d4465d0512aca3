/*
 * Tests a file fetcher against a loopback HTTP server that serves one script path and answers 404
 * for every other path. The fetcher is given one good URL and one missing URL. Its callbacks run
 * asynchronously, so a latch that either finish callback releases holds back the assertions until
 * the fetch ends. The naming function passed to the fetcher keeps only the text after the last
 * slash, and that decides each saved file's name inside the temporary folder.
 */
package com.milavan.downloadlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The Weex script prefetch: fetched files land under their strategy's name, failures are reported. */
public class UrlConnectionDataFetcherTest {

    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards, so saved files cannot
     * carry over between runs.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private HttpServer server;

    /**
     * Runs even when an assertion fails, so the port is released. The null check covers a failure
     * before the server was created.
     */
    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void fetchesFilesAndReportsFailedUrls() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back later through getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/a.js");
            byte[] body = "var a;".getBytes(StandardCharsets.UTF_8);
            // A length of -1 means no body, which is used for 404. For a 200 the length is the 6
            // bytes of "var a;".
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        String ok = base + "/a.js";
        String missing = base + "/gone.js";

        UrlConnectionDataFetcher fetcher = new UrlConnectionDataFetcher(dir.getRoot().getPath(),
                url -> url.substring(url.lastIndexOf('/') + 1));
        final CountDownLatch done = new CountDownLatch(1);
        final Set<String> failed = new HashSet<>();
        fetcher.loadData(Arrays.asList(ok, missing), new DataFetcher.DataCallback() {
            @Override
            public void onDataReady() {
            }

            @Override
            public void onProgress(int index) {
            }

            @Override
            public void onDataFinish() {
                done.countDown();
            }

            @Override
            public void onDataFinishWithFailUrls(Set<String> urls) {
                failed.addAll(urls);
                done.countDown();
            }
        });
        // Waits at most 10 seconds. A false result means neither finish callback ever fired.
        assertTrue(done.await(10, TimeUnit.SECONDS));

        // Only the URL that got a 404 is reported as failed.
        assertEquals(Collections.singleton(missing), failed);
        assertTrue(fetcher.isDownloadDone(ok));
        assertFalse(fetcher.isDownloadDone(missing));
        assertEquals("var a;", new String(Files.readAllBytes(new File(dir.getRoot(), "a.js").toPath()), StandardCharsets.UTF_8));
        // A failed download leaves no file behind under its derived name.
        assertFalse(new File(dir.getRoot(), "gone.js").exists());
    }
}
