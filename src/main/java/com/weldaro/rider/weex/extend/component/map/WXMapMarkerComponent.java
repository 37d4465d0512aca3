/*
 * Draws one AMap marker for a map child element: the position and title props are stored, and once
 * the overlay is attached each change removes the old marker and adds a new one. The parent map
 * reads getPosition when it frames the camera on its markers.
 */
package com.weldaro.rider.weex.extend.component.map;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * The "el-amap-marker" element: a marker at position [lng, lat] with an optional title.
 */
public class WXMapMarkerComponent extends WXMapViewComponent.Overlay {

    private LatLng mPosition;
    private String mTitle;
    private Marker mMarker;

    public WXMapMarkerComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @WXComponentProp(name = "position")
    public void setPosition(String position) {
        // A value that is not a [lng, lat] pair gives null, which keeps the marker off the map
        // until a valid position arrives.
        mPosition = WXMapViewComponent.toLatLng(position);
        redraw();
    }

    @WXComponentProp(name = "title")
    public void setTitle(String title) {
        mTitle = title;
        redraw();
    }

    LatLng getPosition() {
        return mPosition;
    }

    @Override
    protected void addToMap(AMap map) {
        if (mPosition != null) {
            mMarker = map.addMarker(new MarkerOptions().position(mPosition).title(mTitle));
        }
    }

    @Override
    protected void removeFromMap() {
        if (mMarker != null) {
            mMarker.remove();
            // Clearing the reference makes a second call do nothing, such as destroy after a
            // redraw that drew nothing.
            mMarker = null;
        }
    }
}
