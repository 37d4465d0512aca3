/*
 * Describes one column as plain public strings plus a nullable Boolean flag, and moves it through
 * a Parcel in a fixed field order or through Java serialization.
 */
package com.milavan.wireless.cdss.db.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DataField implements Parcelable, Serializable {
    public String  col_name;
    public String  col_map_rule;
    public String  col_type;

    public String  default_value;
    public String  feature;

    /**
     * Boxed so that an unset value can stay null, distinct from false.
     */
    public Boolean is_nullable;

    public DataField() {

    }

    /**
     * Reads must match writeToParcel field for field: name, map rule, type, default value,
     * feature, nullability.
     */
    protected DataField(Parcel in) {
        col_name = in.readString();
        col_map_rule = in.readString();
        col_type = in.readString();
        default_value = in.readString();
        feature = in.readString();
        // readValue pairs with writeValue, which records a type tag before the value, so a null
        // Boolean comes back as null rather than false.
        is_nullable = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<DataField> CREATOR = new Creator<DataField>() {
        @Override
        public DataField createFromParcel(Parcel in) {
            return new DataField(in);
        }

        @Override
        public DataField[] newArray(int size) {
            return new DataField[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(col_name);
        dest.writeString(col_map_rule);
        dest.writeString(col_type);

        dest.writeString(default_value);
        dest.writeString(feature);
        // writeValue is used instead of a byte because the field may be null, which a single
        // primitive byte could not carry.
        dest.writeValue(is_nullable);
    }

}
