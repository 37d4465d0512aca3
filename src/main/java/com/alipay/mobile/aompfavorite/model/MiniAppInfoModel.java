/*
 * Caches display data for a mini app, keyed by appId, as a row of the mini_app_info OrmLite table
 * and as a Parcelable. Extra attributes are kept as a JSON string in the ext column. They are
 * parsed on demand by getExtInfo rather than held as an object.
 */
package com.alipay.mobile.aompfavorite.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.alipay.mobile.nebula.util.H5Log;

import java.io.Serializable;

@DatabaseTable(tableName = "mini_app_info")
public class MiniAppInfoModel implements Parcelable, Serializable {
    @DatabaseField(columnName = "app_id", id = true, canBeNull = false, index = true, unique = true)
    public String appId;
    @DatabaseField(columnName = "app_name")
    public String appName;
    @DatabaseField(columnName = "thumb_url")
    public String thumbUrl;
    /**
     * With no columnName given, OrmLite names this column after the field, desc.
     */
    @DatabaseField
    public String desc;
    /**
     * Kept as raw JSON text; getExtInfo reparses it on every call, so each repeated lookup pays
     * the parse cost again.
     */
    @DatabaseField(columnName = "ext")
    public String extJson;
    @DatabaseField(columnName = "update_timestamp")
    public long updateTimestamp;

    public MiniAppInfoModel() {
    }

    protected MiniAppInfoModel(Parcel in) {
        appId = in.readString();
        appName = in.readString();
        thumbUrl = in.readString();
        desc = in.readString();
        extJson = in.readString();
        updateTimestamp = in.readLong();
    }

    public static final Creator<MiniAppInfoModel> CREATOR = new Creator<MiniAppInfoModel>() {
        @Override
        public MiniAppInfoModel createFromParcel(Parcel in) {
            return new MiniAppInfoModel(in);
        }

        @Override
        public MiniAppInfoModel[] newArray(int size) {
            return new MiniAppInfoModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(appName);
        dest.writeString(thumbUrl);
        dest.writeString(desc);
        dest.writeString(extJson);
        dest.writeLong(updateTimestamp);
    }

    /**
     * Returns the value under key in extJson, or null when the key is absent or when parsing
     * fails, so a caller cannot tell the two apart; the value keeps fastjson's type, so a nested
     * object comes back as a JSONObject.
     */
    public Object getExtInfo(String key) {
        Object value = null;
        try {
            // a missing or malformed ext fails here and is logged below
            JSONObject json = JSONObject.parseObject(extJson);
            value = json.get(key);
        } catch (Exception e) {
            H5Log.e("MiniAppInfoModel", e.toString());
        }
        return value;
    }
}
