// Stand-in for Weex v1's WXText (com.taobao.weex.ui.component): the text component over WXTextView; a stand-in.
package com.taobao.weex.ui.component;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.view.WXTextView;

public class WXText extends WXComponent<WXTextView> {
    public WXText(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public WXText(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected WXTextView initComponentHostView(Context context) {
        return new WXTextView(context);
    }
}
