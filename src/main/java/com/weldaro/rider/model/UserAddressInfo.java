package com.weldaro.rider.model;

/**
 * 订单地址信息详情
 */

public class UserAddressInfo {
    public String id;
    public String addr;
    /**
     * Coordinates are held as int here, not as double like WarningModal.
     */
    public int lat;
    public int lng;
    //1 送达，0 非送达
    public int matchType;

    public boolean outOfRange;// outOfRange true 超出范围 false 未超出范围
}
