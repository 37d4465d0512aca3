/*
 * A plain data holder with one private field and one getter/setter pair per value and no logic of
 * its own, so every value is exactly what a parser or caller stored, and an unset field reads as
 * null or 0.
 */
package com.milavan.sdk.module;

/** Label of a delivery order (JSON in DeliveryOrder.orderLabel): its kind, the station service and its times. */
public class OrderLabel {

    private String type;
    private int stationServiceCode;
    private String stationAddress;
    /**
     * Both times are raw longs kept without any unit or zone handling here; 0 is also what an
     * unset time reads.
     */
    private long arriveTime;
    private long pickupTime;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStationServiceCode() {
        return stationServiceCode;
    }

    public void setStationServiceCode(int stationServiceCode) {
        this.stationServiceCode = stationServiceCode;
    }

    public String getStationAddress() {
        return stationAddress;
    }

    public void setStationAddress(String stationAddress) {
        this.stationAddress = stationAddress;
    }

    public long getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(long arriveTime) {
        this.arriveTime = arriveTime;
    }

    public long getPickupTime() {
        return pickupTime;
    }

    public void setPickupTime(long pickupTime) {
        this.pickupTime = pickupTime;
    }
}
