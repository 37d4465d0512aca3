/*
 * Carries scan-camera settings packed as a Parcelable: a list of orderIds, a watermark, cameraType
 * and scanType codes, and two texts for the screen. It does not extend ChooseImageParams, so it
 * has none of the permission prompt texts.
 */
package com.milavan.wireless.hybridx.ecology.api.image.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ScanCameraParams implements Parcelable {

    public ArrayList<String> orderIds;

    public String watermark;
    //录单相机类型 0：悬浮相机 1：扫码相机
    public int cameraType;
    //0: 录单拍照 1：自取件拍照 2：站点布局拍照 3：新版录单拍照
    public int scanType;
    //下方未录入文案
    public String bottomTitle;
    //弹窗文案
    public String nagtiveContent;

    /**
     * Both type codes are set to 0 explicitly, which is the first option in each field's comment
     * list; the strings and orderIds stay null.
     */
    public ScanCameraParams() {
        cameraType = 0;
        scanType = 0;
    }

    /**
     * orderIds is declared first but written last, so it is also read last. Moving either side
     * alone would misread every field.
     */
    protected ScanCameraParams(Parcel in) {
        watermark = in.readString();
        cameraType = in.readInt();
        scanType = in.readInt();
        bottomTitle = in.readString();
        nagtiveContent = in.readString();
        orderIds = in.readArrayList(String.class.getClassLoader());
    }

    public static final Creator<ScanCameraParams> CREATOR = new Creator<ScanCameraParams>() {
        @Override
        public ScanCameraParams createFromParcel(Parcel in) {
            return new ScanCameraParams(in);
        }

        @Override
        public ScanCameraParams[] newArray(int size) {
            return new ScanCameraParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(watermark);
        dest.writeInt(cameraType);
        dest.writeInt(scanType);
        dest.writeString(bottomTitle);
        dest.writeString(nagtiveContent);
        dest.writeList(orderIds);
    }
}
