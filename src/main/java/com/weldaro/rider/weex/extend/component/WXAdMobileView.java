/*
 * Inflates a fixed layout as the host view of a Weex component and keeps a reference to its
 * FrameLayout with id flContainer; nothing else in this component reads or fills that container.
 */
package com.weldaro.rider.weex.extend.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.weldaro.rider.R;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public class WXAdMobileView extends WXComponent {

    private FrameLayout flContainer;

    public WXAdMobileView(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected View initComponentHostView(Context context) {
        // Passing a null root returns the view unattached and drops the layout_ attributes of the
        // layout's root element.
        View contentView = LayoutInflater.from(context).inflate(R.layout.activity_test_ad, null);
        flContainer = (FrameLayout) contentView.findViewById(R.id.flContainer);
        return contentView;
    }

    private static final String TAG = "ADMobGen_Log";

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
    }

}
