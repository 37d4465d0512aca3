/*
 * A null array counts as empty, sparing callers a separate null check.
 */
package test.tinyapp.alipay.com.testlib.util;

/**
 * Null-safe collection checks.
 */
public class CollectionsUtil {

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
