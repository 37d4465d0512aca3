/*
 * Maps a business id and business type to an app id, both as a row of the biz_id_app_id_mapping
 * OrmLite table keyed by uniqueId and as a Parcelable passed between Android components. The
 * Parcel constructor and writeToParcel must visit the six fields in the same order. isValid is a
 * static guard that accepts a null argument.
 */
package com.alipay.mobile.aompfavorite.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "biz_id_app_id_mapping")
public class BizIdAppIdMappingModel implements Parcelable, Serializable {
    @DatabaseField(columnName = "unique_id", id = true, canBeNull = false, unique = true)
    public String uniqueId;
    @DatabaseField(columnName = "biz_id", canBeNull = false)
    public String bizId;
    /**
     * bizType is indexed so lookups filtered by type can use the index; like the other
     * canBeNull=false columns, it must be set before the row is stored.
     */
    @DatabaseField(columnName = "biz_type", canBeNull = false, index = true)
    public String bizType;
    @DatabaseField(columnName = "app_id", canBeNull = false)
    public String appId;
    @DatabaseField(columnName = "update_timestamp")
    public long updateTimestamp;
    @DatabaseField(columnName = "update_scene")
    public String updateScene;

    public BizIdAppIdMappingModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; swapping any two strings would
     * put values into the wrong fields without any error.
     */
    protected BizIdAppIdMappingModel(Parcel in) {
        uniqueId = in.readString();
        bizId = in.readString();
        bizType = in.readString();
        appId = in.readString();
        updateTimestamp = in.readLong();
        updateScene = in.readString();
    }

    public static final Creator<BizIdAppIdMappingModel> CREATOR = new Creator<BizIdAppIdMappingModel>() {
        @Override
        public BizIdAppIdMappingModel createFromParcel(Parcel in) {
            return new BizIdAppIdMappingModel(in);
        }

        @Override
        public BizIdAppIdMappingModel[] newArray(int size) {
            return new BizIdAppIdMappingModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uniqueId);
        dest.writeString(bizId);
        dest.writeString(bizType);
        dest.writeString(appId);
        dest.writeLong(updateTimestamp);
        dest.writeString(updateScene);
    }

    /**
     * Returns true only when the model is non-null and appId, bizId and bizType are all non-empty;
     * TextUtils.isEmpty treats null and "" alike, so a bizId of "" fails.
     */
    public static boolean isValid(BizIdAppIdMappingModel model) {
        if (model == null) {
            return false;
        }
        if (TextUtils.isEmpty(model.appId)) {
            return false;
        }
        if (TextUtils.isEmpty(model.bizId)) {
            return false;
        }
        if (TextUtils.isEmpty(model.bizType)) {
            return false;
        }
        return true;
    }
}
