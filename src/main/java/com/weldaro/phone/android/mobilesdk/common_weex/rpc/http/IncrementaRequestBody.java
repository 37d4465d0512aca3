/*
 * Wraps a request body so that writing it reports upload progress. Content type and length come
 * from the wrapped body, and the sink it writes into counts bytes and notifies a RequestListener
 * after each chunk.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.rpc.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class IncrementaRequestBody extends RequestBody {

    private RequestListener listener;
    private RequestBody body;
    
    public IncrementaRequestBody(RequestBody body, RequestListener listener){
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    private BufferedSink bufferedSink;

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A fresh counting sink is made on every writeTo, so a repeated write starts counting from
        // zero again.
        bufferedSink = Okio.buffer(wrapSink(sink) );
        body.writeTo(bufferedSink);
        bufferedSink.flush();
    }

    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {

            long bytesWritten = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // done is true when the running total equals contentLength. A 1000-byte body
                // written as 512 then 488 bytes reports (512, 1000, false) then (1000, 1000,
                // true).
                bytesWritten += byteCount;
                listener.onRequest(bytesWritten,contentLength(),bytesWritten==contentLength());
            }
        };
    }
}
