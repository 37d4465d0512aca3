/*
 * Runs link calls off the caller's thread. send queues the work on a worker thread, call builds
 * the JSON post, runs it synchronously with OkHttp and parses the body, and the outcome goes to
 * the callback on that worker. Any IOException, from a missing address, the network or a
 * non-success HTTP status, becomes onFailure. Everything else becomes onResponse.
 */
package com.milavan.endpoint.scf.rpsdk.link;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends link calls to the gateway as JSON posts ({"api": ..., "params": {...}}) and parses the
 * answer body into the asked response class. The gateway address is the system property
 * milavan.scf.link.url; without it every call fails as a network error.
 */
public class LinkClient {
    public static final String URL_PROPERTY = "milavan.scf.link.url";
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient HTTP = new OkHttpClient();
    /**
     * Static and single-threaded, so every LinkClient shares one queue and calls are sent and
     * answered one at a time.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    public void send(final LinkRequest request, final Class<? extends LinkResponse> responseClass, final LinkCallback callback) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                LinkResponse response;
                try {
                    response = call(request, responseClass);
                } catch (IOException e) {
                    callback.onFailure(request, e);
                    return;
                }
                // Called outside the try, so an IOException thrown inside onResponse is not
                // reported again as a failure.
                callback.onResponse(request, response);
            }
        });
    }

    private LinkResponse call(LinkRequest request, Class<? extends LinkResponse> responseClass) throws IOException {
        // Read on every call, so a property set later applies to the next call.
        String url = System.getProperty(URL_PROPERTY);
        if (url == null || url.isEmpty()) {
            throw new IOException("no link gateway address (" + URL_PROPERTY + ")");
        }
        JSONObject body = new JSONObject();
        body.put("api", request.getApi());
        body.put("params", request.getParams());
        Request httpRequest = new Request.Builder().url(url)
                .post(RequestBody.create(JSON_TYPE, body.toJSONString())).build();
        Response httpResponse = HTTP.newCall(httpRequest).execute();
        try {
            // A status outside the 2xx range, or a missing body, goes to onFailure like a network
            // error.
            if (!httpResponse.isSuccessful() || httpResponse.body() == null) {
                throw new IOException("link gateway answered HTTP " + httpResponse.code());
            }
            String text = httpResponse.body().string();
            try {
                // A body that fastjson cannot map to responseClass yields null instead of an
                // exception; callers then get onResponse with a null response.
                return JSON.parseObject(text, responseClass);
            } catch (RuntimeException e) {
                return null;
            }
        } finally {
            // Closing in finally releases the connection after a read and also when an exception
            // is thrown.
            httpResponse.close();
        }
    }
}
