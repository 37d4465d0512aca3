// Stand-in for the mPaaS framework (lite process)'s LiteProcessApi (com/alipay/mobile/liteprocess): mini apps run in the main process in this build, so this is the main process and there are no lite processes.
package com.alipay.mobile.liteprocess;

import java.util.Collections;
import java.util.List;

public class LiteProcessApi {
    public static boolean isMainProcess() {
        return true;
    }

    public static int getLpid() {
        return 0;
    }

    public static List<LiteProcess> getAllAliveProcess() {
        return Collections.emptyList();
    }

    public static LiteProcess findProcessByLpid(int lpid) {
        return null;
    }
}
