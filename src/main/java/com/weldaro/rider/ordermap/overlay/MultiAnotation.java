/*
 * Base class for a layer of map markers built from a list of annotation items, where a marker's
 * slot in mMarks matches its item's index in the data list. Subclasses supply each icon through
 * getBitmapDescriptor; the base version returns null. The constructor registers the layer as a
 * marker click listener, and clicks are mapped back to an index and item before reaching the
 * layer's own listener. After setDataList, addToMap draws markers. updateMarkerStyle rebuilds
 * their icons from the same data, zoomToSpan fits the camera to the data, and removeFromMap takes
 * them all off.
 */
package com.weldaro.rider.ordermap.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.weldaro.rider.ordermap.bean.AnnotationItem;
import com.weldaro.rider.ordermap.interfaces.OnMultiOverlayClickListener;

import java.util.ArrayList;
import java.util.List;

public class MultiAnotation implements AMap.OnMarkerClickListener {
    protected Context mContext;
    /**
     * Markers in data-index order; a slot nulled by remove(Marker) keeps later positions aligned.
     */
    private ArrayList<Marker> mMarks = new ArrayList();
    private List<AnnotationItem> mDataList;
    private AMap mAMap;
    protected OnMultiOverlayClickListener onMultiOverlayClickListener;

    /**
     * 标注图层构造函数，并注册标注点击监听。
     */
    public MultiAnotation(Context context, AMap aMap) {
        this.mContext = context;
        this.mAMap = aMap;
        mAMap.addOnMarkerClickListener(this);
    }

    public List<AnnotationItem> getDataList() {
        return mDataList;
    }

    public void setDataList(List<AnnotationItem> mDataList) {
        this.mDataList = mDataList;
    }

    public void setOnMultiOverlayClickListener(OnMultiOverlayClickListener onMultiOverlayClickListener) {
        this.onMultiOverlayClickListener = onMultiOverlayClickListener;
    }

    /**
     * 添加标注图标到地图中。
     */
    public void addToMap() {
        // Appends one marker per item and stores its index as the marker's object. mMarks is not
        // cleared here, so slots line up with data indexes only when it starts empty.
        try {
            for (int i = 0; i < mDataList.size(); i++) {
                Marker marker = mAMap.addMarker(getMarkerOptions(i));
                marker.setObject(Integer.valueOf(i));
                mMarks.add(marker);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 从地图上删除标注图标。
     */
    public void removeFromMap() {
        for (Marker marker : mMarks) {
            // Removed markers and null slots left by remove(Marker) are skipped.
            if (marker != null && !marker.isRemoved()) {
                marker.remove();
            }
        }
        mMarks.clear();
    }


    /**
     * Removing one marker leaves a null entry in mMarks, so later positions still match data
     * indexes.
     */
    public void remove(Marker marker) {
        if (marker != null && !marker.isRemoved()) {
            marker.remove();
            int index = mMarks.indexOf(marker);
            if (index >= 0) {
                mMarks.set(index, null);
            }
        }
    }

    /**
     * 移动镜头到当前的视角。
     */
    public void zoomToSpan() {
        // Does nothing when the data list is null or empty, or when there is no map.
        try {
            if (mDataList != null && mDataList.size() > 0) {
                if (mAMap == null) {
                    return;
                }
                // Example: one item centres the camera on it at zoom 18; two or more items fit
                // their bounds with 30 pixels of padding.
                if (mDataList.size() == 1) {
                    mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mDataList.get(0).getLatLng(), 18f));
                } else {
                    LatLngBounds bounds = getLatLngBounds();
                    mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 30));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private LatLngBounds getLatLngBounds() {
        // The bounds grow to include every item's point.
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < mDataList.size(); i++) {
            b.include(mDataList.get(i).getLatLng());
        }
        return b.build();
    }

    private MarkerOptions getMarkerOptions(int index) {
        return new MarkerOptions()
                .position(mDataList.get(index).getLatLng())
                .zIndex(1.0f)
                .icon(getBitmapDescriptor(index, mDataList.get(index)));
    }

    protected String getTitle(int mark) {
        return mDataList.get(mark).getTitle();
    }

    protected String getSnippet(int mark) {
        return mDataList.get(mark).getSnippet();
    }


    /**
     * Linear search over the slots; null slots are skipped and a marker not found gives -1.
     */
    public int getIndex(Marker marker) {
        for (int i = 0; i < mMarks.size(); i++) {
            if (mMarks.get(i) != null && mMarks.get(i).equals(marker)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An out-of-range index gives null, and so does a slot emptied by remove(Marker).
     */
    public Marker getMarker(int i) {
        if (i >= 0 && i < mMarks.size()) {
            return mMarks.get(i);
        } else {
            return null;
        }
    }

    public AnnotationItem getItem(int i) {
        if (i >= 0 && i < mDataList.size()) {
            return mDataList.get(i);
        } else {
            return null;
        }
    }


    /**
     * A marker not in this layer reaches the listener as index -1 with a null item. Returning true
     * marks the click as handled here; with no listener, false leaves it to the map.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (onMultiOverlayClickListener != null) {
            onMultiOverlayClickListener.onMultiOverlayClick(getIndex(marker), getItem(getIndex(marker)), marker);
            return true;
        }
        return false;
    }

    /**
     * Re-renders each live marker's icon from the item at the same index, so icons pick up any
     * changed state that getBitmapDescriptor reads. Each marker has its own try, so one failure
     * doesn't stop the rest.
     */
    public void updateMarkerStyle() {
        if (mMarks == null || mMarks.isEmpty()) {
            return;
        }
        for (int i = 0; i < mMarks.size(); i++) {
            try {
                Marker marker = mMarks.get(i);
                if (marker == null || marker.isRemoved()) {
                    continue;
                }
                AnnotationItem annotationItem = mDataList.get(i);
                if (annotationItem != null) {
                    marker.setIcon(getBitmapDescriptor(i, annotationItem));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Icon for the item at the given index; this base version returns null and subclasses override
     * it.
     */
    protected BitmapDescriptor getBitmapDescriptor(int index, AnnotationItem annotationItem) {
        return null;
    }
}
