// Stand-in for the crash/performance suite's start settings (com.alibaba.ha.adapter.AliHaConfig).
package com.alibaba.ha.adapter;

import android.app.Application;
import android.content.Context;

public class AliHaConfig {
    public String appKey;
    public String appVersion;
    public String channel;
    public String userNick;
    public Application application;
    public Context context;
    public Boolean isAliyunos = false;
}
