// Stand-in for the mini-app container (Ariver)'s PluginModel (com.alibaba.ariver.resource.api.models): a mini-app plugin's id and version, parcelable.
package com.alibaba.ariver.resource.api.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PluginModel implements Parcelable {
    private String appId;
    private String version;

    public PluginModel() {
    }

    protected PluginModel(Parcel in) {
        appId = in.readString();
        version = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(version);
    }

    public static final Creator<PluginModel> CREATOR = new Creator<PluginModel>() {
        @Override
        public PluginModel createFromParcel(Parcel in) {
            return new PluginModel(in);
        }

        @Override
        public PluginModel[] newArray(int size) {
            return new PluginModel[size];
        }
    };
}
