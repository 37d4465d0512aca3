// Stand-in for AndroidAnnotations 3.x's SdkVersionHelper, which the served androidannotations-api 4.8.0 no longer holds:
// the platform's SDK level, as the older generated classes ask for it.
package org.androidannotations.api;

import android.os.Build;

public final class SdkVersionHelper {
    private SdkVersionHelper() {
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
