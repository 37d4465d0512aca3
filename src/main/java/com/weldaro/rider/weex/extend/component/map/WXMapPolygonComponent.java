package com.weldaro.rider.weex.extend.component.map;

import android.graphics.Color;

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
public class WXMapPolygonComponent extends WXMapViewComponent.Overlay {

    private List<LatLng> mPath = new ArrayList<>();
    private String mFillColor;
    private float mFillOpacity = 0.5f;
    private String mStrokeColor;
    private float mStrokeOpacity = 1f;
    private float mStrokeWidth = 2f;
    private Polygon mPolygon;

    public WXMapPolygonComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @WXComponentProp(name = "path")
    public void setPath(String path) {
        mPath = WXMapViewComponent.toLatLngList(path);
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

    /** Whether the point lies inside the polygon drawn on the map. */
    public boolean contains(LatLng point) {
        return mPolygon != null && point != null && mPolygon.contains(point);
    }

    @Override
    protected void addToMap(AMap map) {
        if (mPath.size() > 2) {
            mPolygon = map.addPolygon(new PolygonOptions().addAll(mPath).strokeWidth(mStrokeWidth)
                    .strokeColor(WXMapViewComponent.toColor(mStrokeColor, mStrokeOpacity, Color.BLUE))
                    .fillColor(WXMapViewComponent.toColor(mFillColor, mFillOpacity, Color.TRANSPARENT)));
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
