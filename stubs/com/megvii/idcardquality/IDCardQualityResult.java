// Stand-in for the Face++ ID-card SDK's IDCardQualityResult (com.megvii.idcardquality): whether a frame holds a usable card.
package com.megvii.idcardquality;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class IDCardQualityResult {
    public enum IDCardFailedType {
        QUALITY_FAILED_TYPE_NOIDCARD, QUALITY_FAILED_TYPE_WRONGSIDE, QUALITY_FAILED_TYPE_TILT, QUALITY_FAILED_TYPE_BLUR,
        QUALITY_FAILED_TYPE_SIZETOOSMALL, QUALITY_FAILED_TYPE_SIZETOOLARGE, QUALITY_FAILED_TYPE_SPECULARHIGHLIGHT,
        QUALITY_FAILED_TYPE_OUTSIDETHEROI, QUALITY_FAILED_TYPE_BRIGHTNESSTOOHIGH, QUALITY_FAILED_TYPE_BRIGHTNESSTOOLOW,
        QUALITY_FAILED_TYPE_SHADOW
    }

    public final List<IDCardFailedType> fails = new ArrayList<IDCardFailedType>();
    private final Bitmap card;
    private final Bitmap portrait;

    IDCardQualityResult(Bitmap card, Bitmap portrait) {
        this.card = card;
        this.portrait = portrait;
    }

    public boolean isValid() {
        return fails.isEmpty() && card != null;
    }

    public Bitmap croppedImageOfIDCard() {
        return card;
    }

    public Bitmap croppedImageOfPortrait() {
        return portrait;
    }
}
