/*
 * Holds the stroke props shared by line-like overlays, and in the nested Area class the fill props
 * of closed shapes. Each setter stores its value and redraws, and subclasses read strokeColor()
 * and fillColor() when they build their map objects. Colours are combined with their opacities
 * only at draw time, so setting a colour and its opacity in either order gives the same result.
 */
package com.weldaro.rider.weex.extend.component.map;

import android.graphics.Color;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * An overlay drawn with a stroke: strokeColor (blue by default), strokeOpacity and strokeWidth.
 */
public abstract class WXMapShapeComponent extends WXMapViewComponent.Overlay {

    private String mStrokeColor;
    private float mStrokeOpacity = 1f;
    /**
     * Protected so subclasses can pass it straight to their AMap options.
     */
    protected float mStrokeWidth = 2f;

    public WXMapShapeComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @WXComponentProp(name = "strokeColor")
    public void setStrokeColor(String color) {
        mStrokeColor = color;
        redraw();
    }

    @WXComponentProp(name = "strokeOpacity")
    public void setStrokeOpacity(float opacity) {
        mStrokeOpacity = opacity;
        redraw();
    }

    @WXComponentProp(name = "strokeWidth")
    public void setStrokeWidth(float width) {
        mStrokeWidth = width;
        redraw();
    }

    protected int strokeColor() {
        // Opacity takes effect only with a readable colour: with no strokeColor the result is
        // plain opaque blue, whatever strokeOpacity says.
        return WXMapViewComponent.toColor(mStrokeColor, mStrokeOpacity, Color.BLUE);
    }

    /**
     * An area: a stroked outline filled with fillColor (clear by default) at fillOpacity.
     */
    public abstract static class Area extends WXMapShapeComponent {

        private String mFillColor;
        private float mFillOpacity = 0.5f;

        public Area(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
            super(instance, parent, isLazy, basicComponentData);
        }

        @WXComponentProp(name = "fillColor")
        public void setFillColor(String color) {
            mFillColor = color;
            redraw();
        }

        @WXComponentProp(name = "fillOpacity")
        public void setFillOpacity(float opacity) {
            mFillOpacity = opacity;
            redraw();
        }

        protected int fillColor() {
            // With no fillColor the result is fully transparent; "#ff0000" at the default 0.5
            // opacity gets alpha round(127.5) = 128.
            return WXMapViewComponent.toColor(mFillColor, mFillOpacity, Color.TRANSPARENT);
        }
    }
}
