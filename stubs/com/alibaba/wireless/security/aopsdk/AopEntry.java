// Stand-in for the security AOP SDK's AopEntry (com.alibaba.wireless.security.aopsdk): records that the hooks were set up; a stand-in.
package com.alibaba.wireless.security.aopsdk;

import android.content.Context;

public class AopEntry {
    private static volatile boolean inited;

    public static void init(Context context) {
        inited = true;
    }

    public static boolean isInited() {
        return inited;
    }
}
