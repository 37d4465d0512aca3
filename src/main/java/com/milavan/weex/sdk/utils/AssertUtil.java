/*
 * Throws the caller-supplied exception when value is null, otherwise returns normally.
 */
package com.milavan.weex.sdk.utils;

public class AssertUtil {
    public static <T extends Exception> void throwIfNull(Object value, T exception) throws T {
        if (value == null) {
            throw exception;
        }
    }
}
