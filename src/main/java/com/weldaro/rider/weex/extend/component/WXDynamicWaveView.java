/*
 * Weex component that only inflates the dwd_weex_wave_view layout as its host view and exposes no
 * properties or methods of its own.
 */
package com.weldaro.rider.weex.extend.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.weldaro.rider.R;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public class WXDynamicWaveView extends WXComponent {

    public WXDynamicWaveView(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected View initComponentHostView(Context context) {

        // With a null root, the inflated view is returned without being attached to any parent.
        return LayoutInflater.from(context).inflate(R.layout.dwd_weex_wave_view, null);
    }
}
