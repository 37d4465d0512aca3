// Stand-in for the mini-app container (Ariver)'s AppModel (com.alibaba.ariver.resource.api.models): a mini app's package description (id, version, app info, container info, extend infos), parcelable.
package com.alibaba.ariver.resource.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class AppModel implements Parcelable {
    private String appId;
    private String appVersion;
    private JSONObject appInfoModel;
    private JSONObject containerInfo;
    private JSONObject extendInfos;

    public AppModel() {
    }

    protected AppModel(Parcel in) {
        appId = in.readString();
        appVersion = in.readString();
        appInfoModel = parse(in.readString());
        containerInfo = parse(in.readString());
        extendInfos = parse(in.readString());
    }

    private static JSONObject parse(String s) {
        return s == null ? null : JSON.parseObject(s);
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public JSONObject getAppInfoModel() {
        return appInfoModel;
    }

    public JSONObject getContainerInfo() {
        return containerInfo;
    }

    public JSONObject getExtendInfos() {
        return extendInfos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(appVersion);
        dest.writeString(appInfoModel == null ? null : appInfoModel.toJSONString());
        dest.writeString(containerInfo == null ? null : containerInfo.toJSONString());
        dest.writeString(extendInfos == null ? null : extendInfos.toJSONString());
    }

    public static final Creator<AppModel> CREATOR = new Creator<AppModel>() {
        @Override
        public AppModel createFromParcel(Parcel in) {
            return new AppModel(in);
        }

        @Override
        public AppModel[] newArray(int size) {
            return new AppModel[size];
        }
    };
}
