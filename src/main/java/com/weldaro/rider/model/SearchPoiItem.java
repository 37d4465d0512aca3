/*
 * One place result with int lat and lng plus id, name and address strings.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class SearchPoiItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public int lat;
    public int lng;
    public String poiId;
    public String poiName;
    public String poiAddress;
    public String fullAddress;
}
