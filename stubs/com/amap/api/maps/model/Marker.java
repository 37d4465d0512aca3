// Stand-in for the map SDK's Marker (com.amap.api.maps.model): a marker kept by the stand-in AMap, with its position, icon, texts and object.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
    private static int sNextId;
    private final String id;
    private final List<Marker> owner;
    private LatLng position;
    private BitmapDescriptor icon;
    private String title, snippet;
    private Object object;
    private boolean visible, removed, infoWindowShown;
    private float rotateAngle, zIndex, alpha = 1f;
    private float anchorU, anchorV;
    private int pixelX = -1, pixelY = -1;

    /**
     * The options' draggable, flat and infoWindowEnable are not carried over in this stub, unlike
     * the SDK, whose marker can be dragged, lies flat or opens no info window as those options
     * say.
     */
    public Marker(MarkerOptions options, List<Marker> owner) {
        synchronized (Marker.class) {
            id = "Marker" + (++sNextId);
        }
        this.owner = owner;
        position = options.getPosition();
        icon = options.getIcon();
        title = options.getTitle();
        snippet = options.getSnippet();
        visible = options.isVisible();
        zIndex = options.getZIndex();
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        pixelX = pixelY = -1;
    }

    /** Fixes the marker at a screen point; the stand-in keeps the point and the geographic position unchanged. */
    public void setPositionByPixels(int x, int y) {
        pixelX = x;
        pixelY = y;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getAlpha() {
        return alpha;
    }

    /** Puts the marker above all others of its map. */
    public void setToTop() {
        if (owner == null) return;
        float top = zIndex;
        synchronized (owner) {
            for (Marker m : owner) top = Math.max(top, m.zIndex);
        }
        zIndex = top + 1;
    }

    /**
     * Only sets a flag in this stub; unlike the SDK, no info window is drawn.
     */
    public void showInfoWindow() {
        if (!removed) infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        removed = true;
        infoWindowShown = false;
        if (owner != null) {
            synchronized (owner) {
                owner.remove(this);
            }
        }
    }

    public void destroy() {
        remove();
        icon = null;
        object = null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Marker && ((Marker) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
