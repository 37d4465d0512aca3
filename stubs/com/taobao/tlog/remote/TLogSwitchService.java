// Stand-in for the remote log switch (com.taobao.tlog.remote.TLogSwitchService): no remote log here.
package com.taobao.tlog.remote;

import android.content.Context;

public class TLogSwitchService {
    public static void init(Context context) {
    }
}
