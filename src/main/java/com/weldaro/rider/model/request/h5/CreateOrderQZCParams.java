/*
 * Standalone public-field holder that extends no other model; lat and lng are ints, while the
 * other six fields are Strings.
 */
package com.weldaro.rider.model.request.h5;

public class CreateOrderQZCParams {
    public String waybillNo;
    public int lat;
    public int lng;

    public String platformId;
    public String warehouseId;
    public String warehouseName;
    public String stationId;
    public String stationName;
}
