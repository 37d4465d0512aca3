/*
 * One page of POI search results: the query used, the total page count and the matching items.
 */
package com.weldaro.rider.model;

import java.util.ArrayList;

public class PoiSearchResult {
    public PoiQuery query;
    public int pageCount;
    public ArrayList<PoiSearchItem> pois;
}
