/*
 * Callback for a tapped annotation marker, given its list index, its data item and the marker.
 */
package com.weldaro.rider.ordermap.interfaces;

import com.amap.api.maps.model.Marker;
import com.weldaro.rider.ordermap.bean.AnnotationItem;

public interface OnMultiOverlayClickListener {
    public void onMultiOverlayClick(int index, AnnotationItem overlayItem, Marker marker);
}
