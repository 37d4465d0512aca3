/*
 * Sends one upload to the Gandalf server over the event queue's OkHttp client and returns whether
 * the response was successful. The URL is chosen from the environment at creation and can be
 * replaced by an event's own server URL. Events with a request body are sent with their headers;
 * other events are serialized and wrapped as a single-entry 0x05 text body. The queue's upload
 * listener, if set, sees each request before it is sent.
 */
package me.ele.gandalf;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Collections;

import me.ele.common.Debuger;
import me.ele.foundation.EnvManager;
import me.ele.okhttp.OkHttpFactory;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;

public class UploadLogTask {

    private static final String TAG = "UploadLogTask";

    private String url;
    private EventQueue eventQueue;

    private UploadLogTask(EventQueue eventQueue) {
        this.eventQueue = eventQueue;
        this.url = EnvManager.isProduction() ? GandalfEnv.PRODUCTION.getUrl() : GandalfEnv.TESTING.getUrl();
    }

    public static UploadLogTask create(EventQueue eventQueue) {
        return new UploadLogTask(eventQueue);
    }

    private boolean sendToServer(RequestBody body) {
        return sendToServer(body, Headers.of());
    }

    private boolean sendToServer(RequestBody body, Headers headers) {
        boolean result = false;
        beforeSend(body, headers, this.url);

        Request.Builder requestBuilder = new Request.Builder();

        // When caller headers are given, they replace the defaults: only User-Agent is added if
        // missing, and no Cache-Control header is set.
        if (headers != null && headers.size() > 0) {
            requestBuilder.headers(headers);
            if (headers.get("User-Agent") == null) {
                requestBuilder.header("User-Agent", OkHttpFactory.getUserAgent());
            }
        } else {
            requestBuilder.addHeader("Cache-Control", "no-cache")
                    .addHeader("User-Agent", OkHttpFactory.getUserAgent());
        }

        Request request = requestBuilder.url(this.url).post(body).build();
        Response response = null;

        try {
            // execute() blocks until the response arrives, so this must run off the Android main
            // thread.
            response = eventQueue.getOkHttpClient(this.url).newCall(request).execute();
            Debuger.debug(TAG, "Gandalf: " + response.toString());
            result = response.isSuccessful();
        } catch (IOException e) {
            Debuger.debug("Gandalf", "", e);
        } finally {
            // Closing the body releases the connection; the response stays null when execute()
            // throws.
            if(response != null) {
                Util.closeQuietly(response.body());
            }
        }

        return result;
    }

    private void beforeSend(RequestBody body, Headers headers, String url) {
        Gandalf.UploadListener l = eventQueue.getUploadListener();
        if (l != null) {
            l.onUpload(body, headers, url);
        }
    }

    public boolean upload(RequestBody body) {
        return sendToServer(body);
    }

    public boolean upload(String plain) {
        RequestBody body = RequestBodyFactory.ASCII_005.createBody(Collections.singletonList(plain));
        return sendToServer(body);
    }

    public boolean upload(IEvent event) {
        if (!TextUtils.isEmpty(event.serverUrl())) { // 使用事件放置的地址,如果没有使用默认地址
            // This overwrites the task's url field, so any later upload on the same task instance
            // also goes to this address.
            url = event.serverUrl();
        }

        RequestBody body = event.body();
        if (body != null) {
            return sendToServer(body, event.headers());
        }
        String content = event.serialize();
        // An event with neither a body nor serialized text is rejected with an exception.
        if (content == null) {
            throw new IllegalArgumentException("Event's body can't be null.");
        }
        return upload(content);
    }

}
