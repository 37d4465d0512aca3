/*
 * Shows text by adding an AMap marker that carries the content as its title and opening its info
 * window. Every setter stores its value and calls the inherited redraw. addToMap creates the
 * marker only while open is true and a position is known, and removeFromMap takes it off the map.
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
 * The "el-amap-info-window" element: a text window at position [lng, lat], shown while "open".
 */
public class WXMapInfoWindowComponent extends WXMapViewComponent.Overlay {

    private LatLng mPosition;
    private String mContent;
    private boolean mOpen;
    private Marker mMarker;

    public WXMapInfoWindowComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @WXComponentProp(name = "position")
    public void setPosition(String position) {
        mPosition = WXMapViewComponent.toLatLng(position);
        redraw();
    }

    @WXComponentProp(name = "content")
    public void setContent(String content) {
        mContent = content;
        redraw();
    }

    @WXComponentProp(name = "open")
    public void setOpen(boolean open) {
        mOpen = open;
        redraw();
    }

    @Override
    protected void addToMap(AMap map) {
        if (mPosition != null && mOpen) {
            // The content becomes the marker title, which AMap shows in its default info window.
            mMarker = map.addMarker(new MarkerOptions().position(mPosition).title(mContent).infoWindowEnable(true));
            // Opened right away so the text shows without a tap on the marker.
            mMarker.showInfoWindow();
        }
    }

    @Override
    protected void removeFromMap() {
        if (mMarker != null) {
            mMarker.remove();
            // Dropping the reference makes a later removal do nothing until addToMap runs again.
            mMarker = null;
        }
    }
}
