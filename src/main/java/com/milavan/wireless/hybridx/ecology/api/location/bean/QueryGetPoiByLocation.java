package com.milavan.wireless.hybridx.ecology.api.location.bean;

/**
 * POI search around a point: keyword, POI type and city narrow the search within radius metres.
 */
public class QueryGetPoiByLocation extends TriggerParams {
    public String keyword;
    public String poiType;
    public String city;
    public double latitude;
    public double longitude;
    public float radius;
}
