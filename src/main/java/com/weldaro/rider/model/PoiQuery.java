/*
 * Point-of-interest search request: city, query text, page size and page number.
 */
package com.weldaro.rider.model;

public class PoiQuery {
    public String city;
    public String queryString;
    public int pageSize;
    public int pageNum;
}
