/*
 * Treats a null list the same as an empty one.
 */
package com.weldaro.drouter.routecenter.util;

import java.util.List;

public class CommonUtils {

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
