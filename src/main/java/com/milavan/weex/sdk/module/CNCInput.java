/*
 * Forwards selection and navigation commands from JavaScript to a WXWeb component. Each public
 * method maps to an Action value, and action looks up the component by instance id and ref, then
 * passes that value's name to setAction.
 */
package com.milavan.weex.sdk.module;

import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXWeb;

public class CNCInput extends WXModule {

    private enum Action {
        selectAll, setSelection, goForward, goBack,
    }

    @JSMethod(uiThread = true)
    public void goBack(String ref) {
        action(Action.goBack, ref);
    }

    @JSMethod
    public void selectAll(String ref) {
        action(Action.selectAll, ref);
    }

    @JSMethod
    public void setSelection(String ref, int location, int length) {
        action(Action.setSelection, ref);
    }

    private void action(Action action, String ref) {
        WXComponent wxComponent = WXSDKManager.getInstance().getWXRenderManager().getWXComponent(mWXSDKInstance.getInstanceId(), ref);
        // A ref that is not found, or that belongs to another component type, is ignored.
        if (wxComponent instanceof WXWeb) {
            ((WXWeb) wxComponent).setAction(action.name());
        }
    }

}
