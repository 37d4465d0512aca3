// Stand-in for Weex 2's MUSDKManager (com.taobao.android.weex_framework): holds the module bridge adapter; a stand-in.
package com.taobao.android.weex_framework;

public class MUSDKManager {
    private static final MUSDKManager sInstance = new MUSDKManager();
    private Object mBridgeAdapter;

    public static MUSDKManager getInstance() {
        return sInstance;
    }

    public void setBridgeAdapter(Object adapter) {
        mBridgeAdapter = adapter;
    }

    public Object getBridgeAdapter() {
        return mBridgeAdapter;
    }
}
