/*
 * Builds OkHttp request bodies in the formats the server expects. One factory produces a
 * plain-text body that joins strings with a 0x05 divider, and the other produces a JSON body from
 * a single string. The text body reads the list lazily, so the list must not change between
 * contentLength and writeTo, or the declared length will not match the bytes written.
 */
package me.ele.gandalf;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Utf8;

/**
 * 这里需要转化为服务端所需要的格式
 */
public interface RequestBodyFactory<T> {

    /**
     * 拼接成服务器要求的格式
     */
    RequestBody createBody(T input);


    /**
     * ASCII 05 作为分隔符
     */
    RequestBodyFactory<List<String>> ASCII_005 = new RequestBodyFactory<List<String>>() {
        @Override
        public RequestBody createBody(final List<String> in) {
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return text;
                }

                @Override
                public long contentLength() {
                    // Counts the UTF-8 bytes of each entry. For example, ["ab","c"] gives
                    // 2 + 1 + 1 divider = 4.
                    long total = 0;
                    for (String s : in) total += Utf8.size(s);
                    // Each divider is one UTF-8 byte, and n entries need n-1 of them; an empty
                    // list gives 0.
                    if (in.size() > 1) total += in.size() - 1;
                    return total;
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    // A divider is written before every entry except the first, matching the count
                    // in contentLength.
                    boolean isFirst = true;
                    for (String s : in) {
                        if (isFirst) {
                            isFirst = false;
                        } else {
                            sink.writeUtf8(DIVIDER);
                        }
                        sink.writeUtf8(s);
                    }
                }
            };
        }
    };

    RequestBodyFactory<String> JSON = new RequestBodyFactory<String>() {
        @Override
        public RequestBody createBody(String chunk) {
            return RequestBody.create(json, chunk);
        }
    };

    /**
     * A one-character string holding the code point 0x05.
     */
    String DIVIDER = String.format("%c", 0x05);

    MediaType text = MediaType.parse("text/plain; charset=utf-8");
    MediaType json = MediaType.parse("application/json; charset=utf-8");

}
