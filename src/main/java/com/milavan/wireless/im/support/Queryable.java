/*
 * Static helpers that filter, map or walk a source list, where Queryable is itself an ArrayList. A
 * null source list gives an empty result from select and the mapping each, no calls from the
 * action each, and null from join. Results keep the source order.
 */
package com.milavan.wireless.im.support;

import java.util.ArrayList;
import java.util.List;

/**
 * A list with query helpers. A null source list is treated as empty.
 */
public class Queryable<T> extends ArrayList<T> {

    public static <T> Queryable<T> select(List<T> list, Predicate<T> predicate) {
        Queryable<T> result = new Queryable<T>();
        if (list != null) {
            for (T item : list) {
                // The predicate is called once per item, so it must also handle any null items the
                // list holds.
                if (predicate.is(item)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    public static <F, T> Queryable<T> each(List<F> list, Func<F, T> func) {
        Queryable<T> result = new Queryable<T>();
        if (list != null) {
            for (F item : list) {
                result.add(func.map(item));
            }
        }
        return result;
    }

    /**
     * This overload returns nothing and runs the action on every item only for its side effects.
     */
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
        // first keeps the separator out before the first item. For example, [a, b, c] with ", "
        // gives "a, b, c", and an empty list gives an empty string rather than null.
        boolean first = true;
        for (T item : list) {
            if (!first) {
                builder.append(separator);
            }
            first = false;
            // append(Object) writes a null item as the text "null".
            builder.append(item);
        }
        return builder.toString();
    }
}
