// Stand-in for Weex v1's WXRenderManager (com.taobao.weex.ui): components by page id and ref, and graphic actions run on the UI thread; a stand-in.
package com.taobao.weex.ui;

import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.ui.action.BasicGraphicAction;
import com.taobao.weex.ui.component.WXComponent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXRenderManager {
    private final Map<String, Map<String, WXComponent>> mComponents = new ConcurrentHashMap<>();
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    public void registerComponent(String instanceId, String ref, WXComponent component) {
        Map<String, WXComponent> page = mComponents.get(instanceId);
        if (page == null) {
            page = new ConcurrentHashMap<>();
            mComponents.put(instanceId, page);
        }
        page.put(ref, component);
    }

    public WXComponent getWXComponent(String instanceId, String ref) {
        if (instanceId == null || ref == null) {
            return null;
        }
        Map<String, WXComponent> page = mComponents.get(instanceId);
        return page == null ? null : page.get(ref);
    }

    public List<WXSDKInstance> getAllInstances() {
        return WXSDKManager.getInstance().getAllInstances();
    }

    /**
     * The instance id is ignored and the action is posted straight to the main looper, unlike
     * Weex, which routes each action by its instance.
     */
    public void postGraphicAction(String instanceId, BasicGraphicAction action) {
        mUiHandler.post(action);
    }

    public void removeRenderStatement(String instanceId) {
        mComponents.remove(instanceId);
    }
}
