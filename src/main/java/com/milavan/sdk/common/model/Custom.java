/*
 * Holds one party of an order as plain fields with bean accessors; its only logic is the check for
 * a usable privacy number.
 */
package com.milavan.sdk.common.model;

import android.text.TextUtils;

/** A sender or receiver of a pickup order: name, phones, address and position. */
public class Custom {
    /**
     * None of the strings are checked, and any of them may be null.
     */
    private String name;
    private String phone;
    /** The privacy (virtual) number to call; the order side clears it once the order is over. */
    private String aliPhoneNo;
    private String avatarUrl;
    /**
     * The province, city and area names are kept apart from the street address, and this class
     * does not join them.
     */
    private String provName;
    private String cityName;
    private String areaName;
    private String address;
    private String boxAddress;
    /**
     * Both coordinates stay 0.0 until set; OrderTask treats a 0 coordinate as an unknown position.
     */
    private double latitude;
    private double longitude;

    /**
     * True only when aliPhoneNo is non-null and non-empty, so both null and "" give false; phone
     * is not consulted.
     */
    public boolean isAliTinyPhoneValid() {
        return !TextUtils.isEmpty(aliPhoneNo);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAliPhoneNo() {
        return aliPhoneNo;
    }

    public void setAliPhoneNo(String aliPhoneNo) {
        this.aliPhoneNo = aliPhoneNo;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getProvName() {
        return provName;
    }

    public void setProvName(String provName) {
        this.provName = provName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBoxAddress() {
        return boxAddress;
    }

    public void setBoxAddress(String boxAddress) {
        this.boxAddress = boxAddress;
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
}
