package com.weldaro.rider.model.request.sign;

public class LatLng {
    /**
     * These are bd09 Strings, while OpAddressInfo takes gcj02, so the two need conversion before
     * reuse.
     */
    public String lat; //bd09 纬度
    public String lng; //bd09 经度
}
