// Stand-in for the mPaaS common libraries's StringUtils (com.alipay.mobile.common.transport.utils): null-safe string checks.
package com.alipay.mobile.common.transport.utils;

public class StringUtils {
    public static boolean contains(String text, String part) {
        return text != null && part != null && text.contains(part);
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
