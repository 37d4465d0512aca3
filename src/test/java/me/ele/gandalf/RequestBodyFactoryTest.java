/*
 * Builds an ASCII_005 request body from two strings, writes it into an okio Buffer, and requires
 * the declared contentLength to equal the number of bytes actually written.
 */
package me.ele.gandalf;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import okhttp3.RequestBody;
import okio.Buffer;

import org.junit.Test;

public class RequestBodyFactoryTest {

    @Test
    public void declaredLengthIsTheUtf8BytesWritten() throws Exception {
        // The first string holds characters that take three bytes each in UTF-8, so its character
        // count and byte count differ.
        RequestBody body = RequestBodyFactory.ASCII_005.createBody(Arrays.asList("{\"note\":\"已取货\"}", "ok"));
        Buffer sink = new Buffer();
        body.writeTo(sink);

        assertEquals(sink.size(), body.contentLength());
    }
}
