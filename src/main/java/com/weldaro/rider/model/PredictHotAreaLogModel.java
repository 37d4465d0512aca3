/*
 * Log data holding a city id and a rider level.
 */
package com.weldaro.rider.model;

public class PredictHotAreaLogModel {
    public String cityId;
    public int riderLevel;

}
