// Stand-in for the Face++ ID-card quality engine (com.megvii.idcardquality, native): finds no card by itself, so each frame
// fails with QUALITY_FAILED_TYPE_NOIDCARD; the system property "device.idcard.present" = "true" feeds a card, and the frame's
// card area is then the cropped card.
package com.megvii.idcardquality;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.megvii.idcardquality.bean.IDCardAttr;

public class IDCardQualityAssessment {
    public float mInBound = 0.5f;
    public float mIsIdcard = 0.5f;
    private final boolean ignoreShadow, ignoreHighlight;

    private IDCardQualityAssessment(Builder b) {
        ignoreShadow = b.ignoreShadow;
        ignoreHighlight = b.ignoreHighlight;
    }

    public boolean init(Context context, byte[] model) {
        return true;
    }

    public IDCardQualityResult getQuality(byte[] nv21, int width, int height, IDCardAttr.IDCardSide side, Rect roi) {
        if (!"true".equals(System.getProperty("device.idcard.present"))) {
            IDCardQualityResult r = new IDCardQualityResult(null, null);
            r.fails.add(IDCardQualityResult.IDCardFailedType.QUALITY_FAILED_TYPE_NOIDCARD);
            return r;
        }
        Rect area = roi == null || roi.isEmpty() ? new Rect(0, 0, width, height) : roi;
        int w = Math.max(1, Math.min(area.width(), width)), h = Math.max(1, Math.min(area.height(), height));
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int sy = Math.min(height - 1, area.top + y), sx = Math.min(width - 1, area.left + x);
                int lum = nv21 != null && sy * width + sx < nv21.length ? nv21[sy * width + sx] & 0xFF : 0;
                pixels[y * w + x] = 0xFF000000 | (lum << 16) | (lum << 8) | lum;
            }
        }
        Bitmap card = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        return new IDCardQualityResult(card, side == IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT ? card : null);
    }

    public void release() {
    }

    public static class Builder {
        private boolean ignoreShadow, ignoreHighlight;

        public Builder setIsIgnoreShadow(boolean ignore) {
            ignoreShadow = ignore;
            return this;
        }

        public Builder setIsIgnoreHighlight(boolean ignore) {
            ignoreHighlight = ignore;
            return this;
        }

        public IDCardQualityAssessment build() {
            return new IDCardQualityAssessment(this);
        }
    }
}
