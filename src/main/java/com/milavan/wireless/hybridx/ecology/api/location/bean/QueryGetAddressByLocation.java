package com.milavan.wireless.hybridx.ecology.api.location.bean;

/**
 * Reverse geocoding request: the address around a point within radius metres.
 */
public class QueryGetAddressByLocation extends TriggerParams {
    public double latitude;
    public double longitude;
    public float radius;
}
