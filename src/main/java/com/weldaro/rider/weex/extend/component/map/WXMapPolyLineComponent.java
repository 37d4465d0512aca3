package com.weldaro.rider.weex.extend.component.map;

import android.graphics.Color;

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
public class WXMapPolyLineComponent extends WXMapViewComponent.Overlay {

    private List<LatLng> mPath = new ArrayList<>();
    private String mStrokeColor;
    private float mStrokeOpacity = 1f;
    private float mStrokeWidth = 2f;
    private Polyline mPolyline;

    public WXMapPolyLineComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @WXComponentProp(name = "path")
    public void setPath(String path) {
        mPath = WXMapViewComponent.toLatLngList(path);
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
        if (mPath.size() > 1) {
            mPolyline = map.addPolyline(new PolylineOptions().addAll(mPath).width(mStrokeWidth)
                    .color(WXMapViewComponent.toColor(mStrokeColor, mStrokeOpacity, Color.BLUE)));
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
