package com.weldaro.rider.utils;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Byte sizes of header maps for the network log: each header counts its name and its value(s) in
 * UTF-8. A null map or null name/value counts 0.
 */
public class DataUtils {

    public static long getByteLength(Map<String, String> headers) {
        long length = 0;
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                length += byteLength(entry.getKey()) + byteLength(entry.getValue());
            }
        }
        return length;
    }

    public static long getByteLength2(Map<String, List<String>> headers) {
        long length = 0;
        if (headers != null) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                length += byteLength(entry.getKey());
                if (entry.getValue() != null) {
                    for (String value : entry.getValue()) {
                        length += byteLength(value);
                    }
                }
            }
        }
        return length;
    }

    private static long byteLength(String text) {
        return text == null ? 0 : text.getBytes(StandardCharsets.UTF_8).length;
    }
}
