/*
 * Text component whose host view is WXRichTextView instead of the default text view, so clickable
 * spans react to touches and image spans get a view to draw into. The nested Creator lets a
 * component factory build it from the instance, DOM node and parent.
 */
package com.milavan.one.hybrid.common.component.richtext;

import android.content.Context;
import android.support.annotation.NonNull;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.ComponentCreator;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXText;
import com.taobao.weex.ui.component.WXVContainer;

import java.lang.reflect.InvocationTargetException;

public class WXRichText extends WXText {

    public WXRichText(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }


    @Override
    protected WXRichTextView initComponentHostView(@NonNull Context context) {
        return new WXRichTextView(context);
    }

    public static class Creator implements ComponentCreator {

        @Override
        public WXComponent createInstance(WXSDKInstance instance, WXDomObject node, WXVContainer parent) throws IllegalAccessException, InvocationTargetException, InstantiationException {
            // Constructs directly, so none of the declared reflection exceptions is thrown here.
            return new WXRichText(instance, node, parent);
        }
    }
}
