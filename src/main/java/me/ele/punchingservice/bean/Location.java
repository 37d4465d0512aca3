/*
 * Holds one recorded position (coordinates, altitude, accuracy, bearing, speed, a utc timestamp,
 * city and address) together with an id and an upload stage. It converts to and from JSON through
 * one shared Gson instance, using the keys given by @SerializedName. Every constructor that takes
 * arguments generates a fresh id and sets the stage to NORMAL. Those without a utc argument stamp
 * the current time, and the chained 8-argument constructor replaces a utc of zero or less with the
 * current time. equals and hashCode rely on the id alone, while compareTo orders by utc, so
 * sorting a list of points puts them in time order.
 */
package me.ele.punchingservice.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.punchingservice.Utils;
import me.ele.punchingservice.LogController;
import me.ele.punchingservice.util.IdGenerator;
import me.ele.punchingservice.util.TimeUtils;
import me.ele.trojan.Togger;

public class Location implements Serializable, Comparable<Location> {
    /**
     * NORMAL, UPLOADING and UPLOADED are the values kept in uploadStage; new points start at
     * NORMAL.
     */
    public static final int NORMAL = 1;
    public static final int UPLOADING = 2;
    public static final int UPLOADED = 3;
    /**
     * One static Gson serves both toString and fromJson; Gson instances are thread-safe, so
     * sharing it across threads is allowed.
     */
    private static final Gson gson = new Gson();
    @SerializedName("Latitude")
    private double latitude;
    @SerializedName("Longitude")
    private double longitude;
    @SerializedName("Altitude")
    private double altitude;
    @SerializedName("HAccuracy")
    private double accuracy;
    @SerializedName("Course")
    private double bearing;
    @SerializedName("Speed")
    private double speed;
    /**
     * Defaults to 0, which is also what the constructors without a locationType argument pass in.
     */
    @SerializedName("LocationType")
    private int locationType = 0;
    @SerializedName("id")
    private String id;
    /**
     * Starts at 1, the same value as NORMAL, so a point parsed from JSON without this key still
     * reads as NORMAL.
     */
    @SerializedName("uploadStage")
    private int uploadStage = 1;

    @SerializedName("UTC")
    private long utc;

    @SerializedName("cityName")
    private String cityName;
    @SerializedName("cityCode")
    private String cityCode;
    @SerializedName("address")
    private String address;
    /**
     * The JSON key is "provideType" while the field is providerType; only the MapLocation
     * constructor and the setter fill it.
     */
    @SerializedName("provideType")
    private int providerType;

    /**
     * Gson's fromJson uses this no-arg constructor, so a parsed point gets its id and utc only
     * from the JSON and no new id is generated.
     */
    public Location() {
    }

    public Location(double latitude, double longitude, double altitude, double accuracy, double bearing, double speed) {
        // Passes locationType 0, then the next constructor adds the current time.
        this(latitude, longitude, altitude, accuracy, bearing, speed, 0);
    }

    public Location(double latitude, double longitude, double altitude, double accuracy, double bearing, double speed, int locationType) {
        this(latitude, longitude, altitude, accuracy, bearing, speed, locationType, TimeUtils.now());
    }

    /**
     * Unlike the 8-argument constructor, this one keeps utc exactly as given, even zero or
     * negative, and logs nothing.
     */
    public Location(double latitude, double longitude, double altitude, double accuracy, double bearing,
                    double speed, int locationType, long utc, String cityName, String cityCode, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.accuracy = accuracy;
        this.bearing = bearing;
        this.speed = speed;
        this.locationType = locationType;
        this.utc = utc;
        this.id = IdGenerator.generate();
        this.uploadStage = NORMAL;
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.address = address;
    }

    public Location(double latitude, double longitude, double altitude, double accuracy, double bearing,
                    double speed, int locationType, long utc) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.accuracy = accuracy;
        this.bearing = bearing;
        this.speed = speed;
        this.locationType = locationType;
        this.utc = utc;
        this.id = IdGenerator.generate();
        this.uploadStage = NORMAL;
        // fall back to the current time when no valid timestamp is given
        if (this.utc <= 0) {
            this.utc = TimeUtils.now();
        }
        // Logs the utc after the fallback, so the logged value is the one actually stored.
        LogController.debug("LocationConstructor,mUtc:" + this.utc);
        Togger.log("LocationConstructor", "mUtc:" + this.utc);
    }

    public Location(double latitude, double longitude, double altitude, double accuracy, double bearing,
                    double speed, int locationType, String cityName, String cityCode, String address, long utc) {
        // The delegated constructor applies the utc fallback and creates the id; the city fields
        // are set afterwards because it leaves them null.
        this(latitude, longitude, altitude, accuracy, bearing, speed, locationType, utc);
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.address = address;
    }

    public Location(double latitude, double longitude, double altitude, double accuracy, double bearing,
                    double speed, long utc) {
        // Same as the 8-argument form with locationType fixed at 0, so a utc of zero or less is
        // replaced by the current time.
        this(latitude, longitude, altitude, accuracy, bearing, speed, 0, utc);
    }

    public Location(MapLocation mapLocation) {
        // Routes through the constructor that takes utc last, so a MapLocation time of zero or
        // less also falls back to now.
        this(mapLocation.getLatitude(), mapLocation.getLongitude(), mapLocation.getAltitude(), mapLocation.getAccuracy(),
                mapLocation.getBearing(), mapLocation.getSpeed(), mapLocation.getLocationType(),
                mapLocation.getCityName(), mapLocation.getCityCode(), mapLocation.getAddress(), mapLocation.getUtc());
        // providerType is not in any constructor signature, so it is copied after delegation.
        this.providerType = mapLocation.getProviderType();
    }

    public static Location fromJson(String json) {
        return gson.fromJson(json, Location.class);
    }

    @Override
    public int compareTo(@NonNull Location another) {
        // Uses comparisons instead of subtracting the longs, which avoids overflow; for example,
        // utc 5 against 9 gives -1. Two points with the same utc compare as 0 even when their ids
        // differ.
        return utc > another.utc ? 1 : (utc < another.utc ? -1 : 0);
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so equals(null) returns false before the cast.
        if (!(object instanceof Location)) {
            return false;
        }
        if (object == this) {
            return true;
        }
        Location location = (Location) object;
        // An empty id is only logged; the id comparison below still runs.
        if (TextUtils.isEmpty(getId())) {
            LogController.debug("Attention!id is null,Location:" + this.toString());
        }

        return Utils.compareStr(getId(), location.getId());
    }

    @Override
    public int hashCode() {
        String locationId = getId();
        // A null id hashes to 0, and equal ids give equal hashes, matching equals.
        return locationId == null ? 0 : locationId.hashCode();
    }

    public double getAccuracy() {
        return accuracy;
    }

    public String getAddress() {
        return address;
    }

    public double getAltitude() {
        return altitude;
    }

    public double getBearing() {
        return bearing;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getLocationType() {
        return locationType;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getProviderType() {
        return providerType;
    }

    public double getSpeed() {
        return speed;
    }

    public int getUploadStage() {
        return uploadStage;
    }

    public long getUtc() {
        return utc;
    }

    public String getUtcString() {
        // The timestamp as a decimal string, for example 1500 becomes "1500".
        return Long.toString(utc);
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setBearing(double bearing) {
        this.bearing = bearing;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setProviderType(int providerType) {
        this.providerType = providerType;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setUploadStage(int uploadStage) {
        // Any int is accepted; it is not checked against the three stage constants.
        this.uploadStage = uploadStage;
    }

    public void setUtc(long utc) {
        this.utc = utc;
    }

    @Override
    public String toString() {
        // Uses the @SerializedName keys, so fromJson can read the output back.
        return gson.toJson(this);
    }
}
