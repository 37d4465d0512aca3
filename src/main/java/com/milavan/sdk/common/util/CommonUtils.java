/*
 * Both overloads treat null the same as an empty collection or map, so callers need no separate
 * null check.
 */
package com.milavan.sdk.common.util;

import java.util.Collection;
import java.util.Map;

/** Null-safe emptiness checks. */
public class CommonUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
