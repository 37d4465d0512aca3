/*
 * Callback for a tapped POI row, with its position and item.
 */
package com.weldaro.rider.ordermap.interfaces;

import com.amap.api.services.core.PoiItem;

public interface OnPoiItemClickListener {
    public void onItemClick(int position, PoiItem poiItem);
}
