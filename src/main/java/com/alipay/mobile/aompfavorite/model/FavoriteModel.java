/*
 * Holds one favorited mini app: its id, name, thumbnail, a pinned flag and free-form ext JSON.
 * Instances pass between components as a Parcel, and to and from plain maps and fastjson objects
 * through the static toMap and toObj helpers. On the way in, those helpers replace null strings
 * with "" and a null ext with an empty object. The Parcel constructor and writeToParcel must keep
 * the same field order.
 */
package com.alipay.mobile.aompfavorite.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.util.H5Log;

import java.util.HashMap;
import java.util.Map;

public class FavoriteModel implements Parcelable {
    public String appId;
    public String appName;
    public String thumbUrl;
    public boolean isTop = false;
    public JSONObject ext;

    public FavoriteModel() {
    }

    protected FavoriteModel(Parcel in) {
        appId = in.readString();
        appName = in.readString();
        thumbUrl = in.readString();
        isTop = in.readByte() != 0;
        // writeToParcel never writes null here, so a model sent with a null ext comes back with an
        // empty JSONObject rather than null.
        ext = JSONObject.parseObject(in.readString());
    }

    public static final Creator<FavoriteModel> CREATOR = new Creator<FavoriteModel>() {
        @Override
        public FavoriteModel createFromParcel(Parcel in) {
            return new FavoriteModel(in);
        }

        @Override
        public FavoriteModel[] newArray(int size) {
            return new FavoriteModel[size];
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
        dest.writeByte((byte) (isTop ? 1 : 0));
        String extString = ext == null ? "{}" : ext.toJSONString();
        dest.writeString(extString);
    }

    /**
     * Checks only the three strings; isTop and ext are not examined, so a model with a null ext
     * still passes.
     */
    public static boolean isValid(FavoriteModel model) {
        if (model == null) {
            return false;
        }
        if (TextUtils.isEmpty(model.appId) || TextUtils.isEmpty(model.appName) || TextUtils.isEmpty(model.thumbUrl)) {
            return false;
        }
        return true;
    }

    /**
     * Never returns null, because a null model yields an empty map; null strings become "", but
     * ext is stored as is and may be null.
     */
    public static Map<String, Object> toMap(FavoriteModel model) {
        Map<String, Object> map = new HashMap<>();
        if (model == null) {
            H5Log.w("FavoriteModel", "model is null!");
            return map;
        }
        map.put("appId", model.appId == null ? "" : model.appId);
        map.put("appName", model.appName == null ? "" : model.appName);
        map.put("thumbUrl", model.thumbUrl == null ? "" : model.thumbUrl);
        map.put("isTop", model.isTop);
        map.put("ext", model.ext);
        return map;
    }

    /**
     * Each value is cast to its expected type, so a map holding, for example, a String under isTop
     * throws ClassCastException; a missing key falls back to "", false or a new JSONObject.
     */
    public static FavoriteModel toObj(Map<String, Object> map) {
        FavoriteModel model = new FavoriteModel();
        if (map == null) {
            H5Log.w("FavoriteModel", "map is null!");
            return model;
        }
        model.appId = map.get("appId") == null ? "" : (String) map.get("appId");
        model.appName = map.get("appName") == null ? "" : (String) map.get("appName");
        model.thumbUrl = map.get("thumbUrl") == null ? "" : (String) map.get("thumbUrl");
        model.isTop = map.get("isTop") == null ? false : (boolean) map.get("isTop");
        model.ext = map.get("ext") == null ? new JSONObject() : (JSONObject) map.get("ext");
        return model;
    }

    /**
     * Uses the same defaults as the map overload, but reads through fastjson's typed getters,
     * which convert compatible values instead of casting; each getter is called twice, once for
     * the null test and once for the value.
     */
    public static FavoriteModel toObj(JSONObject jObj) {
        FavoriteModel model = new FavoriteModel();
        if (jObj == null) {
            H5Log.w("FavoriteModel", "jObj is null!");
            return model;
        }
        model.appId = jObj.getString("appId") == null ? "" : jObj.getString("appId");
        model.appName = jObj.getString("appName") == null ? "" : jObj.getString("appName");
        model.thumbUrl = jObj.getString("thumbUrl") == null ? "" : jObj.getString("thumbUrl");
        model.isTop = jObj.getBoolean("isTop") == null ? false : jObj.getBoolean("isTop");
        model.ext = jObj.getJSONObject("ext") == null ? new JSONObject() : jObj.getJSONObject("ext");
        return model;
    }
}
