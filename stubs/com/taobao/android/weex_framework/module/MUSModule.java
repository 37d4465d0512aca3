// Stand-in for Weex 2's MUSModule (com.taobao.android.weex_framework.module): base of native modules with their instance; a stand-in.
package com.taobao.android.weex_framework.module;

import android.content.Intent;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;

public abstract class MUSModule {
    private final String mModuleName;
    private final MUSDKInstance mInstance;

    public MUSModule(String moduleName, MUSDKInstance instance) {
        mModuleName = moduleName;
        mInstance = instance;
    }

    public String getModuleName() {
        return mModuleName;
    }

    public MUSInstance getInstance() {
        return mInstance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onDestroy() {
    }
}
