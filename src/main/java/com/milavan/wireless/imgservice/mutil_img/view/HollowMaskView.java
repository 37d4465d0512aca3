package com.milavan.wireless.imgservice.mutil_img.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The overlay over the camera preview: either an image given by the guide (a frame to align the
 * subject with) or, by default, a dimmed mask with a clear rounded window in the middle.
 */
public class HollowMaskView extends ImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF hole = new RectF();
    private boolean drawDefaultMask = true;

    public HollowMaskView(Context context) {
        this(context, null);
    }

    public HollowMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(Color.argb(128, 0, 0, 0));
    }

    public void setDrawDefaultMask(boolean drawDefaultMask) {
        this.drawDefaultMask = drawDefaultMask;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!drawDefaultMask || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float w = getWidth();
        float h = getHeight();
        float holeW = w * 0.8f;
        float holeH = Math.min(h * 0.6f, holeW * 1.2f);
        hole.set((w - holeW) / 2, (h - holeH) / 2, (w + holeW) / 2, (h + holeH) / 2);
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, w, h, Path.Direction.CW);
        path.addRoundRect(hole, 16, 16, Path.Direction.CW);
        canvas.drawPath(path, maskPaint);
    }
}
