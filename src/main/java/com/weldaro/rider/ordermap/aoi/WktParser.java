/*
 * Turns WKT geometry text into map coordinates with the JTS WKTReader. A POINT becomes one LatLng.
 * A POLYGON or MULTIPOLYGON becomes a list of PolygonBean, each with an outer ring and its holes.
 * WKT puts x (longitude) before y (latitude), so every conversion swaps the order. Parse errors
 * are printed and give null for a point, or an empty or partial list for polygons.
 */
package com.weldaro.rider.ordermap.aoi;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.weldaro.rider.ordermap.bean.LocalLatLng;
import com.weldaro.rider.ordermap.bean.PolygonBean;

import java.util.ArrayList;
import java.util.List;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.MultiPolygon;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.io.WKTReader;

public class WktParser {
    /**
     * A single reader is created with the parser and reused for every call.
     */
    WKTReader reader = null;

    public WktParser() {
        // 初始化 WKTReader
        reader = new WKTReader();
    }

    public LatLng parseWKTPoint(String wkt) {
        try {
            // 使用 WKTReader 读取 WKT 字符串
            Geometry geometry = reader.read(wkt);
            if (geometry instanceof Point) {
                Point point = (Point) geometry;
                // Example: POINT (120.1 30.2) gives LatLng(30.2, 120.1). Any other geometry type,
                // or a parse error, returns null.
                return new LatLng(point.getY(), point.getX());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<PolygonBean> parseWKT(String wkt) {
        List<PolygonBean> polygons = new ArrayList<>();
        if (TextUtils.isEmpty(wkt)) return polygons;
        try {
            // 使用 WKTReader 读取 WKT 字符串
            Geometry geometry = reader.read(wkt);
            // Other geometry types, such as a LINESTRING, match neither branch and return the
            // empty list.
            if (geometry instanceof Polygon) {
                Polygon polygon = (Polygon) geometry;
                PolygonBean polygonBean = convertPolygonToLatLngs(polygon);
                polygons.add(polygonBean);
            } else if (geometry instanceof MultiPolygon) {
                MultiPolygon multiPolygon = (MultiPolygon) geometry;
                // Each member polygon becomes its own PolygonBean, in the order the collection
                // holds them.
                for (int i = 0; i < multiPolygon.getNumGeometries(); i++) {
                    PolygonBean polygonBean = convertPolygonToLatLngs((Polygon) multiPolygon.getGeometryN(i));
                    polygons.add(polygonBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return polygons;
    }

    private PolygonBean convertPolygonToLatLngs(Polygon polygon) {
        PolygonBean polygonBean = new PolygonBean();
        // 获取外环
        List<LocalLatLng> latLngs = convertCoordinatesToLatLngs(polygon.getExteriorRing().getCoordinates());
        polygonBean.setOutPolygons(latLngs);

        // 获取内环们
        int numInteriorRings = polygon.getNumInteriorRing();
        List<PolygonBean.HoleBean> holes = new ArrayList<PolygonBean.HoleBean>();
        // One HoleBean is made per interior ring. A polygon without holes gets an empty list, not
        // null.
        for (int i = 0; i < numInteriorRings; i++) {
            PolygonBean.HoleBean holeBean = new PolygonBean.HoleBean();
            List<LocalLatLng> holeLatLngs = convertCoordinatesToLatLngs(polygon.getInteriorRingN(i).getCoordinates());
            holeBean.setLatLngList(holeLatLngs);
            holes.add(holeBean);
        }
        polygonBean.setHoleBeanList(holes);
        return polygonBean;
    }

    private List<LocalLatLng> convertCoordinatesToLatLngs(Coordinate[] coordinates) {
        List<LocalLatLng> latLngs = new ArrayList<LocalLatLng>();
        for (Coordinate coordinate : coordinates) {
            latLngs.add(new LocalLatLng(coordinate.y, coordinate.x));
        }
        return latLngs;
    }
}
