// Stand-in for the map SDK's AMap (com.amap.api.maps): no rendering; keeps the markers, polylines, polygons, circles, overlays, camera position and listeners the code sets;
// a finger drag on the map view moves the camera (through the projection), a tap is a map click.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps map state in memory and draws no map, unlike the SDK: markers, lines, overlays, map type,
 * traffic, indoor and custom styles and the my-location style are stored but never shown. Camera
 * updates apply at once and reach the camera listener from the main looper. The only gestures are
 * a one-finger drag, which moves the camera through the projection, and a tap, which becomes a map
 * click.
 */
public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NIGHT = 3;
    static final float MIN_ZOOM = 3f, MAX_ZOOM = 20f;

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final List<Polygon> polygons = new ArrayList<Polygon>();
    private final List<Circle> circles = new ArrayList<Circle>();
    private final List<TileOverlay> tileOverlays = new ArrayList<TileOverlay>();
    private final List<OnMarkerClickListener> markerClickListeners = new ArrayList<OnMarkerClickListener>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private int pointToCenterX = -1, pointToCenterY = -1;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled, indoorMap, myLocationEnabled, customMapEnabled;
    private String customMapStylePath;
    private CustomMapStyleOptions customMapStyle;
    private MyLocationStyle myLocationStyle;
    private LocationSource locationSource;
    private Location myLocation;
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMapTouchListener mapTouchListener;
    private OnMapLoadedListener mapLoadedListener;
    private boolean loaded;
    private Projection dragFrom;
    private android.graphics.Point dragStart;
    private float downX, downY;
    private boolean dragging;

    public AMap(View view) {
        this.view = view;
    }

    private int width() {
        return view == null ? 0 : view.getWidth();
    }

    private int height() {
        return view == null ? 0 : view.getHeight();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options, markers);
        synchronized (markers) {
            markers.add(m);
        }
        return m;
    }

    /** The markers currently on the map. */
    public List<Marker> getMapScreenMarkers() {
        synchronized (markers) {
            return new ArrayList<Marker>(markers);
        }
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline p = new Polyline(options, polylines);
        synchronized (polylines) {
            polylines.add(p);
        }
        return p;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon p = new Polygon(options, polygons);
        synchronized (polygons) {
            polygons.add(p);
        }
        return p;
    }

    public Circle addCircle(CircleOptions options) {
        Circle c = new Circle(options, circles);
        synchronized (circles) {
            circles.add(c);
        }
        return c;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay t = new TileOverlay(options, tileOverlays);
        synchronized (tileOverlays) {
            tileOverlays.add(t);
        }
        return t;
    }

    /** Removes every marker, line, area, circle and overlay. */
    public void clear() {
        synchronized (markers) {
            for (Marker m : new ArrayList<Marker>(markers)) m.remove();
        }
        synchronized (polylines) {
            polylines.clear();
        }
        synchronized (polygons) {
            polygons.clear();
        }
        synchronized (circles) {
            circles.clear();
        }
        synchronized (tileOverlays) {
            tileOverlays.clear();
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, width(), height());
        notifyCamera(null);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        camera = update.apply(camera, width(), height());
        notifyCamera(callback);
    }

    /**
     * The duration is ignored and the camera jumps at once, unlike the SDK, which animates over
     * durationMs; the callback hears only onFinish, never onCancel.
     */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        animateCamera(update, callback);
    }

    private void notifyCamera(final CancelableCallback callback) {
        final CameraPosition position = camera;
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnCameraChangeListener l = cameraChangeListener;
                if (l != null) {
                    l.onCameraChange(position);
                    l.onCameraChangeFinish(position);
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    public Projection getProjection() {
        double cx = pointToCenterX >= 0 ? pointToCenterX : width() / 2.0;
        double cy = pointToCenterY >= 0 ? pointToCenterY : height() / 2.0;
        return new Projection(camera, width(), height(), cx, cy);
    }

    public void setPointToCenter(int x, int y) {
        pointToCenterX = x;
        pointToCenterY = y;
    }

    /** Metres per screen pixel at the camera's zoom and latitude. */
    public float getScalePerPixel() {
        double lat = camera.target == null ? 0 : camera.target.latitude;
        return (float) (2 * Math.PI * 6378137.0 * Math.cos(Math.toRadians(lat)) / (Projection.TILE * Math.pow(2, camera.zoom)));
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Map type, traffic, indoor map and custom style settings are only stored here and change
     * nothing shown, unlike the SDK, which redraws the map with them.
     */
    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void showIndoorMap(boolean enabled) {
        indoorMap = enabled;
    }

    public void setCustomMapStylePath(String path) {
        customMapStylePath = path;
    }

    public void setMapCustomEnable(boolean enable) {
        customMapEnabled = enable;
    }

    public void setCustomMapStyle(CustomMapStyleOptions options) {
        customMapStyle = options;
        customMapEnabled = options != null && options.isEnable();
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setLocationSource(LocationSource source) {
        if (locationSource != null && locationSource != source && myLocationEnabled) {
            locationSource.deactivate();
        }
        locationSource = source;
        if (myLocationEnabled && source != null) {
            activateSource();
        }
    }

    /** With a location source, enabling asks it for positions; the last one is the map's own position. */
    public void setMyLocationEnabled(boolean enabled) {
        boolean was = myLocationEnabled;
        myLocationEnabled = enabled;
        if (locationSource == null || was == enabled) return;
        if (enabled) {
            activateSource();
        } else {
            locationSource.deactivate();
        }
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    private void activateSource() {
        locationSource.activate(new LocationSource.OnLocationChangedListener() {
            @Override
            public void onLocationChanged(Location location) {
                myLocation = location;
            }
        });
    }

    public Location getMyLocation() {
        return myLocation;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        synchronized (markerClickListeners) {
            markerClickListeners.clear();
            if (listener != null) markerClickListeners.add(listener);
        }
    }

    public void addOnMarkerClickListener(OnMarkerClickListener listener) {
        synchronized (markerClickListeners) {
            if (listener != null && !markerClickListeners.contains(listener)) markerClickListeners.add(listener);
        }
    }

    /** The map has nothing to load: the listener hears onMapLoaded once, from the main looper. */
    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        mapLoadedListener = listener;
        if (listener == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mapLoadedListener == listener) {
                    loaded = true;
                    listener.onMapLoaded();
                }
            }
        });
    }

    /** Hands the listener a bitmap of the map view as it is drawn (markers are not rendered). */
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        if (listener == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                int w = Math.max(1, width()), h = Math.max(1, height());
                // The bitmap holds only what the view itself draws, with no map tiles, unlike the
                // SDK's screenshot of the rendered map.
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                if (view != null && view.getWidth() > 0) {
                    view.draw(new android.graphics.Canvas(bitmap));
                }
                listener.onMapScreenShot(bitmap);
                listener.onMapScreenShot(bitmap, 1);
            }
        });
    }

    /**
     * Touches on the map view go to the touch listener. A finger moved past the touch slop (scroll gestures on) drags the
     * map: the point under the finger stays under it, so the camera's target moves against the drag, each move reported by
     * onCameraChange and the lift by onCameraChangeFinish. A lift with no drag is a tap: the click listener hears its map point.
     */
    boolean dispatchTouch(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
        // Only one-finger drags and taps are handled: there is no pinch zoom, rotation, fling or
        // marker tap, unlike the SDK's gestures.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragFrom = getProjection();
                dragStart = dragFrom.toScreenLocation(camera.target);
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX, dy = event.getY() - downY;
                int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                if (dragFrom == null || !uiSettings.isScrollGesturesEnabled() || !dragging && dx * dx + dy * dy <= slop * slop) {
                    break;
                }
                dragging = true;
                camera = new CameraPosition(dragFrom.fromScreenLocation(new android.graphics.Point(
                        Math.round(dragStart.x - dx), Math.round(dragStart.y - dy))), camera.zoom, camera.tilt, camera.bearing);
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(camera);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragFrom = null;
                if (dragging) {
                    dragging = false;
                    if (cameraChangeListener != null) {
                        cameraChangeListener.onCameraChangeFinish(camera);
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP && mapClickListener != null) {
                    mapClickListener.onMapClick(getProjection().fromScreenLocation(
                            new android.graphics.Point((int) event.getX(), (int) event.getY())));
                }
                break;
            default:
                break;
        }
        return true;
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
