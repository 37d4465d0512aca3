// Stand-in for the mini-app container (Ariver)'s TypeUtils (com.alibaba.ariver.kernel.common.utils): lenient number parsing (0 when not a number).
package com.alibaba.ariver.kernel.common.utils;

public class TypeUtils {
    public static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0L;
        }
    }
}
