/*
 * Records one local invalidation of an app entry, typed as ADD, REMOVE or REINDEX by the
 * InvalidType constants, together with an app id and a biz string. It moves between components as
 * a Parcel, out to a map through toMap, and back from a fastjson object through toObj.
 */
package com.alipay.mobile.aompfavorite.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.util.H5Log;

import java.util.HashMap;
import java.util.Map;

public class LocalInvalidModel implements Parcelable {
    public int type;
    public String appId;
    public String biz;

    public LocalInvalidModel() {
    }

    /**
     * Field order matches writeToParcel: type, appId, biz.
     */
    protected LocalInvalidModel(Parcel in) {
        type = in.readInt();
        appId = in.readString();
        biz = in.readString();
    }

    public static final Creator<LocalInvalidModel> CREATOR = new Creator<LocalInvalidModel>() {
        @Override
        public LocalInvalidModel createFromParcel(Parcel in) {
            return new LocalInvalidModel(in);
        }

        @Override
        public LocalInvalidModel[] newArray(int size) {
            return new LocalInvalidModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(appId);
        dest.writeString(biz);
    }

    public static Map<String, Object> toMap(LocalInvalidModel model) {
        Map<String, Object> map = new HashMap<>();
        if (model == null) {
            H5Log.w("LocalInvalidModel", "model is null!");
            return map;
        }
        map.put("type", model.type);
        map.put("appId", model.appId == null ? "" : model.appId);
        map.put("biz", model.biz == null ? "" : model.biz);
        return map;
    }

    /**
     * A missing type key reads as 0 through getIntValue, which is InvalidType.ADD, so a JSON
     * object without type is treated as an addition; null strings become "".
     */
    public static LocalInvalidModel toObj(JSONObject jObj) {
        LocalInvalidModel model = new LocalInvalidModel();
        if (jObj == null) {
            H5Log.w("LocalInvalidModel", "jObj is null!");
            return model;
        }
        model.type = jObj.getIntValue("type");
        model.appId = jObj.getString("appId") == null ? "" : jObj.getString("appId");
        model.biz = jObj.getString("biz") == null ? "" : jObj.getString("biz");
        return model;
    }

    /**
     * These are the int codes stored in type; toObj and the Parcel carry the raw number without
     * checking that it is one of these three.
     */
    public static class InvalidType {
        public static final int ADD = 0;
        public static final int REMOVE = 1;
        public static final int REINDEX = 2;
    }
}
