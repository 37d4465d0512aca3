// Stand-in for the Face++ ID-card demo library's Util (com.megvii.idcardlib.util): model loading and failure texts.
package com.megvii.idcardlib.util;

import android.content.Context;

import com.megvii.idcardquality.IDCardQualityResult;
import com.megvii.idcardquality.bean.IDCardAttr;

public class Util {
    /** The engine model is not bundled: an empty model. */
    public static byte[] readModel(Context context) {
        return new byte[0];
    }

    public static String errorType2HumanStr(IDCardQualityResult.IDCardFailedType type, IDCardAttr.IDCardSide side) {
        switch (type) {
            case QUALITY_FAILED_TYPE_NOIDCARD:
                return "未检测到身份证";
            case QUALITY_FAILED_TYPE_WRONGSIDE:
                return side == IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT ? "请翻到人像面" : "请翻到国徽面";
            case QUALITY_FAILED_TYPE_BLUR:
                return "请点击屏幕对焦";
            case QUALITY_FAILED_TYPE_SIZETOOSMALL:
                return "请靠近一些";
            case QUALITY_FAILED_TYPE_SIZETOOLARGE:
                return "请离远一些";
            case QUALITY_FAILED_TYPE_SPECULARHIGHLIGHT:
            case QUALITY_FAILED_TYPE_BRIGHTNESSTOOHIGH:
                return "光线太强";
            case QUALITY_FAILED_TYPE_BRIGHTNESSTOOLOW:
            case QUALITY_FAILED_TYPE_SHADOW:
                return "光线太暗";
            default:
                return "请将身份证放入框内";
        }
    }
}
