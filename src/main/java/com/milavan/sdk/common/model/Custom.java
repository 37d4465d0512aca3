package com.milavan.sdk.common.model;

/**
 * A party of a pick-up order (the sender): where to go and the virtual (Ali tiny) number that
 * reaches them while the order is open.
 */
public class Custom {

    private String address;
    private double latitude;
    private double longitude;
    private String aliPhoneNo;
    private boolean aliTinyPhoneValid;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAliPhoneNo() {
        return aliPhoneNo;
    }

    public void setAliPhoneNo(String aliPhoneNo) {
        this.aliPhoneNo = aliPhoneNo;
    }

    /** False once the order has ended and the virtual number no longer reaches the sender. */
    public boolean isAliTinyPhoneValid() {
        return aliTinyPhoneValid;
    }

    public void setAliTinyPhoneValid(boolean aliTinyPhoneValid) {
        this.aliTinyPhoneValid = aliTinyPhoneValid;
    }
}
