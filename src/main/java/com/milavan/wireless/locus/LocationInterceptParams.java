package com.milavan.wireless.locus;

/** What a LocationInterceptListener is handed beside a new location. */
public class LocationInterceptParams {
}
