/*
 * Immutable snapshot of a position fix: numeric fields are stored as given, while altitude,
 * bearing and speed are parsed once in the constructor, so the getters never parse; toString
 * serialises the fields to JSON through Gson.
 */
package me.ele.punchingservice.bean;

import com.google.gson.Gson;

/**
 * A position fix as the app hands it to PunchingService. Altitude, bearing and speed arrive as
 * text (as the app keeps them) and are read as numbers; text that is no number counts as 0.
 */
public class MapLocation {

    private final double latitude;
    private final double longitude;
    private final double altitude;
    private final double accuracy;
    private final double bearing;
    private final double speed;
    private final int locationType;
    private final String cityName;
    private final String cityCode;
    private final String address;
    private final int providerType;
    private final long utc;

    /**
     * Only altitude, bearing and speed arrive as text; latitude, longitude and accuracy are
     * already doubles and are stored unchanged.
     */
    public MapLocation(double latitude, double longitude, String altitude, double accuracy, String bearing,
                       String speed, int locationType, String cityName, String cityCode, String address,
                       int providerType, long utc) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = toDouble(altitude);
        this.accuracy = accuracy;
        this.bearing = toDouble(bearing);
        this.speed = toDouble(speed);
        this.locationType = locationType;
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.address = address;
        this.providerType = providerType;
        this.utc = utc;
    }

    /**
     * Trims first, so " 12.5 " reads as 12.5; null and text such as "n/a" give 0, so a missing
     * reading looks like a real zero. Double.parseDouble also accepts "NaN" and "Infinity", which
     * pass through unchanged.
     */
    private static double toDouble(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public double getBearing() {
        return bearing;
    }

    public double getSpeed() {
        return speed;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAddress() {
        return address;
    }

    public int getProviderType() {
        return providerType;
    }

    public long getUtc() {
        return utc;
    }

    @Override
    public String toString() {
        // Gson reads the private fields by reflection, giving a JSON object that holds the already
        // parsed numbers; a new Gson is made on each call.
        return new Gson().toJson(this);
    }
}
