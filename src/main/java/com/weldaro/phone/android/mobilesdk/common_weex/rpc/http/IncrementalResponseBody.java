/*
 * Wraps a response body so that reading it reports cumulative download progress to a
 * ResponseListener, while type and length pass through from the wrapped body.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.rpc.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class IncrementalResponseBody extends ResponseBody {

    private ResponseListener listener;
    private ResponseBody wrapped;

    public IncrementalResponseBody(ResponseBody wrapped, ResponseListener responseBodyListener) {
        this.wrapped = wrapped;
        listener = responseBodyListener;
    }

    @Override
    public MediaType contentType() {
        return wrapped.contentType();
    }

    @Override
    public long contentLength() {
        return wrapped.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Each call wraps the source with a new counter, so a second call starts counting from
        // zero.
        return Okio.buffer(wrapSource(wrapped.source()));
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {

            long bytesRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                // End of stream returns -1, which adds nothing and sets done. Reading 300, 200,
                // then -1 from a 500-byte body reports (300, 500, false), (500, 500, false), then
                // (500, 500, true).
                bytesRead += read != -1 ? read : 0;
                listener.onResponse(bytesRead, contentLength(), read == -1);
                return read;
            }
        };
    }
}
