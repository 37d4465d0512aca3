// Stand-in for Weex v1's WXSDKInstance (com.taobao.weex): one page's instance with its context, id, render listener,
// modules (through WXModuleManager) and global-event callbacks; render() keeps the bundle but runs no JavaScript.
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taobao.weex.bridge.WXModuleManager;
import com.taobao.weex.common.WXPerformance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.performance.WXInstanceApm;
import com.taobao.weex.ui.component.NestedContainer;
import com.taobao.weex.ui.component.WXComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    public static final String ACTION_DEBUG_INSTANCE_REFRESH = "DEBUG_INSTANCE_REFRESH";
    public static final String BUNDLE_URL = "bundleUrl";
    private static final AtomicInteger sIds = new AtomicInteger();

    public Map<String, List<String>> responseHeaders = new HashMap<>();
    private final Map<String, String> mContainerInfo = new HashMap<>();
    private Context mContext;
    private final String mInstanceId;
    private IWXRenderListener mRenderListener;
    private String mBundleUrl;
    private String mTemplate;
    private boolean mDestroyed;
    private WXComponent mRootComp;
    private RenderContainer mRenderContainer;
    private final WXPerformance mWXPerformance = new WXPerformance();
    private final Map<String, List<String>> mGlobalEvents = new HashMap<>();
    private final List<Object[]> mFiredEvents = new ArrayList<>();

    private NestedInstanceInterceptor mNestedInstanceInterceptor;
    private final WXInstanceApm mApm = new WXInstanceApm();

    /** Told when a nested instance (an embed) is made inside this one. */
    public interface NestedInstanceInterceptor {
        void onCreateNestInstance(WXSDKInstance instance, NestedContainer container);
    }

    public void setNestedInstanceInterceptor(NestedInstanceInterceptor interceptor) {
        mNestedInstanceInterceptor = interceptor;
    }

    public WXInstanceApm getApmForInstance() {
        return mApm;
    }

    public WXSDKInstance(Context context) {
        mContext = context;
        mInstanceId = String.valueOf(sIds.incrementAndGet());
        WXSDKManager.getInstance().addInstance(this);
    }

    public WXSDKInstance() {
        this(null);
    }

    public void init(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public Context getUIContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public IWXRenderListener getRenderListener() {
        return mRenderListener;
    }

    public void setRenderContainer(RenderContainer container) {
        mRenderContainer = container;
    }

    public void render(String template) {
        render(mBundleUrl, template, null, null, WXRenderStrategy.APPEND_ASYNC);
    }

    /**
     * Because no JavaScript runs, the registered IWXRenderListener never gets onViewCreated or
     * onRenderSuccess from this stub, unlike Weex.
     */
    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        mTemplate = template;
        if (options != null && options.get(BUNDLE_URL) != null) {
            mBundleUrl = String.valueOf(options.get(BUNDLE_URL));
        } else if (pageName != null) {
            mBundleUrl = pageName;
        }
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, int width, int height, WXRenderStrategy flag) {
        render(pageName, template, options, jsonInitData, flag);
    }

    public Map<String, String> getContainerInfo() {
        return mContainerInfo;
    }

    public void addContainerInfo(String key, String value) {
        mContainerInfo.put(key, value);
    }

    /**
     * Only records the URL; unlike Weex, no bundle is downloaded.
     */
    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        mBundleUrl = url;
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, int width, int height, WXRenderStrategy flag) {
        renderByUrl(pageName, url, options, jsonInitData, flag);
    }

    public WXComponent getRootComponent() {
        return mRootComp;
    }

    public void setRootComponent(WXComponent root) {
        mRootComp = root;
    }

    public View getRootView() {
        return mRootComp == null ? mRenderContainer : mRootComp.getHostView();
    }

    public WXPerformance getWXPerformance() {
        return mWXPerformance;
    }

    /** Global events that JS listens to: what fireGlobalEventCallback posts is kept here, as the JS side would get it. */
    public void addEventListener(String eventName, String callback) {
        List<String> list = mGlobalEvents.get(eventName);
        if (list == null) {
            list = new ArrayList<>();
            mGlobalEvents.put(eventName, list);
        }
        list.add(callback);
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        // Records the event even when no callback was added for it through addEventListener, whose
        // callbacks this stub never reads.
        mFiredEvents.add(new Object[]{eventName, params});
    }

    public void fireEvent(String elementRef, String type) {
        fireEvent(elementRef, type, new HashMap<String, Object>());
    }

    public void fireEvent(String elementRef, String type, Map<String, Object> data) {
        fireEvent(elementRef, type, data, null);
    }

    public void fireEvent(String elementRef, String type, Map<String, Object> data, Map<String, Object> domChanges) {
        // Stored as type, data and ref, an order unlike the name and params kept for global
        // events; domChanges is dropped.
        mFiredEvents.add(new Object[]{type, data, elementRef});
    }

    public List<Object[]> getFiredEvents() {
        return mFiredEvents;
    }

    /**
     * This and the other lifecycle calls below do nothing here, apart from destroy and the
     * activity result; Weex forwards them to the instance's modules and components.
     */
    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        destroy();
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        WXModuleManager.onActivityResult(mInstanceId, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onViewAppear() {
    }

    public void onViewDisappear() {
    }

    public boolean isDestroy() {
        return mDestroyed;
    }

    public synchronized void destroy() {
        if (!mDestroyed) {
            mDestroyed = true;
            WXModuleManager.destroyInstanceModules(mInstanceId);
            WXSDKManager.getInstance().removeInstance(mInstanceId);
        }
    }
}
