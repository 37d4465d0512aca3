/*
 * OkHttp interceptor that sends request bodies gzip-compressed. It sets Content-Encoding to gzip
 * and wraps the body so that the original streams through a GzipSink when OkHttp writes it.
 * Requests with no body, or with a Content-Encoding header already set, pass through unchanged.
 */
package com.weldaro.phone.android.mobilesdk.logagent;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * Compresses request bodies with gzip (Content-Encoding: gzip), unless already encoded.
 */
class GzipRequestInterceptor implements Interceptor {

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // A request that already names an encoding is sent as it is, so no body is compressed
        // twice.
        if (original.body() == null || original.header("Content-Encoding") != null) {
            return chain.proceed(original);
        }
        Request compressed = original.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(original.method(), gzip(original.body()))
                .build();
        return chain.proceed(compressed);
    }

    private RequestBody gzip(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                // The compressed size is known only after writing, so -1 reports the length as
                // unknown.
                return -1;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                // Closing finishes the gzip stream and writes its trailer; without it the body
                // would arrive truncated.
                gzipSink.close();
            }
        };
    }
}
