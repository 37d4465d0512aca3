/*
 * Callback that LocationUtils.getCurrentLocation calls with one LatLngEntity.
 */
package com.weldaro.rider.utils;

import com.weldaro.rider.model.LatLngEntity;

public interface LocationListener {
    void onLocation(LatLngEntity latLngEntity);
}
