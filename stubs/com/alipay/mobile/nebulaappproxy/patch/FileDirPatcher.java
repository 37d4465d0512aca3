/** Stand-in for the native directory patcher (libPatcher's FileDirPatcher): no native library is loaded here, so no patch is applied and the caller keeps the full package. */
package com.alipay.mobile.nebulaappproxy.patch;

import android.content.Context;

public class FileDirPatcher {
    public static boolean patchDir(Context context, String oldDir, String newDir, String newTemp,
                                   String patchFile, String diffFile) {
        return false;
    }
}
