/*
 * Draws a filled polygon on the parent's map from the path prop, taking its stroke settings from
 * the shape class and its fill from the Area subclass. Each change redraws it, and contains tests
 * points against the polygon that is currently drawn.
 */
package com.weldaro.rider.weex.extend.component.map;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * The "el-amap-polygon" element: an area bounded by path [[lng, lat], ...].
 */
public class WXMapPolygonComponent extends WXMapShapeComponent.Area {

    private List<LatLng> mPath = new ArrayList<>();
    private Polygon mPolygon;

    public WXMapPolygonComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @WXComponentProp(name = "path")
    public void setPath(String path) {
        mPath = WXMapViewComponent.toLatLngList(path);
        redraw();
    }

    /** Whether the point lies inside the polygon drawn on the map. */
    public boolean contains(LatLng point) {
        // Returns false when no polygon is drawn, for instance while fewer than three points are
        // set or before the overlay is attached, and also for a null point.
        return mPolygon != null && point != null && mPolygon.contains(point);
    }

    @Override
    protected void addToMap(AMap map) {
        // Three points are the fewest that enclose an area; with fewer, no polygon is added.
        if (mPath.size() > 2) {
            mPolygon = map.addPolygon(new PolygonOptions().addAll(mPath).strokeWidth(mStrokeWidth)
                    .strokeColor(strokeColor()).fillColor(fillColor()));
        }
    }

    @Override
    protected void removeFromMap() {
        if (mPolygon != null) {
            mPolygon.remove();
            mPolygon = null;
        }
    }
}
