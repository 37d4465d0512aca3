// Stand-in for the map SDK's CameraUpdate (com.amap.api.maps): a camera change that the stand-in AMap applies to its camera position.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    static final int NEW_POSITION = 0, NEW_TARGET = 1, ZOOM_TO = 2, ZOOM_BY = 3, BOUNDS = 4;
    final int kind;
    CameraPosition position;
    LatLng target;
    float zoom = Float.NaN;
    LatLngBounds bounds;
    int padding;

    CameraUpdate(int kind) {
        this.kind = kind;
    }

    /** The position reached from the given one; the map's size in pixels frames bounds. */
    CameraPosition apply(CameraPosition from, int width, int height) {
        LatLng t = from.target;
        float z = from.zoom;
        switch (kind) {
            case NEW_POSITION:
                return position;
            case NEW_TARGET:
                t = target;
                if (!Float.isNaN(zoom)) z = zoom;
                break;
            case ZOOM_TO:
                z = zoom;
                break;
            case ZOOM_BY:
                z = from.zoom + zoom;
                break;
            case BOUNDS:
                t = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                        (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
                z = Projection.zoomToFit(bounds, width - 2 * padding, height - 2 * padding);
                break;
            default:
                break;
        }
        z = Math.max(AMap.MIN_ZOOM, Math.min(AMap.MAX_ZOOM, z));
        return new CameraPosition(t, z, from.tilt, from.bearing);
    }
}
