/*
 * Parcelable description of a working area: an integer lat/lng centre, a double radius, a has-area
 * flag, a RadiusRange, a mark point, left, right and bottom points, and a region city id.
 * writeToParcel and CREATOR must move the fields in the same order with the same types, since a
 * Parcel carries no field names.
 */
package com.weldaro.rider.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkingAreaResult implements Parcelable {
    /**
     * workingAreaLat : 38908700
     * workingAreaLng : 121520200
     * radius : 5000
     * hasWorkArea : 1
     */
    public int workingAreaLat;
    public int workingAreaLng;
    public double radius;
    public int hasWorkArea; //  0没有工作区域 1有工作区域

    public RadiusRange radiusRange;
    public int markLat;
    public int markLng;
    public int leftLat;
    public int leftLng;
    public int rightLat;
    public int rightLng;
    public int bottomLat;
    public int bottomLng;
    public String regionCityId; //城市id

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format; radius is the only double and regionCityId the only
     * string, so swapping a write or its type misaligns every later read in createFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.workingAreaLat);
        dest.writeInt(this.workingAreaLng);
        dest.writeDouble(this.radius);
        dest.writeInt(this.hasWorkArea);
        // A null radiusRange is written as a null marker and read back as null.
        dest.writeParcelable(this.radiusRange, 0);
        dest.writeInt(this.markLat);
        dest.writeInt(this.markLng);
        dest.writeInt(this.leftLat);
        dest.writeInt(this.leftLng);
        dest.writeInt(this.rightLat);
        dest.writeInt(this.rightLng);
        dest.writeInt(this.bottomLat);
        dest.writeInt(this.bottomLng);
        dest.writeString(this.regionCityId);
    }

    public static final Creator<WorkingAreaResult> CREATOR = new Creator<WorkingAreaResult>() {
        @Override
        public WorkingAreaResult createFromParcel(Parcel source) {
            WorkingAreaResult workingAreaResult = new WorkingAreaResult();
            workingAreaResult.workingAreaLat = source.readInt();
            workingAreaResult.workingAreaLng = source.readInt();
            workingAreaResult.radius = source.readDouble();
            workingAreaResult.hasWorkArea = source.readInt();
            // RadiusRange's class loader lets the Parcel find that class's CREATOR when rebuilding
            // the nested object.
            workingAreaResult.radiusRange = source.readParcelable(RadiusRange.class.getClassLoader());
            workingAreaResult.markLat = source.readInt();
            workingAreaResult.markLng = source.readInt();
            workingAreaResult.leftLat = source.readInt();
            workingAreaResult.leftLng = source.readInt();
            workingAreaResult.rightLat = source.readInt();
            workingAreaResult.rightLng = source.readInt();
            workingAreaResult.bottomLat = source.readInt();
            workingAreaResult.bottomLng = source.readInt();
            workingAreaResult.regionCityId = source.readString();
            return workingAreaResult;
        }

        @Override
        public WorkingAreaResult[] newArray(int size) {
            return new WorkingAreaResult[size];
        }
    };
}
