// Stand-in for Weex v1's WXSDKManager (com.taobao.weex): live instances by id, the render manager and the UI thread; a stand-in.
package com.taobao.weex;

import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.adapter.IWXUserTrackAdapter;
import com.taobao.weex.ui.WXRenderManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKManager {
    private static final WXSDKManager sInstance = new WXSDKManager();
    private final Map<String, WXSDKInstance> mInstances = new ConcurrentHashMap<>();
    private final WXRenderManager mRenderManager = new WXRenderManager();
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private InitConfig mInitConfig;
    private IWXJSExceptionAdapter mJSExceptionAdapter;
    private IWXUserTrackAdapter mUserTrackAdapter;

    public static WXSDKManager getInstance() {
        return sInstance;
    }

    /**
     * Only the user-track adapter is taken out of the config here; the image, http and debug
     * adapters are never called.
     */
    void setInitConfig(InitConfig config) {
        mInitConfig = config;
        if (config != null && config.getUtAdapter() != null) {
            mUserTrackAdapter = config.getUtAdapter();
        }
    }

    /**
     * Only stored; since no JavaScript runs, this stub never calls the adapter.
     */
    public void setIWXJSExceptionAdapter(IWXJSExceptionAdapter adapter) {
        mJSExceptionAdapter = adapter;
    }

    public void setIWXUserTrackAdapter(IWXUserTrackAdapter adapter) {
        mUserTrackAdapter = adapter;
    }

    public InitConfig getInitConfig() {
        return mInitConfig;
    }

    void addInstance(WXSDKInstance instance) {
        mInstances.put(instance.getInstanceId(), instance);
    }

    void removeInstance(String id) {
        mInstances.remove(id);
    }

    public WXSDKInstance getSDKInstance(String instanceId) {
        return instanceId == null ? null : mInstances.get(instanceId);
    }

    public List<WXSDKInstance> getAllInstances() {
        return new ArrayList<>(mInstances.values());
    }

    public WXRenderManager getWXRenderManager() {
        return mRenderManager;
    }

    public void postOnUiThread(Runnable runnable, long delayMillis) {
        mUiHandler.postDelayed(runnable, delayMillis);
    }

    public void fireEvent(String instanceId, String ref, String type, Map<String, Object> params) {
        fireEvent(instanceId, ref, type, params, null);
    }

    public void fireEvent(String instanceId, String ref, String type, Map<String, Object> params, Map<String, Object> domChanges) {
        WXSDKInstance instance = getSDKInstance(instanceId);
        if (instance != null) {
            instance.fireEvent(ref, type, params, domChanges);
        }
    }
}
