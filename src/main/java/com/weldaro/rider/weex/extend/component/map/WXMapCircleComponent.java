package com.weldaro.rider.weex.extend.component.map;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * The "el-amap-ellipse" element: a circle of radius (metres) around center [lng, lat].
 */
public class WXMapCircleComponent extends WXMapViewComponent.Overlay {

    private LatLng mCenter;
    private double mRadius;
    private String mFillColor;
    private float mFillOpacity = 0.5f;
    private String mStrokeColor;
    private float mStrokeOpacity = 1f;
    private float mStrokeWidth = 2f;
    private Circle mCircle;

    public WXMapCircleComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @WXComponentProp(name = "center")
    public void setCenter(String center) {
        mCenter = WXMapViewComponent.toLatLng(center);
        redraw();
    }

    @WXComponentProp(name = "radius")
    public void setRadius(double radius) {
        mRadius = radius;
        redraw();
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

    @Override
    protected void addToMap(AMap map) {
        if (mCenter != null && mRadius > 0) {
            mCircle = map.addCircle(new CircleOptions().center(mCenter).radius(mRadius).strokeWidth(mStrokeWidth)
                    .strokeColor(WXMapViewComponent.toColor(mStrokeColor, mStrokeOpacity, Color.BLUE))
                    .fillColor(WXMapViewComponent.toColor(mFillColor, mFillOpacity, Color.TRANSPARENT)));
        }
    }

    @Override
    protected void removeFromMap() {
        if (mCircle != null) {
            mCircle.remove();
            mCircle = null;
        }
    }
}
