package com.milavan.wireless.hybridx.ecology.api.location.bean;

/**
 * Geocoding request: the coordinates of an address, optionally within a city.
 */
public class QueryGetLocationByAddress extends TriggerParams {
    public String address;
    public String city;
}
