/*
 * Carries one recent-use change for an app, marked as added or deleted by the RECENT_USE_STATE
 * constants, with the time of the change and display fields, as a Parcelable. The Parcel
 * constructor and writeToParcel keep the same field order, with extJson sent last as a JSON
 * string.
 */
package com.alipay.mobile.aompfavorite.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

public class RecentUsedReportModel implements Parcelable {
    public static final int RECENT_USE_STATE_ADD = 0;
    public static final int RECENT_USE_STATE_DELETE = 1;
    public String appId;
    /**
     * Defaults to 0, which is RECENT_USE_STATE_ADD, when it is never set.
     */
    public int recentUseState;
    public long stateChangeTimestamp;
    public int extType = 0;
    public String appName;
    public String desc;
    public String icon;
    public String schema;
    public JSONObject extJson;

    public RecentUsedReportModel() {
    }

    protected RecentUsedReportModel(Parcel in) {
        appId = in.readString();
        recentUseState = in.readInt();
        stateChangeTimestamp = in.readLong();
        extType = in.readInt();
        appName = in.readString();
        desc = in.readString();
        icon = in.readString();
        schema = in.readString();
        String jsonStr = in.readString();
        // writeToParcel substitutes "{}" for a null extJson, so after a round trip extJson is an
        // empty JSONObject rather than null.
        extJson = JSONObject.parseObject(jsonStr);
    }

    public static final Creator<RecentUsedReportModel> CREATOR = new Creator<RecentUsedReportModel>() {
        @Override
        public RecentUsedReportModel createFromParcel(Parcel in) {
            return new RecentUsedReportModel(in);
        }

        @Override
        public RecentUsedReportModel[] newArray(int size) {
            return new RecentUsedReportModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeInt(recentUseState);
        dest.writeLong(stateChangeTimestamp);
        dest.writeInt(extType);
        dest.writeString(appName);
        dest.writeString(desc);
        dest.writeString(icon);
        dest.writeString(schema);
        String extString = extJson == null ? "{}" : extJson.toJSONString();
        dest.writeString(extString);
    }
}
