// Stand-in for the performance monitor's starter (com.taobao.monitor.adapter.OtherAppApmInitiator): no collector here.
package com.taobao.monitor.adapter;

import android.app.Application;

import java.util.HashMap;

public class OtherAppApmInitiator {
    public void init(Application application, HashMap<String, Object> params) {
    }
}
