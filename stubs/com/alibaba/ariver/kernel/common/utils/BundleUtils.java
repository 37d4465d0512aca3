// Stand-in for the mini-app container (Ariver)'s BundleUtils (com.alibaba.ariver.kernel.common.utils): null-safe Bundle reads.
package com.alibaba.ariver.kernel.common.utils;

import android.os.Bundle;

public class BundleUtils {
    public static boolean contains(Bundle bundle, String key) {
        return bundle != null && bundle.containsKey(key);
    }

    public static String getString(Bundle bundle, String key) {
        if (bundle == null) {
            return null;
        }
        Object value = bundle.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
