/*
 * Carries image-picking options as a Parcelable so they can cross Android component or process
 * boundaries: a type that defaults to "all", a watermark, and permission prompt texts for camera
 * and storage. writeToParcel writes the six strings in a fixed order, and the Parcel constructor
 * reads them back in that same order, so both methods must change together. Subclasses append
 * their own fields after these six.
 */
package com.milavan.wireless.hybridx.ecology.api.image.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChooseImageParams implements Parcelable {
    public String type = "all";
    public String watermark;
    //CAMERA权限未获取提示话术
    public String camera_fail_tip = "获取拍照权限失败，请去设置开启权限!";
    //动态申请权限的目的
    public String camera_desc = "app需要获取拍照权限";
    //存储权限未获取提示话术
    public String storage_fail_tip = "获取存储权限失败，请去设置开启权限!";
    //动态申请权限的目的
    public String storage_desc = "app需要获取存储权限";

    public ChooseImageParams() {
    }

    /**
     * Every field, defaults included, is overwritten by what was written, so a null written for a
     * prompt comes back as null rather than as the default text.
     */
    protected ChooseImageParams(Parcel in) {
        type = in.readString();
        watermark = in.readString();
        camera_fail_tip = in.readString();
        camera_desc = in.readString();
        storage_fail_tip = in.readString();
        storage_desc = in.readString();
    }

    public static final Creator<ChooseImageParams> CREATOR = new Creator<ChooseImageParams>() {
        @Override
        public ChooseImageParams createFromParcel(Parcel in) {
            return new ChooseImageParams(in);
        }

        @Override
        public ChooseImageParams[] newArray(int size) {
            return new ChooseImageParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(watermark);
        dest.writeString(camera_fail_tip);
        dest.writeString(camera_desc);
        dest.writeString(storage_fail_tip);
        dest.writeString(storage_desc);
    }
}
