// Stand-in for Weex v1's BasicGraphicAction (com.taobao.weex.ui.action): a UI action for one page's component ref; a stand-in.
package com.taobao.weex.ui.action;

import com.taobao.weex.WXSDKInstance;

public abstract class BasicGraphicAction implements Runnable {
    private final WXSDKInstance mInstance;
    private final String mRef;

    public BasicGraphicAction(WXSDKInstance instance, String ref) {
        mInstance = instance;
        mRef = ref;
    }

    public abstract void executeAction();

    public final WXSDKInstance getWXSDKIntance() {
        return mInstance;
    }

    public final String getPageId() {
        return mInstance == null ? null : mInstance.getInstanceId();
    }

    public final String getRef() {
        return mRef;
    }

    @Override
    public void run() {
        executeAction();
    }
}
