/*
 * Holds the offset and stop-colour attributes of an SVG gradient stop, which arrive as Weex
 * component properties; both are kept as the raw strings passed in, with no parsing or checking in
 * this class.
 */
package com.weldaro.rider.svg.component;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

public class WXSvgStop extends WXSvgAbsComponent {

    private String mOffset;

    private String mStopColor;

    public WXSvgStop(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @WXComponentProp(name = "offset")
    public void setOffset(String offset) {
        mOffset = offset;
    }

    @WXComponentProp(name = "stopColor")
    public void setStopColor(String stopColor) {
        mStopColor = stopColor;
    }
}
