/*
 * Callback for location results: onLocationGet and onRegecodeGet each receive a LocationEntity.
 */
package com.weldaro.rider.map;

import com.weldaro.rider.model.LocationEntity;

public interface OnLocationGetListener {

    public void onLocationGet(LocationEntity locationEntity);

    public void onRegecodeGet(LocationEntity locationEntity);
}
