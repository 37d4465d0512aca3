/*
 * Static null-tolerant helpers for comparison, equality, hashing, null checks and string
 * conversion; the private constructor keeps the class from being instantiated.
 */
package com.milavan.wireless.sdk.laser.util;

import java.util.Arrays;
import java.util.Comparator;

public final class Objects {
    private Objects() {
    }

    public static <T> int compare(T a,
                                  T b,
                                  Comparator<? super T> c) {
        // Identical references, including two nulls, give 0 without calling the comparator;
        // otherwise c decides and must handle any null it may receive.
        return (a == b) ? 0 : c.compare(a, b);
    }

    public static boolean deepEquals(Object a, Object b) {
        // Arrays of the same type are compared by content, with nested Object arrays compared
        // recursively; arrays of different types fall through to a.equals(b), which for arrays
        // compares identity.
        if (a == null || b == null)
            return (a == b);
        else if (a instanceof Object[] && b instanceof Object[])
            return Arrays.deepEquals((Object[]) a, (Object[]) b);
        else if (a instanceof boolean[] && b instanceof boolean[])
            return Arrays.equals((boolean[]) a, (boolean[]) b);
        else if (a instanceof byte[] && b instanceof byte[])
            return Arrays.equals((byte[]) a, (byte[]) b);
        else if (a instanceof char[] && b instanceof char[])
            return Arrays.equals((char[]) a, (char[]) b);
        else if (a instanceof double[] && b instanceof double[])
            return Arrays.equals((double[]) a, (double[]) b);
        else if (a instanceof float[] && b instanceof float[])
            return Arrays.equals((float[]) a, (float[]) b);
        else if (a instanceof int[] && b instanceof int[])
            return Arrays.equals((int[]) a, (int[]) b);
        else if (a instanceof long[] && b instanceof long[])
            return Arrays.equals((long[]) a, (long[]) b);
        else if (a instanceof short[] && b instanceof short[])
            return Arrays.equals((short[]) a, (short[]) b);
        return a.equals(b);
    }

    /**
     * 如果a,b两者均为null则返回true,一个为null返回false
     * 否则调用a的equals()方法
     */
    public static boolean equals(Object a, Object b) {
        return (a == null) ? b == null : a.equals(b);
    }

    /**
     * hash多个对象
     */
    public static int hash(Object... values) {
        // Hashes the varargs array by content, so for one value v the result is 31 + v.hashCode(),
        // which differs from hashCode(v); null values count as 0.
        return Arrays.hashCode(values);
    }

    public static int hashCode(Object o) {
        return o != null ? o.hashCode() : 0;
    }

    public static <T> T requireNonNull(T obj) {
        if (obj == null)
            throw new NullPointerException();
        return obj;
    }

    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null)
            throw new NullPointerException(message);
        return obj;
    }

    public static String toString(Object o) {
        return String.valueOf(o);
    }

    public static String toString(Object o, String nullDefault) {
        // Unlike toString(Object), a null gives nullDefault instead of the text "null".
        return (o != null) ? o.toString() : nullDefault;
    }
}
