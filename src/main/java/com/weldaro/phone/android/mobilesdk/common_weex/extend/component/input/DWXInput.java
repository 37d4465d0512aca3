/*
 * A Weex input component with nothing of its own: every behaviour comes from WXInput.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.extend.component.input;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXInput;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * Weex输入框组件(DInput).
 */
public class DWXInput extends WXInput {

    /**
     * Passes all arguments unchanged to WXInput.
     */
    public DWXInput(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }
}
