/*
 * Draws a polyline on the parent's map from the path prop, stroked with the width and colour kept
 * by the shape base class. Every path or stroke change redraws it through the overlay's
 * remove-then-add cycle.
 */
package com.weldaro.rider.weex.extend.component.map;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * The "el-amap-polyline" element: a line through path [[lng, lat], ...].
 */
public class WXMapPolyLineComponent extends WXMapShapeComponent {

    private List<LatLng> mPath = new ArrayList<>();
    private Polyline mPolyline;

    public WXMapPolyLineComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @WXComponentProp(name = "path")
    public void setPath(String path) {
        // Unreadable text gives an empty list rather than null, so the size check in addToMap
        // needs no null test.
        mPath = WXMapViewComponent.toLatLngList(path);
        redraw();
    }

    @Override
    protected void addToMap(AMap map) {
        // A line needs two points; with fewer, nothing is added and mPolyline stays null.
        if (mPath.size() > 1) {
            mPolyline = map.addPolyline(new PolylineOptions().addAll(mPath).width(mStrokeWidth)
                    .color(strokeColor()));
        }
    }

    @Override
    protected void removeFromMap() {
        if (mPolyline != null) {
            mPolyline.remove();
            mPolyline = null;
        }
    }
}
