/*
 * Runs LogUploadService against a local HTTP server whose address is served by ConfigProvider. The
 * server pulls the "file" part out of a multipart body and keeps its text. It answers 200 only
 * when that part is found. The test writes one log file, starts the service and waits. The file
 * must be deleted, its text must have arrived, and Constants.uploadCount must be back at 0.
 */
package com.weldaro.phone.android.mobilesdk.logagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.zip.GZIPInputStream;

/**
 * LogUploadService sends the stored user log files to the statistics server named in the app's
 * config provider (here a local server) as a multipart form and deletes each file the server accepted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DwdApplication.class)
public class LogUploadServiceTest {

    /** The config provider: every setting (server address included) points at the local server. */
    public static class ConfigProvider extends ContentProvider {
        /**
         * Static so the test can set the address before the provider is created;
         * HttpStatLogUploadTest sets it too.
         */
        static String url;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Every query gets the same one-column row with the address, whatever the uri or
            // projection.
            MatrixCursor cursor = new MatrixCursor(new String[]{"url"});
            cursor.addRow(new Object[]{url});
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private HttpServer server;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    @Before
    public void startServer() throws Exception {
        // Port 0 on the loopback address takes any free port, read back below to build the
        // address.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/i", exchange -> {
            InputStream in = exchange.getRequestBody();
            if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                in = new GZIPInputStream(in);
            }
            // like the statistics server, it takes the form part "file" of a multipart body
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            // "boundary=" is 9 characters long, and body delimiters are the boundary with "--" in
            // front.
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            String body = new String(in.readAllBytes(), "UTF-8");
            int part = body.indexOf(boundary + "\r\nContent-Disposition: form-data; name=\"file\"");
            // The part's content starts after the blank line, which is 4 characters: "\r\n\r\n".
            int start = body.indexOf("\r\n\r\n", part) + 4;
            // Content ends at the closing delimiter, so this reads the "file" part correctly only
            // when it is the last part.
            int end = body.indexOf("\r\n" + boundary + "--", start);
            if (part >= 0 && end >= 0) {
                received.write(body.substring(start, end).getBytes("UTF-8"));
            }
            byte[] answer = "{\"status\":1}".getBytes("UTF-8");
            // Answers 400 when no "file" part is found, so a service that deletes only accepted
            // files keeps the file.
            exchange.sendResponseHeaders(part >= 0 && end >= 0 ? 200 : 400, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.start();
        ConfigProvider.url = "http://localhost:" + server.getAddress().getPort() + "/i";
        // Registers the provider under the authority the app looks up.
        Robolectric.buildContentProvider(ConfigProvider.class).create("com.weldaro.provider.config");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void storedLogFilesAreUploadedAndDeleted() throws Exception {
        DwdApplication app = (DwdApplication) RuntimeEnvironment.getApplication();
        File logs = new File(app.getFilesDir(), "logs");
        logs.mkdirs();
        // Files go in the "logs" folder under the app's files directory, named "userLog" plus a
        // number.
        File log = new File(logs, "userLog1700000000000.txt");
        FileOutputStream out = new FileOutputStream(log);
        out.write("rider|open|LauncherActivity".getBytes("UTF-8"));
        out.close();

        Robolectric.buildService(LogUploadService.class, new Intent(app, LogUploadService.class))
                .create().startCommand(0, 1);
        // Waits up to 400 × 50 ms = 20 seconds, until the file is gone and the upload count is
        // back at 0.
        for (int i = 0; i < 400 && (log.exists() || Constants.uploadCount != 0); i++) {
            Thread.sleep(50);
        }

        assertFalse(log.exists());
        // The server must have received the file's bytes exactly, with no extra text.
        assertEquals("rider|open|LauncherActivity", received.toString("UTF-8"));
        assertEquals(0, Constants.uploadCount);
    }
}
