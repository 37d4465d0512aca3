// Stand-in for the map SDK's CameraUpdateFactory (com.amap.api.maps): makes the camera changes the stand-in AMap applies.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        CameraUpdate u = new CameraUpdate(CameraUpdate.NEW_POSITION);
        u.position = position;
        return u;
    }

    public static CameraUpdate newLatLng(LatLng target) {
        CameraUpdate u = new CameraUpdate(CameraUpdate.NEW_TARGET);
        u.target = target;
        return u;
    }

    public static CameraUpdate changeLatLng(LatLng target) {
        return newLatLng(target);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        CameraUpdate u = new CameraUpdate(CameraUpdate.NEW_TARGET);
        u.target = target;
        u.zoom = zoom;
        return u;
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        CameraUpdate u = new CameraUpdate(CameraUpdate.BOUNDS);
        u.bounds = bounds;
        u.padding = padding;
        return u;
    }

    public static CameraUpdate zoomTo(float zoom) {
        CameraUpdate u = new CameraUpdate(CameraUpdate.ZOOM_TO);
        u.zoom = zoom;
        return u;
    }

    public static CameraUpdate zoomIn() {
        CameraUpdate u = new CameraUpdate(CameraUpdate.ZOOM_BY);
        u.zoom = 1f;
        return u;
    }

    public static CameraUpdate zoomOut() {
        CameraUpdate u = new CameraUpdate(CameraUpdate.ZOOM_BY);
        u.zoom = -1f;
        return u;
    }
}
