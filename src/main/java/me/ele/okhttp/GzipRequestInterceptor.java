/*
 * Compresses outgoing request bodies with gzip. A request that has a body and lacks the marker
 * header gets that header set, and its body is replaced by a wrapper that streams the original
 * bytes through a gzip sink. Any other request passes through untouched.
 */
package me.ele.okhttp;

import java.io.IOException;

import me.ele.deadpool.O00000o0_2;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * @description:  OkHttp 的 gzip 压缩拦截器
 */
public final class GzipRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        // A request without a body has nothing to compress, and a request that already carries the
        // header is not compressed a second time.
        if (originalRequest.body() == null
                || originalRequest.header(O00000o0_2.O00000Oo("")) != null) {
            return chain.proceed(originalRequest);
        }

        Request compressedRequest = originalRequest.newBuilder()
                .header(O00000o0_2.O00000Oo(""), O00000o0_2.O00000Oo(""))
                .method(originalRequest.method(), gzip(originalRequest.body()))
                .build();
        return chain.proceed(compressedRequest);
    }

    private RequestBody gzip(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                // -1 lets OkHttp send the body without a fixed length header.
                return -1; // We don't know the compressed length in advance!
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                // Closing finishes the gzip stream by writing its trailer; without it the server
                // would receive an incomplete stream.
                gzipSink.close();
            }
        };
    }
}
