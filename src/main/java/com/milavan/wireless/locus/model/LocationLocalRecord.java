/*
 * Maps one saved fix to a row of the location_local_record table through the litesuits ORM
 * annotations. The fields are public, so the ORM and callers read and write them directly.
 */
package com.milavan.wireless.locus.model;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * A successful fix kept on the device for the local track test (Locus.localTestOpen), shown by
 * TrackMapActivity.
 */
@Table(a = "location_local_record")
public class LocationLocalRecord {

    /**
     * Null until the row is saved, when the auto-increment key is assigned.
     */
    @Column(a = "_id")
    @PrimaryKey(a = AssignType.AUTO_INCREMENT)
    public Long id;

    @Column(a = "user_id")
    public String userId;

    @Column(a = "time")
    public long time;

    /**
     * Column names such as lat, lon, alt and ac differ from the field names: renaming a field
     * keeps its column, while changing an annotation value points the field at a different column.
     */
    @Column(a = "lat")
    public double latitude;

    @Column(a = "lon")
    public double longitude;

    @Column(a = "alt")
    public double altitude;

    @Column(a = "ac")
    public float accuracy;

    @Column(a = "address")
    public String address;

    /**
     * Lets the ORM build records when it reads rows.
     */
    public LocationLocalRecord() {
    }

    public LocationLocalRecord(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * The text leaves out id, altitude and address.
     */
    @Override
    public String toString() {
        return "LocationLocalRecord{userId='" + userId + "', time=" + time + ", lat=" + latitude + ", lon=" + longitude
                + ", ac=" + accuracy + "}";
    }
}
