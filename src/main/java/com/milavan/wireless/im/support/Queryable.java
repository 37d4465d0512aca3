package com.milavan.wireless.im.support;

import java.util.ArrayList;
import java.util.List;

/**
 * List helpers. A null list is treated as empty.
 */
public final class Queryable {

    private Queryable() {
    }

    public static <T> List<T> select(List<T> list, Predicate<T> predicate) {
        List<T> result = new ArrayList<T>();
        if (list != null) {
            for (T item : list) {
                if (predicate.is(item)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    public static <F, T> List<T> each(List<F> list, Func<F, T> func) {
        List<T> result = new ArrayList<T>();
        if (list != null) {
            for (F item : list) {
                result.add(func.map(item));
            }
        }
        return result;
    }

    public static <T> void each(List<T> list, Action<T> action) {
        if (list != null) {
            for (T item : list) {
                action.done(item);
            }
        }
    }

    /**
     * The items' strings joined with the separator; null for a null list.
     */
    public static <T> String join(List<T> list, String separator) {
        if (list == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (T item : list) {
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(item);
        }
        return builder.toString();
    }
}
