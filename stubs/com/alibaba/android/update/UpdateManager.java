// Stand-in for the app update client (com.alibaba.android.update.UpdateManager): file name of a download URL.
package com.alibaba.android.update;

public class UpdateManager {
    public static String getFileNameByString(String url) {
        if (url == null) return null;
        String s = url;
        int q = s.indexOf('?');
        if (q >= 0) s = s.substring(0, q);
        return s.substring(s.lastIndexOf('/') + 1);
    }
}
