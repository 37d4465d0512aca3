/*
 * Each property setter stores its value and calls the inherited redraw, and addToMap and
 * removeFromMap override the base hooks that place and drop the AMap circle. Stroke width and
 * colours come from inherited shape members.
 */
package com.weldaro.rider.weex.extend.component.map;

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
public class WXMapCircleComponent extends WXMapShapeComponent.Area {

    private LatLng mCenter;
    private double mRadius;
    private Circle mCircle;

    public WXMapCircleComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @WXComponentProp(name = "center")
    public void setCenter(String center) {
        // A null result from toLatLng keeps the circle off the map at the next draw.
        mCenter = WXMapViewComponent.toLatLng(center);
        redraw();
    }

    @WXComponentProp(name = "radius")
    public void setRadius(double radius) {
        mRadius = radius;
        redraw();
    }

    @Override
    protected void addToMap(AMap map) {
        // Nothing is drawn until both a center and a positive radius are set, so the properties
        // can arrive in any order.
        if (mCenter != null && mRadius > 0) {
            mCircle = map.addCircle(new CircleOptions().center(mCenter).radius(mRadius).strokeWidth(mStrokeWidth)
                    .strokeColor(strokeColor()).fillColor(fillColor()));
        }
    }

    @Override
    protected void removeFromMap() {
        if (mCircle != null) {
            mCircle.remove();
            // Cleared so a second removal does nothing.
            mCircle = null;
        }
    }
}
