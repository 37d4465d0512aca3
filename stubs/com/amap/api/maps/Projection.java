// Stand-in for the map SDK's Projection (com.amap.api.maps): Web-Mercator conversion between points and screen pixels for the stand-in AMap's camera and size.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

/**
 * Ignores the camera's tilt and bearing, unlike the SDK, whose projection follows a rotated or
 * tilted map; points convert as plain Web-Mercator pixel offsets from the camera target placed at
 * the centre point.
 */
public class Projection {
    static final double TILE = 256.0;
    private final CameraPosition camera;
    private final int width, height;
    private final double centerX, centerY;

    Projection(CameraPosition camera, int width, int height, double centerX, double centerY) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    static double worldX(double lng, double zoom) {
        return (lng + 180.0) / 360.0 * TILE * Math.pow(2, zoom);
    }

    static double worldY(double lat, double zoom) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * TILE * Math.pow(2, zoom);
    }

    static double lngOf(double x, double zoom) {
        return x / (TILE * Math.pow(2, zoom)) * 360.0 - 180.0;
    }

    static double latOf(double y, double zoom) {
        double n = Math.PI - 2 * Math.PI * y / (TILE * Math.pow(2, zoom));
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    /** Largest zoom at which the bounds fit into width x height pixels (one tile when the size is unknown). */
    static float zoomToFit(LatLngBounds b, int width, int height) {
        double w = width > 0 ? width : TILE, h = height > 0 ? height : TILE;
        double dx = worldX(b.northeast.longitude, 0) - worldX(b.southwest.longitude, 0);
        double dy = worldY(b.southwest.latitude, 0) - worldY(b.northeast.latitude, 0);
        double zx = dx <= 0 ? AMap.MAX_ZOOM : Math.log(w / dx) / Math.log(2);
        double zy = dy <= 0 ? AMap.MAX_ZOOM : Math.log(h / dy) / Math.log(2);
        return (float) Math.min(zx, zy);
    }

    private LatLng target() {
        return camera.target != null ? camera.target : new LatLng(0, 0);
    }

    public Point toScreenLocation(LatLng p) {
        LatLng t = target();
        double x = worldX(p.longitude, camera.zoom) - worldX(t.longitude, camera.zoom) + centerX;
        double y = worldY(p.latitude, camera.zoom) - worldY(t.latitude, camera.zoom) + centerY;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point p) {
        LatLng t = target();
        double x = worldX(t.longitude, camera.zoom) + p.x - centerX;
        double y = worldY(t.latitude, camera.zoom) + p.y - centerY;
        return new LatLng(latOf(y, camera.zoom), lngOf(x, camera.zoom));
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }

    /** Bounds shown around a centre at a given zoom, for the map's size. */
    public LatLngBounds getMapBounds(LatLng center, float zoom) {
        double cx = worldX(center.longitude, zoom), cy = worldY(center.latitude, zoom);
        LatLng sw = new LatLng(latOf(cy + height / 2.0, zoom), lngOf(cx - width / 2.0, zoom));
        LatLng ne = new LatLng(latOf(cy - height / 2.0, zoom), lngOf(cx + width / 2.0, zoom));
        return new LatLngBounds(sw, ne);
    }
}
