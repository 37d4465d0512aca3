// Stand-in for Weex v1's RenderContainer (com.taobao.weex): the FrameLayout a page renders into; a stand-in.
package com.taobao.weex;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RenderContainer extends FrameLayout {
    private WXSDKInstance mSDKInstance;

    public RenderContainer(Context context) {
        super(context);
    }

    public RenderContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RenderContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSDKInstance(WXSDKInstance instance) {
        mSDKInstance = instance;
        if (instance != null) {
            instance.setRenderContainer(this);
        }
    }
}
