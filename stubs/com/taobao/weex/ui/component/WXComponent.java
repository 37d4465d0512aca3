// Stand-in for Weex v1's WXComponent (com.taobao.weex.ui.component): a native view bound to a page's instance, with its
// ref, attrs, styles and events; attributes reach @WXComponentProp setters or setProperty; runs no JavaScript.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.dom.ImmutableDomObject;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.action.BasicComponentData;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

public abstract class WXComponent<T extends View> {
    public static final int TYPE_COMMON = 0;
    public static final int TYPE_VIRTUAL = 1;

    private WXSDKInstance mInstance;
    private Context mContext;
    private WXVContainer mParent;
    private BasicComponentData mBasicComponentData;
    private WXDomObject mDomObj;
    private String mInstanceId;
    private boolean mLazy;
    protected T mHost;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this(instance, parent, false, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        this(instance, parent, TYPE_COMMON, basicComponentData);
        mLazy = isLazy;
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        this(instance, parent, isLazy, basicComponentData);
        mInstanceId = instanceId;
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        mInstance = instance;
        mContext = instance == null ? null : instance.getContext();
        mParent = parent;
        mBasicComponentData = basicComponentData;
        mInstanceId = instance == null ? null : instance.getInstanceId();
        if (basicComponentData != null && instance != null) {
            WXSDKManager.getInstance().getWXRenderManager().registerComponent(mInstanceId, basicComponentData.mRef, this);
        }
    }

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        this(instance, dom, parent, false);
    }

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        this(instance, parent, isLazy, dom == null ? null : new BasicComponentData(dom.getRef(), dom.getType(), null));
        mDomObj = dom;
        if (dom != null && mBasicComponentData != null) {
            mBasicComponentData.addAttr(dom.getAttrs());
            mBasicComponentData.addStyle(dom.getStyles());
            mBasicComponentData.addEvent(dom.getEvents());
        }
    }

    protected T initComponentHostView(Context context) {
        return null;
    }

    protected void onHostViewInitialized(T host) {
    }

    /** Runs once the host view is made. */
    protected void onCreate() {
    }

    /** Makes the host view (as the render step would) and applies the attributes held so far. */
    public void createView() {
        if (mHost == null) {
            mHost = initComponentHostView(mContext);
            if (mHost != null) {
                onHostViewInitialized(mHost);
            }
            if (mBasicComponentData != null) {
                updateProperties(mBasicComponentData.getAttrs());
            }
            onCreate();
        }
    }

    /**
     * Empty in this stub, so disabled never reaches the host view; Weex stores the flag and calls
     * setEnabled(!disabled) on the host.
     */
    public void setDisabled(boolean disabled) {
    }

    public T getHostView() {
        return mHost;
    }

    public View getRealView() {
        return mHost;
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public String getRef() {
        return mBasicComponentData == null ? null : mBasicComponentData.mRef;
    }

    public String getComponentType() {
        return mBasicComponentData == null ? null : mBasicComponentData.mComponentType;
    }

    public BasicComponentData getBasicComponentData() {
        return mBasicComponentData;
    }

    public ImmutableDomObject getDomObject() {
        if (mDomObj == null) {
            mDomObj = new WXDomObject(getRef(), getComponentType());
            if (mBasicComponentData != null) {
                mDomObj.getAttrs().putAll(mBasicComponentData.getAttrs());
                mDomObj.getStyles().putAll(mBasicComponentData.getStyles());
                mDomObj.getEvents().addAll(mBasicComponentData.getEvents());
            }
        }
        return mDomObj;
    }

    public Map<String, Object> getAttrs() {
        return mBasicComponentData.getAttrs();
    }

    public Map<String, Object> getStyles() {
        return mBasicComponentData.getStyles();
    }

    public Set<String> getEvents() {
        return mBasicComponentData.getEvents();
    }

    public WXVContainer getParent() {
        return mParent;
    }

    public boolean isLazy() {
        return mLazy;
    }

    public void updateProperties(Map<String, Object> props) {
        if (props == null) {
            return;
        }
        for (Map.Entry<String, Object> e : props.entrySet()) {
            if (mBasicComponentData != null) {
                mBasicComponentData.getAttrs().put(e.getKey(), e.getValue());
            }
            if (!setProperty(e.getKey(), e.getValue())) {
                callPropSetter(e.getKey(), e.getValue());
            }
        }
    }

    private void callPropSetter(String key, Object value) {
        for (Method m : getClass().getMethods()) {
            WXComponentProp prop = m.getAnnotation(WXComponentProp.class);
            if (prop != null && prop.name().equals(key) && m.getParameterTypes().length == 1) {
                Class<?> type = m.getParameterTypes()[0];
                Object arg = value;
                String s = value == null ? null : String.valueOf(value);
                try {
                    if (type == String.class) {
                        arg = s;
                    } else if (type == boolean.class || type == Boolean.class) {
                        arg = Boolean.parseBoolean(s);
                    } else if (type == int.class || type == Integer.class) {
                        arg = (int) Float.parseFloat(s);
                    } else if (type == float.class || type == Float.class) {
                        arg = Float.parseFloat(s);
                    } else if (type == double.class || type == Double.class) {
                        arg = Double.parseDouble(s);
                    }
                    m.invoke(this, arg);
                } catch (Exception ignored) {
                }
                return;
            }
        }
    }

    protected boolean setProperty(String key, Object param) {
        return false;
    }

    public void addEvent(String type) {
        getEvents().add(type);
    }

    public void fireEvent(String type) {
        fireEvent(type, null);
    }

    public void fireEvent(String type, Map<String, Object> params) {
        WXSDKManager.getInstance().fireEvent(mInstanceId, getRef(), type, params);
    }

    /**
     * Empty in this stub, so no layout params ever reach the host view; Weex builds them from the
     * computed size and margins.
     */
    protected void setHostLayoutParams(T host, int width, int height, int left, int right, int top, int bottom) {
    }

    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityPause() {
    }

    public void onActivityResume() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    public boolean onActivityBack() {
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * This stub only drops the host reference; Weex's destroy also tears down the view and its
     * listeners and marks the component destroyed.
     */
    public void destroy() {
        mHost = null;
    }
}
