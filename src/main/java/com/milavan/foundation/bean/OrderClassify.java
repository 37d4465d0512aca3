/*
 * Order classes, each holding a string value: CLASSIFY_ALL carries "-1" and the rest carry a range
 * string such as "9-11".
 */
package com.milavan.foundation.bean;

public enum OrderClassify {
    CLASSIFY_ALL("-1"),
    CLASSIFY_9_11("9-11"),
    CLASSIFY_11_13("11-13"),
    CLASSIFY_13_15("13-15"),
    CLASSIFY_15_17("15-17");

    String value;
    OrderClassify(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
