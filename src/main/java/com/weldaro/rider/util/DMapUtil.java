package com.weldaro.rider.util;

/**
 * Map arithmetic for the working-area screens.
 */
public class DMapUtil {

    /** Metres along a meridian per degree of latitude (mean Earth radius 6371 km). */
    private static final double METERS_PER_DEGREE_LAT = Math.PI * 6371000.0 / 180.0;

    /**
     * Latitude of the point the given distance north of a point at latitude lat. For example
     * 1000 m north of 30.0 is about 30.00899.
     */
    public static double calculateNorthLat(double lat, double distanceMeters) {
        return lat + distanceMeters / METERS_PER_DEGREE_LAT;
    }
}
