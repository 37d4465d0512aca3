// Stand-in for Weex's WXModule (com.taobao.weex.common): base of native modules, holding the instance that made them; a stand-in.
package com.taobao.weex.common;

import android.content.Intent;
import android.view.Menu;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public abstract class WXModule {
    public static final String ACTION_ACTIVITY_RESULT = "actionActivityResult";
    public static final String ACTION_REQUEST_PERMISSIONS_RESULT = "actionRequestPermissionsResult";
    public static final String REQUEST_CODE = "requestCode";
    public static final String RESULT_CODE = "resultCode";
    public static final String PERMISSIONS = "permissions";
    public static final String GRANT_RESULTS = "grantResults";

    public WXSDKInstance mWXSDKInstance;
    private String mModuleName;

    public String getModuleName() {
        return mModuleName;
    }

    public void setModuleName(String moduleName) {
        mModuleName = moduleName;
    }

    /** The component of this module's instance with the given ref, searched from the root. */
    protected final WXComponent findComponent(String ref) {
        if (mWXSDKInstance == null || ref == null) {
            return null;
        }
        return findComponent(mWXSDKInstance.getRootComponent(), ref);
    }

    private static WXComponent findComponent(WXComponent component, String ref) {
        if (component == null || ref.equals(component.getRef())) {
            return component;
        }
        if (component instanceof WXVContainer) {
            WXVContainer container = (WXVContainer) component;
            for (int i = 0; i < container.childCount(); i++) {
                WXComponent found = findComponent(container.getChild(i), ref);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
