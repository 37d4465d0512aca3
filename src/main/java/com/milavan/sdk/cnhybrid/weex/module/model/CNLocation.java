/*
 * Holds a location reading as public fields. The constructor sets coordinates and city, and each
 * remaining field has its own setter that only assigns it. Fields left unset keep Java defaults: 0
 * for numbers, false for flags and null for text and loc_type.
 */
package com.milavan.sdk.cnhybrid.weex.module.model;

/**
 * A location as pages read it: coordinates and city, address parts, fix details and the state of
 * location access, battery and app.
 */
public class CNLocation {
    public double latitude;
    public double longitude;
    public String city;
    public double altitude;
    public double bearing;
    public double speed;
    public String address;
    public String district;
    public String province;
    public String country;
    public String street;
    public boolean loc_open;
    public boolean loc_auth;
    /**
     * loc_success and loc_succ are separate fields with separate setters; setting one leaves the
     * other unchanged.
     */
    public boolean loc_success;
    public boolean loc_succ;
    public double loc_accuracy;
    /**
     * Declared as Object, so a value of any type can be stored here.
     */
    public Object loc_type;
    public long loc_time;
    public int app_battery;
    public String pkg_id;
    public String pkg_name;

    /**
     * Only coordinates and city are required; for example new CNLocation(30.2, 120.1, city) leaves
     * altitude, bearing and speed at 0 and every loc_ flag false until a setter runs.
     */
    public CNLocation(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setBearing(double bearing) {
        this.bearing = bearing;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setLoc_open(boolean loc_open) {
        this.loc_open = loc_open;
    }

    public void setLoc_auth(boolean loc_auth) {
        this.loc_auth = loc_auth;
    }

    public void setLoc_success(boolean loc_success) {
        this.loc_success = loc_success;
    }

    public void setLoc_succ(boolean loc_succ) {
        this.loc_succ = loc_succ;
    }

    public void setLoc_accuracy(double loc_accuracy) {
        this.loc_accuracy = loc_accuracy;
    }

    public void setLoc_type(Object loc_type) {
        this.loc_type = loc_type;
    }

    public void setLoc_time(long loc_time) {
        this.loc_time = loc_time;
    }

    public void setApp_battery(int app_battery) {
        this.app_battery = app_battery;
    }

    public void setPkg_id(String pkg_id) {
        this.pkg_id = pkg_id;
    }

    public void setPkg_name(String pkg_name) {
        this.pkg_name = pkg_name;
    }
}
