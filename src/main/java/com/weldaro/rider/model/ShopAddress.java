/*
 * Serializable address record whose fields are private behind accessors, except the public
 * matchType. Coordinates are held as ints, not doubles.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class ShopAddress implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Public field with no accessor, unlike the private fields below.
     */
    public int matchType;
    /**
     * Stays false until setOutDistance is called.
     */
    private boolean outDistance;
    private int addrLat;
    private int addrLng;
    private String addrNm;
    /**
     * Has a setter but no getter here, so this class only writes it.
     */
    private String address;

    public boolean isOutDistance() {
        return outDistance;
    }

    public int getAddrLat() {
        return addrLat;
    }

    public int getAddrLng() {
        return addrLng;
    }

    public String getAddrNm() {
        return addrNm;
    }

    public void setAddrNm(String addrNm) {
        this.addrNm = addrNm;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddrLat(int addrLat) {
        this.addrLat = addrLat;
    }

    public void setAddrLng(int addrLng) {
        this.addrLng = addrLng;
    }

    public void setOutDistance(boolean outDistance) {
        this.outDistance = outDistance;
    }
}
