/*
 * Extends the image-picking options with multi-photo camera settings: counts, camera and guide
 * styles, watermark position, capture quality and orientation flags, guide entries and an existing
 * photo list. The no-arg constructor sets defaults on top of the parent's string defaults.
 * writeToParcel first lets the parent write its six strings and then appends this class's fields,
 * and the Parcel constructor reads them back in exactly that sequence. The nested NewGuideParams
 * and PhotoParams lists travel inside the same parcel.
 */
package com.milavan.wireless.hybridx.ecology.api.image.bean;

import android.os.Parcel;

import java.util.ArrayList;

public class MutilCameraParams extends ChooseImageParams {
    //是否允许从本地相册选择
    public boolean canLocal;
    //最多选择件数
    public int limitCount;

    public int maxCount;

    public int minCount;
    //支持拍照方式 0:悬浮 1:下方 2:弹窗
    public int cameraType;
    //指引样式 0:新版 1:老版
    public int guideType;
    //指引码图片
    public ArrayList<String> photoGuideUrls;
    //提示语
    public String tips1;
    public String tips2;
    //是否默认展示指引码
    public boolean autoGuide;
    //不校验水印，返回base64
    public boolean noBase64;
    //支持清空所有正方体
    public boolean supportClearAll;
    //水印logo的相对坐标，x，y
    public float markX;
    public float markY;

    public String title;
    //当前拍照页面是什么场景  0：取件  1：身份证  2：通用 3：自定义取件照片  4：站点布局  5：使用上一次拍照结果进行提交
    public int photoType;
    //拍照清晰度
    public int photoQuality;
    //水印清晰度
    public boolean originPic;
    //拍照自动补偿
    public boolean autoDark;
    //是否调整图片朝向
    public boolean adjustOrientation;
    //是否可以切换摄像头
    public boolean canChangeCamera;
    //前置镜像
    public boolean frontMirror;
    //默认摄像头位置
    public int cameraPosition;

    public int takeType;

    public ArrayList<NewGuideParams> newGuides;

    //照片列表
    public ArrayList<PhotoParams> photos;

    public int initPosition;

    public String ossInfo;

    public int minPreCount;

    /**
     * Defaults allow up to 6 photos (limitCount and maxCount are both 6), the local album and
     * camera switching, guide style 1, watermark coordinates (0, 1), cameraPosition 1 and
     * initPosition -1. The implicit super() call keeps the parent's type "all" and its prompt
     * texts.
     */
    public MutilCameraParams() {
        canLocal = true;
        limitCount = 6;
        maxCount = 6;
        minCount = 0;
        cameraType = 0;
        guideType = 1;
        markX = 0;
        markY = 1;
        photoType = 0;
        photoQuality = 0;
        autoDark = false;
        adjustOrientation = false;
        canChangeCamera = true;
        cameraPosition = 1;
        frontMirror = false;
        takeType = 0;
        initPosition = -1;
        minPreCount = 0;
    }

    /**
     * super(in) must run first because writeToParcel writes the parent's strings before anything
     * here. The reads then follow the write order field for field, which differs from declaration
     * order: for example, minCount is read near the end, after initPosition, because that is where
     * it is written.
     */
    protected MutilCameraParams(Parcel in) {
        super(in);
        // Booleans travel as one byte each: true is written as 1, and any non-zero byte reads back
        // as true.
        canLocal = in.readByte() != 0;
        limitCount = in.readInt();
        maxCount = in.readInt();
        cameraType = in.readInt();
        photoGuideUrls = in.readArrayList(String.class.getClassLoader());
        tips1 = in.readString();
        tips2 = in.readString();
        autoGuide = in.readByte() != 0;
        noBase64 = in.readByte() != 0;
        supportClearAll = in.readByte() != 0;
        markX = in.readFloat();
        markY = in.readFloat();
        title = in.readString();
        photoType = in.readInt();
        photoQuality = in.readInt();
        originPic = in.readByte() != 0;
        autoDark = in.readByte() != 0;
        adjustOrientation = in.readByte() != 0;
        canChangeCamera = in.readByte() != 0;
        frontMirror = in.readByte() != 0;
        cameraPosition = in.readInt();
        guideType = in.readInt();
        // The element class's loader is passed so the Parcelable items written by writeList can be
        // rebuilt through their own CREATOR. A null list written by writeList reads back as null.
        newGuides = in.readArrayList(NewGuideParams.class.getClassLoader());
        photos = in.readArrayList(PhotoParams.class.getClassLoader());
        takeType = in.readInt();
        initPosition = in.readInt();
        minCount = in.readInt();
        ossInfo = in.readString();
        minPreCount = in.readInt();
    }

    /**
     * It is declared again here so that unparcelling through this class's CREATOR builds a
     * MutilCameraParams with all its fields, not just the parent part.
     */
    public static final Creator<MutilCameraParams> CREATOR = new Creator<MutilCameraParams>() {
        @Override
        public MutilCameraParams createFromParcel(Parcel in) {
            return new MutilCameraParams(in);
        }

        @Override
        public MutilCameraParams[] newArray(int size) {
            return new MutilCameraParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (canLocal ? 1 : 0));
        dest.writeInt(limitCount);
        dest.writeInt(maxCount);
        dest.writeInt(cameraType);
        dest.writeList(photoGuideUrls);
        dest.writeString(tips1);
        dest.writeString(tips2);
        dest.writeByte((byte) (autoGuide ? 1 : 0));
        dest.writeByte((byte) (noBase64 ? 1 : 0));
        dest.writeByte((byte) (supportClearAll ? 1 : 0));
        dest.writeFloat(markX);
        dest.writeFloat(markY);
        dest.writeString(title);
        dest.writeInt(photoType);
        dest.writeInt(photoQuality);
        dest.writeByte((byte) (originPic ? 1 : 0));
        dest.writeByte((byte) (autoDark ? 1 : 0));
        dest.writeByte((byte) (adjustOrientation ? 1 : 0));
        dest.writeByte((byte) (canChangeCamera ? 1 : 0));
        dest.writeByte((byte) (frontMirror ? 1 : 0));
        dest.writeInt(cameraPosition);
        dest.writeInt(guideType);
        dest.writeList(newGuides);
        dest.writeList(photos);
        dest.writeInt(takeType);
        dest.writeInt(initPosition);
        dest.writeInt(minCount);
        dest.writeString(ossInfo);
        dest.writeInt(minPreCount);
    }
}
