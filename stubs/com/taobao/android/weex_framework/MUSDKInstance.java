// Stand-in for Weex 2's MUSDKInstance (com.taobao.android.weex_framework): instance with its context, id and the
// extra environment handed to modules; runs no JavaScript.
package com.taobao.android.weex_framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MUSDKInstance implements MUSInstance {
    private static final AtomicInteger sIds = new AtomicInteger();
    private final int mInstanceId = sIds.incrementAndGet();
    private final Context mContext;
    private final Map<String, Object> mExtEnv = new HashMap<>();

    public MUSDKInstance(Context context) {
        mContext = context;
    }

    @Override
    public int getInstanceId() {
        return mInstanceId;
    }

    @Override
    public Context getUIContext() {
        return mContext;
    }

    public Map<String, Object> getExtEnv() {
        return mExtEnv;
    }
}
