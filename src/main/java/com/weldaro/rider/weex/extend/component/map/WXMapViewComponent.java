/*
 * Hosts an AMap TextureMapView inside a FrameLayout and draws its Overlay children on that map.
 * Children are attached when they are added, and also when the host view is created, which covers
 * those added before the map existed; attaching hands the overlay the AMap and triggers its first
 * draw. The center and zoom props move the camera, setMapViewRegion fits the camera to the given
 * paths and to marker children, and activity resume, pause and destroy are passed on to the map
 * view. The static helpers parse [lng, lat] JSON and colour strings for the overlay classes.
 */
package com.weldaro.rider.weex.extend.component.map;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * The "el-amap" element: a map view whose child elements (markers, lines, polygons, circles, info
 * windows) are drawn on its map. Positions come as [lng, lat].
 */
public class WXMapViewComponent extends WXVContainer<FrameLayout> {

    private TextureMapView mMapView;
    private AMap mAMap;
    private LatLng mCenter;
    /**
     * -1 marks the zoom as unset; moveCamera applies only values of 0 or more.
     */
    private float mZoom = -1;

    public WXMapViewComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        FrameLayout layout = new FrameLayout(context);
        mMapView = new TextureMapView(context);
        // Starts the map view's lifecycle before getMap is called; null passes no saved state.
        mMapView.onCreate(null);
        layout.addView(mMapView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAMap = mMapView.getMap();
        // Children added earlier were skipped by attach because mAMap was still null, so they are
        // drawn here.
        for (int i = 0; i < childCount(); i++) {
            attach(getChild(i));
        }
        return layout;
    }

    @Override
    public void addChild(WXComponent child, int index) {
        super.addChild(child, index);
        attach(child);
    }

    private void attach(WXComponent child) {
        // Non-overlay children are ignored, and nothing is attached before the host view exists.
        if (mAMap != null && child instanceof Overlay) {
            ((Overlay) child).attach(mAMap);
        }
    }

    @WXComponentProp(name = "center")
    public void setCenter(String center) {
        mCenter = toLatLng(center);
        moveCamera();
    }

    @WXComponentProp(name = "zoom")
    public void setZoom(float zoom) {
        mZoom = zoom;
        moveCamera();
    }

    private void moveCamera() {
        if (mAMap == null) {
            return;
        }
        // Whichever of center and zoom is set gets applied; with both unset, for example after
        // only an invalid center string, the camera stays where it is.
        if (mCenter != null && mZoom >= 0) {
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCenter, mZoom));
        } else if (mCenter != null) {
            mAMap.moveCamera(CameraUpdateFactory.newLatLng(mCenter));
        } else if (mZoom >= 0) {
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(mZoom));
        }
    }

    /**
     * Frames the map on the points of the polygons ([[lng, lat], ...] or a list of such paths), and
     * on the markers as well when isShowAllMarker.
     */
    public void setMapViewRegion(String polygons, boolean isShowAllMarker) {
        if (mAMap == null) {
            return;
        }
        List<LatLng> points = toLatLngList(polygons);
        if (isShowAllMarker) {
            // Only direct children are checked, and markers without a valid position are skipped.
            for (int i = 0; i < childCount(); i++) {
                WXComponent child = getChild(i);
                if (child instanceof WXMapMarkerComponent && ((WXMapMarkerComponent) child).getPosition() != null) {
                    points.add(((WXMapMarkerComponent) child).getPosition());
                }
            }
        }
        // With no points there is nothing to frame, so the camera is left as it is.
        if (points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        // The bounds are inset by 50 pixels so points on the edge are not drawn at the very border
        // of the view.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }

    @Override
    public void onActivityResume() {
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onActivityPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mMapView != null) {
            mMapView.onDestroy();
            // Nulling the view turns later resume and pause calls into no-ops.
            mMapView = null;
        }
    }

    /** [lng, lat] → LatLng; null when the value is not such a pair. */
    static LatLng toLatLng(Object value) {
        // Parse failures, which fastjson reports as runtime exceptions, end in null instead of
        // propagating.
        try {
            JSONArray array = value instanceof JSONArray ? (JSONArray) value : JSON.parseArray(String.valueOf(value));
            if (array != null && array.size() >= 2) {
                // The pair is ordered longitude first, so "[116.4, 39.9]" becomes LatLng(39.9,
                // 116.4); any extra entries are ignored.
                return new LatLng(array.getDoubleValue(1), array.getDoubleValue(0));
            }
        } catch (RuntimeException ignored) {
        }
        return null;
    }

    /** [[lng, lat], ...], nested to any depth, → the points in order. */
    static List<LatLng> toLatLngList(Object value) {
        List<LatLng> points = new ArrayList<>();
        try {
            JSONArray array = value instanceof JSONArray ? (JSONArray) value : JSON.parseArray(String.valueOf(value));
            collect(array, points);
        } catch (RuntimeException ignored) {
        }
        return points;
    }

    private static void collect(JSONArray array, List<LatLng> points) {
        if (array == null) {
            return;
        }
        // An array of two or more entries whose first entry is not an array counts as one point;
        // for example "[[[1,2],[3,4]],[[5,6]]]" yields three points in that order.
        if (array.size() >= 2 && !(array.get(0) instanceof JSONArray)) {
            LatLng point = toLatLng(array);
            if (point != null) {
                points.add(point);
            }
            return;
        }
        // Non-array items inside a list of paths, such as stray numbers, are skipped.
        for (Object item : array) {
            if (item instanceof JSONArray) {
                collect((JSONArray) item, points);
            }
        }
    }

    /** "#rrggbb" with an opacity of 0..1 → a colour int; the fallback when it can't be read. */
    static int toColor(String color, float opacity, int fallback) {
        if (TextUtils.isEmpty(color)) {
            return fallback;
        }
        try {
            int parsed = Color.parseColor(color);
            // Opacity is clamped to 0..1 before scaling, so 1.5 gives alpha 255 and -0.2 gives 0;
            // any alpha in the parsed colour is replaced.
            return Color.argb(Math.round(255 * Math.max(0f, Math.min(1f, opacity))), Color.red(parsed), Color.green(parsed), Color.blue(parsed));
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    /**
     * A child element drawn on the map of its el-amap parent; it redraws itself when its props
     * change and takes itself off the map when destroyed.
     */
    public abstract static class Overlay extends WXComponent<View> {

        /**
         * Stays null until the parent attaches the overlay; while it is null, prop changes are
         * only stored.
         */
        protected AMap mAMap;

        public Overlay(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
            super(instance, parent, isLazy, basicComponentData);
        }

        @Override
        protected View initComponentHostView(Context context) {
            // The element takes no layout space; its visible part is drawn on the map instead.
            View view = new View(context);
            view.setVisibility(View.GONE);
            return view;
        }

        void attach(AMap map) {
            mAMap = map;
            redraw();
        }

        protected void redraw() {
            if (mAMap != null) {
                // Removing first keeps one map object per element; without this step each prop
                // change would leave the previous shape on the map.
                removeFromMap();
                addToMap(mAMap);
            }
        }

        protected abstract void addToMap(AMap map);

        protected abstract void removeFromMap();

        @Override
        public void destroy() {
            removeFromMap();
            super.destroy();
        }
    }
}
