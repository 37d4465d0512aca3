// Stand-in for the performance monitor's second start step (com.taobao.monitor.adapter.TBAPMAdapterLauncherPart2).
package com.taobao.monitor.adapter;

import android.app.Application;

import java.util.HashMap;

public class TBAPMAdapterLauncherPart2 {
    public void init(Application application, HashMap<String, Object> params) {
    }
}
