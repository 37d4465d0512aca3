// Stand-in for AndroidWM-light's WatermarkBuilder (com.watermark.androidwm_light): draws the texts onto a copy of the
// background bitmap at their relative positions; a stand-in.
package com.watermark.androidwm_light;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.watermark.androidwm_light.bean.WatermarkText;

import java.util.ArrayList;
import java.util.List;

public class WatermarkBuilder {
    private final Context context;
    private final Bitmap background;
    private final List<WatermarkText> texts = new ArrayList<>();

    private WatermarkBuilder(Context context, Bitmap background) {
        this.context = context;
        this.background = background;
    }

    public static WatermarkBuilder create(Context context, Bitmap background) {
        return new WatermarkBuilder(context, background);
    }

    public WatermarkBuilder loadWatermarkTexts(List<WatermarkText> list) {
        if (list != null) {
            texts.addAll(list);
        }
        return this;
    }

    public Watermark getWatermark() {
        Bitmap out = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        for (WatermarkText t : texts) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(t.getTextColor());
            paint.setAlpha(t.getTextAlpha());
            // Sizes are relative to the image: size 20 on a 1000 px wide image draws 20 * 1000 / 400 = 50 px text.
            paint.setTextSize((float) (t.getTextSize() * out.getWidth() / 400.0));
            if (t.getShadowBlur() > 0) {
                paint.setShadowLayer(t.getShadowBlur(), t.getShadowX(), t.getShadowY(), t.getShadowColor());
            }
            canvas.drawText(t.getText(), (float) (t.getPositionX() * out.getWidth()),
                    (float) (t.getPositionY() * out.getHeight()), paint);
        }
        return new Watermark(out);
    }
}
